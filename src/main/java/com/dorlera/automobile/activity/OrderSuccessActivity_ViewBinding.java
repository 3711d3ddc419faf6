/*
 * Connects OrderSuccessActivity's annotated view fields and click handler to an inflated view
 * tree, and later undoes that connection. The constructor looks up each field by id and leaves
 * optional views null when absent. It then routes clicks on the finish and order-list views to
 * target.onClick through debouncing listeners. unbind clears every field and both listeners, and
 * may be called only once per binding.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class OrderSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; it is null afterwards, which is how a second unbind is detected.
   */
  private OrderSuccessActivity target;

  /**
   * The two click views are kept only so that unbind can remove their listeners.
   */
  private View viewTvFinish;

  private View viewGotoMyOrderList;

  /**
   * Lookups marked Required throw when their id is missing. This means tvFinish, ivGotoMyOrderList
   * and order_success_link must exist in both the paid and the unpaid layout.
   */
  @UiThread
  public OrderSuccessActivity_ViewBinding(final OrderSuccessActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups return null for an id absent from the tree, which is why the matching
    // activity fields are @Nullable; the quoted text only names the field in error messages.
    target.tvOrderSn = Utils.findOptionalViewAsType(source, R.id.tvOrderSn, "field 'tvOrderSn'", TextView.class);
    target.orderSuccessP2Layout = Utils.findOptionalViewAsType(source, R.id.order_success_p2, "field 'orderSuccessP2Layout'", RelativeLayout.class);
    target.llPaidRoot = Utils.findOptionalViewAsType(source, R.id.llPaidRoot, "field 'llPaidRoot'", LinearLayout.class);
    target.rlPaidError = Utils.findOptionalViewAsType(source, R.id.rlPaidError, "field 'rlPaidError'", RelativeLayout.class);
    target.tvOrderAmount = Utils.findOptionalViewAsType(source, R.id.tvOrderAmount, "field 'tvOrderAmount'", TextView.class);
    target.tvPayAmount = Utils.findOptionalViewAsType(source, R.id.tvPayAmount, "field 'tvPayAmount'", TextView.class);
    target.tvPaidAmount = Utils.findOptionalViewAsType(source, R.id.tvPaidAmount, "field 'tvPaidAmount'", TextView.class);
    target.tvPayTime = Utils.findOptionalViewAsType(source, R.id.tvPayTime, "field 'tvPayTime'", TextView.class);
    target.mOrderSuccessTip = Utils.findOptionalViewAsType(source, R.id.order_success_tip, "field 'mOrderSuccessTip'", TextView.class);
    target.mCouponUsedView = Utils.findOptionalViewAsType(source, R.id.coupon_used_view, "field 'mCouponUsedView'", TextView.class);
    target.mCouponBalanceView = Utils.findOptionalViewAsType(source, R.id.coupon_balance_view, "field 'mCouponBalanceView'", TextView.class);
    target.mShippingSelfTipLayout = Utils.findOptionalViewAsType(source, R.id.shipping_self_tip, "field 'mShippingSelfTipLayout'", LinearLayout.class);
    target.mCouponLayout = Utils.findOptionalViewAsType(source, R.id.coupon_layout, "field 'mCouponLayout'", LinearLayout.class);
    target.mOrderSuccessText = Utils.findOptionalViewAsType(source, R.id.order_success_text, "field 'mOrderSuccessText'", TextView.class);
    target.mOrderInfoDesc = Utils.findOptionalViewAsType(source, R.id.order_success_desc, "field 'mOrderInfoDesc'", TextView.class);
    target.mOrderSuccessLink = Utils.findRequiredViewAsType(source, R.id.order_success_link, "field 'mOrderSuccessLink'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvFinish, "method 'onClick'");
    viewTvFinish = view;
    // DebouncingOnClickListener swallows rapid repeat clicks, so a double tap does not run onClick
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGotoMyOrderList, "method 'onClick'");
    viewGotoMyOrderList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderSuccessActivity target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and the listeners removes the references in both directions between the
    // views and the activity.
    target.tvOrderSn = null;
    target.orderSuccessP2Layout = null;
    target.llPaidRoot = null;
    target.rlPaidError = null;
    target.tvOrderAmount = null;
    target.tvPayAmount = null;
    target.tvPaidAmount = null;
    target.tvPayTime = null;
    target.mOrderSuccessTip = null;
    target.mCouponUsedView = null;
    target.mCouponBalanceView = null;
    target.mShippingSelfTipLayout = null;
    target.mCouponLayout = null;
    target.mOrderSuccessText = null;
    target.mOrderInfoDesc = null;
    target.mOrderSuccessLink = null;

    viewTvFinish.setOnClickListener(null);
    viewTvFinish = null;
    viewGotoMyOrderList.setOnClickListener(null);
    viewGotoMyOrderList = null;
  }
}
