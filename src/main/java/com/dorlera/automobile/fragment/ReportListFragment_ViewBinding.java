/*
 * Binds a ReportListFragment to views found under a root view. It fills four of the fragment's
 * view fields and sends clicks on the retry view to the fragment's clickListener. unbind nulls
 * those fields and detaches the retry listener, so each binding can be cleared only once. The
 * progress bar id comes from a different R class than the other ids.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class ReportListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so a null value marks bindings that have already been cleared.
   */
  private ReportListFragment target;

  /**
   * Kept only so unbind can detach the click listener it set on this view.
   */
  private View retryView;

  @UiThread
  public ReportListFragment_ViewBinding(final ReportListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.mSearchResultListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mSearchResultListView'", ListRecyclerView.class);
    target.failedLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'failedLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.gunner4life.im.R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.loading_fail_retry, "method 'clickListener'");
    retryView = view;
    // The debouncing listener filters rapid repeated clicks before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListener(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportListFragment target = this.target;
    // A second call fails here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchResultListView = null;
    target.failedLayout = null;
    target.progressBar = null;
    target.mSwipeRefreshLayout = null;

    // Detaching the listener drops the anonymous class's reference to the fragment.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
