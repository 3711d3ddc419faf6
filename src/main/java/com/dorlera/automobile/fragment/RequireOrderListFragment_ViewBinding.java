/*
 * Binds the six view fields of a RequireOrderListFragment to views found under a root view and
 * nulls them again in unbind. No listeners are set here.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class RequireOrderListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which marks the bindings as cleared.
   */
  private RequireOrderListFragment target;

  @UiThread
  public RequireOrderListFragment_ViewBinding(RequireOrderListFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has another view type. The progress id comes from
    // a different R class than the rest.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.wish_list_swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.require_order_list_list, "field 'recyclerView'", ListRecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, com.gunner4life.im.R.id.progress, "field 'progress'", ProgressBar.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.lop_empty_root_layout, "field 'emptyLayout'", LinearLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.lop_empty_layout_text, "field 'emptyText'", TextView.class);
    target.nextView = Utils.findRequiredViewAsType(source, R.id.lop_empty_layout_next, "field 'nextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequireOrderListFragment target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.progress = null;
    target.emptyLayout = null;
    target.emptyText = null;
    target.nextView = null;
  }
}
