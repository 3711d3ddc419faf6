/*
 * Connects AddAddressActivity's view fields to the views in its layout by id, and sends clicks on
 * the location view to the activity's onClick. The constructor fills every field, and unbind
 * reverses it by clearing the fields and removing the click listener. unbind can run once; a
 * second call throws, because the target reference has already been cleared.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
    private AddAddressActivity target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View userLocationView;

    @UiThread
    public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
        this.target = target;

        View view;
        target.shopNameEdit = Utils.findRequiredViewAsType(source, R.id.set_user_info_shopname, "field 'shopNameEdit'", EditText.class);
        target.userNameEdit = Utils.findRequiredViewAsType(source, R.id.set_user_info_username, "field 'userNameEdit'", EditText.class);
        // This view is both a field and a click target, so it is looked up once and then cast for
        // the field. The lookup throws if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.set_user_info_location, "field 'userLocationText' and method 'onClick'");
        target.userLocationText = Utils.castView(view, R.id.set_user_info_location, "field 'userLocationText'", TextView.class);
        userLocationView = view;
        // The debouncing listener ignores clicks that come right after another click, so a double
        // tap opens the picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.userAddressEdit = Utils.findRequiredViewAsType(source, R.id.set_user_info_address, "field 'userAddressEdit'", EditText.class);
        target.userContactEdit = Utils.findRequiredViewAsType(source, R.id.set_user_info_contact, "field 'userContactEdit'", EditText.class);
        target.defaultCheckbox = Utils.findRequiredViewAsType(source, R.id.default_checkbox, "field 'defaultCheckbox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddAddressActivity target = this.target;
        // The null target marks an earlier unbind, so a repeat call fails here before touching any
        // field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.shopNameEdit = null;
        target.userNameEdit = null;
        target.userLocationText = null;
        target.userAddressEdit = null;
        target.userContactEdit = null;
        target.defaultCheckbox = null;

        // Removes the listener, which refers to the activity, so the view no longer keeps the
        // activity alive.
        userLocationView.setOnClickListener(null);
        userLocationView = null;
    }
}
