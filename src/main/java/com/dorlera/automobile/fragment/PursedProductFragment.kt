/*
 * Shows a paged list of Product rows, fetched from ProductService.getMyPartsList with pageIndex
 * and PAGE_LIMIT. afterViews registers the binders, hooks a scroll listener that advances
 * pageIndex and calls loadData, and loads page 0. Each response goes through renderList, which
 * either replaces the list or appends to it depending on pageIndex. isLoading is set by
 * showProgress and cleared by dismissProgress on both success and failure.
 */
package com.dorlera.automobile.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.entity.ErrorType
import com.dorlera.automobile.entity.LoadMore
import com.dorlera.automobile.entity.Product
import com.dorlera.automobile.entity.RecommendHeader
import com.dorlera.automobile.rest.model.PursedProductResult
import com.dorlera.automobile.rest.model.Result
import com.dorlera.automobile.rest.service.ProductService
import com.dorlera.automobile.view.OnLoadMoreListener
import com.dorlera.automobile.viewbinder.LoadMoreViewBinder
import com.dorlera.automobile.viewbinder.PursedProductViewBinder
import com.dorlera.automobile.viewbinder.RecommendHeaderViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.ResultCallback
import unnamed.ServiceFactory

class PursedProductFragment: BaseFragment() {

    companion object {
        /**
         * Sent as the second argument of every list request. Whether more pages follow is decided
         * from the response's total, not from this value.
         */
        const val PAGE_LIMIT: Int = 10
    }

    val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }
    private var isLoading = false
    var pageIndex = 0

    override fun getContentLayout(): Int =
        R.layout.pursed_product_list

    override fun afterViews() {
        adapter.register(LoadMore::class.java, LoadMoreViewBinder())
        adapter.register(RecommendHeader::class.java, RecommendHeaderViewBinder())
        adapter.register(Product::class.java, PursedProductViewBinder())

        this.view!!.findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter
        // The second lambda is true only while the last adapter row is bound by
        // LoadMoreViewBinder, so a list without that row reports no more pages.
        this.view!!.findViewById<RecyclerView>(R.id.recycler_view)!!.addOnScrollListener(OnLoadMoreListener(
                { isLoading },
                { adapter.itemCount > 0 && adapter.typePool.getItemViewBinder(adapter.getItemViewType(adapter.itemCount - 1)) is LoadMoreViewBinder},
                {
                    pageIndex += 1
                    loadData()
                }
        ))

        loadData()
    }

    fun renderList(isRecommend: Boolean, productList: List<Product>?, total: Int) {
        // On a later page, the LoadMore row left by the previous render is removed first, so the
        // placeholder never sits between two pages of products.
        if (pageIndex == 0) {
            adapter.items.clear()
        } else if (adapter.itemCount > 0 && adapter.typePool.getItemViewBinder(adapter.getItemViewType(adapter.itemCount - 1)) is LoadMoreViewBinder) {
            adapter.items.removeAt(adapter.itemCount - 1)
        }

        // Builds a new Items from the trimmed list, assigns it back, and redraws the whole list
        // with notifyDataSetChanged.
        val items = Items(adapter.items)
        items.apply {
            if (productList != null) {
                if (isRecommend && pageIndex == 0) add(RecommendHeader("— 您尚未购买任何配件或购买配件已下架 —"))
                addAll(productList)
            }
            // With total 2, page 0 gets a LoadMore row (0 + 1 < 2) and page 1 does not (2 < 2 is
            // false).
            if (pageIndex + 1 < total) add(LoadMore())
        }
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    fun loadData() {
        showProgress()
        ServiceFactory.get().create(ProductService::class.java).getMyPartsList(pageIndex, PAGE_LIMIT).enqueue(object : ResultCallback<PursedProductResult>() {
            override fun onSuccess(result: Result<PursedProductResult>, data: PursedProductResult?) {
                dismissProgress()
                // A response code of 1002 sets isRecommend, which adds the header only on page 0
                // and only when goodsList is non-null.
                renderList(result.code == 1002, data?.goodsList, data?.total ?: 0)
            }

            override fun onFailure(type: ErrorType?) {
                dismissProgress()
                // Moves back to the page that failed, so the next scroll retries it; page 0 is
                // never moved below zero.
                if (pageIndex > 0) pageIndex -= 1
            }
        })
    }

    fun showProgress() {
        isLoading = true
        // Only the first page shows the full-screen progress bar; later pages rely on isLoading
        // alone.
        if (pageIndex == 0) {
            this.view!!.findViewById<ProgressBar>(R.id.progress)!!.visibility = View.VISIBLE
        }
    }

    fun dismissProgress() {
        isLoading = false
        this.view?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
    }
}
