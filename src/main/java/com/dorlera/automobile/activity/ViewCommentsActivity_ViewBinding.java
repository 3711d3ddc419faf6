/*
 * Binds the activity's list view field to the list_view id in the given source view and clears it
 * on unbind; the lookup throws if that view is missing or is not a ListRecyclerView, and a second
 * unbind throws too.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class ViewCommentsActivity_ViewBinding implements Unbinder {
  private ViewCommentsActivity target;

  @UiThread
  public ViewCommentsActivity_ViewBinding(ViewCommentsActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewCommentsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
