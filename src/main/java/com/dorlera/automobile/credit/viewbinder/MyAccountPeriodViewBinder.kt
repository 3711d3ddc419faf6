/*
 * Renders one supplier's account-period row in a multitype RecyclerView list and wires its taps.
 * onCreateViewHolder inflates the row and hands the deletion callback to each ViewHolder, and
 * onBindViewHolder forwards the item to ViewHolder.bind. bind picks colours, texts, sizes and
 * visibilities from billStatus and then writes them all to the views. A tap shows a failure dialog
 * or a supplier-details screen depending on status. A long press reports the account-period id to
 * the callback only for failed reviews.
 */
package com.dorlera.automobile.credit.viewbinder

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorlera.automobile.common.extensions.setTextIgnoreNull
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.credit.R
import com.dorlera.automobile.credit.entity.AccountPeriodStatus
import com.dorlera.automobile.credit.entity.AccountPeriodSupplier
import com.dorlera.automobile.credit.util.ActivityUtil
import com.dorlera.automobile.credit.widget.ReviewFailedAlertDialog
import me.drakeet.multitype.ItemViewBinder

/**
 * The callback receives an accPeriodId and is invoked only from a long press on a row whose review
 * failed; this binder does not remove the row itself.
 */
internal class MyAccountPeriodViewBinder(private val dataDeleteListener: (accId: Int) -> Unit) :
    ItemViewBinder<AccountPeriodSupplier, MyAccountPeriodViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater,
                                    parent: ViewGroup): ViewHolder {
        return ViewHolder.create(inflater, parent, dataDeleteListener)
    }


    override fun onBindViewHolder(holder: ViewHolder, item: AccountPeriodSupplier) {
        holder.bind(item)
    }

    class ViewHolder(itemView: View, private val dataDeleteListener: (accId: Int) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Runs on every bind, including reused holders, so every property below is written each
         * time; skipping one would leave the value from the row this view showed before.
         */
        fun bind(item: AccountPeriodSupplier) {
            // Defaults used by any status without its own override; for example availableAmount
            // 5000 gives the text 可用额度¥5000 in grey.
            var availableLimitColor = Color.parseColor("#666666")
            var availableLimit = "可用额度¥" + item.availableAmount
            var billTimeColor = Color.parseColor("#666666")
            var billTime = item.billName

            var currentMothAmountColor = Color.parseColor("#E12319")
            var currentMothAmount = "¥" + item.repaymentAmount

            // By default the divider and amount are shown, bill time is hidden, and the amount is
            // drawn at 20 sp, the unit that assigning TextView.textSize uses.
            var horizontalLineVisibility = View.VISIBLE
            var billTimeVisibility = View.GONE
            var currentMothAmountVisibility = View.VISIBLE
            var currentMothAmountSize = 20f
            // Both review states hide the divider and amount and leave bill time hidden, while
            // OVERDUE, COMPLETED, NOBILL and unknown statuses show the bill time.
            when (item.billStatus) {
                AccountPeriodStatus.IN_REVIEW.accountPeriodStatus -> { //审核中

                    availableLimitColor = Color.parseColor("#3D8CC5")
                    availableLimit = "申请审核中"
                    horizontalLineVisibility = View.GONE
                    currentMothAmountVisibility = View.GONE
                }
                AccountPeriodStatus.REVIEW_FAILED.accountPeriodStatus -> { //审核失败
                    availableLimitColor = Color.parseColor("#E12319")
                    availableLimit = "审核未通过"
                    horizontalLineVisibility = View.GONE
                    currentMothAmountVisibility = View.GONE
                }
                // The amount keeps its red default at size 20; only the bill-time line changes,
                // turning red and showing the overdue text instead of billName.
                AccountPeriodStatus.OVERDUE.accountPeriodStatus -> { //账单逾期
                    billTimeColor = Color.parseColor("#E12319")
                    billTime = "账单逾期"
                    billTimeVisibility = View.VISIBLE
                }
                AccountPeriodStatus.COMPLETED.accountPeriodStatus -> {
                    currentMothAmountColor = Color.parseColor("#00A854")
                    currentMothAmount = "已还清"
                    billTimeVisibility = View.VISIBLE
                    currentMothAmountSize = 16f
                }
                AccountPeriodStatus.NOBILL.accountPeriodStatus -> {
                    currentMothAmountColor = Color.parseColor("#666666")
                    currentMothAmount = "暂无账单"
                    billTimeVisibility = View.VISIBLE
                    currentMothAmountSize = 16f
                }
                else -> {
                    // Unlisted statuses keep every default and only reveal billName.
                    billTimeVisibility = View.VISIBLE
                }

            }

            // Each of these ids must exist in item_my_account_period, or the lookup yields null
            // and the call on it fails.
            itemView.findViewById<TextView>(R.id.supplierName).setTextOrBlank(item.sellerName)
            itemView.findViewById<TextView>(R.id.availableLimit).setTextColor(availableLimitColor)
            itemView.findViewById<TextView>(R.id.availableLimit).setTextIgnoreNull(availableLimit)
            itemView.findViewById<ImageView>(R.id.horizontalLine).visibility = horizontalLineVisibility
            itemView.findViewById<TextView>(R.id.billTime).visibility = billTimeVisibility
            itemView.findViewById<TextView>(R.id.billTime).setTextColor(billTimeColor)
            itemView.findViewById<TextView>(R.id.billTime).setTextOrBlank(billTime)
            itemView.findViewById<TextView>(R.id.currentMothAmount).visibility = currentMothAmountVisibility
            itemView.findViewById<TextView>(R.id.currentMothAmount).setTextColor(currentMothAmountColor)
            itemView.findViewById<TextView>(R.id.currentMothAmount).setTextIgnoreNull(currentMothAmount)
            itemView.findViewById<TextView>(R.id.currentMothAmount).textSize=currentMothAmountSize
            // Listeners are replaced on each bind so they capture the current item, not one from
            // an earlier binding. In-review rows ignore taps, failed rows show the reason dialog
            // for sellerId, and every other status opens supplier details for the bill.
            itemView.setOnClickListener {
                if(item.billStatus==AccountPeriodStatus.IN_REVIEW.accountPeriodStatus){
                    return@setOnClickListener
                }else if(item.billStatus==AccountPeriodStatus.REVIEW_FAILED.accountPeriodStatus) {
                    ReviewFailedAlertDialog.show(itemView.context, item.applyFailReason, item.sellerId)
                } else {
                    ActivityUtil.launchSupplierDetails(itemView.context, item.sellerName, item.sellerId, item.billId, 1, null)
                }
            }
            itemView.setOnLongClickListener {
                if(item.billStatus==AccountPeriodStatus.REVIEW_FAILED.accountPeriodStatus){
                    dataDeleteListener(item.accPeriodId)
                }
                // Returning true for every status consumes the long press, so no click follows it,
                // even when nothing is deleted.
                true
            }

        }

        companion object {
            /**
             * Inflates with attachToRoot false, so the RecyclerView attaches the row itself while
             * parent still supplies the layout params.
             */
            fun create(inflater: LayoutInflater, parent: ViewGroup, dataDeleteListener: (accId: Int) -> Unit) = ViewHolder(
                inflater.inflate(R.layout.item_my_account_period, parent,
                    false),dataDeleteListener
            )
        }
    }
}
