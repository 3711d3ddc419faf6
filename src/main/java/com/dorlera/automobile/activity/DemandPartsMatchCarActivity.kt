/*
 * Shows, for the part id passed in the intent under "jdPartId", a paged list of matching car
 * brand, series and model rows fetched through DemandService, 20 rows a page. initView registers
 * the row binders, wires the scroll listener and asks for page 0. loadData shows the spinner and
 * enqueues the request, and the callback either hands the rows to renderList or switches to the
 * network-error view. The page counter is shared state: the scroll listener raises it before each
 * further request, and renderList reads it to decide whether to replace or extend the rows.
 */
package com.dorlera.automobile.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.DemandPartsCarMatchInfo
import com.dorlera.automobile.entity.LoadMore
import com.dorlera.automobile.rest.service.DemandService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.view.OnLoadMoreListener
import com.dorlera.automobile.viewbinder.DemandPartsCarMatchViewBinder
import com.dorlera.automobile.viewbinder.LoadMoreViewBinder
import kotlinx.android.synthetic.main.activity_demand_parts_match_car.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 需求商品车型车款信息
 */
class DemandPartsMatchCarActivity : BaseActivity() {

    /**
     * Read on first use, so the intent is touched only once the activity is running.
     */
    private val jdPartIdLazy = lazy { intent.getStringExtra("jdPartId") }
    private val adapterLazy = lazy { MultiTypeAdapter() }
    private val pageSize = 20
    /**
     * Zero-based page index sent with each request; it is never lowered, so after a failed further
     * page the reload button asks for that same page again.
     */
    private var page = 0

    override fun getLayoutId() = R.layout.activity_demand_parts_match_car

    override fun initView(savedInstanceState: Bundle?, intent: Intent?) {
        appToolbar.rightBtnVisible = false
        appToolbar.title = "车款适配信息"

        adapter.register(DemandPartsCarMatchInfo::class.java, DemandPartsCarMatchViewBinder())
        adapter.register(LoadMore::class.java, LoadMoreViewBinder())

        recycler_view.setBackgroundColor(getContextColor(R.color.f5f5f5))
        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.adapter = adapter
        recycler_view.setPadding(CommonUtil.dp(this, 8.0f), CommonUtil.dp(this, 15.0f), CommonUtil.dp(this, 8.0f), 0)
        // The spinner shows while a request is in flight; the next page is asked for only while the
        // load-more footer is the last row.
        recycler_view.addOnScrollListener(OnLoadMoreListener({ progress.visibility == View.VISIBLE },
                { adapter.itemCount > 0 && adapter.typePool.getItemViewBinder(adapter.getItemViewType(adapter.itemCount - 1)) is LoadMoreViewBinder }, {
            page += 1
            loadData()
        }))

        loadData()
    }

    /**
     * Page 0 replaces all rows; a later page keeps the earlier rows and drops their trailing
     * load-more footer so it does not end up in the middle of the list.
     */
    private fun renderList(list: List<DemandPartsCarMatchInfo>?) {
        if (page == 0) {
            adapter.items.clear()
        } else if (adapter.itemCount > 0
                && adapter.typePool.getItemViewBinder(adapter.getItemViewType(adapter.itemCount - 1)) is LoadMoreViewBinder) {
            // 移除末尾的"加载更多"项
            adapter.items.removeAt(adapter.itemCount - 1)
        }

        val items = Items(adapter.items)
        // A title row built from fixed labels is appended ahead of the fetched rows on each call.
        items.add(DemandPartsCarMatchInfo("品牌", "车系", listOf("车型车款信息")))
        if (list?.isNotEmpty() == true) items.addAll(list)
        // A full page hints at more data: 20 rows returned adds the footer, 13 do not, and without
        // a footer the scroll listener stops asking.
        if ((list?.size ?: 0) >= pageSize) items.add(LoadMore())
        // Size 1 means only the title row is present, for example when page 0 returns an empty or
        // null list; a default row is then added below it.
        if (items.size == 1) items.add(DemandPartsCarMatchInfo())

        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    private val jdPartId get() = jdPartIdLazy.value

    private val adapter get() = adapterLazy.value

    private fun loadData() {
        showLoading()
        RestClient.getInstance().create(DemandService::class.java)
                .getPartsCarMatchList(jdPartId, page, pageSize)
                .enqueue(object : TQNetworkCallback<List<DemandPartsCarMatchInfo>>(DemandPartsCarMatchInfo::class.java, true) {
                    override fun onSuccess(result: Result<List<DemandPartsCarMatchInfo>>?, list: List<DemandPartsCarMatchInfo>?) {
                        hideProgressBar()
                        // showNetworkError may have hidden the list, so a success shows it again.
                        recycler_view.setVisible(true)
                        renderList(list)
                    }

                    override fun onError(type: ErrorType) {
                        hideProgressBar()
                        showNetworkError()
                    }
                })
    }

    private fun showLoading() {
        empty_layout.setVisible(false)
        progress.showProgress()
    }

    private fun hideProgressBar() {
        progress.hideProgress()
    }

    /**
     * Hides the list and shows the no-network message with a reload button that repeats the
     * request for the current page.
     */
    private fun showNetworkError() {
        empty_layout.setVisible(true)
        recycler_view.setVisible(false)

        empty_view.setVisible(true)
        empty_view.text = "网络连接失败"
        empty_view.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.image_placeholder_no_net, 0, 0)
        reloadBtn.setVisible(true)
        reloadBtn.setOnClickListener {
            loadData()
        }
    }

}
