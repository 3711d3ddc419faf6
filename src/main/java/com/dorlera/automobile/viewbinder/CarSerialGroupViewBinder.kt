/*
 * Shows plain String group headers in a MultiType RecyclerView list. onCreateViewHolder inflates
 * the group row, and onBindViewHolder passes the string to bind, which writes it into the title
 * view. No click handler is set, so these rows only display text.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorlera.automobile.R

import me.drakeet.multitype.ItemViewBinder

class CarSerialGroupViewBinder : ItemViewBinder<String, CarSerialGroupViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_car_serial_group, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: String) = holder.bind(item)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: String) = itemView.run {
            findViewById<TextView>(R.id.titleView).text = item
        }

    }

}
