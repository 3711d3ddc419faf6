/*
 * Finds the required app_toolbar view in the source and assigns it to CartListActivity.appToolbar,
 * failing if it is absent. Unbind clears that field and throws if called a second time.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.AppToolbar;

public class CartListActivity_ViewBinding implements Unbinder {
    private CartListActivity target;

    @UiThread
    public CartListActivity_ViewBinding(CartListActivity target, View source) {
        this.target = target;

        target.appToolbar = Utils.findRequiredViewAsType(source, R.id.app_toolbar, "field 'appToolbar'", AppToolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the binding's own reference be cleared first while the activity's
        // field can still be nulled.
        CartListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appToolbar = null;
    }
}
