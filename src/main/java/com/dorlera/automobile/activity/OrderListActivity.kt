/*
 * Shows the user's orders as tabbed pages, one per order state, each tab titled with that state's
 * order count. loadOrderData fetches the counts through OrderService and rebuilds tagList. On the
 * first success it builds the pager adapter and picks the starting tab. On later successes it only
 * refreshes the tab titles. A reload is triggered by the retry button, by a broadcast with the
 * registered action, or by a RESULT_OK return for request code 44.
 */
package com.dorlera.automobile.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import com.dorlera.automobile.R
import com.dorlera.automobile.adapter.OrderListViewPagerAdapter
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.OrderNum
import com.dorlera.automobile.entity.OrderStatus
import com.dorlera.automobile.rest.service.OrderService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import kotlinx.android.synthetic.main.activity_order_list.*

/**
 * 订单列表页
 */
class OrderListActivity : BaseActivity() {

    // Only assigned on the first successful load, so updateTitles is reached only after firstLoad
    // has been cleared.
    private lateinit var pagerAdapter: OrderListViewPagerAdapter
    // The same list instance is handed to the adapter on first load and refilled in place on every
    // success.
    private val tagList: ArrayList<String> by lazy {
        ArrayList<String>()
    }
    /**
     * 首次加载时为true，此时需要创建适配器
     */
    private var firstLoad = true

    // Read once from the launching intent, falling back to ALL when the extra or the intent is
    // absent; it only chooses the initial tab.
    private val orderStatus: Int by lazy {
        intent?.getIntExtra("orderStatus", OrderStatus.ALL.orderStatus) ?: OrderStatus.ALL.orderStatus
    }

    // Any matching broadcast re-runs the whole fetch, so counts stay current while this screen is
    // open.
    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadOrderData()
        }
    }

    // Hides the tabs, pager and failure view and shows the spinner before the request, so only the
    // outcome's views are visible afterwards.
    private fun loadOrderData() {
        tab_layout.visibility = View.GONE
        view_pager.visibility = View.GONE
        progress.visibility = View.VISIBLE
        loading_fail_layout.visibility = View.GONE
        val service = RestClient.getInstance().create(OrderService::class.java)
        service.getOrderNum().enqueue(object : TQNetworkCallback<OrderNum>(OrderNum::class.java) {
            override fun onError(errorType: ErrorType?) {
                hideProgressBar()
                // The synthetic view lookup can yield null when the callback arrives after the
                // layout is gone, hence the check.
                if (loading_fail_layout != null) {
                    loading_fail_layout.visibility = View.VISIBLE
                }
            }

            override fun onSuccess(result: Result<OrderNum>?, data: OrderNum?) {
                hideProgressBar()
                if (data != null && tab_layout != null && view_pager != null) {
                    tab_layout.visibility = View.VISIBLE
                    view_pager.visibility = View.VISIBLE

                    // Cleared first so a reload replaces the six titles instead of appending;
                    // their order fixes the page indices 0 to 5.
                    tagList.clear()
                    tagList.add("全部 ${data.fullNum}")
                    tagList.add("待确认 ${data.waitConfirmNum}")
                    tagList.add("待付款 ${data.waitPayNum}")
                    tagList.add("待发货 ${data.waitDeliveryNum}")
                    tagList.add("待签收 ${data.waitReceiveNum}")
                    tagList.add("待还款 ${data.waitRepayNum}")
                    // Creating the adapter again would rebuild the pages, so later loads only
                    // refresh the existing titles.
                    if (firstLoad) {
                        pagerAdapter = OrderListViewPagerAdapter(supportFragmentManager, tagList, intent?.extras, supportFragmentManager.fragments)
                        view_pager.adapter = pagerAdapter
                        // A limit of 5 keeps all six pages alive at once.
                        view_pager.offscreenPageLimit = 5
                        tab_layout.setupWithViewPager(view_pager)
                        // Maps the requested status to a page index, for example DFK selects page
                        // 2; an unmatched status leaves the pager on its default page.
                        when {
                            orderStatus == OrderStatus.ALL.orderStatus -> {
                                view_pager.currentItem = 0
                            }
                            orderStatus == OrderStatus.DQR.orderStatus -> {
                                view_pager.currentItem = 1
                            }
                            orderStatus == OrderStatus.DFK.orderStatus -> {
                                view_pager.currentItem = 2
                            }
                            orderStatus == OrderStatus.DFH.orderStatus -> {
                                view_pager.currentItem = 3
                            }
                            orderStatus == OrderStatus.DQS.orderStatus -> {
                                view_pager.currentItem = 4
                            }
                        }
                        firstLoad = false
                    } else {
                        pagerAdapter.updateTitles()
                    }
                }
            }

        })
    }

    /**
     * 注册广播
     */
    private fun registerBroadcastReceiver() {
        val intentFilter = IntentFilter()
        // Senders must use exactly this action string to trigger a reload.
        intentFilter.addAction("order_list_receiver_action")
        registerReceiver(mBroadcastReceiver, intentFilter)
    }

    /**
     * 反注册广播
     */
    private fun unregisterBroadcastReceiver() {
        unregisterReceiver(mBroadcastReceiver)
    }

    private fun hideProgressBar() {
        // Hidden only when visible, and skipped if the view lookup returns null.
        if (progress != null && progress.visibility == View.VISIBLE) {
            progress.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_order_list

    override fun initViews(savedInstanceState: Bundle?, intent: Intent?) {
        appToolbar.setTitle("我的订单")
        registerBroadcastReceiver()
        loading_fail_retry.setOnClickListener {
            loadOrderData()
        }
        loadOrderData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A reload happens only for request code 44 returning RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == 44) {
                loadOrderData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration done in initViews.
        unregisterBroadcastReceiver()
    }
}
