/*
 * Shows a paged list of Supplier rows in a RecyclerView, fetched from SupplierService one page at
 * a time. afterViews registers the row binders, attaches the scroll listener and requests page 0.
 * loadData enqueues the request, and its success callback passes the body to renderList, which
 * rebuilds the adapter's items. pageIndex and isLoading are the shared state: a scroll advances
 * pageIndex before loading, and a failure steps it back.
 */
package com.dorlera.automobile.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.entity.LoadMore
import com.dorlera.automobile.entity.RecommendHeader
import com.dorlera.automobile.entity.Supplier
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.rest.model.SupplierListResult
import com.dorlera.automobile.rest.service.SupplierService
import com.dorlera.automobile.view.OnLoadMoreListener
import com.dorlera.automobile.viewbinder.LoadMoreViewBinder
import com.dorlera.automobile.viewbinder.RecommendHeaderViewBinder
import com.dorlera.automobile.viewbinder.SupplierViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import com.dorlera.automobile.rest.util.TQNetworkCallback
import unnamed.ServiceFactory

class MySupplierFragment: BaseFragment() {

    val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }
    private var isLoading = false
    var pageIndex = 0

    override fun getContentLayout(): Int =
        R.layout.pursed_product_list

    override fun afterViews() {
        // Each item type renderList puts into adapter.items (LoadMore, RecommendHeader and
        // Supplier) needs its binder registered here before the first render.
        adapter.register(LoadMore::class.java, LoadMoreViewBinder())
        adapter.register(RecommendHeader::class.java, RecommendHeaderViewBinder())
        adapter.register(Supplier::class.java, SupplierViewBinder())

        this.view!!.findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter
        // The listener gets the loading flag, a check that the last row is a LoadMore placeholder,
        // and the step that advances pageIndex and fetches.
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

    fun renderList(isRecommend: Boolean, supplierList: List<Supplier>?, total: Int) {
        // Page 0 replaces everything, while a later page first drops the trailing LoadMore row so
        // the new rows follow the real items.
        if (pageIndex == 0) {
            adapter.items.clear()
        } else if (adapter.itemCount > 0 && adapter.typePool.getItemViewBinder(adapter.getItemViewType(adapter.itemCount - 1)) is LoadMoreViewBinder) {
            adapter.items.removeAt(adapter.itemCount - 1)
        }

        val items = Items(adapter.items)
        items.apply {
            if (supplierList != null) {
                if (isRecommend && pageIndex == 0) add(RecommendHeader("— 您尚未有购买过配件的汽配商或未关注汽配商 —"))
                addAll(supplierList)
            }
            // This comparison reads total as a page count: with total 3, pages 0 and 1 end in a
            // LoadMore row and page 2 does not; a null body gives total 0 and no row.
            if (pageIndex + 1 < total) add(LoadMore())
        }
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    fun loadData() {
        showProgress()
        ServiceFactory.get().create(SupplierService::class.java).getSupplierList(pageIndex).enqueue(object : TQNetworkCallback<SupplierListResult>(SupplierListResult::class.java) {
            override fun onSuccess(result: Result<SupplierListResult>, data: SupplierListResult?) {
                dismissProgress()
                renderList(result.code == 1002, data?.supplierList, data?.total ?: 0)
            }

            override fun onFailure(type: ErrorType?) {
                dismissProgress()
                // Undoes the scroll listener's increment so the next scroll asks for the failed
                // page again; the items already shown stay as they are.
                if (pageIndex > 0) pageIndex -= 1
            }
        })
    }

    fun showProgress() {
        isLoading = true
        if (pageIndex == 0) {
            this.view!!.findViewById<ProgressBar>(R.id.progress)!!.visibility = View.VISIBLE
        }
    }

    fun dismissProgress() {
        isLoading = false
        // Safe calls make this a no-op if the view is already gone when the callback arrives.
        this.view?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
    }
}
