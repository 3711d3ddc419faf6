/*
 * Shows CarType entries as selectable rows in a MultiType RecyclerView list. onCreateViewHolder
 * inflates the row and gives the ViewHolder the selection callback. onBindViewHolder hands each
 * item to bind, which writes the series name and sets a click handler that passes that item back
 * to the callback.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorlera.automobile.R
import com.dorlera.automobile.entity.CarType

import me.drakeet.multitype.ItemViewBinder

class CarSerialChildViewBinder(private val itemSelectedListener: (CarType) -> Unit) : ItemViewBinder<CarType, CarSerialChildViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_car_serial_child, parent, false)
        return ViewHolder(view, itemSelectedListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CarType) = holder.bind(item)

    class ViewHolder(itemView: View, private val itemSelectedListener: (CarType) -> Unit) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: CarType) = itemView.run {
            findViewById<TextView>(R.id.titleView).text = item.seriesName
            // The click handler is replaced on every bind, so a recycled row reports the item it
            // shows now, not one it showed earlier.
            setOnClickListener { itemSelectedListener(item) }
        }

    }

}
