/*
 * Attaches the fragment's list view and swipe-refresh layout, found by id under the inflated root,
 * to its two annotated fields, and clears them on unbind. The constructor must run before the
 * fragment uses either field. unbind may run only once, since it nulls the stored target and
 * throws if called again.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class PurchaseContractFragment_ViewBinding implements Unbinder {
  private PurchaseContractFragment target;

  @UiThread
  public PurchaseContractFragment_ViewBinding(PurchaseContractFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseContractFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRefreshLayout = null;
  }
}
