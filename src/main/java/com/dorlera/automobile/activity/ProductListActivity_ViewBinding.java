/*
 * Connects ProductListActivity's views and both click targets to the given root view. Five view
 * fields are looked up by id and type-checked, failing at once if one is missing. search_input
 * fills inputEdit and, like loading_fail_retry, sends its clicks to clickListener through a
 * DebouncingOnClickListener. The two clickable views are kept in searchInputView and retryView so
 * that unbind can detach their listeners. unbind is single-use: it nulls target first, so a second
 * call throws IllegalStateException.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.view.ListRecyclerView;
import com.dorlera.automobile.view.ProductTabLayout;
import com.gunner4life.im.R;

public class ProductListActivity_ViewBinding implements Unbinder {
    private ProductListActivity target;

    private View searchInputView;

    @UiThread
    public ProductListActivity_ViewBinding(final ProductListActivity target, View source) {
        this.target = target;

        // The progress id comes from com.gunner4life.im.R, while the other ids come from
        // com.dorlera.automobile.R.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
        target.mProductListView = Utils.findRequiredViewAsType(source, com.dorlera.automobile.R.id.product_listview, "field 'mProductListView'", ListRecyclerView.class);
        target.mEmptyTextView = Utils.findRequiredViewAsType(source, com.dorlera.automobile.R.id.empty_text, "field 'mEmptyTextView'", TextView.class);
        target.mFailedLayout = Utils.findRequiredViewAsType(source, com.dorlera.automobile.R.id.loading_fail_layout, "field 'mFailedLayout'", LinearLayout.class);
        target.mProductTabLayout = Utils.findRequiredViewAsType(source, com.dorlera.automobile.R.id.product_tab_layout, "field 'mProductTabLayout'", ProductTabLayout.class);
        View view;
        // One lookup serves both the inputEdit field and the click binding, so the error message
        // names both.
        view = Utils.findRequiredView(source, com.dorlera.automobile.R.id.search_input, "field 'inputEdit' and method 'clickListener'");
        target.inputEdit = Utils.castView(view, com.dorlera.automobile.R.id.search_input, "field 'inputEdit'", TextView.class);
        searchInputView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickListener(clickedView);
            }
        });
        view = Utils.findRequiredView(source, com.dorlera.automobile.R.id.loading_fail_retry, "method 'clickListener'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickListener(clickedView);
            }
        });
    }

    private View retryView;

    @CallSuper
    @Override
    public void unbind() {
        ProductListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBar = null;
        target.mProductListView = null;
        target.mEmptyTextView = null;
        target.mFailedLayout = null;
        target.mProductTabLayout = null;
        target.inputEdit = null;

        // Listeners are detached before the references are dropped, so a released view no longer
        // calls into the activity.
        searchInputView.setOnClickListener(null);
        searchInputView = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
