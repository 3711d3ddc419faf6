/*
 * Binds the six address views of an OrderSubmitAdapter.HeaderViewHolder from its inflated layout
 * and releases them again. The constructor looks up each id inside source and stores the typed
 * view in the matching holder field. unbind nulls the stored target and every one of those fields.
 */
package com.dorlera.automobile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class OrderSubmitAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private OrderSubmitAdapter.HeaderViewHolder target;

    @UiThread
    public OrderSubmitAdapter$HeaderViewHolder_ViewBinding(OrderSubmitAdapter.HeaderViewHolder target, View source) {
        this.target = target;
        // Each lookup throws, naming the quoted field, when the id is missing under source or the
        // view has a different type.
        target.phoneText = Utils.findRequiredViewAsType(source, R.id.address_phone, "field 'phoneText'", TextView.class);
        target.peopleText = Utils.findRequiredViewAsType(source, R.id.address_people, "field 'peopleText'", TextView.class);
        target.addressText = Utils.findRequiredViewAsType(source, R.id.address_address, "field 'addressText'", TextView.class);
        target.addressCompanyText = Utils.findRequiredViewAsType(source, R.id.address_company, "field 'addressCompanyText'", TextView.class);
        target.itemLayout = Utils.findRequiredViewAsType(source, R.id.address_item_layout, "field 'itemLayout'", RelativeLayout.class);
        target.rightArrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'rightArrow'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderSubmitAdapter.HeaderViewHolder target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.phoneText = null;
            target.peopleText = null;
            target.addressText = null;
            target.addressCompanyText = null;
            target.itemLayout = null;
            target.rightArrow = null;
        }
    }
}
