/*
 * Binds SearchCenterFragment's annotated fields to views found under a root view and routes the
 * retry button to clickListener. The constructor must run after the layout is inflated, because
 * every lookup is required. unbind reverses it by nulling the fields and removing the listener,
 * and may be called only once.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.MySwipeRefreshLayout;
import com.dorlera.sectionrecyclerview.SectionRecyclerView;

public class SearchCenterFragment_ViewBinding implements Unbinder {
  private SearchCenterFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View loadingFailRetryView;

  @UiThread
  public SearchCenterFragment_ViewBinding(final SearchCenterFragment target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised when the id is missing or the view has a
    // different type.
    target.searchCenterGrid = Utils.findRequiredViewAsType(source, R.id.search_center_grid, "field 'searchCenterGrid'", SectionRecyclerView.class);
    target.failedLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'failedLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.gunner4life.im.R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.search_center_swiperefreshlayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.loading_fail_retry, "method 'clickListener'");
    loadingFailRetryView = view;
    // A debouncing listener, so rapid repeated taps do not each reach clickListener.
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
    SearchCenterFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchCenterGrid = null;
    target.failedLayout = null;
    target.progressBar = null;
    target.mSwipeRefreshLayout = null;

    // Clearing the listener drops the listener's reference to the fragment.
    loadingFailRetryView.setOnClickListener(null);
    loadingFailRetryView = null;
  }
}
