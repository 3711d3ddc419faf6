package com.dorlera.automobile.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.dorlera.automobile.R

/**
 * Addresses around the map centre, listed and returned as AddressByKeywordsAdapter does; the
 * preselected one (isSelect) is marked and no distance is shown.
 */
class AddressByLatLngAdapter(activity: Activity?) : AddressByKeywordsAdapter(activity) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<TextView>(R.id.tvAddressName).setCompoundDrawablesWithIntrinsicBounds(if (itemAt(position).isSelect) R.drawable.tick_orange else 0, 0, 0, 0)
        holder.itemView.findViewById<TextView>(R.id.tvDistance).visibility = View.GONE
    }
}
