/*
 * Looks up RequireOrderActivity's TabView and ViewPager by id and assigns them to its fields, then
 * nulls both in unbind. A missing id or a wrong view type makes the lookup throw. A second unbind
 * throws because target has already been cleared.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.TabView;

public class RequireOrderActivity_ViewBinding implements Unbinder {

    private RequireOrderActivity target;

    @UiThread
    public RequireOrderActivity_ViewBinding(RequireOrderActivity target, View view) {
        this.target = target;
        target.mTabView = Utils.findRequiredViewAsType(view, R.id.require_order_tabview, "field 'mTabView'",
            TabView.class);

        target.mViewPager = Utils.findRequiredViewAsType(view, R.id.require_order_viewpager, "field 'mViewPager'",
            ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the fields be cleared after the binding drops its reference.
        RequireOrderActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTabView = null;

        target.mViewPager = null;
    }
}
