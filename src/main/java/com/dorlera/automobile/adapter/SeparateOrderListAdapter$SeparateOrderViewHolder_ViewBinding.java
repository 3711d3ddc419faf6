/*
 * Fills the five TextView fields of a SeparateOrderViewHolder from the views found by id in a row,
 * and clears them again on unbind. The constructor runs each lookup through ButterKnife's
 * findRequiredViewAsType, which fails if a view is missing or has the wrong type. unbind nulls the
 * target first, so it can run only once.
 */
package com.dorlera.automobile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class SeparateOrderListAdapter$SeparateOrderViewHolder_ViewBinding implements Unbinder {
  private SeparateOrderListAdapter.SeparateOrderViewHolder target;

  @UiThread
  public SeparateOrderListAdapter$SeparateOrderViewHolder_ViewBinding(
      SeparateOrderListAdapter.SeparateOrderViewHolder target, View source) {
    this.target = target;

    target.orderSnText = Utils.findRequiredViewAsType(source, R.id.text_view_order_sn, "field 'orderSnText'", TextView.class);
    target.orderPayWay = Utils.findRequiredViewAsType(source, R.id.order_pay_way, "field 'orderPayWay'", TextView.class);
    target.orderAmount = Utils.findRequiredViewAsType(source, R.id.order_amount, "field 'orderAmount'", TextView.class);
    target.paymentBtn = Utils.findRequiredViewAsType(source, R.id.payment_btn, "field 'paymentBtn'", TextView.class);
    target.cannotPayDesc = Utils.findRequiredViewAsType(source, R.id.online_payment_cannot_pay_desc, "field 'cannotPayDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeparateOrderListAdapter.SeparateOrderViewHolder target = this.target;
    // A second unbind finds the target already nulled and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderSnText = null;
    target.orderPayWay = null;
    target.orderAmount = null;
    target.paymentBtn = null;
    target.cannotPayDesc = null;
  }
}
