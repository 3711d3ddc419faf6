/*
 * Shows top-level EPCCategory rows that display only the title and forward a tap on the row to the
 * listener passed in. Each bind only replaces the title text and the click listener, so no other
 * view state carries over between recycled rows.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorlera.automobile.R
import com.dorlera.automobile.entity.EPCCategory

import kotlinx.android.synthetic.main.epc_group_item.view.*

import me.drakeet.multitype.ItemViewBinder

class EPCGroupViewBinder(private val itemClickListener: (EPCCategory) -> Unit) :
    ItemViewBinder<EPCCategory, EPCGroupViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val view = inflater.inflate(R.layout.epc_group_item, parent, false)

        return ViewHolder(view, itemClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: EPCCategory) {
        holder.bind(item)
    }

    /**
     * The listener is fixed when the holder is created; only the item changes across binds.
     */
    class ViewHolder(itemView: View, private val itemClickListener: (EPCCategory) -> Unit) : RecyclerView.ViewHolder(itemView) {

        fun bind(epcCategory: EPCCategory) {
            with(itemView) {
                titleView.text = epcCategory.title
                // Replaced on each bind so the closure refers to the category currently displayed,
                // not one from an earlier use of the holder.
                setOnClickListener {
                    itemClickListener(epcCategory)
                }
            }
        }
    }

}
