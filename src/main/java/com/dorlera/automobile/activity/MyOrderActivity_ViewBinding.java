/*
 * Connects MyOrderActivity's view fields and retry button to the inflated layout, and clears them
 * again. The constructor looks up each required view by id and casts it to the field's type. It
 * also attaches a debouncing click listener that forwards to clickListener. unbind nulls the
 * fields and the listener so the activity no longer holds the views.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class MyOrderActivity_ViewBinding implements Unbinder {
  private MyOrderActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View retryView;

  @UiThread
  public MyOrderActivity_ViewBinding(final MyOrderActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with a message naming the field when the id is missing or the view
    // has the wrong type.
    target.mOrderListView = Utils.findRequiredViewAsType(source, R.id.my_order_listview, "field 'mOrderListView'", ListRecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, com.gunner4life.im.R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyTextView'", TextView.class);
    target.mFailedLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'mFailedLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.loading_fail_retry, "method 'clickListener'");
    retryView = view;
    // Debouncing drops rapid repeated taps, so a double tap on retry does not start two loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickListener(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderActivity target = this.target;
    // A second unbind throws, because target was cleared to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderListView = null;
    target.mProgressBar = null;
    target.mEmptyTextView = null;
    target.mFailedLayout = null;

    // The listener references the activity, so it is removed along with the field references.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
