/*
 * Binds OrderTrackActivity's id and price text views, its track list and its failure layout from a
 * source view. It also wires the retry button to clickListener through a debouncing listener.
 * unbind reverses this once, and a second call throws.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class OrderTrackActivity_ViewBinding implements Unbinder {
  private OrderTrackActivity target;

  /**
   * Kept only so that unbind can detach its listener.
   */
  private View loadingFailRetry;

  @UiThread
  public OrderTrackActivity_ViewBinding(final OrderTrackActivity target, View source) {
    this.target = target;

    View view;
    target.mOrderDetailId = Utils.findRequiredViewAsType(source, R.id.order_detail_id, "field 'mOrderDetailId'", TextView.class);
    target.mOrderDetailPrice = Utils.findRequiredViewAsType(source, R.id.order_detail_price, "field 'mOrderDetailPrice'", TextView.class);
    target.mOrderTrackListView = Utils.findRequiredViewAsType(source, R.id.order_track_list, "field 'mOrderTrackListView'", ListRecyclerView.class);
    target.failedLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'failedLayout'", LinearLayout.class);
    // No field receives this view; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.loading_fail_retry, "method 'clickListener'");
    loadingFailRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTrackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderDetailId = null;
    target.mOrderDetailPrice = null;
    target.mOrderTrackListView = null;
    target.failedLayout = null;

    // Removing the listener stops the retry view from holding the activity after unbind.
    loadingFailRetry.setOnClickListener(null);
    loadingFailRetry = null;
  }
}
