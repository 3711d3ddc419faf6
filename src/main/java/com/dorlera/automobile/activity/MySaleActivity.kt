/*
 * Shows the current user's sales as a paged RecyclerView list, fetched ten at a time from
 * SaleService and drawn by a MultiTypeAdapter with Sale rows and a trailing LoadMore footer.
 * pageOffset counts the sales already received and is sent as the offset of the next request. The
 * footer is appended while that count is below the server's total, and its presence at the end of
 * the list is the signal that more pages exist. Pull-to-refresh, the retry button and a matching
 * activity result all go through reloadFirstPage, which resets the offset and uses
 * requestGeneration to make responses already in flight be ignored.
 */
package com.dorlera.automobile.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.entity.LoadMore
import com.dorlera.automobile.entity.Sale
import com.dorlera.automobile.rest.service.SaleService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.view.IconFontTextView
import com.dorlera.automobile.view.OnLoadMoreListener
import com.dorlera.automobile.viewbinder.LoadMoreViewBinder
import com.dorlera.automobile.viewbinder.MySaleViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class MySaleActivity : BaseActivity() {
    /**
     * Number of sales received so far across pages, and the offset sent with the next request;
     * zero means the next successful response replaces the list instead of extending it.
     */
    private var pageOffset = 0
    /**
     * True while a request is outstanding; it is handed to the scroll listener and cleared only in
     * hideLoading.
     */
    private var loading = false
    /**
     * Bumped on every first-page reload; a response started under an older value is ignored.
     */
    private var requestGeneration = 0
    private val saleService: SaleService
    private val adapterLazy = lazy {
        MultiTypeAdapter()
    }
    private val mAdapter by adapterLazy

    init {
        // The service proxy is created once per activity instance and reused for every page
        // request.
        saleService = RestClient.getInstance().create(SaleService::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_sale
    }

    override fun initViews(savedInstanceState: Bundle?, intent: Intent?) {
        val toolBar = this.findViewById<View>(R.id.toolbar_title) as IconFontTextView
        toolBar.text = "我的售后"
        findViewById<IconFontTextView>(R.id.toolbar_left_btn).setOnClickListener { this.goBack() }
        // Sale rows and the LoadMore footer get separate binders, which is how the footer checks
        // in this class recognise the footer by the binder of the last item's view type.
        mAdapter.register(Sale::class.java, MySaleViewBinder())
        mAdapter.register(LoadMore::class.java, LoadMoreViewBinder())
        (findViewById<View>(R.id.list_view) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findViewById<View>(R.id.list_view) as RecyclerView).adapter = mAdapter
        // more pages exist while the last item is the load-more footer
        findViewById<RecyclerView>(R.id.list_view).addOnScrollListener(OnLoadMoreListener({ loading }, { mAdapter.getItemCount() > 0 && mAdapter.typePool.getItemViewBinder(mAdapter.getItemViewType(mAdapter.getItemCount() - 1)) is LoadMoreViewBinder }, {
            // Requests the next page; pageOffset already counts every sale shown, so it serves
            // directly as the next offset.
            requestSales()
        }))
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            reloadFirstPage()
        }
        // The spinner covers the initial load started at the end of this method.
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        findViewById<TextView>(R.id.loading_fail_retry).setOnClickListener {
            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            reloadFirstPage()
        }
        findViewById<TextView>(R.id.empty_text).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty_text_b4, 0, 0)
        findViewById<TextView>(R.id.empty_text).text = "暂无售后申请"
        requestSales()
    }

    private fun requestSales() {
        findViewById<TextView>(R.id.empty_text).visibility = View.GONE
        findViewById<LinearLayout>(R.id.loading_fail_layout).visibility = View.GONE
        loading = true
        // Captured so the callbacks below can tell whether a reload was started after this request
        // was sent.
        val generation = requestGeneration
        // The page size is fixed at 10, and the offset is a count of sales, not a page index.
        saleService.getSales(UserModuleFacade.getUserId(), pageOffset, 10).enqueue(object : TQNetworkCallback<List<Sale>>(Sale::class.java, true) {
            override fun onSuccess(result: Result<List<Sale>>?, list: List<Sale>?) {
                // A reload has started since this request, so its data must not touch the list or
                // the loading state that belong to the newer request.
                if (generation != requestGeneration) {
                    return
                }
                hideLoading()
                if (list != null && !list.isEmpty()) {
                    // A null result gives a total of 0, so showSales adds no footer and paging
                    // ends.
                    showSales(list, result?.total ?: 0)
                } else if (pageOffset == 0) {
                    // An empty or missing first page clears the list and shows the empty text.
                    mAdapter.items = Items()
                    mAdapter.notifyDataSetChanged()
                    findViewById<TextView>(R.id.empty_text).visibility = View.VISIBLE
                } else {
                    // An empty or missing later page drops the trailing footer so paging stops.
                    if (mAdapter.getItemCount() > 0 && mAdapter.typePool.getItemViewBinder(mAdapter.getItemViewType(mAdapter.getItemCount() - 1)) is LoadMoreViewBinder) {
                        mAdapter.items.removeAt(mAdapter.getItemCount() - 1)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onFailure(type: ErrorType?) {
                if (generation != requestGeneration) {
                    return
                }
                hideLoading()
                findViewById<LinearLayout>(R.id.loading_fail_layout).visibility = View.VISIBLE
            }
        })
    }

    private fun showSales(sales: List<Sale>, total: Int) {
        // Example: with a total of 25 the pages hold 10, 10 and 5 sales; pageOffset becomes 10 and
        // then 20, both below 25, so the footer returns each time, and after the third page it is
        // 25 and the list ends without a footer.
        if (pageOffset == 0) {
            // The first page replaces whatever was shown, including rows from before a refresh.
            mAdapter.items.clear()
        } else if (mAdapter.getItemCount() > 0 && mAdapter.typePool.getItemViewBinder(mAdapter.getItemViewType(mAdapter.getItemCount() - 1)) is LoadMoreViewBinder) {
            // The old footer is removed before appending so that a footer, if any, stays the last
            // item.
            mAdapter.items.removeAt(mAdapter.getItemCount() - 1)
        }
        pageOffset += sales.size
        // A new Items copy is built and swapped in, rather than the adapter's list being extended
        // in place.
        val items = Items(mAdapter.items)
        items.addAll(sales)
        if (pageOffset < total) {
            items.add(LoadMore())
        }
        if (items.size > 0) {
            mAdapter.items = items
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun hideLoading() {
        loading = false
        val progressBar = findViewById<ProgressBar>(R.id.progress)
        if (progressBar != null) {
            if (progressBar.visibility == View.VISIBLE) {
                progressBar.visibility = View.GONE
            }
        }
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // Also ends the pull-to-refresh animation, whichever path started the load.
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun reloadFirstPage() {
        // Resetting to zero makes the next successful response clear the old list instead of
        // appending to it; bumping the generation discards any response still in flight.
        pageOffset = 0
        requestGeneration++
        requestSales()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Request code 11 with RESULT_OK reloads the list from the first page; any other
                // result leaves the list unchanged.
                11 -> reloadFirstPage()
            }
        }
    }
}
