/*
 * Shows one seller's credit-period account: a horizontally snapping strip of bills, the credit
 * limits and the unsettled amount, with links to bill history, payment records, the seller's page
 * and repayment. The seller and bill ids come from the launching intent. afterViews wires the
 * views, registers one observer on the LiveData returned by loadSupplierDetails and then calls
 * increment; the retry button and a successful payment result call increment again. Every result
 * lands in that one observer, which switches among the content, empty and failure layouts.
 * selectedBillId is shared state: the initial load and each idle snap write it, and the repayment
 * button reads it.
 */
package com.dorlera.automobile.credit.activity

import android.app.Activity
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.text.Html

import com.alibaba.android.arouter.launcher.ARouter
import com.dorlera.automobile.common.base.BaseView
import com.dorlera.automobile.common.base.BaseViewModelActivity
import com.dorlera.automobile.common.extensions.setTextIgnoreNull
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.Status
import com.dorlera.automobile.credit.R
import com.dorlera.automobile.credit.entity.AccountPeriodBill
import com.dorlera.automobile.credit.entity.AccountPeriodSupplierDetailsBillEmpty
import com.dorlera.automobile.credit.entity.RepaymentStatus
import com.dorlera.automobile.credit.util.ActivityUtil
import com.dorlera.automobile.credit.viewbinder.AccountPeriodBillViewBinder
import com.dorlera.automobile.credit.viewbinder.AccountPeriodSupplierDetailsBillEmptyViewBinder
import com.dorlera.automobile.credit.viewmodel.AccountPeriodSupplierDetailsViewModel
import com.dorlera.automobile.credit.widget.SpaceItemDecoration

import kotlinx.android.synthetic.main.activity_account_period_supplier_details.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class AccountPeriodSupplierDetailsActivity : BaseViewModelActivity<AccountPeriodSupplierDetailsViewModel>(), BaseView {
    /**
     * getIntExtra falls back to 0 when the extra is missing, so this is null only when there is no
     * intent, and a missing id reaches the load as 0.
     */
    private val sellerId: Int? by lazy { intent?.getIntExtra("seller_id", 0) }
    private val billId: Int? by lazy { intent?.getIntExtra("bill_id", 0) }
    private val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }
    /**
     * Stays null until a load picks a payable bill or a snap lands on any bill; while it is null
     * the repayment button does nothing.
     */
    private var selectedBillId: Int? = null
    private var progressDialog: ProgressDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_account_period_supplier_details

    override fun afterViews() {
        val title = intent?.getStringExtra("title")
        toolbarTitle.text = if (title.isNullOrEmpty()) "示例商城" else title
        toolbarLeftBtn.setOnClickListener { finish() }
        toolbarRightBtn.setVisible(true)
        toolbarRightBtn.text = "商家主页"
        toolbarRightBtn.setOnClickListener {
            sellerId?.let { ARouter.getInstance()
                    .build("/app/ShopDetailsActivity")
                    .withInt("seller_id", it)
                    .navigation(this)
            }
        }

        recyclerView.adapter = adapter
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        LinearSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A fresh helper is enough here: findSnapView only asks the layout manager for
                    // the child nearest the centre, which once scrolling is idle is the snapped
                    // bill.
                    val snapView = LinearSnapHelper().findSnapView(layoutManager)
                    val position = snapView?.let { recyclerView.getChildAdapterPosition(it) }
                    position?.let {
                        // The placeholder item is skipped, so the button and the selection keep
                        // their last values.
                        if (adapter.items[it] is AccountPeriodBill) {
                            repaymentBtn.setVisible((adapter.items[it] as AccountPeriodBill).repaymentStatus != RepaymentStatus.REPAYMENT.status)
                            // Set even when the button is hidden, so the selection always follows
                            // the bill in view.
                            selectedBillId = (adapter.items[it] as AccountPeriodBill).id
                        }
                    }
                }
            }
        })
        adapter.register(AccountPeriodSupplierDetailsBillEmpty::class.java, AccountPeriodSupplierDetailsBillEmptyViewBinder())
        adapter.register(AccountPeriodBill::class.java, AccountPeriodBillViewBinder())

        historyBillLayout.setOnClickListener {
            sellerId?.apply { ActivityUtil.openBillRecords(activity, this, "历史账单", null) }
        }
        paymentHistoryLayout.setOnClickListener {
            sellerId?.apply { ActivityUtil.openBillRecords(activity, this, "还款记录", null) }
        }

        // Nothing loads when either id is null, and the retry button then gets no listener.
        billId?.let { currentBillId ->
            sellerId?.let { currentSellerId ->
                showProgressDialog()
                // Retry reuses the observer registered below, so no second subscription is made.
                failReloadBtn.setOnClickListener { showProgressDialog(); viewModel.increment() }
                viewModel.loadSupplierDetails(currentBillId, currentSellerId).observe(this, Observer {
                    dismissProgressDialog()
                    // A null resource or any non-success status falls to the failure layout;
                    // success with a null realData gives the empty layout instead.
                    if (it?.status == Status.SUCCESS) {
                        val data = it.data?.realData
                        if (data != null) {
                            scrollView.setVisible(true)
                            emptyLayout.setVisible(false)
                            failLayout.setVisible(false)
                            // With no bills, a single placeholder item is shown and nothing can be
                            // paid.
                            // A reload replaces the spacing added by the previous load.
                            if (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
                            if (data.billList.isNullOrEmpty()) {
                                recyclerView.addItemDecoration(SpaceItemDecoration(23.toFloat(), 1))
                                adapter.items = Items().apply { add(AccountPeriodSupplierDetailsBillEmpty("暂无账单")) }
                                adapter.notifyDataSetChanged()
                                repaymentBtn.setVisible(false)
                            } else {
                                recyclerView.addItemDecoration(SpaceItemDecoration(23.toFloat(), data.billList!!.size))
                                adapter.items = Items().apply { addAll(data.billList!!) }
                                adapter.notifyDataSetChanged()
                                // num is the index of the bill to open on; for example num = 2
                                // scrolls to the third bill and checks its status. When num is
                                // null, the button's visibility and selectedBillId keep whatever
                                // an earlier snap or load set.
                                if (data.num != null) {
                                    recyclerView.scrollToPosition(data.num!!)
                                    if (data.billList!![data.num!!].repaymentStatus == RepaymentStatus.REPAYMENT.status) {
                                        repaymentBtn.setVisible(false)
                                    } else {
                                        repaymentBtn.setVisible(true)
                                        selectedBillId = data.billList!![data.num!!].id
                                    }
                                }

                            }

                            // An empty or null amount clears the text; otherwise a small label is
                            // shown above the amount in larger, dark text.
                            totalLimit.text = if (data.totalAmount.isNullOrEmpty()) "" else Html.fromHtml("<small>总额度</small><br/><big><font color=\"#333333\">¥${data.totalAmount}</font></big>")
                            surplusLimit.text = if (data.availableAmount.isNullOrEmpty()) "" else Html.fromHtml("<small>剩余可用额度</small><br/><big><font color=\"#333333\">¥${data.availableAmount}</font></big>")
                            // The template always yields a non-null string, so these two fields
                            // are overwritten on every successful load.
                            billAmount.setTextIgnoreNull("¥${data.unsettledAmount}")
                            billDate.setTextIgnoreNull("账单日 ${data.accountRecordedTimeStr}")

                            // Reassigned on each successful load, using the seller id captured by
                            // the enclosing let.
                            noBillSearch.setOnClickListener {
                                ActivityUtil.openBillDetail(activity, currentSellerId, 0, 1, null)
                            }

                        } else {
                            scrollView.setVisible(false)
                            emptyLayout.setVisible(true)
                            failLayout.setVisible(false)
                        }
                    } else {
                        scrollView.setVisible(false)
                        emptyLayout.setVisible(false)
                        failLayout.setVisible(true)
                    }
                })
                viewModel.increment()
            }
        }

        // Request code 1 links the payment screen's result to onActivityResult, which reloads the
        // details on success.
        repaymentBtn.setOnClickListener {
            selectedBillId?.let {
                ARouter.getInstance()
                        .build("/app/JDPaymentActivity")
                        .withInt("bill_id", it)
                        .navigation(activity, 1)
            }
        }
    }

    override fun initData() {
        // afterViews reads viewModel, so it depends on this having run first.
        setViewModel(ViewModelProviders.of(this).get(AccountPeriodSupplierDetailsViewModel::class.java))
        getViewModel().bindLifecycleAndView(lifecycle, this)
    }

    /** 显示进度 Dialog*/
    fun showProgressDialog() {
        // Each call creates a new dialog and overwrites the reference, so dismissProgressDialog
        // can reach only the most recent one.
        progressDialog = CommonUtil.createProgressDialog(this)
    }

    /** 关闭进度 Dialog*/
    fun dismissProgressDialog() {
        // Does nothing when no dialog was created or when it is already hidden.
        progressDialog?.apply { if (isShowing) dismiss() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results change nothing.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            1 -> {
                // Passes the OK on to the screen that opened this one, then calls increment again
                // to refresh the details.
                setResult(Activity.RESULT_OK)
                viewModel.increment()
            }
        }
    }

    companion object
}
