/*
 * Assigns MerchantUploadActivity's four slot image views and the item layout from the given root
 * by resource id, throwing if an id is missing or has the wrong type. The item layout's width is
 * what the activity uses to size the four views. unbind nulls those five fields and may be called
 * once.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class MerchantUploadActivity_ViewBinding implements Unbinder {
  private MerchantUploadActivity target;

  @UiThread
  public MerchantUploadActivity_ViewBinding(MerchantUploadActivity target, View source) {
    this.target = target;

    // Ids follow the slot order used by the activity: shop is slot 1, certificate 2, group 3 and
    // tax 4.
    target.shopImageView = Utils.findRequiredViewAsType(source, R.id.merchant_upload_img_shop, "field 'shopImageView'", ImageView.class);
    target.certificateImageView = Utils.findRequiredViewAsType(source, R.id.merchant_upload_img_certificate, "field 'certificateImageView'", ImageView.class);
    target.groupImageView = Utils.findRequiredViewAsType(source, R.id.merchant_upload_img_group, "field 'groupImageView'", ImageView.class);
    target.taxImageView = Utils.findRequiredViewAsType(source, R.id.merchant_upload_img_tax, "field 'taxImageView'", ImageView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.merchant_upload_item_layout, "field 'itemLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantUploadActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopImageView = null;
    target.certificateImageView = null;
    target.groupImageView = null;
    target.taxImageView = null;
    target.itemLayout = null;
  }
}
