/*
 * Shows the promotion activities for the user's current city, fetched from IndexFragmentService.
 * They are stored in activities, which the inner ActivityAdapter reads directly. Every load ends
 * in showActivities, which stops the refresh spinner, sets or hides the empty-state text and
 * rebinds the list. initViews wires the back button and pull-to-refresh, and initData shows the
 * spinner and starts the first load. Tapping a row opens WebPageActivity on that activity's web
 * URL.
 */
package com.dorlera.automobile.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil
import com.dorlera.automobile.entity.WonderfulActivity
import com.dorlera.automobile.rest.service.IndexFragmentService
import com.dorlera.automobile.rest.util.TQNetworkCallback

/**
 * The sale tab: the current promotion activities of the user's city, each opening its web page.
 * newInstance(true) is the stand-alone page (SaleActivity) with a back button; the main screen's
 * tab has none.
 */
class SaleFragment : BaseFragment() {

    /**
     * The only data source for ActivityAdapter. It is replaced as a whole on success and left as
     * it is on failure.
     */
    private val activities = ArrayList<WonderfulActivity>()

    override fun getLayoutId() = R.layout.fragment_sale

    override fun initViews() {
        // Without a view there is nothing to wire.
        val root = view ?: return
        val back = root.findViewById<TextView>(R.id.saleBack)
        // The back button shows only when showBack is true; a missing argument hides it.
        back.visibility = if (arguments?.getBoolean("showBack") == true) View.VISIBLE else View.GONE
        back.setOnClickListener { activity?.finish() }
        val recyclerView = root.findViewById<RecyclerView>(R.id.saleRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = ActivityAdapter()
        root.findViewById<SwipeRefreshLayout>(R.id.saleRefresh).setOnRefreshListener { loadActivities() }
    }

    override fun initData() {
        // The spinner is switched on by hand because a load started in code does not show it.
        view?.findViewById<SwipeRefreshLayout>(R.id.saleRefresh)?.isRefreshing = true
        loadActivities()
    }

    private fun loadActivities() {
        RestClient.get().create(IndexFragmentService::class.java)
                .getWonderfulActivities(CommonBusinessUtil.getCityId())
                .enqueue(object : TQNetworkCallback<List<WonderfulActivity>>(WonderfulActivity::class.java, true) {
                    override fun onSuccess(result: Result<List<WonderfulActivity>>, data: List<WonderfulActivity>?) {
                        // Clearing first makes each success replace the list. Null data leaves it
                        // empty, which shows "暂无活动".
                        activities.clear()
                        data?.let { activities.addAll(it) }
                        showActivities(if (activities.isEmpty()) "暂无活动" else null)
                    }

                    override fun onFailure(errorType: ErrorType?) {
                        // On failure the previous activities stay in the list, and the message is
                        // shown as well.
                        showActivities("网络连接失败，下拉重试")
                    }
                })
    }

    private fun showActivities(emptyText: String?) {
        // A response arriving after the view is gone is ignored; the list already holds the new
        // data.
        val root = view ?: return
        root.findViewById<SwipeRefreshLayout>(R.id.saleRefresh).isRefreshing = false
        val emptyView = root.findViewById<TextView>(R.id.saleEmptyView)
        // A null text hides the empty view, which happens whenever there are activities to show.
        emptyView.visibility = if (emptyText == null) View.GONE else View.VISIBLE
        emptyView.text = emptyText
        // The whole list is rebound because its contents were replaced at once rather than item by
        // item.
        root.findViewById<RecyclerView>(R.id.saleRecyclerView).adapter?.notifyDataSetChanged()
    }

    private inner class ActivityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_sale_activity, parent, false)) {}

        /**
         * Reads the fragment's list directly, so each change to it must be followed by a notify.
         */
        override fun getItemCount() = activities.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = activities[position]
            val itemView = holder.itemView
            Glide.with(itemView.context).load(item.imgUrl).into(itemView.findViewById<ImageView>(R.id.saleActivityImage))
            itemView.findViewById<TextView>(R.id.saleActivityName).text = item.name
            itemView.findViewById<TextView>(R.id.saleActivityDesc).text = item.modelDesc
            // The listener is set again on each bind, so a recycled row opens the item it now
            // shows.
            itemView.setOnClickListener {
                // The same screen and extras as ActivityUtil.webPageIntent.
                val page = Intent().setClassName(it.context, "com.dorlera.automobile.activity.WebPageActivity")
                page.putExtra("webUrl", item.webUrl)
                // The web page is opened without its close button.
                page.putExtra("webPageIsShowClose", false)
                startActivity(page)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(showBack: Boolean): SaleFragment {
            val fragment = SaleFragment()
            // The flag travels in the arguments Bundle, so it is restored when the fragment is
            // recreated.
            val args = Bundle()
            args.putBoolean("showBack", showBack)
            fragment.arguments = args
            return fragment
        }
    }
}
