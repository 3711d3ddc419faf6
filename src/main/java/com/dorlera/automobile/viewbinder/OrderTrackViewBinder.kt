/*
 * Shows OrderTrack entries as rows of a tracking timeline, each with the entry's content and time.
 * The ViewHolder chooses the node icon and the visibility of the top connector line from
 * adapterPosition, so the row at position 0 gets a distinct icon and no line above it.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.entity.OrderTrack
import me.drakeet.multitype.ItemViewBinder

class OrderTrackViewBinder : ItemViewBinder<OrderTrack, OrderTrackViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: OrderTrack) {
        bind(holder, item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): ViewHolder {
        return createViewHolder(inflater, group)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_order_track, parent, false)
        return ViewHolder(root)
    }

    protected fun bind(holder: ViewHolder, item: OrderTrack) {
        holder.bind(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(orderTrack: OrderTrack) {
            itemView.findViewById<TextView>(R.id.statusText).setText(orderTrack.content)
            itemView.findViewById<TextView>(R.id.timeView).setText(orderTrack.time)
            // adapterPosition is read while binding, so only the row currently at position 0 gets
            // the first icon, and all later rows get the other icon.
            itemView.findViewById<ImageView>(R.id.imageView).setBackgroundResource(if (adapterPosition == 0) R.drawable.ic_image_view_17c else R.drawable.ic_image_view_145)
            // Hiding the line on the first row leaves the timeline without a connector above its
            // top entry.
            itemView.findViewById<View>(R.id.topVerticalLine).setVisible(adapterPosition != 0)
        }


    }

}
