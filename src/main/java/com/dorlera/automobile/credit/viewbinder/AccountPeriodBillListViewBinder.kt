package com.dorlera.automobile.credit.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.common.extensions.setTextIgnoreNull
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.credit.R
import com.dorlera.automobile.credit.entity.AccountPeriodBill
import com.dorlera.automobile.credit.entity.BillListType
import com.dorlera.automobile.credit.util.ActivityUtil
import me.drakeet.multitype.ItemViewBinder

/**
 * title picks the row variant and is compared with BillListType type values. A row shows its year
 * header when its year differs from the row above it.
 */
class AccountPeriodBillListViewBinder(private val title: String) :
    ItemViewBinder<Any, RecyclerView.ViewHolder>() {

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
    return createViewHolder(inflater, parent)
  }

  protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
    val root = inflater.inflate(R.layout.item_account_period_history_bill, parent, false)
    return ViewHolder(root)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: Any) {
    bind(holder as ViewHolder, model as AccountPeriodBill)
  }

  /**
   * Example: years 2019, 2019, null, 2018 give headers true, false, false, true. A null year shows
   * no header.
   */
  protected fun bind(holder: ViewHolder, item: AccountPeriodBill) {
    // the year header is shown only when the year differs from the item above it
    val above = adapter.items.getOrNull(getPosition(holder) - 1) as? AccountPeriodBill
    holder.bind(item, item.year?.let { year -> year != above?.year }?:false,title)
  }

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object

    fun bind(item: AccountPeriodBill, showYear: Boolean, title:String) {
      with(itemView) {
        findViewById<TextView>(R.id.year).setVisible(showYear)
        findViewById<TextView>(R.id.year).setTextOrBlank(item.year)
        findViewById<TextView>(R.id.billMonth).setTextOrBlank(item.billName)
        // If title matches neither type, only the year and bill name are set.
        if (title == BillListType.HISTORYBILL.type){//历史账单
          findViewById<TextView>(R.id.billDate).setTextIgnoreNull("${item.startTimeStr}-${item.endTimeStr}")
          findViewById<TextView>(R.id.billAmount).setTextIgnoreNull("¥ ${item.billAmount}")
          setOnClickListener { ActivityUtil.launchBillDetails(context,item.sellerId,item.id,1,null) }
        }else if(title == BillListType.REPAYMENTRECORD.type){//还款记录
          findViewById<TextView>(R.id.billDate).setTextOrBlank(item.repaymentTime)
          findViewById<TextView>(R.id.billAmount).setTextIgnoreNull("¥ ${item.repaymentAmount}")
          setOnClickListener { ActivityUtil.launchRepaymentDetails(context,item.id,null) }
        }
      }
    }
  }
}
