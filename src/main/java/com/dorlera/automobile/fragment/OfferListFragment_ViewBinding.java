/*
 * Assigns each view that OfferListFragment's @BindView fields name, looking them up by id in the
 * root view passed to the constructor. unbind later clears the same fields. The pair keeps target
 * as shared state, so unbind may be called only once per binding.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class OfferListFragment_ViewBinding implements Unbinder {
    private OfferListFragment target;

    @UiThread
    public OfferListFragment_ViewBinding(OfferListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from source or the view has a
        // different type; the quoted text names the field in that error.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.offer_list_swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.offer_list_list, "field 'recyclerView'", ListRecyclerView.class);
        // This id comes from another package's R class, unlike the others here.
        target.progress = Utils.findRequiredViewAsType(source, com.gunner4life.im.R.id.progress, "field 'progress'", ProgressBar.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.lop_empty_root_layout, "field 'emptyLayout'", LinearLayout.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.lop_empty_layout_text, "field 'emptyText'", TextView.class);
        target.nextLayout = Utils.findRequiredViewAsType(source, R.id.lop_empty_layout_footer, "field 'nextLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled before the fields are cleared, so a second call finds null and throws
        // instead of running twice.
        OfferListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references stops the fragment from holding on to the view hierarchy after
        // it is destroyed.
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.progress = null;
        target.emptyLayout = null;
        target.emptyText = null;
        target.nextLayout = null;
    }
}
