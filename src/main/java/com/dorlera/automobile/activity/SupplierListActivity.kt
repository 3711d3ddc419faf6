/*
 * Loads a supplier list from the server when the screen is created and shows it in a RecyclerView.
 * With no keyword it asks getSupplierList with 0; otherwise it searches with the keyword. Either
 * callback ends in showList, which hides the progress bar, shows or hides the message text and
 * refreshes the adapter. The adapter reads suppliers directly, so new rows appear only through
 * that refresh.
 */
package com.dorlera.automobile.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.Supplier
import com.dorlera.automobile.rest.model.SupplierListResult
import com.dorlera.automobile.rest.service.SupplierService
import com.dorlera.automobile.view.AppRatingBar
import com.dorlera.automobile.rest.util.TQNetworkCallback

/**
 * Suppliers matching the "searchKeyword" extra (the user's own suppliers when it is empty); a row
 * opens the shop page.
 */
class SupplierListActivity : BaseActivity() {

    /**
     * Filled only by the success callback and cleared first, so an answer replaces the rows
     * instead of adding to them.
     */
    private val suppliers = ArrayList<Supplier>()

    override fun getContentLayout() = R.layout.activity_supplier_list

    override fun initData(savedInstanceState: Bundle?, intent: Intent?) {
        val keyword = intent?.getStringExtra("searchKeyword")
        // A null or empty keyword falls back to the fixed title; otherwise the keyword itself
        // becomes the title.
        initActionBar(if (TextUtils.isEmpty(keyword)) "汽配商" else keyword)
        val recyclerView = findViewById<RecyclerView>(R.id.supplierRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = SupplierAdapter()
        // Shown until showList runs from one of the callbacks.
        findViewById<ProgressBar>(R.id.supplierProgress).visibility = View.VISIBLE
        val service = RestClient.get().create(SupplierService::class.java)
        // The same emptiness test as the title picks the request, so the title and the data always
        // match.
        val call = if (TextUtils.isEmpty(keyword)) service.getSupplierList(0) else service.searchSuppliers(keyword)
        call.enqueue(object : TQNetworkCallback<SupplierListResult>(SupplierListResult::class.java) {
            override fun onSuccess(result: Result<SupplierListResult>, data: SupplierListResult?) {
                suppliers.clear()
                // A null body or a null list leaves suppliers empty, which then shows the
                // not-found text.
                data?.supplierList?.let { suppliers.addAll(it) }
                showList(if (suppliers.isEmpty()) "没有找到相关汽配商" else null)
            }

            override fun onFailure(errorType: ErrorType?) {
                // suppliers is filled only on success, so the list stays empty under the failure
                // text.
                showList("网络连接失败")
            }
        })
    }

    private fun showList(emptyText: String?) {
        // The answer can arrive after the user has left the screen; the views of a finishing
        // activity are then left alone.
        if (isFinishing) return
        findViewById<ProgressBar>(R.id.supplierProgress).visibility = View.GONE
        val emptyView = findViewById<TextView>(R.id.supplierEmptyView)
        // A null text means there are rows to show and the message is hidden; a text is shown in
        // place of an empty list.
        emptyView.visibility = if (emptyText == null) View.GONE else View.VISIBLE
        emptyView.text = emptyText
        findViewById<RecyclerView>(R.id.supplierRecyclerView).adapter?.notifyDataSetChanged()
    }

    private inner class SupplierAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_search_supplier_result, parent, false)) {}

        override fun getItemCount() = suppliers.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val supplier = suppliers[position]
            holder.itemView.findViewById<TextView>(R.id.title).text = supplier.supplierName
            // A null description is turned into empty text, so a recycled row never keeps an
            // earlier supplier's description.
            holder.itemView.findViewById<TextView>(R.id.description).text = supplier.supplierDescription ?: ""
            holder.itemView.findViewById<AppRatingBar>(R.id.rating_bar).setRating(supplier.rating)
            holder.itemView.setOnClickListener {
                // The same extra ActivityUtil.shopDetailsIntent puts.
                val shop = Intent().setClassName(it.context, "com.dorlera.automobile.activity.ShopDetailsActivity")
                // The shop page is keyed by the supplier's id under seller_id.
                shop.putExtra("seller_id", supplier.supplierId)
                startActivity(shop)
            }
        }
    }
}
