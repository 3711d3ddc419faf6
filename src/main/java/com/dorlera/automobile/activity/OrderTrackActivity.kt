/*
 * Shows the shipping track of one order, taken from the "order" extra. Setup registers the track
 * row binder, attaches the list and starts loading, and the retry button calls the same loader. A
 * successful reply fills the waybill, carrier and phone rows, wires tap-to-call and
 * long-press-to-copy, then shows either the track list or the empty tip. A failed reply hides the
 * progress view and shows the error view.
 */
package com.dorlera.automobile.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.common.util.SystemUtil
import com.dorlera.automobile.common.util.ToastUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.Order
import com.dorlera.automobile.entity.OrderTrack
import com.dorlera.automobile.entity.OrderTrackDetail
import com.dorlera.automobile.rest.service.OrderService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.view.ListRecyclerView
import com.dorlera.automobile.viewbinder.OrderTrackViewBinder
import kotlinx.android.synthetic.main.activity_order_track.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class OrderTrackActivity : BaseActivity() {
  // Assigned by the committed OrderTrackActivity_ViewBinding (ButterKnife.bind in BaseActivity).
  @JvmField var mOrderDetailId: TextView? = null
  @JvmField var mOrderDetailPrice: TextView? = null
  @JvmField var mOrderTrackListView: ListRecyclerView? = null
  @JvmField var failedLayout: LinearLayout? = null

  // The bound retry button reloads the track.
  fun clickListener(view: View) = loadTrackDetail()

  private val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }

  /**
   * Null when the intent has no extras or no "order" entry; the request below then sends null
   * seller id and order number.
   */
  private val order: Order? by lazy { intent.extras?.getSerializable("order") as Order? }


  private var popupWindow: PopupWindow? = null
  private fun showCopyMenu(view: View, text: String) {
    // The popup and its click handler are built on the first call only and reused on later long
    // presses.
    if (popupWindow == null) {
      val customView = layoutInflater.inflate(R.layout.pop_copy, null)
      customView.setOnClickListener {
        if (SystemUtil.copyToClipboard(thisActivity, text)) {
          ToastUtil.show(thisActivity, "已复制到粘贴板");
        }
        popupWindow?.dismiss();
      }
      popupWindow = PopupWindow(customView, WRAP_CONTENT, WRAP_CONTENT)
      popupWindow?.isOutsideTouchable = true
    }
    // Opens below the anchor, moved 130dp right and 60dp up so it sits over the pressed row.
    popupWindow?.showAsDropDown(view, SystemUtil.dipToPx(this, 130f), -SystemUtil.dipToPx(this, 60f))
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_order_track
  }

  override fun initView(savedInstanceState: Bundle?, intent: Intent?) {
    appToolbar.setRightBtnVisible(false)
    appToolbar.setTitle("订单跟踪")
    appToolbar.setWillShowBadge(false)

    // Without this binder the adapter cannot render the OrderTrack items handed to it in
    // showTrackList.
    adapter.register(OrderTrack::class.java, OrderTrackViewBinder())
    recyclerView.layoutManager = LinearLayoutManager(thisActivity)
    recyclerView.adapter = adapter
    // Loads once when the view is created; later loads come only from the retry button.
    loadTrackDetail()

  }

  private fun loadTrackDetail() {
    RestClient.getInstance().getService(OrderService::class.java)
        .getTrackDetail(order?.sellerId, order?.orderSn)
        .enqueue(object : TQNetworkCallback<OrderTrackDetail>(OrderTrackDetail::class.java) {
          // Runs on success, so the progress view is hidden before the rows are filled.
          override fun onSuccess(result: Result<OrderTrackDetail>?, orderTrackDetail: OrderTrackDetail?) {
            hideProgress()
            orderSnView.text = "运单号: ${orderTrackDetail?.shippingOrderCode}"
            shippingCompanyView.text = "物流公司: ${orderTrackDetail?.shippingCompany}"
            // The phone row is hidden when the number is null or empty, but its text and call
            // handler are still set.
            shippingPhoneView.setVisible(!TextUtils.isEmpty(orderTrackDetail?.shippingCompanyPhone))
            // Only the number is tinted blue, so it reads as a tappable link.
            shippingPhoneView.text = Html.fromHtml("物流电话: <font color=\"#418cfa\">${orderTrackDetail?.shippingCompanyPhone}</font>")
            shippingPhoneView.setOnClickListener {
              CommonUtil.callPhone(thisActivity, orderTrackDetail?.shippingCompanyPhone)
            }

            orderSnView.setOnLongClickListener {
              // When there is no waybill number, the long press is still consumed but no copy menu
              // opens.
              val shippingOrderCode = orderTrackDetail?.shippingOrderCode ?: return@setOnLongClickListener true
              showCopyMenu(orderSnView, shippingOrderCode)
              true
            }

            showTrackList(orderTrackDetail?.trackList, orderTrackDetail?.defaultDesc)
          }

          override fun onError(type: ErrorType?) {
            hideProgress()
            showErrorView()
          }
        })
  }

  private fun showTrackList(trackList: List<OrderTrack>?, defaultDesc: String?) {
    // A null or empty list shows the server's default description instead of an empty list.
    if (trackList == null || trackList.isEmpty()) {
      recyclerView.setVisible(false)
      emptyTipView.setVisible(true)
      emptyTipView.setTextOrBlank(defaultDesc)
    } else {
      // A fresh Items list replaces any previous rows wholesale, so a reload never appends
      // duplicates.
      val items = Items()
      items.addAll(trackList)
      adapter.items = items
      adapter.notifyDataSetChanged()
      recyclerView.setVisible(true)
      emptyTipView.setVisible(false)
    }
  }


  private fun hideProgress() {
    // The progress view is nullable, so this is a no-op when the layout lacks it.
    progress?.setVisible(false)
  }

}
