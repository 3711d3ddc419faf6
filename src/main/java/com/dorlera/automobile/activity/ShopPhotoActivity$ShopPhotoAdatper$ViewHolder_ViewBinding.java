/*
 * Binds the photo grid item's image and caption views onto a ShopPhotoActivity item holder,
 * throwing if either id is missing under the given item view. It clears both fields on unbind,
 * which may be called only once.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class ShopPhotoActivity$ShopPhotoAdatper$ViewHolder_ViewBinding implements Unbinder {
  private ShopPhotoActivity.ShopPhotoAdatper.ViewHolder target;

  @UiThread
  public ShopPhotoActivity$ShopPhotoAdatper$ViewHolder_ViewBinding(ShopPhotoActivity.ShopPhotoAdatper.ViewHolder target,
      View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_grid_item_image, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_grid_item, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopPhotoActivity.ShopPhotoAdatper.ViewHolder target = this.target;
    // A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
  }
}
