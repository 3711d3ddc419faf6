/*
 * Lists the user's enquiries from DemandService in pages of 20 inside a MarsRefreshView. A
 * refresh, the first load and an EnquiryPriceUpdateEvent all load page 1, and load-more asks for
 * the page after the last one that loaded. The page field advances only when a response arrives
 * while the view still exists, so a failed load-more asks for the same number again. The EventBus
 * registration made in initViews is paired with the unregister in onDestroyView. The status filter
 * is read from the hosting activity's intent on every request.
 */
package com.dorlera.automobile.fragment

import android.view.LayoutInflater
import com.devin.refreshview.MarsOnLoadListener
import com.devin.refreshview.MarsRefreshView
import com.dorlera.automobile.R
import com.dorlera.automobile.adapter.RCConversationMyEnquiryListAdapter
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.Demand
import com.dorlera.automobile.entity.DemandOrderStatus
import com.dorlera.automobile.event.EnquiryPriceUpdateEvent
import com.dorlera.automobile.rest.service.DemandService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.view.JDProgress
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The user's enquiries, page by page (refresh replaces, load-more appends), filtered by the
 * "status" extra of the hosting screen (DemandOrderStatus value, default ALL). Reloads when an
 * EnquiryPriceUpdateEvent arrives.
 */
class RCConversationMyEnquiryListFragment : BaseFragment() {
  private var adapter: RCConversationMyEnquiryListAdapter? = null
  /**
   * Number of the last page loaded successfully, starting at 1.
   */
  private var page = 1
  private val pageSize = 20

  /**
   * Computed on each access, so every request follows the activity's current intent. It falls back
   * to ALL when there is no activity, no intent or no extra.
   */
  private val status: Int
    get() = activity?.intent?.getIntExtra("status", DemandOrderStatus.ALL.status) ?: DemandOrderStatus.ALL.status

  override fun getLayoutId(): Int = R.layout.fragment_conversation_my_message_list

  override fun initViews() {
    // Registering per view creation matches the unregister in onDestroyView; the two must stay
    // paired or EventBus registers twice.
    EventBus.getDefault().register(this)
    val refreshView = requireView().findViewById<MarsRefreshView>(R.id.refreshView)
    refreshView.setLinearLayoutManager()
    refreshView.setPageSizeEnable(true)
    refreshView.setPreLoadMoreEnable(true)
    // The empty view is set up here, and onSuccess shows or hides it after each load.
    refreshView.setEmptyView(LayoutInflater.from(refreshView.context).inflate(R.layout.view_conversation_empty, null), false)
    adapter = RCConversationMyEnquiryListAdapter(requireContext())
    refreshView.setAdapter(adapter)
    refreshView.recyclerView.addItemDecoration(SpaceItemDecoration(refreshView.context, 1f, 0))
    refreshView.setMarsOnLoadListener(object : MarsOnLoadListener {
      override fun onLoadMore() {
        // After pages 1 to 3 have loaded, this asks for page 4.
        loadDemands(page + 1)
      }

      override fun onRefresh() {
        loadDemands(1)
      }
    })
    loadDemands(1)
  }

  fun loadDemands(page: Int) {
    // The progress indicator is shown for every load, including pull-to-refresh and load-more.
    view?.findViewById<JDProgress>(R.id.progress)?.showProgress()
    RestClient.getInstance().create(DemandService::class.java).getDemandList(status, page, pageSize)
        .enqueue(object : TQNetworkCallback<List<Demand>>(Demand::class.java, true) {
          override fun onSuccess(result: Result<List<Demand>>, list: List<Demand>?) {
            // If the view is gone, the result is dropped entirely and page is not updated.
            val refreshView = view?.findViewById<MarsRefreshView>(R.id.refreshView) ?: return
            view?.findViewById<JDProgress>(R.id.progress)?.hideProgress()
            this@RCConversationMyEnquiryListFragment.page = page
            // Page 1 replaces the list and any other page appends to it; a null list counts as
            // empty.
            if (page == 1) adapter?.setDemands(list ?: emptyList()) else adapter?.addDemands(list ?: emptyList())
            // The empty view depends on the adapter's total count, so an empty later page does not
            // show it.
            if (adapter?.itemCount == 0) refreshView.showEmptyView() else refreshView.hideEmptyView()
            refreshView.onComplete()
          }

          // Errors only stop the progress and notify the refresh view; the rows already shown are
          // kept.
          override fun onError(errorType: ErrorType) {
            view?.findViewById<JDProgress>(R.id.progress)?.hideProgress()
            view?.findViewById<MarsRefreshView>(R.id.refreshView)?.onError()
          }
        })
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEnquiryPriceUpdate(event: EnquiryPriceUpdateEvent) {
    // Events that arrive while the fragment has no view are ignored.
    if (view != null) loadDemands(1)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    EventBus.getDefault().unregister(this)
  }
}
