/*
 * Shows search results for the keyword passed in the launching intent. It fires a product search
 * and a supplier search at the same time and merges both into one multi-type list. Each network
 * callback, on success or failure, marks its side as loaded, rebuilds the adapter's items and then
 * calls refreshVisibility, which acts only once both flags are set. Products are inserted at the
 * head of the list and suppliers appended at its tail, so the product section comes first
 * whichever response arrives first. Each section shows at most five rows under its own divider.
 */
package com.dorlera.automobile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.Product
import com.dorlera.automobile.entity.SearchDivide
import com.dorlera.automobile.entity.Supplier
import com.dorlera.automobile.extensions.runIfLoggedIn
import com.dorlera.automobile.rest.model.GoodsListResult
import com.dorlera.automobile.rest.model.SupplierListResult
import com.dorlera.automobile.rest.service.ProductService
import com.dorlera.automobile.rest.service.SupplierService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.view.ToolbarBadgeView
import com.dorlera.automobile.viewbinder.SearchDivideViewBinder
import com.dorlera.automobile.viewbinder.SearchPartsResultViewBinder
import com.dorlera.automobile.viewbinder.SearchSupplierResultViewBinder
import kotlinx.android.synthetic.main.activity_search_result.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SearchResultActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_search_result

    /**
     * Read once on first use; a missing extra gives null, which then flows into the toolbar title
     * and both search requests.
     */
    private val keyword by lazy { intent.getStringExtra("searchKeyword") }

    val adapter by lazy { MultiTypeAdapter() }

    override fun onCreateActivity(savedInstanceState: Bundle?, intent: Intent) {
        (toolbar_badge_view as ToolbarBadgeView).setLifecycle(lifecycle)
        toolbar_left_btn.setOnClickListener {
            goBack()
        }
        toolbar_title.text = keyword
        // Tapping the title returns RESULT_OK to the caller, while the left toolbar button goes
        // back without setting a result.
        toolbar_title.setOnClickListener {
            setResult(Activity.RESULT_OK)
            goBack()
        }

        // Each row class must be registered before items reach the adapter, otherwise a row of
        // that class has no binder.
        adapter.register(SearchDivide::class.java, SearchDivideViewBinder())
        adapter.register(Product::class.java, SearchPartsResultViewBinder())
        adapter.register(Supplier::class.java, SearchSupplierResultViewBinder())

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter

        createWishOrder.setOnClickListener {
            runIfLoggedIn { ActivityUtil.startNewEnquiry(activity) }
        }
        pickGoodsService.setOnClickListener {
            runIfLoggedIn { ActivityUtil.routeLoggedInUser(activity) }
        }

        // Both requests run concurrently and their callbacks may arrive in either order, which the
        // fixed insert positions in showProducts and showSuppliers allow for.
        loadProducts()
        loadSuppliers()
    }

    /**
     * Set by each search's callback on success and on failure alike, so the spinner is cleared
     * even when a request errors; nothing resets them, so each activity instance loads once.
     */
    var productsLoaded = false
    var suppliersLoaded = false

    private fun loadProducts() {
        val param = HashMap<String, Any>()
        // Only the product search encodes the keyword with CommonUtil.encode; the supplier search
        // sends it as given.
        param["key"] = CommonUtil.encode(keyword)

        RestClient.getInstance()
                .create(ProductService::class.java)
                .searchGoods(param)
                .enqueue(object : TQNetworkCallback<GoodsListResult>(GoodsListResult::class.java) {
                    override fun onSuccess(result: Result<GoodsListResult>?, data: GoodsListResult?) {
                        productsLoaded = true
                        showProducts(data?.productList)
                        refreshVisibility()
                    }

                    override fun onFailure(errorType: ErrorType?) {
                        productsLoaded = true
                        refreshVisibility()
                    }
                })
    }

    private fun loadSuppliers() {
        RestClient.getInstance()
                .create(SupplierService::class.java)
                .searchSuppliers(keyword)
                .enqueue(object : TQNetworkCallback<SupplierListResult>(SupplierListResult::class.java) {
                    override fun onSuccess(result: Result<SupplierListResult>, data: SupplierListResult?) {
                        suppliersLoaded = true
                        showSuppliers(data?.supplierList)
                        refreshVisibility()
                    }

                    override fun onFailure(errorType: ErrorType?) {
                        suppliersLoaded = true
                        refreshVisibility()
                    }
                })
    }

    fun showProducts(products: List<Product>?) {
        // Copies the current items so any supplier rows already present are kept, with the
        // products going in front of them.
        val list = Items(adapter.items)
        if (!products.isNullOrEmpty()) {
            // Divider at index 0 and up to five products from index 1. For example, eight products
            // yield the divider plus the first five, all ahead of any supplier rows. A null or
            // empty list adds nothing, leaving the section out.
            list.add(0, SearchDivide("配件", keyword, false, true))
            list.addAll(1, products!!.take(5))
        }
        adapter.items = list
        adapter.notifyDataSetChanged()
    }

    fun showSuppliers(data: MutableList<Supplier>?) {
        val list = Items(adapter.items)
        if (!data.isNullOrEmpty()) {
            // The last divider argument is true only when more than five suppliers came back:
            // seven suppliers give true with five rows shown, while exactly five give false.
            list.add(SearchDivide("汽配商", keyword, true, data!!.size > 5))
            // Appended at the end, so suppliers always follow the product section.
            list.addAll(data.take(5))
        }
        adapter.items = list
        adapter.notifyDataSetChanged()
    }

    fun refreshVisibility() {
        // Waits for both requests; the first callback to finish only updates the items while the
        // spinner stays visible.
        if (productsLoaded && suppliersLoaded) {
            progress.visibility = View.GONE
            // With no rows from either search, the list stays hidden instead of showing as an
            // empty view.
            recycler_view.visibility = if (adapter.items.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    companion object
}
