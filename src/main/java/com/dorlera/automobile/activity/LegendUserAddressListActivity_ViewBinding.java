/*
 * Binds LegendUserAddressListActivity's swipe layout and list fields and connects the add-address
 * button to addAddress. The button is not a field of the activity, so this binding keeps its own
 * reference for unbind. unbind nulls the fields and detaches the button's listener. A second
 * unbind throws IllegalStateException, because target was cleared by the first.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class LegendUserAddressListActivity_ViewBinding implements Unbinder {
    private LegendUserAddressListActivity target;

    private View addAddressButton;

    @UiThread
    public LegendUserAddressListActivity_ViewBinding(LegendUserAddressListActivity target, View source) {
        this.target = target;

        target.mAddressSwipeLayout = Utils.findRequiredViewAsType(source, R.id.address_swipe_layout, "field 'mAddressSwipeLayout'", SwipeRefreshLayout.class);
        target.mAddressList = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'mAddressList'", ListRecyclerView.class);
        addAddressButton = Utils.findRequiredView(source, R.id.add_address_btn, "method 'addAddress'");
        // The debouncing listener ignores rapid repeat taps, so one quick double tap opens the
        // add-address screen only once.
        addAddressButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addAddress(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LegendUserAddressListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAddressSwipeLayout = null;
        target.mAddressList = null;

        // Detaching the listener stops the button from calling back into the activity after
        // unbinding.
        addAddressButton.setOnClickListener(null);
        addAddressButton = null;
    }
}
