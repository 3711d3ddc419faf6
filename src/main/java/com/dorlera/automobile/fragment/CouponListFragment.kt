/*
 * Shows a paged list of coupons of one type in a RecyclerView, fetching fifteen per request from
 * the user service and appending each page below those already shown. newInstance stores the type
 * in the arguments, which initViews reads lazily to register the binders before issuing the first
 * request. The page counter and loading flag are shared by the scroll listener, the request
 * callbacks and the display methods. The scroll listener bumps the page and requests more, success
 * rebuilds the item list with a footer, and failure rolls the page back. A failure on the first
 * page replaces the list with an error view that offers a reload.
 */
package com.dorlera.automobile.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.dorlera.automobile.activity.CouponListActivity
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.credit.R
import com.dorlera.automobile.entity.BlankSpace
import com.dorlera.automobile.entity.Coupon
import com.dorlera.automobile.entity.CouponType
import com.dorlera.automobile.entity.LoadMore
import com.dorlera.automobile.rest.service.UserService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.view.OnLoadMoreListener
import com.dorlera.automobile.viewbinder.BlankViewBinder
import com.dorlera.automobile.viewbinder.CouponViewBinder
import com.dorlera.automobile.viewbinder.LoadMoreViewBinder
import kotlinx.android.synthetic.main.recycler_view_component.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class CouponListFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.recycler_view_component

    private val couponType: CouponType by lazy {
        // Falls back to USED when the fragment was created without this argument, for example not
        // through newInstance.
        arguments?.getSerializable("couponType") as CouponType? ?: CouponType.USED
    }

    companion object {
        fun newInstance(type: CouponType): CouponListFragment{
            return CouponListFragment().also {
                val args = Bundle()
                args.putSerializable("couponType", type)
                it.arguments = args
            }
        }
    }

    private val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }
    /**
     * Set by showProgress and cleared by hideProgress in either callback, so the scroll listener
     * can see that a request is still in flight.
     */
    private var loading = false
    private val pageSize = 15 //每页十五条
    /**
     * Zero-based, and the request offset is page * pageSize, so page 2 asks for coupons from
     * offset 30.
     */
    private var page = 0

    override fun initViews() {
        adapter.register(Coupon::class.java, CouponViewBinder(couponType))
        adapter.register(LoadMore::class.java, LoadMoreViewBinder())
        adapter.register(BlankSpace::class.java, BlankViewBinder())

        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        // The listener is given three lambdas: whether a request is running, whether the last
        // adapter item is the LoadMore footer, and the action that fetches the next page.
        recycler_view.addOnScrollListener(OnLoadMoreListener(
                { loading },
                { adapter.itemCount > 0 && adapter.typePool.getItemViewBinder(adapter.getItemViewType(adapter.itemCount - 1)) is LoadMoreViewBinder },
                {
                    // The page is raised before requestCoupons reads it, and onError lowers it
                    // again.
                    page++
                    requestCoupons()
                }
        ))
        requestCoupons()
    }

    private fun requestCoupons(){
        showProgress()
        RestClient.getInstance().getService(UserService::class.java)
                .getCoupons(
                        couponType.couponType,
                        page * pageSize,
                        pageSize)
                .enqueue(object: TQNetworkCallback<List<Coupon>>(Coupon::class.java, true){
                    override fun onError(type: ErrorType?) {
                        hideProgress()
                        showNetworkErrorView()
                        // Restoring the page makes the next load-more retry the same offset
                        // instead of skipping a page.
                        if (page > 0) page--
                    }

                    override fun onSuccess(result: Result<List<Coupon>>?, data: List<Coupon>?) {
                        hideProgress()
                        showCoupons(data, result?.total ?: 0)
                    }
                })
    }

    private fun showCoupons(data: List<Coupon>?, total: Int) {
        // Page 0 means a first load or a reload, so earlier items are dropped rather than appended
        // to.
        if(page == 0) adapter.items.clear()
        //移除底部LoadMore
        else if(adapter.itemCount > 0 && adapter.typePool.getItemViewBinder(adapter.getItemViewType(adapter.itemCount - 1)) is LoadMoreViewBinder){
            adapter.items.removeAt(adapter.itemCount - 1)
        }
        // The new list is built as a copy, gets its footer, and then replaces the adapter's items
        // in one assignment.
        val newData = Items(adapter.items)
        data?.let {
            newData.addAll(it)
        }

        empty_layout.setVisible(newData.size == 0)
        recycler_view.setVisible(newData.size > 0)
        // Size is compared before the footer is added. With 30 coupons shown and a total of 30,
        // the end marker is appended; with a total of 45, LoadMore is appended so that scrolling
        // reaches page 2. A missing total counts as 0, so any non-empty list gets the end marker.
        if(newData.size > 0){
            //底部添加
            if(newData.size >= total){
                newData.add(BlankSpace(CommonUtil.dpToPx(context, 40F), "没有更多了", com.dorlera.automobile.R.color.color_new_data_71))
            }else newData.add(LoadMore())
            adapter.items = newData
            adapter.notifyDataSetChanged()
        } else{
            // An empty result is not a failure, so the reload button stays hidden.
            reloadBtn.setVisible(false)
            empty_view.setVisible(true)
            empty_view.text = "暂无相关优惠券"
            empty_view.applyTextColor(resources.getColor(com.dorlera.automobile.R.color.color_empty_view_45))
            empty_view.setCompoundDrawablesWithIntrinsicBounds(0, com.dorlera.automobile.R.drawable.ic_empty_view_135, 0, 0)
        }
    }

    private fun showNetworkErrorView() {
        // Only a first-page failure takes over the screen; a failure on a later page leaves the
        // coupons already shown untouched.
        if (page == 0) {
            empty_layout.setVisible(true)
            recycler_view.setVisible(false)
            empty_view.setVisible(true)
            empty_view.text = "网络连接失败"
            empty_view.applyTextColor(resources.getColor(com.dorlera.automobile.R.color.color_empty_view_45))
            empty_view.setCompoundDrawablesWithIntrinsicBounds(0, com.dorlera.automobile.R.drawable.ic_iv_cover_157, 0, 0)
            reloadBtn.setVisible(true)
            reloadBtn.setOnClickListener {
                // The page is 0 whenever this button is shown, so this reloads the first page and
                // also asks the host activity to refresh when it is a CouponListActivity.
                requestCoupons()
                (activity as? CouponListActivity)?.refresh()
            }
        }
    }

    private fun showProgress() {
        loading = true
        // Only the first page shows the full-screen spinner.
        if (page == 0) {
            progress?.setVisible(true)
        }
    }

    private fun hideProgress() {
        loading = false
        progress?.setVisible(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
