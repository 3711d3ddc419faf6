/*
 * Binds ShopPhotoActivity's grid field to the ListRecyclerView with id grid_view under the given
 * root, throwing if that view is missing or of another type. It nulls the field on unbind, which
 * may run only once.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class ShopPhotoActivity_ViewBinding implements Unbinder {
  private ShopPhotoActivity target;

  @UiThread
  public ShopPhotoActivity_ViewBinding(ShopPhotoActivity target, View source) {
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", ListRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of running twice.
    this.target = null;

    target.mGridView = null;
  }
}
