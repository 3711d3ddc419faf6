/*
 * Binds the filter screen's expandable list to its field and routes taps on clear-all and confirm
 * to the activity's onClick. The tapped view is passed along so onClick can switch on its id, and
 * unbind reverses all of this.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class FilterListActivity_ViewBinding implements Unbinder {
  private FilterListActivity target;

  /**
   * Both button views are kept so unbind can detach their listeners.
   */
  private View clearAllView;

  private View confirmView;

  @UiThread
  public FilterListActivity_ViewBinding(final FilterListActivity target, View source) {
    this.target = target;

    View view;
    target.filterListView = Utils.findRequiredViewAsType(source, R.id.filter_list, "field 'filterListView'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.filter_clear_all, "method 'onClick'");
    clearAllView = view;
    // The debounced listener suppresses quick repeated taps on the same button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterListActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterListView = null;

    clearAllView.setOnClickListener(null);
    clearAllView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
