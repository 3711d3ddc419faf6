/*
 * Binds OrderDetailActivity's view fields to views under a source view and releases them on
 * unbind. Most fields are plain required lookups. The track row and the payment text are both
 * fields and click targets, so each is looked up once, cast to its declared type and stored for
 * unbind. Each also gets a debouncing listener that calls target.clickListener. unbind clears
 * every field, detaches the two listeners and drops the target, and it refuses a second call.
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

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value means the bindings are already gone.
   */
  private OrderDetailActivity target;

  /**
   * Held only so that unbind can detach the click listener.
   */
  private View orderDetailPayment;

  private View orderDetailTrack;

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is absent, or if the view is not the declared class,
    // and the message names the field.
    target.mShopNameViewLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_shopname_layout, "field 'mShopNameViewLayout'", LinearLayout.class);
    target.mShopNameView = Utils.findRequiredViewAsType(source, R.id.order_detail_shopname, "field 'mShopNameView'", TextView.class);
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.order_detail_username, "field 'mUserNameView'", TextView.class);
    target.mTelephoneView = Utils.findRequiredViewAsType(source, R.id.order_detail_telephone, "field 'mTelephoneView'", TextView.class);
    target.mAddressView = Utils.findRequiredViewAsType(source, R.id.order_detail_address, "field 'mAddressView'", TextView.class);
    target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_comment_layout, "field 'mCommentLayout'", LinearLayout.class);
    target.mCommentTextView = Utils.findRequiredViewAsType(source, R.id.order_detail_comment, "field 'mCommentTextView'", TextView.class);
    target.mOrderDetailId = Utils.findRequiredViewAsType(source, R.id.order_detail_id, "field 'mOrderDetailId'", TextView.class);
    target.mOrderDetailTime = Utils.findRequiredViewAsType(source, R.id.order_detail_time, "field 'mOrderDetailTime'", TextView.class);
    target.mOrderDetailGood = Utils.findRequiredViewAsType(source, R.id.order_detail_good, "field 'mOrderDetailGood'", LinearLayout.class);
    target.mOrderDetailStatus = Utils.findRequiredViewAsType(source, R.id.order_detail_status, "field 'mOrderDetailStatus'", TextView.class);
    target.mOrderDetailStatusTime = Utils.findRequiredViewAsType(source, R.id.order_detail_status_time, "field 'mOrderDetailStatusTime'", TextView.class);
    // One lookup serves both the field and the click binding, so the description names both uses
    // for any error.
    view = Utils.findRequiredView(source, R.id.order_detail_track, "field 'mOrderDetailTrack' and method 'clickListener'");
    // castView reuses the view already found and checks that it is a RelativeLayout.
    target.mOrderDetailTrack = Utils.castView(view, R.id.order_detail_track, "field 'mOrderDetailTrack'", RelativeLayout.class);
    orderDetailTrack = view;
    // DebouncingOnClickListener filters rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
    target.mOrderDetailStatusClosed = Utils.findRequiredViewAsType(source, R.id.order_detail_status_closed, "field 'mOrderDetailStatusClosed'", TextView.class);
    target.mOrderDetailUserLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_user_layout, "field 'mOrderDetailUserLayout'", LinearLayout.class);
    target.mOrderDetailUserShippingSelfLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_user_shipping_self_layout, "field 'mOrderDetailUserShippingSelfLayout'", LinearLayout.class);
    target.mShippingSelfText = Utils.findRequiredViewAsType(source, R.id.shipping_self_text, "field 'mShippingSelfText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_detail_payment, "field 'mOrderDetailPayment' and method 'clickListener'");
    target.mOrderDetailPayment = Utils.castView(view, R.id.order_detail_payment, "field 'mOrderDetailPayment'", TextView.class);
    orderDetailPayment = view;
    // Uses the same handler as the track row, so clickListener must tell the two views apart
    // itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
    target.mShippingSelfTip = Utils.findRequiredViewAsType(source, R.id.shipping_self_tip, "field 'mShippingSelfTip'", LinearLayout.class);
    target.mOrderConfirm = Utils.findRequiredViewAsType(source, R.id.order_item_confirm, "field 'mOrderConfirm'", TextView.class);
    target.mOrderEntries = Utils.findRequiredViewAsType(source, R.id.order_entries, "field 'mOrderEntries'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // Throws on a second unbind so the listener fields below are never used after being nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShopNameViewLayout = null;
    target.mShopNameView = null;
    target.mUserNameView = null;
    target.mTelephoneView = null;
    target.mAddressView = null;
    target.mCommentLayout = null;
    target.mCommentTextView = null;
    target.mOrderDetailId = null;
    target.mOrderDetailTime = null;
    target.mOrderDetailGood = null;
    target.mOrderDetailStatus = null;
    target.mOrderDetailStatusTime = null;
    target.mOrderDetailTrack = null;
    target.mOrderDetailStatusClosed = null;
    target.mOrderDetailUserLayout = null;
    target.mOrderDetailUserShippingSelfLayout = null;
    target.mShippingSelfText = null;
    target.mOrderDetailPayment = null;
    target.mShippingSelfTip = null;
    target.mOrderConfirm = null;
    target.mOrderEntries = null;

    // Removing the listeners stops these views from holding the target activity through their
    // click callbacks.
    orderDetailTrack.setOnClickListener(null);
    orderDetailTrack = null;
    orderDetailPayment.setOnClickListener(null);
    orderDetailPayment = null;
  }
}
