/*
 * Binds supplier rows for choosing which suppliers to apply to. The selection state lives in each
 * AccountPeriodSupplier's isSelected, so it survives row recycling and can be read from the list
 * items; the checkbox only mirrors it.
 */
package com.dorlera.automobile.credit.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.R
import com.dorlera.automobile.credit.entity.AccountPeriodSupplier
import me.drakeet.multitype.ItemViewBinder

/**
 * Rows of suppliers to apply to. A tap toggles isSelected on an available supplier; unavailable
 * ones show why they cannot be applied to.
 */
internal class ApplyAccountPeriodSupplierViewBinder :
    ItemViewBinder<AccountPeriodSupplier, ApplyAccountPeriodSupplierViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_apply_account_period_supplier, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AccountPeriodSupplier) {
        holder.bind(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: AccountPeriodSupplier) {
            val checkBox = itemView.findViewById<CheckBox>(R.id.selectCheckBox)
            itemView.findViewById<TextView>(R.id.supplierName).setTextOrBlank(item.sellerName)
            itemView.findViewById<TextView>(R.id.supplierMainBusi).setTextOrBlank(item.sellerMainBusi)
            val reason = itemView.findViewById<TextView>(R.id.cannotApplyReason)
            // The reason text is shown only for unavailable suppliers.
            reason.visibility = if (item.available) View.GONE else View.VISIBLE
            reason.setTextOrBlank(item.cannotApplyReason)
            checkBox.isEnabled = item.available
            // An unavailable supplier shows unchecked and disabled, even when its isSelected is
            // true.
            checkBox.isChecked = item.available && item.isSelected
            // The listener is replaced on every bind and captures that bind's item, so a recycled
            // row toggles the supplier it now shows.
            itemView.setOnClickListener {
                if (!item.available) return@setOnClickListener
                item.isSelected = !item.isSelected
                // The checkbox is updated directly, without rebinding the row.
                checkBox.isChecked = item.isSelected
            }
        }
    }
}
