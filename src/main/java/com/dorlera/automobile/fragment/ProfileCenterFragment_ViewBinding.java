/*
 * Generated ButterKnife binder for ProfileCenterFragment. The constructor assigns the fragment's
 * annotated view fields from the inflated root and routes clicks on the retry view to
 * clickListener; unbind nulls those fields and detaches the retry listener.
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
import com.dorlera.automobile.view.AppToolbar;
import com.dorlera.automobile.view.PullableEndlessListView;

public class ProfileCenterFragment_ViewBinding implements Unbinder {
  private ProfileCenterFragment target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View retryButton;

  @UiThread
  public ProfileCenterFragment_ViewBinding(ProfileCenterFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails immediately with the quoted field name if the layout lacks that id or
    // holds a different view type.
    target.mProfileCenterLv = Utils.findRequiredViewAsType(source, R.id.profile_center_lv, "field 'mProfileCenterLv'", PullableEndlessListView.class);
    target.failedLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'failedLayout'", LinearLayout.class);
    // The progress id comes from another package's R class, matching the annotation on the field.
    target.progressBar = Utils.findRequiredViewAsType(source, com.gunner4life.im.R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.mAppToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mAppToolbar'", AppToolbar.class);
    view = Utils.findRequiredView(source, R.id.loading_fail_retry, "method 'clickListener'");
    retryButton = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive before the next frame,
    // so one tap triggers one reload.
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
    ProfileCenterFragment target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfileCenterLv = null;
    target.failedLayout = null;
    target.progressBar = null;
    target.swipeRefresh = null;
    target.mAppToolbar = null;

    retryButton.setOnClickListener(null);
    retryButton = null;
  }
}
