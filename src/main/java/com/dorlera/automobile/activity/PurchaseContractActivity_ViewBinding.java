/*
 * Attaches the activity's tab strip and pager by view id, and clears both in unbind.
 * findRequiredViewAsType throws if an id is missing or the view has another type. Only the first
 * unbind succeeds, because later calls find activity already null and throw.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class PurchaseContractActivity_ViewBinding implements Unbinder {
    private PurchaseContractActivity activity;

    @UiThread
    public PurchaseContractActivity_ViewBinding(PurchaseContractActivity activity, View rootView) {
        this.activity = activity;
        activity.mTabLayout = Utils.findRequiredViewAsType(rootView, R.id.tab_view, "field 'mTabLayout'", TabLayout.class);
        activity.mViewPager = Utils.findRequiredViewAsType(rootView, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps the reference usable for clearing the view fields after the binding's
        // own field has been nulled.
        PurchaseContractActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.mTabLayout = null;
        activity.mViewPager = null;
    }
}
