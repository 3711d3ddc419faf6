/*
 * Shows second-level EPC categories as rows with a title and an image loaded from the item's URL.
 * A tap anywhere on the row passes the category to the listener given to the binder. The binder
 * only creates holders and delegates binding; all view updates happen in bind.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.loadImage
import com.dorlera.automobile.entity.EPCSecondCategory

import kotlinx.android.synthetic.main.epc_child_item.view.*

import me.drakeet.multitype.ItemViewBinder

class EPCChildViewBinder(private val onItemClickListener: (EPCSecondCategory) -> Unit) :
    ItemViewBinder<EPCSecondCategory, EPCChildViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val view = inflater.inflate(R.layout.epc_child_item, parent, false)

        return ViewHolder(
            view,
            onItemClickListener
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, item: EPCSecondCategory) {
        holder.bind(item)
    }

    /**
     * The holder keeps the listener from creation, so every row made by one binder reports to the
     * same callback.
     */
    class ViewHolder(itemView: View, private val onItemClickListener: (EPCSecondCategory) -> Unit) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(item: EPCSecondCategory) {
            with(itemView) {
                titleView.text = item.title
                imageView.loadImage(item.imageUrl)
                // The whole row is the click target. Resetting the listener on each bind keeps the
                // captured item in step when the holder is recycled.
                setOnClickListener {
                    onItemClickListener(item)
                }
            }
        }
    }
}
