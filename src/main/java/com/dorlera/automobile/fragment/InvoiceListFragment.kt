/*
 * Shows one tab of a paged invoice list filtered by the InvoiceStatus passed through newInstance,
 * and lets the user request invoices for single or checked orders. fetchInvoices loads a page and
 * hands it to updateList, which rebuilds the adapter items and appends a LoadMore footer while
 * more rows remain. A scroll listener that sees that footer increments page and fetches again. The
 * shared flags loading and applying hold back overlapping page loads and invoice requests, and a
 * successful request asks the hosting InvoiceListActivity to refresh after a short delay.
 */
package com.dorlera.automobile.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.support.constraint.Group
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.activity.InvoiceListActivity
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.common.util.MathExtend
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.InvoiceApplyParam
import com.dorlera.automobile.entity.InvoiceReApplyParam
import com.dorlera.automobile.entity.InvoiceStatus
import com.dorlera.automobile.entity.LoadMore
import com.dorlera.automobile.entity.OrderInvoice
import com.dorlera.automobile.rest.service.InvoiceService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.view.JDProgress
import com.dorlera.automobile.view.OnLoadMoreListener
import com.dorlera.automobile.viewbinder.InvoiceViewBinder
import com.dorlera.automobile.viewbinder.LoadMoreViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class InvoiceListFragment : BaseFragment() {
    private val adapter by lazy {
        MultiTypeAdapter()
    }
    /**
     * Falls back to InvoiceStatus.ALL when no argument was stored under the key that newInstance
     * writes.
     */
    private val invoiceStatus by lazy {
        val invoiceStatus = arguments?.getSerializable("invoiceStatus")
                ?: InvoiceStatus.ALL
        invoiceStatus as InvoiceStatus
    }
    /**
     * Zero-based page index sent to the server; it is incremented on scroll and rolled back when a
     * page load fails.
     */
    private var page = 0
    private var allChecked = false
    private var loading = false
    /**
     * Set while an apply or re-apply call is in flight, so repeated taps send only one request.
     */
    private var applying = false

    override fun afterViews() {
        // The binder gets two callbacks: one requests an invoice for a single row, the other
        // recomputes the checked count and total after a row's checkbox changes.
        adapter.register(OrderInvoice::class.java,
                InvoiceViewBinder(invoiceStatus, { invoice ->
                    // Invoices in status 3 are re-applied by invoice id, the others are applied by order id
                    val reapply = invoice.invoiceStatus == 3
                    val ids = arrayListOf(if (invoice.invoiceStatus == 3) invoice.invoiceId else invoice.orderId)
                    requestInvoice(reapply, ids)
                }, {
                    updateCheckedInfo()
                }))
        adapter.register(LoadMore::class.java, LoadMoreViewBinder())

        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@InvoiceListFragment.context)
            adapter = this@InvoiceListFragment.adapter
            // The listener is given three lambdas: the loading flag to skip triggers while a fetch
            // runs, a test that the last row is the LoadMore footer so the end of the data is not
            // re-fetched, and the action that moves to the next page.
            addOnScrollListener(OnLoadMoreListener({ loading }, { this@InvoiceListFragment.adapter.itemCount > 0 && this@InvoiceListFragment.adapter.typePool.getItemViewBinder(this@InvoiceListFragment.adapter.getItemViewType(this@InvoiceListFragment.adapter.itemCount - 1)) is LoadMoreViewBinder }, {
                ++this@InvoiceListFragment.page
                fetchInvoices()
            }))
            fetchInvoices()
        }

        // Toggles every row that shows an apply button, then redraws all rows and the summary.
        requireView().findViewById<TextView>(R.id.check_all).setOnClickListener {
            allChecked = !allChecked
            requireView().findViewById<TextView>(R.id.check_all).run {
                setCompoundDrawablesWithIntrinsicBounds(if (allChecked) R.drawable.icon_sales_invoice_pick_2 else R.drawable.icon_sales_invoice_pick_1, 0, 0, 0)
            }
            this@InvoiceListFragment.adapter.items.forEach {
                if (it is OrderInvoice && it.showInvoiceApplyButton) {
                    it.isChecked = allChecked
                }
            }
            adapter.notifyDataSetChanged()
            updateCheckedInfo()
        }

        // Batch apply always uses the first-time apply call with order ids, even for checked rows
        // in status 3.
        requireView().findViewById<TextView>(R.id.batch_apply_invoice).setOnClickListener {
            adapter.items.filterIsInstance(OrderInvoice::class.java).filter { it.isChecked }.run {
                requestInvoice(false, map { it.orderId })
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_invoice_list

    /**
     * Restarts from the first page; updateList clears the old rows when that page arrives.
     */
    fun refresh() {
        page = 0
        fetchInvoices()

        if (invoiceStatus == InvoiceStatus.HAS_NOT) {
            updateCheckedInfo()
        }
    }

    private fun fetchInvoices() {
        showProgress()
        // The page at request time is kept so a late response for a page that is no longer
        // current, for example page 2 arriving after refresh reset page to 0, is dropped.
        val requestPage = page
        RestClient.getInstance().create(InvoiceService::class.java)
                .getAllInvoices(invoiceStatus.invoiceStatus, page)
                .enqueue(object : TQNetworkCallback<List<OrderInvoice>>(OrderInvoice::class.java, true) {
                    override fun onError(type: ErrorType?) {
                        if (requestPage != page) return
                        hideProgress()
                        // Stepping back means the next scroll retries the same page: a failure
                        // loading page 3 leaves page at 2, and the next scroll increments it back
                        // to 3.
                        if (page > 0) --page
                    }

                    override fun onSuccess(t: Result<List<OrderInvoice>>?, results: List<OrderInvoice>?) {
                        if (requestPage != page) return
                        hideProgress()
                        updateList(results, t?.total ?: 0)
                        // The response can arrive after the view is destroyed, and
                        // updateCheckedInfo calls requireView, which would throw.
                        if (invoiceStatus == InvoiceStatus.HAS_NOT && view != null) {
                            updateCheckedInfo()
                        }
                    }
                })
    }

    private fun updateList(list: List<OrderInvoice>?, total: Int) {
        // A later page removes the trailing LoadMore footer before appending, so the footer only
        // ever sits at the end.
        if (page == 0) {
            adapter.items.clear()
        } else {
            if (adapter.itemCount > 0 && adapter.typePool.getItemViewBinder(adapter.getItemViewType(adapter.itemCount - 1)) is LoadMoreViewBinder) {
                adapter.items.removeAt(adapter.itemCount - 1)
            }
        }
        val targetList = Items(adapter.items)
        list?.let {
            targetList.addAll(it)
        }
        // The footer is added only while fewer invoices are held than the server total: with total
        // 25, 20 held rows get a footer, and after 5 more rows there are 25 and no footer is
        // added.
        if (targetList.size < total) {
            targetList.add(LoadMore())
        }

        // The batch bar group appears only on the HAS_NOT tab, and only when it has rows.
        view?.findViewById<Group>(R.id.group)?.setVisible(invoiceStatus == InvoiceStatus.HAS_NOT && targetList.size > 0)
        view?.findViewById<TextView>(R.id.empty_view)?.setVisible(targetList.size <= 0)
        // With no rows the adapter is notified of its cleared items and the empty view and its
        // per-tab text are updated.
        if (targetList.size > 0) {
            adapter.items = targetList
            adapter.notifyDataSetChanged()
        } else {
            adapter.notifyDataSetChanged()
            view?.findViewById<TextView>(R.id.empty_view)?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_no_data_sales_order, 0, 0)
            view?.findViewById<TextView>(R.id.empty_view)?.text = when (invoiceStatus) {
                InvoiceStatus.ALL -> "尚未下单或已下订单尚未付款"
                InvoiceStatus.HAS_NOT -> "暂无待开票订单"
                InvoiceStatus.ONGOING -> "暂无开票中订单"
                InvoiceStatus.HAD -> "暂无已开票订单"
                InvoiceStatus.REJECT -> "暂无已驳回订单"
            }
        }
    }

    private fun requestInvoice(reapply: Boolean, ids: List<Int>) {
        // A second call while one is pending returns at once without showing progress.
        if (applying) {
            return
        }
        applying = true
        showProgress()
        // Both calls take the same ids; which parameter type wraps them decides the endpoint.
        RestClient.getInstance().run {
            if (reapply) {
                return@run create(InvoiceService::class.java).reapplyInvoices(InvoiceReApplyParam(ids))
            }
            create(InvoiceService::class.java).applyInvoices(InvoiceApplyParam(ids))
        }.enqueue(object : TQNetworkCallback<String>(String::class.java) {
            override fun onError(type: ErrorType?) {
                applying = false
                hideProgress()
                showErrorDialog(type)
            }

            override fun onSuccess(t: Result<String>?, result: String?) {
                applying = false
                CommonUtil.showToast(context, "申请成功")
                // The progress stays visible until the delayed message runs; a batch waits 1000 ms
                // before the activity refresh and a single invoice waits 500 ms.
                Handler {
                    hideProgress()
                    (activity as? InvoiceListActivity)?.refresh()
                    true
                }.run {
                    sendEmptyMessageDelayed(0, if (ids.size > 1) 1000 else 500)
                }
            }
        })
    }

    /**
     * Nothing is shown for a null type or an error code not listed here, since the when yields
     * null.
     */
    private fun showErrorDialog(type: ErrorType?) {
        type?.run {
            when (errorCode) {
                // For these first three codes the positive button opens the invoice info or
                // invoice receiver screen through ActivityUtil; the remaining listed codes only
                // dismiss the dialog.
                80000005 -> AlertDialog.Builder(context)
                        .setTitle("缺少开票信息")
                        .setMessage(errorBody)
                        .setPositiveButton("立即添加") { _, _ -> ActivityUtil.toInvoiceInfo(context) }
                80000007 -> AlertDialog.Builder(context)
                        .setTitle("增票资质审核未通过")
                        .setMessage(errorBody)
                        .setPositiveButton("立即前往") { _, _ -> ActivityUtil.toInvoiceInfo(context) }
                80000008 -> AlertDialog.Builder(context)
                        .setTitle("缺少收票人信息")
                        .setMessage(errorBody)
                        .setPositiveButton("立即添加") { _, _ -> ActivityUtil.toInvoiceReceiver(context) }
                80000006 -> AlertDialog.Builder(context)
                        .setTitle("开票抬头和营业执照不一致")
                        .setMessage(errorBody)
                        .setPositiveButton("确定", null)
                80000009 -> AlertDialog.Builder(context)
                        .setTitle("订单售后中")
                        .setMessage(errorBody)
                        .setPositiveButton("确定", null)
                80000022 -> AlertDialog.Builder(context)
                        .setTitle("账期支付订单未付款")
                        .setMessage(errorBody)
                        .setPositiveButton("确定", null)
                else -> null
            }?.run {
                show()
            }
        }
    }

    /**
     * Walks all OrderInvoice rows, skipping the footer, to sum prices of checked rows and count
     * them. Two checked rows priced 10.5 and 20.25 give "2" and ￥30.75 after rounding to two
     * places.
     */
    private fun updateCheckedInfo() {
        // Stays true when there are no invoice rows, so an empty list shows the checked icon.
        var checkedAll = true
        var totalPrice = 0.0
        var checkedSize = 0
        adapter.items.forEach {
            if (it is OrderInvoice) {
                if (it.isChecked) {
                    totalPrice += CommonUtil.parseDouble(it.orderPrice)
                    ++checkedSize
                } else {
                    checkedAll = false
                }
            }
        }

        // Sets the check-all icon from the rows themselves rather than from the allChecked field.
        requireView().findViewById<TextView>(R.id.check_all).setCompoundDrawablesWithIntrinsicBounds(if (checkedAll) R.drawable.icon_sales_invoice_pick_2 else R.drawable.icon_sales_invoice_pick_1, 0, 0, 0)
        requireView().findViewById<TextView>(R.id.checked_info).run {
            text = Html.fromHtml("已选 <font color=\"#E22319\">" + checkedSize +
                    "</font> 件<br/>合计: <font color=\"#E22319\">￥" +
                    MathExtend.round(totalPrice, 2) + "</font>")
        }
        requireView().findViewById<TextView>(R.id.batch_apply_invoice).setBackgroundColor(resources.getColor(R.color.pink_F9D0D2))
        requireView().findViewById<TextView>(R.id.batch_apply_invoice).run {
            // The batch button is usable only while at least one row is checked.
            isEnabled = checkedSize != 0
            setBackgroundColor(if (isEnabled) resources.getColor(R.color.pink_F9D0D2) else resources.getColor(R.color.pink_FAD5D8))
        }
    }

    /**
     * loading is set for every page, but the full-screen spinner appears only for the first page.
     */
    private fun showProgress() {
        loading = true
        if (page == 0) {
            view?.findViewById<JDProgress>(R.id.progress)?.setVisible(true)
        }
    }

    private fun hideProgress() {
        // Clears the loading flag so the scroll listener can trigger the next page again.
        loading = false
        view?.findViewById<JDProgress>(R.id.progress)?.setVisible(false)
    }

    companion object {
        /**
         * Stores the status under the key that the invoiceStatus property reads back.
         */
        fun newInstance(status: InvoiceStatus): InvoiceListFragment {
            val fragment = InvoiceListFragment()
            val bundle = Bundle()
            bundle.putSerializable("invoiceStatus", status)
            fragment.arguments = bundle
            return fragment
        }
    }
}
