/*
 * Binds BrandAlphaFragment's sidebar, letter dialog, list, progress bar and failure layout by id,
 * and routes the retry button to clickListener. unbind clears those fields and the retry listener,
 * and it may run only once.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.SideBar;

public class BrandAlphaFragment_ViewBinding implements Unbinder {

    /**
     * target becomes null in unbind, so a second unbind throws.
     */
    private BrandAlphaFragment target;

    /**
     * The retry view is stored on no fragment field. It is kept here only so unbind can detach its
     * listener.
     */
    private View retryView;

    @UiThread
    public BrandAlphaFragment_ViewBinding(final BrandAlphaFragment target, View source) {
        this.target = target;

        target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSideBar'", SideBar.class);
        target.mDialogTextView = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'mDialogTextView'",
                TextView.class);
        target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.brand_alpha_list,
                "field 'mExpandableListView'", ExpandableListView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source,com.gunner4life.im.R.id.progress,"field 'mProgressBar'",
                ProgressBar.class);
        target.mFailedLayout = Utils.findRequiredViewAsType(source,R.id.loading_fail_layout,
                "field 'mFailedLayout'",LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.loading_fail_retry, "method 'clickListener'");
        retryView = view;
        // Debouncing drops taps that come too close together, so a quick double tap on retry does
        // not start two brand loads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickListener();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BrandAlphaFragment fragment = target;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        fragment.mSideBar = null;
        fragment.mDialogTextView = null;
        fragment.mExpandableListView = null;
        fragment.mProgressBar = null;
        fragment.mFailedLayout = null;

        // Removing the listener stops the retry view from keeping the fragment reachable after
        // unbind.
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
