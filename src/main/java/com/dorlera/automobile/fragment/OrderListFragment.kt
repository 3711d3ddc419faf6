/*
 * Lists one status's orders, built entirely in code as a bare RecyclerView with OrderListAdapter.
 * Orders are fetched 10 at a time from OrderService, with the offset taken from how many are
 * already held in orders. The loading and hasMore flags gate each request, so repeated scroll
 * events at the bottom do not stack calls. Row actions either open another screen for a result
 * with request code 44, or run an OrderService call through send(). That helper runs the follow-up
 * only on success, and the follow-up broadcasts the change. newInstance copies the caller's extras
 * and adds the status.
 */
package com.dorlera.automobile.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorlera.automobile.adapter.OrderListAdapter
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.entity.Order
import com.dorlera.automobile.rest.model.OrderListResult
import com.dorlera.automobile.rest.service.OrderService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.view.VerificationCodeAlertDialog

/**
 * One tab of OrderListActivity: the orders of the status in the argument "orderStatus", 10 per
 * page, the next page loaded when the last row shows. The row buttons act as on the order detail;
 * an action that changes orders broadcasts "order_list_receiver_action" (the activity reloads
 * the counts and tabs), screens that may change one are opened with request code 44.
 */
class OrderListFragment : Fragment(), OrderListAdapter.OnOrderListAdapterListener {
    /**
     * Created in onCreateView before the first loadOrders call, which depends on it.
     */
    private lateinit var adapter: OrderListAdapter
    /**
     * All pages loaded so far, in server order. Its size is the next offset, and adapter positions
     * index into it through orderAt.
     */
    private val orders = ArrayList<Order>()
    /**
     * True while a request is in flight, so a second one is not started.
     */
    private var loading = false
    /**
     * Turned false after a page shorter than 10, which stops all further requests for this
     * fragment.
     */
    private var hasMore = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        adapter = OrderListAdapter(activity as BaseActivity)
        adapter.setOnOrderListAdapterListener(this)
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the bottom is reached. This can fire on
                // many scroll events in a row, so loadOrders' guards drop the extra calls.
                if (!recyclerView.canScrollVertically(1)) loadOrders()
            }
        })
        // The first page is requested as the view is built, with offset 0.
        loadOrders()
        return list
    }

    private fun loadOrders() {
        if (loading || !hasMore) return
        loading = true
        // The status defaults to 0 when there are no arguments. After two full pages the offset is
        // 20, with a limit of 10.
        RestClient.getInstance().create(OrderService::class.java)
                .getOrderListByStatus(arguments?.getInt("orderStatus") ?: 0, orders.size, 10)
                .enqueue(object : TQNetworkCallback<OrderListResult>(OrderListResult::class.java) {
                    override fun onFail(errorType: ErrorType?) {
                        // Only the flag is cleared and hasMore stays true, so the next scroll to
                        // the bottom retries the same offset.
                        loading = false
                    }

                    override fun onSuccess(result: Result<OrderListResult>?, data: OrderListResult?) {
                        loading = false
                        val page = data?.orderList ?: emptyList()
                        // A full page of 10 means more may follow; a page of 7 ends paging. If the
                        // last full page happens to end the data, the next request gets an empty
                        // page, and that stops paging.
                        hasMore = page.size == 10
                        orders.addAll(page)
                        // The adapter gets a fresh copy each time, so it never holds the list that
                        // later pages are appended to.
                        adapter.setItems(ArrayList(orders))
                    }
                })
    }

    /**
     * Positions stay valid only while the adapter shows orders in the same order as this list.
     */
    private fun orderAt(position: Int) = orders[position]

    /**
     * Nothing is sent once the fragment is detached from its activity.
     */
    private fun changed() = activity?.sendBroadcast(Intent("order_list_receiver_action"))

    /**
     * Enqueues a call that returns a String result, and runs then only from onSuccess. No failure
     * override is given, so a failed call triggers no follow-up.
     */
    private fun send(call: retrofit2.Call<Result<String>>, then: () -> Unit) =
            call.enqueue(object : TQNetworkCallback<String>(String::class.java) {
                override fun onSuccess(result: Result<String>?, data: String?) = then()
            })

    /**
     * The detail screen, like the payment and after-sale screens below, is opened for a result
     * with request code 44.
     */
    override fun onItemClick(position: Int) =
            ActivityUtil.startOrderDetailForResult(activity, orderAt(position).orderId, 44, null)

    override fun payOrder(orderId: Int, sn: String?) = ActivityUtil.startJdPaymentForResult(activity, orderId, 44)

    /**
     * A repayment opens the same payment screen as a first payment.
     */
    override fun repayOrder(orderId: Int) = ActivityUtil.startJdPaymentForResult(activity, orderId, 44)

    override fun applyService(orderId: Int) = ActivityUtil.startSaleApplyForResult(activity, orderId, 44)

    override fun cancelOrder(orderId: Int) {
        // Cancelling asks for confirmation first. activity!! throws if the fragment is detached
        // when the dialog is built.
        AlertDialog.Builder(activity!!).setTitle("提示").setMessage("是否取消订单？")
                .setPositiveButton("确认") { _, _ ->
                    send(RestClient.getInstance().create(OrderService::class.java)
                            .cancelOrder(orderId, UserModuleFacade.getUserId())) { changed() }
                }
                .setNegativeButton("取消", null).show()
    }

    override fun signOrder(orderId: Int) {
        // Confirming receipt is sent at once, without a dialog, and broadcasts on success.
        send(RestClient.getInstance().create(OrderService::class.java)
                .confirmReceive(orderId, UserModuleFacade.getUserId())) { changed() }
    }

    override fun confirmAccount(orderSn: String?) {
        // As on the order detail: a merged phone number must log in with the main one first.
        if (!UserModuleFacade.isMergedPhone()) {
            AlertDialog.Builder(activity!!)
                    .setMessage("您的手机号已被合并，请使用主手机号(${UserModuleFacade.getMainPhone()})登录再申请账期！")
                    .setPositiveButton("确认", null).show()
            // Nothing is sent to the server in this branch.
            return
        }
        // After the account-period request succeeds, a verification-code dialog for the same order
        // sn is shown. Its completion broadcasts the change.
        send(RestClient.getInstance().create(OrderService::class.java)
                .confirmAccountPeriod(UserModuleFacade.isVerified(), orderSn)) {
            VerificationCodeAlertDialog.show(activity!!, orderSn) { changed() }
        }
    }

    companion object {
        fun newInstance(orderStatus: Int, extras: Bundle?) = OrderListFragment().apply {
            // The extras are copied into a new Bundle so the caller's bundle is not changed. The
            // status is put last, so it overrides any orderStatus already in the extras.
            arguments = Bundle(extras ?: Bundle()).apply { putInt("orderStatus", orderStatus) }
        }
    }
}
