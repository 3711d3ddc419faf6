/*
 * Shows a RecyclerView list of SelectAddress results and closes the hosting activity with the one
 * tapped. setData swaps in a list that onBindViewHolder reads by position. Each row's click
 * listener captures its own item and hands it to selectAddress. selectAddress copies the location
 * fields onto an Address and returns it with RESULT_OK before finishing the activity.
 */
package com.dorlera.automobile.adapter

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.entity.Address
import com.dorlera.automobile.entity.SelectAddress

/**
 * Addresses matching the typed keywords, each with its distance from the current location.
 * A tap returns the address to the activity's caller as "address", keeping the other fields
 * of the address the activity was opened with.
 */
open class AddressByKeywordsAdapter(private val activity: Activity?) : RecyclerView.Adapter<AddressByKeywordsAdapter.ViewHolder>() {
    /**
     * Held by reference, not copied; it starts empty, so getItemCount is 0 before the first
     * setData.
     */
    private var data: List<SelectAddress> = ArrayList()

    /**
     * Lets subclasses such as AddressByLatLngAdapter read the bound item for their extra
     * decoration.
     */
    protected fun itemAt(position: Int) = data[position]

    fun setData(list: List<SelectAddress>) {
        data = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_address, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.itemView.findViewById<TextView>(R.id.tvAddressName).text = item.addressName
        holder.itemView.findViewById<TextView>(R.id.tvAddress).text = item.address
        holder.itemView.findViewById<TextView>(R.id.tvDistance).text = item.distance
        holder.itemView.setOnClickListener { selectAddress(item) }
    }

    private fun selectAddress(item: SelectAddress) {
        // With no activity, a tap does nothing.
        val activity = activity ?: return
        // The incoming Address is updated in place, so fields not copied below survive; without
        // one, a fresh Address is filled instead.
        val address = activity.intent.getSerializableExtra("address") as Address? ?: Address()
        address.addressName = item.addressName
        address.address = item.address
        address.latitude = item.latitude
        address.longitude = item.longitude
        address.provinceId = item.provinceId
        address.cityId = item.cityId
        address.districtId = item.districtId
        address.streetId = item.streetId
        address.provinceName = item.provinceName
        address.cityName = item.cityName
        address.districtName = item.districtName
        address.streetName = item.streetName
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("address", address))
        activity.finish()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
