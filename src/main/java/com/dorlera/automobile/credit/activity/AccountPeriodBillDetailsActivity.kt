/*
 * Shows one account-period bill: its header (title, date range, due or bill date, status, amounts)
 * and a list of its line items. afterViews wires the views, shows a progress dialog and subscribes
 * to two view-model streams, one for the bill header and one for the items. It then calls
 * viewModel.increment(), the same call used by the retry button and after a successful payment
 * result. Only the items stream dismisses the dialog and switches between the list and the failure
 * layout.
 */
package com.dorlera.automobile.credit.activity

import android.app.Activity
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.dorlera.automobile.common.base.BaseView
import com.dorlera.automobile.common.base.BaseViewModelActivity
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.setTextIgnoreNull
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.Status
import com.dorlera.automobile.credit.R
import com.dorlera.automobile.credit.entity.AccountPeriodBillItem
import com.dorlera.automobile.credit.entity.OverdueStatus
import com.dorlera.automobile.credit.entity.RepaymentStatus
import com.dorlera.automobile.credit.util.ActivityUtil
import com.dorlera.automobile.credit.viewbinder.AccountPeriodBillDetailsViewBinder
import com.dorlera.automobile.credit.viewmodel.AccountPeriodBillDetailsViewModel
import kotlinx.android.synthetic.main.activity_account_period_bill_details.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class AccountPeriodBillDetailsActivity : BaseViewModelActivity<AccountPeriodBillDetailsViewModel>(),
        BaseView {
    private var progressDialog: ProgressDialog? = null
    /**
     * Created on first use; afterViews registers the item binder before the adapter is attached to
     * the list.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter()
    }

    /**
     * getIntExtra returns 0 when the extra is missing, so this is null only when there is no
     * intent; a missing id reaches the view model as 0.
     */
    private val billId: Int? by lazy {
        intent?.getIntExtra("bill_id", 0)
    }

    private val sellerId: Int? by lazy {
        intent?.getIntExtra("seller_id", 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_period_bill_details
    }

    /**
     * Every load, click handler and reload hook is set up only when both ids are non-null;
     * otherwise only the back button and the list setup take effect.
     */
    override fun afterViews() {
        toolbarLeftBtn.setOnClickListener { finish() }
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.register(AccountPeriodBillItem::class.java, AccountPeriodBillDetailsViewBinder())
        recyclerView.adapter = adapter
        // Visible by default; the header observer hides it again for an unbilled bill or one
        // already repaid.
        repaymentBtn.setVisible(true)
        if (billId != null && sellerId != null) {
            showProgressDialog()
            viewModel.loadBillDetails(billId!!, sellerId!!)
                    .observe(this, Observer { response ->
                        if (response?.status == Status.SUCCESS) {
                            // Nothing in the header changes unless the response succeeds and
                            // carries data; a failed header load leaves the layout unchanged.
                            val accountPeriodBill = response?.data?.realData
                            accountPeriodBill?.let {
                                // An empty or null bill name falls back to a fixed placeholder
                                // title.
                                toolbarTitle.setTextOrBlank(if (accountPeriodBill.billName.isNullOrEmpty()) "示例汽配" else accountPeriodBill.billName)
                                date.setTextIgnoreNull("${accountPeriodBill.startTimeStr}-${accountPeriodBill.endTimeStr}")
                                billDate.setTextIgnoreNull("还款日 ${accountPeriodBill.payDeadlineStr}")
                                // Status 0 replaces the defaults set just above: the title becomes
                                // the unbilled heading, the range ends at the present, and the
                                // bill date replaces the due date. Repayment controls are hidden.
                                if (accountPeriodBill.status == 0) {
                                    toolbarTitle.text = "未出账单明细"
                                    date.setTextIgnoreNull("${accountPeriodBill.startTimeStr}-至今")
                                    billDate.setTextIgnoreNull("账单日 ${accountPeriodBill.accountRecordedTimeStr}")

                                    amountLayout.setBackgroundResource(R.drawable.icon_no_bill_account_bg)
                                    verticalLine.setVisible(false)
                                    billRepaymentAmountLayout.setVisible(false)
                                    billTotalAmountTag.setBackgroundResource(R.drawable.blue_radius_bg)
                                    billTotalAmountTag.text = "未出账单金额"
                                    repaymentRecord.setVisible(false)
                                    repaymentBtn.setVisible(false)

                                } else {
                                    // Overdue takes priority over repayment status, so an overdue
                                    // bill shows its day count, e.g. overdueDays 5 gives the
                                    // overdue label followed by 5. A repayment status matching
                                    // neither enum value leaves billStatus as it was.
                                    if (accountPeriodBill.overdueStatus == OverdueStatus.OVERDUE.status) {
                                        billStatus.setTextIgnoreNull("已逾期${accountPeriodBill.overdueDays}天")
                                    } else {
                                        if (accountPeriodBill.repaymentStatus == RepaymentStatus.NOREPAYMENT.status) {
                                            billStatus.text = "待还款"
                                        } else if (accountPeriodBill.repaymentStatus == RepaymentStatus.REPAYMENT.status) {
                                            billStatus.applyTextColor(Color.parseColor("#3D8CC5"))
                                            billStatus.text = "已还清"

                                            amountLayout.setBackgroundResource(R.drawable.icon_complete_bill_account_bg)
                                            verticalLine.setVisible(false)
                                            billRepaymentAmountLayout.setVisible(false)
                                            billTotalAmountTag.setBackgroundResource(R.drawable.grey_radius_bg)
                                            billTotalAmountTag.text = "账单总金额"
                                            repaymentRecord.setVisible(false)
                                            repaymentBtn.setVisible(false)
                                        }
                                    }
                                }
                                // Repayment records are looked up by seller, not by bill.
                                repaymentRecord.setOnClickListener {
                                    ActivityUtil.openRecord(thisActivity, sellerId!!, "还款记录", null)
                                }
                                billTotalAmount.setTextIgnoreNull("¥${accountPeriodBill.billAmount}")
                                billRepaymentAmount.setTextIgnoreNull("¥${accountPeriodBill.waitpayAmount}")
                            }
                        }
                    })
            // This observer alone dismisses the progress dialog. It runs on every emission,
            // successful or not.
            viewModel.loadBillItems(billId!!, sellerId!!).observe(this, Observer { response ->
                dismissProgressDialog()
                if (response?.status == Status.SUCCESS) {
                    val accountPeriodBillItems = response?.data?.realData
                    // A null or empty list hides the list and still counts as success, so the
                    // failure layout stays hidden.
                    if (accountPeriodBillItems.isNullOrEmpty()) {
                        recyclerView.setVisible(false)
                    } else {
                        // The adapter's items are replaced as a whole on each successful load, not
                        // appended to.
                        adapter.setItems(Items().apply {
                            addAll(accountPeriodBillItems!!)
                        })
                        adapter.notifyDataSetChanged()
                        recyclerView.setVisible(true)
                    }
                    failLayout.setVisible(false)
                } else {
                    recyclerView.setVisible(false)
                    failLayout.setVisible(true)
                }
            })
            // Called only after both observers are attached, so the first results have observers
            // waiting for them.
            viewModel.increment()
            repaymentBtn.setOnClickListener {
                // Request code 1 has to match the branch in onActivityResult that reloads the
                // bill.
                ARouter.getInstance()
                        .build("/app/JDPaymentActivity")
                        .withInt("bill_id", billId!!)
                        .navigation(thisActivity, 1)
            }
            failReloadBtn.setOnClickListener {
                viewModel.increment()
            }
        }

    }

    override fun initData() {
        // afterViews and onActivityResult both use viewModel, so it has to be assigned and bound
        // here before either of them runs.
        setViewModel(ViewModelProviders.of(this).get(AccountPeriodBillDetailsViewModel::class.java))
        viewModel.bindLifecycleAndView(lifecycle, this)
    }

    /**
     * Both branches assign a new dialog from CommonUtil, so any earlier instance is replaced
     * rather than reused.
     */
    fun showProgressDialog() {
        progressDialog?.let {
            progressDialog = CommonUtil.createProgressDialog(thisActivity)
        } ?: let {
            progressDialog = CommonUtil.createProgressDialog(thisActivity)
        }

    }

    /**
     * A dialog that is absent or not showing is left alone, so repeated calls cause no problem.
     */
    fun dismissProgressDialog() {
        progressDialog?.let {
            if (progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; cancelled or other results leave the screen unchanged.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    // Returning from the payment screen: reload the bill
                    1 -> {
                        // Passes success on to whatever screen opened this one, so it can refresh
                        // too.
                        setResult(Activity.RESULT_OK)
                        viewModel.increment()
                    }
                }
            }
        }
    }

    companion object {

    }
}
