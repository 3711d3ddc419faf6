/*
 * Binds the contact form's five label TextViews and four EditTexts by id, and wires the submit
 * button to clickListener. findRequiredViewAsType throws if an id is missing or points at another
 * view type, naming the field in its message. unbind nulls all nine view fields, detaches the
 * button listener and clears target. A second unbind throws because target is already null.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class RequireOrderContactActivity_ViewBinding implements Unbinder {
    private RequireOrderContactActivity target;

    /**
     * Kept only so that unbind can remove the click listener.
     */
    private View nextButton;

    @UiThread
    public RequireOrderContactActivity_ViewBinding(final RequireOrderContactActivity target, View view) {
        this.target = target;

        View button;
        // The first five lookups fill the label views that initView sets as HTML.
        target.infoView = Utils.findRequiredViewAsType(view, R.id.require_order_contact_info, "field 'infoView'",
            TextView.class);
        target.shopView = Utils.findRequiredViewAsType(view, R.id.require_order_contact_shop, "field 'shopView'",
            TextView.class);
        target.shopPhoneView = Utils.findRequiredViewAsType(view, R.id.require_order_contact_shop_phone,
            "field 'shopPhoneView'", TextView.class);
        target.contactView = Utils.findRequiredViewAsType(view, R.id.require_order_contact_contact, "field " +
                "'contactView'", TextView.class);
        target.contactPhoneView = Utils.findRequiredViewAsType(view, R.id.require_order_contact_contact_phone,
            "field 'contactPhoneView'", TextView.class);
        // The remaining four are the inputs that processForm reads and checks.
        target.shopValueView = Utils.findRequiredViewAsType(view, R.id.require_order_contact_shop_value, "field " +
                "'shopValueView'", EditText.class);
        target.shopPhoneValueView = Utils.findRequiredViewAsType(view, R.id.require_order_contact_shop_phone_value,
            "field 'shopPhoneValueView'", EditText.class);
        target.contactValueView = Utils.findRequiredViewAsType(view, R.id.require_order_contact_contact_value,
            "field 'contactValueView'", EditText.class);
        target.contactPhoneValueView = Utils.findRequiredViewAsType(view, R.id.require_order_contact_contact_phone_value,
            "field 'contactPhoneValueView'", EditText.class);

        // The description names the handler method, and the lookup error message uses it if the
        // button is missing.
        button = Utils.findRequiredView(view, R.id.require_order_contact_next, "method 'clickListener'");
        nextButton = button;
        // The debouncing listener ignores further clicks until the first is handled, which keeps a
        // double tap from submitting the form twice.
        button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickListener(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the view fields be nulled after the binding drops its own reference.
        RequireOrderContactActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.infoView = null;
        target.shopView = null;
        target.shopPhoneView = null;
        target.contactView = null;
        target.contactPhoneView = null;
        target.shopValueView = null;
        target.shopPhoneValueView = null;
        target.contactValueView = null;
        target.contactPhoneValueView = null;

        // Removing the listener breaks the button's link to the captured activity.
        nextButton.setOnClickListener(null);
        nextButton = null;
    }
}
