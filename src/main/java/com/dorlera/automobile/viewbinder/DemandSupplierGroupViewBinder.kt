/*
 * Binds one seller's offer heading row, showing the seller name and a checked or unchecked
 * indicator with a matching background. Tapping the row passes the whole offer to the listener
 * given to the binder. The holder only reads isChecked and never changes it, so the indicator
 * changes only after the listener's owner updates the offer and the row is bound again.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.common.extensions.visible
import com.dorlera.automobile.entity.SupplierOffer

import me.drakeet.multitype.ItemViewBinder

class DemandSupplierGroupViewBinder(private val selectChangedListener: (SupplierOffer) -> Unit) :
        ItemViewBinder<SupplierOffer, DemandSupplierGroupViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: SupplierOffer) {
        holder.bindItem(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.demand_supplier_group_item, parent, false)
        return ViewHolder(root, selectChangedListener)
    }

    class ViewHolder(itemView: View, private val selectChangedListener: (SupplierOffer) -> Unit)
        : RecyclerView.ViewHolder(itemView) {

        fun bindItem(supplierOffer: SupplierOffer) {
            itemView.findViewById<TextView>(R.id.name).text = supplierOffer.sellerName
            // The oeCode view is always hidden and offerCountView's text is always cleared.
            // offerCountView is used here only to carry the right-hand indicator drawable.
            itemView.findViewById<TextView>(R.id.oeCode).visible = false
            itemView.findViewById<TextView>(R.id.offerCountView).text = ""
            // The branch below assigns this in both cases, so the val is definitely set before
            // use.
            val rightDrawableResId : Int
            if (supplierOffer.isChecked) {
                itemView.rootView.setBackgroundColor(itemView.context.getContextColor(R.color.background))
                rightDrawableResId = R.drawable.item_checked
            } else {
                itemView.rootView.setBackgroundColor(itemView.context.getContextColor(android.R.color.white))
                rightDrawableResId = R.drawable.item_unchecked
            }
            // A resource id of 0 in the other three positions means no drawable there, leaving
            // only the right-hand indicator.
            itemView.findViewById<TextView>(R.id.offerCountView)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawableResId, 0)
            // The listener is set again on each bind so that it captures the offer now bound, not
            // one from an earlier use of this recycled holder.
            itemView.setOnClickListener {
                selectChangedListener(supplierOffer)
            }
        }
    }
}
