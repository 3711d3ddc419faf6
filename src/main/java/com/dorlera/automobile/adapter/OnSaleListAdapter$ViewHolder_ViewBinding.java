/*
 * Looks up the single image view of an OnSaleListAdapter.ViewHolder by id and nulls it again in
 * unbind.
 */
package com.dorlera.automobile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class OnSaleListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OnSaleListAdapter.ViewHolder target;

  @UiThread
  public OnSaleListAdapter$ViewHolder_ViewBinding(OnSaleListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.sale_item_image, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnSaleListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the field makes a second unbind fail at the null check above.
    this.target = null;

    target.imageView = null;
  }
}
