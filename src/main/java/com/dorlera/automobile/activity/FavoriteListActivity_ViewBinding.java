/*
 * Attaches the favourites screen's list, progress bar and failure layout to the activity's fields
 * by id. No click handlers are bound, so unbind only clears the fields.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class FavoriteListActivity_ViewBinding implements Unbinder {
  private FavoriteListActivity target;

  @UiThread
  public FavoriteListActivity_ViewBinding(FavoriteListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or of another type, naming the field in the
    // message.
    target.mRecyclerListView = Utils.findRequiredViewAsType(source, R.id.favorite_list_listview, "field 'mRecyclerListView'", ListRecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, com.gunner4life.im.R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'mLoadingFailLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteListActivity target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerListView = null;
    target.mProgress = null;
    target.mLoadingFailLayout = null;
  }
}
