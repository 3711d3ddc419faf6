/*
 * Renders an AccountPeriodSupplierDetailsBillEmpty model as a single row whose only content is its
 * emptyStr text. Creation inflates the layout through createViewHolder; binding casts the holder
 * and model, and then bind and bindItem copy the text in.
 */
package com.dorlera.automobile.credit.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.credit.R
import com.dorlera.automobile.credit.entity.AccountPeriodSupplierDetailsBillEmpty
import me.drakeet.multitype.ItemViewBinder

class AccountPeriodSupplierDetailsBillEmptyViewBinder :
  ItemViewBinder<Any, RecyclerView.ViewHolder>() {

  protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
    val root = inflater.inflate(R.layout.view_account_period_supplier_details_bill_empty, parent, false)
    return ViewHolder(root)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: Any) {
    // These casts are unchecked, so any other model or holder type throws ClassCastException here.
    bind(holder as ViewHolder, model as AccountPeriodSupplierDetailsBillEmpty)
  }

  protected fun bind(holder: ViewHolder, item: AccountPeriodSupplierDetailsBillEmpty) {
    holder.bindItem(item)
  }

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
    return createViewHolder(inflater, parent)
  }

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindItem(item: AccountPeriodSupplierDetailsBillEmpty) {
      with(itemView) {
        // The message comes entirely from the model, so each empty row can carry its own text.
        findViewById<TextView>(R.id.noBillTextView).setTextOrBlank(item.emptyStr)
      }
    }
  }
}
