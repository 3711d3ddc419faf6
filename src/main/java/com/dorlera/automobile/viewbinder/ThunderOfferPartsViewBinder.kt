/*
 * Binds one part in a selectable list: its name, its OE code and an offer-count label whose look
 * depends on isChecked. Each ViewHolder keeps the binder's partsSelectChangedListener and calls it
 * with the bound item when the row is tapped. This code only reads the checked state, so whatever
 * changes it must rebind the row.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.common.extensions.setTextOrGone
import com.dorlera.automobile.entity.ThunderOfferParts
import me.drakeet.multitype.ItemViewBinder

class ThunderOfferPartsViewBinder(
        private val partsSelectChangedListener: (thunderOfferParts: ThunderOfferParts) -> Unit

) : ItemViewBinder<ThunderOfferParts, ThunderOfferPartsViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ThunderOfferPartsViewBinder.ViewHolder {
        val root = inflater.inflate(R.layout.item_demand_supplier_group, parent, false)
        return ViewHolder(root, partsSelectChangedListener)
    }

    override fun onBindViewHolder(holder: ThunderOfferPartsViewBinder.ViewHolder, item: ThunderOfferParts) {
        holder.bind(item)
    }

    class ViewHolder(
            itemView: View,
            private val partsSelectChangedListener: (thunderOfferParts: ThunderOfferParts) -> Unit

    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(thunderOfferParts: ThunderOfferParts) {

            itemView.findViewById<TextView>(R.id.name).setTextOrGone(thunderOfferParts.name)

            itemView.findViewById<TextView>(R.id.oeCode).text = thunderOfferParts.oeCode

            // Both branches set the background, text and end drawable, because a recycled holder
            // would otherwise keep the values from the other state.
            if (thunderOfferParts.isChecked) {
                itemView.setBackgroundColor(itemView.context.getContextColor(R.color.color_root_view_4a))

                itemView.findViewById<TextView>(R.id.offerCountView).text = ""
                itemView.findViewById<TextView>(R.id.offerCountView).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_offer_count_view_125, 0)
            } else {
                itemView.setBackgroundColor(itemView.context.getContextColor(android.R.color.white))

                // e.g. offerNumber 3 shows "3条报价".
                itemView.findViewById<TextView>(R.id.offerCountView).text = "${thunderOfferParts.offerNumber}条报价"
                itemView.findViewById<TextView>(R.id.offerCountView).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_offer_count_view_11d, 0)
            }

            // The listener is set again on each bind, so a tap always reports the item that is
            // bound now, not one from an earlier use of the holder.
            itemView.setOnClickListener {
                partsSelectChangedListener(thunderOfferParts)
            }

        }
    }
}
