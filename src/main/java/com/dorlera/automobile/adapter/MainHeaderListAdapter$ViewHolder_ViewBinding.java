/*
 * Connects MainHeaderListAdapter.ViewHolder's five view fields to their ids in a row view, and
 * nulls them again on unbind.
 */
package com.dorlera.automobile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class MainHeaderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainHeaderListAdapter.ViewHolder holder;

  @UiThread
  public MainHeaderListAdapter$ViewHolder_ViewBinding(MainHeaderListAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // If an id is missing or has the wrong type, findRequiredViewAsType fails with a message
    // naming the field.
    holder.mPartsImgView = Utils.findRequiredViewAsType(source, R.id.parts_img, "field 'mPartsImgView'", ImageView.class);
    holder.mPartsNameTextView = Utils.findRequiredViewAsType(source, R.id.parts_name, "field 'mPartsNameTextView'", TextView.class);
    holder.mPriceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'mPriceLayout'", LinearLayout.class);
    holder.mPartsPriceTextView = Utils.findRequiredViewAsType(source, R.id.parts_price, "field 'mPartsPriceTextView'", TextView.class);
    holder.mTaltelioPriceTextView = Utils.findRequiredViewAsType(source, R.id.taltelio_price, "field 'mTaltelioPriceTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainHeaderListAdapter.ViewHolder holder = this.holder;
    // The holder reference is cleared on the first unbind, so a second call throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mPartsImgView = null;
    holder.mPartsNameTextView = null;
    holder.mPriceLayout = null;
    holder.mPartsPriceTextView = null;
    holder.mTaltelioPriceTextView = null;
  }
}
