/*
 * Binds OfferListActivity's tab view and pager from its layout and releases them again. The
 * constructor fills both fields, and unbind sets them to null, throwing if it is called a second
 * time.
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

public class OfferListActivity_ViewBinding implements Unbinder {
	private OfferListActivity activity;
	
	@UiThread
	public OfferListActivity_ViewBinding(OfferListActivity activity, View view) {
		this.activity = activity;
		// Throws IllegalStateException if either id is missing from the layout or has the wrong
		// view type.
		activity.mTabView = Utils.findRequiredViewAsType(view, R.id.offer_tabview, "field 'mTabView'", TabView.class);
		activity.mViewPager = Utils.findRequiredViewAsType(view, R.id.offer_viewpager, "field 'mViewPager'", ViewPager.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		OfferListActivity activity = this.activity;
		if (activity == null) throw new IllegalStateException("Bindings already cleared.");
		
		this.activity = null;
		activity.mTabView = null;
		activity.mViewPager = null;
	}
}
