/*
 * Butter Knife binding for one main list item row. The constructor fills the holder's four view
 * fields from the inflated row and throws if an id is absent or of the wrong type. unbind clears
 * them once, and there are no click listeners to detach.
 */
package com.dorlera.automobile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class MainListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainListAdapter.ViewHolder target;

  @UiThread
  public MainListAdapter$ViewHolder_ViewBinding(MainListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mPartsImgView = Utils.findRequiredViewAsType(source, R.id.parts_img, "field 'mPartsImgView'", ImageView.class);
    target.mPartsNameTextView = Utils.findRequiredViewAsType(source, R.id.parts_name, "field 'mPartsNameTextView'", TextView.class);
    target.mPartsPriceTextView = Utils.findRequiredViewAsType(source, R.id.parts_price, "field 'mPartsPriceTextView'", TextView.class);
    target.mPartsShopNameTextView = Utils.findRequiredViewAsType(source, R.id.parts_shop_name, "field 'mPartsShopNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainListAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag. A null here means unbind already ran, so a repeat call
    // throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPartsImgView = null;
    target.mPartsNameTextView = null;
    target.mPartsPriceTextView = null;
    target.mPartsShopNameTextView = null;
  }
}
