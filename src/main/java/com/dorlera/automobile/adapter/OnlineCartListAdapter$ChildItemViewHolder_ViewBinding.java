/*
 * Connects each field of the cart product-row holder to its view in a row layout, and later
 * detaches them. The constructor looks up every id under source, casts each view to the field's
 * widget type, and keeps the holder so that unbind can clear it. Unbind can succeed only once: it
 * empties target first, so a second call throws.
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
import com.dorlera.automobile.view.CenterLineTextView;

public class OnlineCartListAdapter$ChildItemViewHolder_ViewBinding implements Unbinder {
  private OnlineCartListAdapter.ChildItemViewHolder target;

  @UiThread
  public OnlineCartListAdapter$ChildItemViewHolder_ViewBinding(
      OnlineCartListAdapter.ChildItemViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so binding fails with a message naming the field, such as field
    // 'imageView', when source lacks that id.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.cart_online_product_item_image, "field 'imageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.cart_online_product_item_title, "field 'titleView'", TextView.class);
    target.orgPriceView = Utils.findRequiredViewAsType(source, R.id.cart_online_product_item_org_price, "field 'orgPriceView'", CenterLineTextView.class);
    target.actPriceView = Utils.findRequiredViewAsType(source, R.id.cart_online_product_item_act_price, "field 'actPriceView'", TextView.class);
    target.productNumber = Utils.findRequiredViewAsType(source, R.id.cart_online_product_number, "field 'productNumber'", TextView.class);
    target.activityName = Utils.findRequiredViewAsType(source, R.id.cart_online_activity_name, "field 'activityName'", TextView.class);
    // The divider is bound as a plain View, so no cast is made for it.
    target.dividerView = Utils.findRequiredView(source, R.id.group_divider_line, "field 'dividerView'");
    target.groupNumView = Utils.findRequiredViewAsType(source, R.id.cart_online_group_item_number, "field 'groupNumView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineCartListAdapter.ChildItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind hit the exception above;
    // the nulling then drops the holder's references to the row's views.
    this.target = null;

    target.imageView = null;
    target.titleView = null;
    target.orgPriceView = null;
    target.actPriceView = null;
    target.productNumber = null;
    target.activityName = null;
    target.dividerView = null;
    target.groupNumView = null;
  }
}
