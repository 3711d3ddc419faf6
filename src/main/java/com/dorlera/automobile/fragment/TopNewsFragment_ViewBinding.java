/*
 * Binds TopNewsFragment's tab strip, pager and toolbar from the inflated view. unbind sets those
 * fields back to null. There are no click listeners here, so binding and unbinding only set
 * fields, and a second unbind throws.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.AppToolbar;

public class TopNewsFragment_ViewBinding implements Unbinder {
    private TopNewsFragment target;

    @UiThread
    public TopNewsFragment_ViewBinding(TopNewsFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view is of a different type.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.top_new_list_tab_view, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mAppToolbar = Utils.findRequiredViewAsType(source, R.id.company_toolbar, "field 'mAppToolbar'", AppToolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopNewsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so the guard above catches a repeated call.
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mAppToolbar = null;
    }
}
