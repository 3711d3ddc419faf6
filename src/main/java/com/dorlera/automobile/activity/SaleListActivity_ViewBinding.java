/*
 * Fills and clears the four view fields of a SaleListActivity as a butterknife Unbinder. The
 * constructor looks up each field's id in the source view and casts the result to the field's
 * declared type. unbind nulls the same fields and drops the target, so it can succeed only once.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class SaleListActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are bound; set to null by unbind.
     */
    private SaleListActivity target;

    @UiThread
    public SaleListActivity_ViewBinding(SaleListActivity target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of the wrong type in the layout fails
        // here, with the quoted field name in the error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", ListRecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
        target.loadFailLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'loadFailLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SaleListActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.emptyText = null;
        target.loadFailLayout = null;
    }
}
