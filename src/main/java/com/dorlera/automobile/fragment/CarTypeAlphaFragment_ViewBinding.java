/*
 * Finds the fragment's views under the given root, assigns them to its fields, and sends retry
 * clicks to clickListener through a debouncing listener. unbind nulls those fields and detaches
 * the listener. It can run only once per binding.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.SideBar;

public class CarTypeAlphaFragment_ViewBinding implements Unbinder {
  private CarTypeAlphaFragment target;

  private View retryView;

  @UiThread
  public CarTypeAlphaFragment_ViewBinding(final CarTypeAlphaFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type. The message names the field
    // or method that needed it.
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSideBar'", SideBar.class);
    target.mdialogTextView = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'mdialogTextView'", TextView.class);
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.cartype_alpha_list, "field 'mExpandableListView'", ExpandableListView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, com.gunner4life.im.R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mFailedLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'mFailedLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.loading_fail_retry, "method 'clickListener'");
    // The retry view is kept so unbind can remove its click listener.
    retryView = view;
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
    CarTypeAlphaFragment target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSideBar = null;
    target.mdialogTextView = null;
    target.mExpandableListView = null;
    target.mProgressBar = null;
    target.mFailedLayout = null;

    // Detaching the listener stops clicks from reaching a fragment whose views were released.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
