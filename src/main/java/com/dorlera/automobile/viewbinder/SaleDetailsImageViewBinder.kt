/*
 * Shows a list of image strings. Each String item is passed to Glide, which loads it with the item
 * view's context into the radius_image view of item_sale_details_image.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorlera.automobile.R
import me.drakeet.multitype.ItemViewBinder

class SaleDetailsImageViewBinder : ItemViewBinder<String, SaleDetailsImageViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_sale_details_image, parent, false)
        val viewHolder = ViewHolder(view)
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.loadImage(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun loadImage(imgStr: String) {
            // Rebinding a recycled holder starts a new Glide request into the same ImageView, and
            // that request takes the place of the earlier one.
            Glide.with(itemView.context)
                    .load(imgStr)
                    .into(itemView.findViewById<ImageView>(R.id.radius_image))
        }
    }
}
