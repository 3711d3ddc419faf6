/*
 * Connects ShopArchivesFragment to its inflated layout. The constructor looks up each required
 * view in source, stores it in the fragment's fields, and gives the photo entry a debounced
 * listener that calls the fragment's OnClick. unbind reverses all of this and may run only once
 * per binding.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class ShopArchivesFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which sets it to null to mark the binding as cleared.
     */
    private ShopArchivesFragment target;

    /**
     * Kept so that unbind can remove the listener attached here.
     */
    private View photoEnterView;

    @UiThread
    public ShopArchivesFragment_ViewBinding(final ShopArchivesFragment target, View source) {
        this.target = target;

        View view;
        // The description names the field and method that need this view, for the error raised if
        // the view is absent.
        view = Utils.findRequiredView(source, R.id.photo_enter, "field 'mPhoneEnter' and method 'OnClick'");
        target.mPhoneEnter = Utils.castView(view, R.id.photo_enter, "field 'mPhoneEnter'", TextView.class);
        photoEnterView = view;
        // The debouncing listener ignores clicks that come right after one it has just handled, so
        // rapid taps open the photo screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick();
            }
        });
        // The remaining views are bound as fields only, without listeners.
        target.mShopAddressLayout = Utils.findRequiredViewAsType(source, R.id.shop_address_layout, "field 'mShopAddressLayout'", RelativeLayout.class);
        target.mOrganizationLine = Utils.findRequiredViewAsType(source, R.id.organization_line, "field 'mOrganizationLine'", ImageView.class);
        target.mOrganizationLayout = Utils.findRequiredViewAsType(source, R.id.organization_layout, "field 'mOrganizationLayout'", RelativeLayout.class);
        target.mTaxLine = Utils.findRequiredViewAsType(source, R.id.tax_line, "field 'mTaxLine'", ImageView.class);
        target.mTaxLayout = Utils.findRequiredViewAsType(source, R.id.tax_layout, "field 'mTaxLayout'", RelativeLayout.class);
        target.mBusinessLine = Utils.findRequiredViewAsType(source, R.id.business_line, "field 'mBusinessLine'", ImageView.class);
        target.mBusinessLayout = Utils.findRequiredViewAsType(source, R.id.business_layout, "field 'mBusinessLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopArchivesFragment target = this.target;
        // A second unbind throws instead of silently repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so the guard above catches any later call.
        this.target = null;

        target.mPhoneEnter = null;
        target.mShopAddressLayout = null;
        target.mOrganizationLine = null;
        target.mOrganizationLayout = null;
        target.mTaxLine = null;
        target.mTaxLayout = null;
        target.mBusinessLine = null;
        target.mBusinessLayout = null;

        // Detaching the listener stops clicks from reaching the fragment after its fields are
        // nulled.
        photoEnterView.setOnClickListener(null);
        photoEnterView = null;
    }
}
