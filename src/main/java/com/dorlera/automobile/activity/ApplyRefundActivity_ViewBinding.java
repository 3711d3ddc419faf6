/*
 * Connects the annotated fields and click handler of ApplyRefundActivity to views under a given
 * root. The constructor looks up each id, casts the view to the field's type and stores it on the
 * target. It gives the reason, next and cancel views a debouncing listener that calls
 * target.onClickListener. unbind reverses this by clearing every field and the three listeners,
 * and it can run only once because it drops its target reference.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class ApplyRefundActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind. A null value marks the bindings as already
   * released.
   */
  private ApplyRefundActivity target;

  /**
   * Kept so that unbind can remove the listener from the reason view after the target's field has
   * been cleared.
   */
  private View reasonClickView;

  /**
   * Kept for the same reason, for the next button.
   */
  private View nextClickView;

  /**
   * Kept for the same reason, for the cancel button.
   */
  private View cancelClickView;

  /**
   * Every lookup is required: a missing id or a wrong view type makes Utils throw, and the quoted
   * field description names what failed.
   */
  @UiThread
  public ApplyRefundActivity_ViewBinding(final ApplyRefundActivity target, View source) {
    this.target = target;

    // Shared holder for the three views that need both a field and a click listener.
    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.apply_refund_scroll, "field 'scrollView'", ScrollView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.apply_refund_root, "field 'rootLayout'", LinearLayout.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.apply_refund_line_1, "field 'line1'", ImageView.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.apply_refund_line_2, "field 'line2'", ImageView.class);
    target.handleStatus = Utils.findRequiredViewAsType(source, R.id.apply_refund_status_handle, "field 'handleStatus'", ImageView.class);
    target.refundStatus = Utils.findRequiredViewAsType(source, R.id.apply_refund_status_refund, "field 'refundStatus'", ImageView.class);
    target.handleStatusTextView = Utils.findRequiredViewAsType(source, R.id.apply_refund_status_handle_text, "field 'handleStatusTextView'", TextView.class);
    target.refundStatusTextView = Utils.findRequiredViewAsType(source, R.id.apply_refund_status_refund_text, "field 'refundStatusTextView'", TextView.class);
    target.editRefundLayout = Utils.findRequiredViewAsType(source, R.id.apply_refund_edit_refund, "field 'editRefundLayout'", LinearLayout.class);
    // The description names both the field and the method because this view backs both.
    view = Utils.findRequiredView(source, R.id.apply_refund_reason, "field 'editReasonView' and method 'onClickListener'");
    target.editReasonView = Utils.castView(view, R.id.apply_refund_reason, "field 'editReasonView'", TextView.class);
    reasonClickView = view;
    // DebouncingOnClickListener ignores a click that comes right after one it has just handled, so
    // a rapid second tap does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    target.editAmountView = Utils.findRequiredViewAsType(source, R.id.apply_refund_amount, "field 'editAmountView'", TextView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.apply_refund_tip_layout, "field 'tipLayout'", LinearLayout.class);
    target.tipTitleView = Utils.findRequiredViewAsType(source, R.id.apply_refund_status, "field 'tipTitleView'", TextView.class);
    target.tipView = Utils.findRequiredViewAsType(source, R.id.apply_refund_desc, "field 'tipView'", TextView.class);
    target.refundInfoView = Utils.findRequiredViewAsType(source, R.id.apply_refund_refund_info, "field 'refundInfoView'", TextView.class);
    target.showRefundLayout = Utils.findRequiredViewAsType(source, R.id.apply_refund_show_refund, "field 'showRefundLayout'", LinearLayout.class);
    target.showReasonView = Utils.findRequiredViewAsType(source, R.id.apply_refund_show_reason, "field 'showReasonView'", TextView.class);
    target.showAmountView = Utils.findRequiredViewAsType(source, R.id.apply_refund_show_amount, "field 'showAmountView'", TextView.class);
    target.shopView = Utils.findRequiredViewAsType(source, R.id.apply_refund_shop, "field 'shopView'", TextView.class);
    target.snView = Utils.findRequiredViewAsType(source, R.id.apply_refund_order, "field 'snView'", TextView.class);
    target.carView = Utils.findRequiredViewAsType(source, R.id.apply_refund_car, "field 'carView'", TextView.class);
    target.goodsCategoryView = Utils.findRequiredViewAsType(source, R.id.apply_refund_category, "field 'goodsCategoryView'", TextView.class);
    target.totalAmountView = Utils.findRequiredViewAsType(source, R.id.apply_refund_order_amount, "field 'totalAmountView'", TextView.class);
    target.serviceTitleView = Utils.findRequiredViewAsType(source, R.id.apply_refund_service_title, "field 'serviceTitleView'", TextView.class);
    target.serviceView = Utils.findRequiredViewAsType(source, R.id.apply_refund_service, "field 'serviceView'", TextView.class);
    target.nextLayout = Utils.findRequiredViewAsType(source, R.id.apply_refund_next_layout, "field 'nextLayout'", LinearLayout.class);
    // Same pattern as the reason view. All three listeners lead to the same switch on the view id.
    view = Utils.findRequiredView(source, R.id.apply_refund_next, "field 'nextView' and method 'onClickListener'");
    target.nextView = Utils.castView(view, R.id.apply_refund_next, "field 'nextView'", TextView.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_refund_cancel, "field 'cancelView' and method 'onClickListener'");
    target.cancelView = Utils.castView(view, R.id.apply_refund_cancel, "field 'cancelView'", TextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyRefundActivity target = this.target;
    // A second unbind call fails here because the first call already cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above trips on any later call.
    this.target = null;

    target.scrollView = null;
    target.rootLayout = null;
    target.line1 = null;
    target.line2 = null;
    target.handleStatus = null;
    target.refundStatus = null;
    target.handleStatusTextView = null;
    target.refundStatusTextView = null;
    target.editRefundLayout = null;
    target.editReasonView = null;
    target.editAmountView = null;
    target.tipLayout = null;
    target.tipTitleView = null;
    target.tipView = null;
    target.refundInfoView = null;
    target.showRefundLayout = null;
    target.showReasonView = null;
    target.showAmountView = null;
    target.shopView = null;
    target.snView = null;
    target.carView = null;
    target.goodsCategoryView = null;
    target.totalAmountView = null;
    target.serviceTitleView = null;
    target.serviceView = null;
    target.nextLayout = null;
    target.nextView = null;
    target.cancelView = null;

    // Listeners are removed through the kept views because the target's fields are already null.
    reasonClickView.setOnClickListener(null);
    reasonClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
