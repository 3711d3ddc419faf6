/*
 * Binds the chosen suppliers' rows for both steps of the application; the step number is passed in
 * at construction and handed to each holder. Each holder owns one EditText whose watcher writes
 * the typed text into the bound item's applyAmount, so the list items themselves carry the
 * amounts. The holder's item field links the two and is non-null only on page ONE.
 */
package com.dorlera.automobile.credit.viewbinder

import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.R
import com.dorlera.automobile.credit.entity.AccountPeriodApplyPage
import com.dorlera.automobile.credit.entity.AccountPeriodSupplier
import me.drakeet.multitype.ItemViewBinder

/**
 * Rows of the chosen suppliers with the amount applied for. On page ONE the amount is typed into
 * applyAmount; on page TWO it is only shown.
 */
internal class ApplyAccountPeriodFillAmountViewBinder(private val page: Int) :
    ItemViewBinder<AccountPeriodSupplier, ApplyAccountPeriodFillAmountViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Each holder gets the page so that bind can choose between editing and showing the
        // amount.
        return ViewHolder(inflater.inflate(R.layout.item_apply_account_period_fill_amount, parent, false), page)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AccountPeriodSupplier) {
        holder.bind(item)
    }

    class ViewHolder(itemView: View, private val page: Int) : RecyclerView.ViewHolder(itemView) {
        private val edit = itemView.findViewById<EditText>(R.id.applyAmountEdit)
        private var item: AccountPeriodSupplier? = null

        init {
            // Added once per holder in init rather than in bind, so a recycled row keeps a single
            // watcher.
            edit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // A null Editable is stored as an empty amount.
                    item?.applyAmount = s?.toString() ?: ""
                }
            })
        }

        fun bind(item: AccountPeriodSupplier) {
            // Cleared first so that setting the text below does not write into the previous row.
            this.item = null
            itemView.findViewById<TextView>(R.id.supplierName).setTextOrBlank(item.sellerName)
            // A null availableAmount leaves just "可用额度¥".
            itemView.findViewById<TextView>(R.id.availableAmount).setTextOrBlank("可用额度¥" + (item.availableAmount ?: ""))
            val text = itemView.findViewById<TextView>(R.id.applyAmountText)
            if (page == AccountPeriodApplyPage.ONE.page) {
                edit.visibility = View.VISIBLE
                text.visibility = View.GONE
                edit.setText(item.applyAmount)
                // item is attached only after setText, so from here on typing updates this
                // supplier's applyAmount.
                this.item = item
            } else {
                // On page TWO item stays null, so the hidden EditText writes nothing back.
                edit.visibility = View.GONE
                text.visibility = View.VISIBLE
                text.setTextOrBlank("申请金额¥" + item.applyAmount)
            }
        }
    }
}
