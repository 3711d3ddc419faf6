/*
 * Binds the information list fragment's list, progress bar, swipe layout and toolbar, and sends
 * list item clicks to itemClickListener. unbind nulls those fields and removes the item click
 * listener.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.AppToolbar;
import com.dorlera.automobile.view.PullableEndlessListView;

public class InformationFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a second unbind throws because of it.
   */
  private InformationFragment target;

  /**
   * Kept so unbind can clear the item click listener on the same list view.
   */
  private View listViewSource;

  @UiThread
  public InformationFragment_ViewBinding(final InformationFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.information_list_listview, "field 'mListView' and method 'itemClickListener'");
    target.mListView = Utils.castView(view, R.id.information_list_listview, "field 'mListView'", PullableEndlessListView.class);
    listViewSource = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The raw position is passed on, header rows included; itemClickListener subtracts the
        // header count.
        target.itemClickListener(position);
      }
    });
    // The progress bar's id comes from a different R class than the other views, so the layout
    // must use that id.
    target.mProgress = Utils.findRequiredViewAsType(source, com.gunner4life.im.R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.mAppToolbar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mAppToolbar'", AppToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mProgress = null;
    target.swipeRefresh = null;
    target.mAppToolbar = null;

    ((AdapterView<?>) listViewSource).setOnItemClickListener(null);
    listViewSource = null;
  }
}
