/*
 * Connects AddressListActivity's swipe layout and list fields to their views by id, and sends
 * add-button clicks to addAddress. The button is kept only as a click target, not as a field, so
 * unbind clears the two fields, removes the button's listener and drops the activity. A second
 * unbind throws.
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

public class AddressListActivity_ViewBinding implements Unbinder {
    private AddressListActivity target;

    private View addAddressButton;

    @UiThread
    public AddressListActivity_ViewBinding(final AddressListActivity target, View source) {
        this.target = target;

        View view;
        target.mAddressSwipeLayout = Utils.findRequiredViewAsType(source, R.id.address_swipe_layout, "field 'mAddressSwipeLayout'", SwipeRefreshLayout.class);
        target.mAddressList = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'mAddressList'", ListRecyclerView.class);
        // The button has no field of its own. The lookup throws if the id is absent.
        view = Utils.findRequiredView(source, R.id.add_address_btn, "method 'addAddress'");
        addAddressButton = view;
        // Debouncing stops a quick double tap from calling addAddress twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addAddress(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressListActivity target = this.target;
        // A repeat unbind is rejected before anything is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mAddressSwipeLayout = null;
        target.mAddressList = null;

        addAddressButton.setOnClickListener(null);
        addAddressButton = null;
    }
}
