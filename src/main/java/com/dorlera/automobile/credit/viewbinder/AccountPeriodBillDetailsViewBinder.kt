/*
 * Renders each AccountPeriodBillItem as one row of order details in a MultiType RecyclerView list.
 * onCreateViewHolder inflates the row through createViewHolder, and onBindViewHolder narrows the
 * untyped holder and model before bind hands the item to ViewHolder.bindItem, which fills in the
 * order number, add time and amount.
 */
package com.dorlera.automobile.credit.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.common.extensions.setTextIgnoreNull
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.credit.R
import com.dorlera.automobile.credit.entity.AccountPeriodBillItem
import me.drakeet.multitype.ItemViewBinder

class AccountPeriodBillDetailsViewBinder :
    ItemViewBinder<Any, RecyclerView.ViewHolder>() {

  protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
    val root = inflater.inflate(R.layout.item_account_period_bill_details, parent, false)
    return ViewHolder(root)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: Any) {
    // These casts are unchecked, so binding any other model or holder type throws
    // ClassCastException here.
    bind(holder as ViewHolder, model as AccountPeriodBillItem)
  }

  protected fun bind(holder: ViewHolder, item: AccountPeriodBillItem) {
    holder.bindItem(item)
  }

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
    return createViewHolder(inflater, parent)
  }

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindItem(item: AccountPeriodBillItem) {
      itemView.findViewById<TextView>(R.id.orderSnView).setTextOrBlank(item.outOrderSn)
      itemView.findViewById<TextView>(R.id.orderDate).setTextOrBlank(item.addTime)
      // The sign is joined before the value, so the argument is always a non-null String.
      itemView.findViewById<TextView>(R.id.orderAmount).setTextIgnoreNull("¥"+item.itemAmount)
    }
  }
}
