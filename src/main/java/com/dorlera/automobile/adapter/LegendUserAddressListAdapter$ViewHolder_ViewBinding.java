/*
 * ButterKnife binding for an address row holder. The constructor looks up the info text, address
 * text and check image by id in the row view and stores them in the holder's fields, and unbind
 * drops them again.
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

public class LegendUserAddressListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LegendUserAddressListAdapter.ViewHolder target;

  @UiThread
  public LegendUserAddressListAdapter$ViewHolder_ViewBinding(LegendUserAddressListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the row layout lacks that id.
    target.mAddressInfo = Utils.findRequiredViewAsType(source, R.id.address_item_info, "field 'mAddressInfo'", TextView.class);
    target.mAddressAddress = Utils.findRequiredViewAsType(source, R.id.address_item_address, "field 'mAddressAddress'", TextView.class);
    target.mAddressCheck = Utils.findRequiredViewAsType(source, R.id.address_item_check_img, "field 'mAddressCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LegendUserAddressListAdapter.ViewHolder target = this.target;
    // Unbinding twice is an error; target is nulled first so the binding no longer holds the
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddressInfo = null;
    target.mAddressAddress = null;
    target.mAddressCheck = null;
  }
}
