/*
 * Shows one repayment record, picked by the int extra "id", on a screen that switches between a
 * details scroll view, an empty layout and a failure layout. initData gets the view model and
 * binds it to the lifecycle. initView then reads the id, observes the view model's repayment data
 * and calls increment. increment is also called by the reload button and by an OK result for
 * request code 1. Each emitted result closes the progress dialog, then shows exactly one of the
 * three layouts.
 */
package com.dorlera.automobile.credit.activity

import android.app.Activity
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dorlera.automobile.common.base.BaseView
import com.dorlera.automobile.common.base.BaseViewModelActivity
import com.dorlera.automobile.common.extensions.setTextIgnoreNull
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.Status
import com.dorlera.automobile.credit.R
import com.dorlera.automobile.credit.util.ActivityUtil
import com.dorlera.automobile.credit.viewmodel.AccountPeriodRepaymentDetailsViewModel
import kotlinx.android.synthetic.main.activity_account_period_repayment_details.*

class AccounPeriodRepaymentDetailsActivity : BaseViewModelActivity<AccountPeriodRepaymentDetailsViewModel>(), BaseView {
    companion object

    // Holds the latest dialog made by showProgressDialog; null until the first call.
    private var progressDialog: ProgressDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_account_period_repayment_details
    }

    override fun initView() {
        val toolbarTitle = findViewById<TextView>(R.id.toolbarTitle)
        toolbarTitle.text = "还款详情"

        findViewById<ImageView>(R.id.toolbarLeftBtn).setOnClickListener { finish() }

        // A missing extra gives 0; only a null intent returns here, before the reload button and
        // observer are set up.
        var id = intent?.getIntExtra("id", 0) ?: return

        findViewById<TextView>(R.id.failReloadBtn).setOnClickListener {
            showProgressDialog()
            viewModel.increment()
        }

        showProgressDialog()
        // Uses viewModel, which initData assigns, so initData must have run before initView.
        viewModel.loadRepaymentDetails(id).observe(this, Observer {
            dismissProgressDialog()
            // A null result has a null status and falls to the else branch, which shows the
            // failure layout like any non-success status.
            when (it?.status) {
                Status.SUCCESS -> {
                    val item = it.data?.realData
                    // Success without realData counts as no record, so only the empty layout stays
                    // visible.
                    if (item == null) {
                        scrollView.setVisible(false)
                        emptyLayout.setVisible(true)
                        failLayout.setVisible(false)
                    } else {
                        scrollView.setVisible(true)
                        emptyLayout.setVisible(false)
                        failLayout.setVisible(false)

                        repaymentAmount.setTextIgnoreNull("¥ ${item.repaymentAmount}")
                        repaymentTarget.setTextOrBlank(item.sellerName)
                        order.setTextOrBlank(item.outOrderSn)
                        billName.setTextOrBlank(item.billName)

                        // This listener is set again on every successful emission, so the button
                        // opens the bill of the latest item.
                        findViewById<TextView>(R.id.checkBillBtn).setOnClickListener {
                            ActivityUtil.launchBillDetails(
                                activity,
                                item.sellerId,
                                item.billId,
                                1,
                                null
                            )
                        }

                        payWay.setTextOrBlank(item.payIdStr)
                        repaymentTime.setTextOrBlank(item.repaymentTime)
                    }
                }
                else -> {
                    scrollView.setVisible(false)
                    emptyLayout.setVisible(false)
                    failLayout.setVisible(true)
                }
            }

        })

        // Runs after the observer is attached, in the same order the reload button uses: show the
        // dialog, then call increment.
        viewModel.increment()
    }

    override fun initData() {
        viewModel = ViewModelProviders.of(this).get(AccountPeriodRepaymentDetailsViewModel::class.java)
        viewModel.bindLifecycleAndView(lifecycle, this)
    }

    fun showProgressDialog() {
        progressDialog = CommonUtil.createProgressDialog(this)
    }

    fun dismissProgressDialog() {
        // Dismisses only a dialog that is still showing; a null field, before any dialog exists,
        // does nothing.
        progressDialog?.let {
            if (it.isShowing) {
                progressDialog?.dismiss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled or other non-OK results never trigger a reload.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            // Matches the 1 passed to ActivityUtil.launchBillDetails from the bill button.
            1 -> {
                viewModel.increment()
            }
        }
    }

}
