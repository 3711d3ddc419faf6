/*
 * Shows one PartsOffer as a group header row, displaying its name and its oeCode, and styling the
 * row according to its isChecked flag. A click hands the bound offer to the caller's listener. The
 * binder itself never changes isChecked, so a new look only appears after the caller updates the
 * offer and the row is bound again.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.entity.PartsOffer
import me.drakeet.multitype.ItemViewBinder

/**
 * The listener is shared by every holder this binder creates.
 */
class DemandPartsGroupViewBinder(private val selectChangedListener: (partsOffer: PartsOffer) -> Unit) : ItemViewBinder<PartsOffer, DemandPartsGroupViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, partsOffer: PartsOffer) {
        holder.bind(partsOffer)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // group item layout
        val root = inflater.inflate(R.layout.item_demand_supplier_group, parent, false)
        return ViewHolder(root, selectChangedListener)
    }

    class ViewHolder(itemView: View, private val selectChangedListener: (partsOffer: PartsOffer) -> Unit) : RecyclerView.ViewHolder(itemView) {
        fun bind(partsOffer: PartsOffer) {
            val nameView = itemView.findViewById<TextView>(R.id.name)
            nameView.text = partsOffer.name

            // The dedicated oeCode view stays hidden. The oeCode text goes into offerCountView
            // instead.
            itemView.findViewById<TextView>(R.id.oeCode).setVisible(false)
            val offerCountView = itemView.findViewById<TextView>(R.id.offerCountView)
            offerCountView.setTextOrBlank(partsOffer.oeCode)

            // checked and unchecked background colours and arrow icons
            if (partsOffer.isChecked) {
                // Both branches set the background colour and the end drawable together, so a
                // recycled row never keeps the other state's colour or icon.
                itemView.rootView.setBackgroundColor(itemView.context.getContextColor(R.color.color_root_view_4a))
                itemView.findViewById<TextView>(R.id.offerCountView).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_offer_count_view_125, 0)
            } else {
                itemView.rootView.setBackgroundColor(itemView.context.getContextColor(android.R.color.white))
                itemView.findViewById<TextView>(R.id.offerCountView).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_offer_count_view_11d, 0)
            }

            // The click listener is replaced on each bind, so it always reports the offer that is
            // currently bound.
            itemView.setOnClickListener {
                selectChangedListener(partsOffer)
            }
        }
    }
}
