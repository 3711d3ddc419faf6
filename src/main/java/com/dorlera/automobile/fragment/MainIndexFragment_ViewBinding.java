/*
 * Connects a MainIndexFragment to its layout: the constructor finds each required view by id,
 * checks its type and stores it in the matching fragment field. Clicks on the search input and on
 * the retry view both go to the fragment's clickListener. Those two views are kept here so unbind
 * can remove their listeners. Unbind may run once; it nulls the fragment's bound fields, and a
 * second call throws.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.PullableEndlessListView;

public class MainIndexFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value means the bindings are already cleared.
   */
  private MainIndexFragment target;

  private View viewMainIndexInput;

  private View viewLoadingFailRetry;

  @UiThread
  public MainIndexFragment_ViewBinding(final MainIndexFragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.gunner4life.im.R.id.progress, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.main_index_input, "field 'input' and method 'clickListener'");
    target.input = Utils.castView(view, R.id.main_index_input, "field 'input'", TextView.class);
    viewMainIndexInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.main_index_list, "field 'listView'", PullableEndlessListView.class);
    target.failedLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'failedLayout'", LinearLayout.class);
    // The retry view is not stored in any fragment field; it only gets a click listener, so it is
    // looked up with a method-only description.
    view = Utils.findRequiredView(source, R.id.loading_fail_retry, "method 'clickListener'");
    viewLoadingFailRetry = view;
    // The debouncing listener ignores repeat clicks until the current one has been handled on the
    // main thread, so one tap reloads once.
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
    // The field is nulled before the fields are cleared, so a repeated call hits the check instead
    // of running again.
    MainIndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.progressBar = null;
    target.input = null;
    target.listView = null;
    target.failedLayout = null;

    // The listeners capture the fragment, so clearing them releases it from these views.
    viewMainIndexInput.setOnClickListener(null);
    viewMainIndexInput = null;
    viewLoadingFailRetry.setOnClickListener(null);
    viewLoadingFailRetry = null;
  }
}
