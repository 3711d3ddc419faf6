/*
 * Shows a seller's bill list in a RecyclerView, either history bills or repayment records
 * depending on the "title" intent extra, and switches between the list, an empty layout and a
 * failure layout. initData creates the view model and binds it to the activity lifecycle. initView
 * uses that view model, so it must run after initData. initView reads the extras, registers the
 * row binder, asks the view model to prepare the matching request, observes the bill LiveData and
 * then starts loading. A progress dialog is shown before each request and dismissed whenever a
 * result arrives.
 */
package com.dorlera.automobile.credit.activity

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.LinearLayoutManager

import com.dorlera.automobile.common.base.BaseView
import com.dorlera.automobile.common.base.BaseViewModelActivity
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.Status
import com.dorlera.automobile.credit.R
import com.dorlera.automobile.credit.entity.AccountPeriodBill
import com.dorlera.automobile.credit.entity.BillListType
import com.dorlera.automobile.credit.viewbinder.AccountPeriodBillListViewBinder
import com.dorlera.automobile.credit.viewmodel.AccountPeriodBillListViewModel

import kotlinx.android.synthetic.main.activity_account_period_bill_list.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class AccountPeriodBillListActivity : BaseViewModelActivity<AccountPeriodBillListViewModel>(), BaseView {
    private var progressDialog: ProgressDialog? = null

    /**
     * The adapter is created only on the first getAdapter call and reused after that.
     */
    private val adapterDelegate: Lazy<MultiTypeAdapter> = lazy { MultiTypeAdapter() }

    private fun getAdapter() = adapterDelegate.value

    override fun getLayoutId() = R.layout.activity_account_period_bill_list

    override fun initView() {
        toolbarLeftBtn.setOnClickListener {
            finish()
        }
        val title = intent?.getStringExtra("title")
        // getIntExtra falls back to 0 when the extra is missing, so sellerId is null only when the
        // intent itself is null.
        val sellerId = intent?.getIntExtra("seller_id", 0)

        if (title != null && sellerId != null) {
            toolbarTitle.text = title

            recyclerView.layoutManager = LinearLayoutManager(this)
            // The binder receives the title, so each row can render according to the list type.
            getAdapter().register(AccountPeriodBill::class.java, AccountPeriodBillListViewBinder(title))
            recyclerView.adapter = getAdapter()

            // A title matching neither type still gets the adapter and observer, but no request is
            // prepared.
            if (title == BillListType.HISTORYBILL.type) {
                showLoading()
                viewModel.prepareHistoryBill(sellerId)
            } else if (title == BillListType.REPAYMENTRECORD.type) {
                showLoading()
                viewModel.prepareRepaymentRecord(sellerId)
            }

            failReloadBtn.setOnClickListener {
                // Retry reloads only for the two known list types.
                if (title == BillListType.HISTORYBILL.type || title == BillListType.REPAYMENTRECORD.type) {
                    showLoading()
                    viewModel.loadBillList()
                }
            }

            // The observer is attached before loadBillList below, so the first result is delivered
            // here.
            viewModel.getBillListLiveData()?.observe(this@AccountPeriodBillListActivity, Observer {
                hideLoading()
                if (it != null && it.status == Status.SUCCESS) {
                    // A null response body or an empty list both count as empty, and the early
                    // return skips the shared hide of the empty layout below.
                    if (it.data?.realData.isNullOrEmpty()) {
                        setVisible(recyclerView, false)
                        setVisible(failLayout, false)
                        setVisible(emptyLayout, true)
                        return@Observer
                    }

                    getAdapter().setItems(Items().apply {
                        // The emptiness check above guarantees realData is non-null here.
                        addAll(it.data?.realData!!)
                    })
                    getAdapter().notifyDataSetChanged()
                    setVisible(recyclerView, true)
                    setVisible(failLayout, false)
                } else {
                    setVisible(recyclerView, false)
                    setVisible(failLayout, true)
                }

                // Reached on both the filled-list and failure paths.
                setVisible(emptyLayout, false)
            })
            viewModel.loadBillList()
        }
    }

    override fun initData() {
        setViewModel(ViewModelProviders.of(this).get(AccountPeriodBillListViewModel::class.java))
        viewModel.bindLifecycleAndView(lifecycle, this)
    }

    override fun showLoading() {
        // Each call replaces the stored dialog, so hideLoading can only dismiss the most recent
        // one.
        progressDialog = CommonUtil.showProgressDialog(thisActivity)
    }

    override fun hideLoading() {
        // Does nothing when no dialog has been shown yet or it is already closed.
        if (progressDialog?.isShowing == true) progressDialog?.dismiss()
    }
}
