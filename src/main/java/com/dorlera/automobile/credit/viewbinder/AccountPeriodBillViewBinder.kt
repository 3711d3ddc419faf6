/*
 * Renders one summary card for each AccountPeriodBill and picks its look from the overdue and
 * repayment fields. bindItem first works out whether the status and overdue labels are visible,
 * the due-amount text and the card background. It then writes these, along with the bill name,
 * period, total, deadline and a click handler, into the inflated card. The create and bind
 * overrides inflate through createViewHolder, cast, and then call bind and bindItem.
 */
package com.dorlera.automobile.credit.viewbinder

import android.support.constraint.ConstraintLayout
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
import com.dorlera.automobile.credit.entity.OverdueStatus
import com.dorlera.automobile.credit.entity.RepaymentStatus
import com.dorlera.automobile.credit.util.ActivityUtil
import me.drakeet.multitype.ItemViewBinder

class AccountPeriodBillViewBinder :
  ItemViewBinder<Any, RecyclerView.ViewHolder>() {

  protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
    val root = inflater.inflate(R.layout.item_account_period_bill, parent, false)
    return ViewHolder(root)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: Any) {
    bind(holder as ViewHolder, model as AccountPeriodBill)
  }

  protected fun bind(holder: ViewHolder, item: AccountPeriodBill) {
    holder.bindItem(item)
  }

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
    return createViewHolder(inflater, parent)
  }

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object

    fun bindItem(item: AccountPeriodBill) {
      var waitPay = "¥ ${item.waitpayAmount}"
      var showStatus: Boolean
      var showOverDue: Boolean
      var background: Int
      // The branches are tried in order, so overdue wins: a bill whose overdueStatus matches
      // OVERDUE gets the orange card with both labels even if repaymentStatus also says repaid. A
      // bill that matches neither gets the orange card with only the status label.
      when {
        item.overdueStatus == OverdueStatus.OVERDUE.status -> { //逾期
          showStatus = true
          showOverDue = true
          background = R.drawable.account_period_bill_orange_bg
        }
        item.repaymentStatus == RepaymentStatus.REPAYMENT.status -> { //已经还款
          showStatus = false
          showOverDue = false
          // Only the repaid branch replaces the amount text with a fixed message; the other two
          // branches show waitpayAmount.
          waitPay = "本期账单已还清"
          background = R.drawable.account_period_bill_blue_bg

        }
        else -> {
          showStatus = true
          showOverDue = false
          background = R.drawable.account_period_bill_orange_bg
        }
      }
      with(itemView) {
        findViewById<TextView>(R.id.billMonth).setTextOrBlank(item.billName)
        findViewById<TextView>(R.id.billTime).setTextIgnoreNull("${item.startTimeStr}-${item.endTimeStr}")
        findViewById<TextView>(R.id.billStatus).setVisible(showStatus)
        findViewById<TextView>(R.id.billStatus).setTextOrBlank("待还款")
        findViewById<TextView>(R.id.billOverdue).setVisible(showOverDue)
        // The text is set whether or not the label is visible; only showOverDue decides whether it
        // is seen.
        findViewById<TextView>(R.id.billOverdue).setTextIgnoreNull("已逾期${item.overdueDays}天")
        findViewById<TextView>(R.id.billImport).setTextOrBlank(waitPay)
        findViewById<TextView>(R.id.billTotalAmount).setTextIgnoreNull("账单总金额 ¥ ${item.billAmount}")
        findViewById<TextView>(R.id.billRepaymentDate).setTextIgnoreNull("还款日${item.payDeadlineStr}")
        findViewById<ConstraintLayout>(R.id.cardLayout).setBackgroundResource(background)
        // A new listener is set on each bind, so a recycled card opens the item it currently
        // shows.
        setOnClickListener { ActivityUtil.launchBillDetails(context,item.sellerId,item.id,1,null) }
      }
    }
  }
}
