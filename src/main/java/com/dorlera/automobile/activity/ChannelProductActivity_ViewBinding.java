/*
 * Connects ChannelProductActivity's progressBar, listView and failedLayout fields and its two
 * handlers. List item clicks go to itemClickedListener with the raw position, and the retry view's
 * debounced clicks go to clickListener. The imported R is com.gunner4life.im.R and is used only
 * for the progress id, while every other id uses the app's fully qualified R, matching the
 * activity's annotations. Every lookup is required and fails if the view is missing. Unbind clears
 * the fields and listeners and throws on a second call.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.view.PullableEndlessListView;
import com.gunner4life.im.R;

public class ChannelProductActivity_ViewBinding implements Unbinder {
    private ChannelProductActivity target;

    private View listItemView;
    private View retryView;

    @UiThread
    public ChannelProductActivity_ViewBinding(final ChannelProductActivity target, View source) {
        this.target = target;

        View view;
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, com.dorlera.automobile.R.id.channel_product_list, "field 'listView' and method 'itemClickedListener'");
        // One view serves as both the listView field and the item-click source; castView checks
        // that it is a PullableEndlessListView.
        target.listView = Utils.castView(view, com.dorlera.automobile.R.id.channel_product_list, "field 'listView'", PullableEndlessListView.class);
        listItemView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The position still counts header views; itemClickedListener subtracts them.
                target.itemClickedListener(position);
            }
        });
        target.failedLayout = Utils.findRequiredViewAsType(source, com.dorlera.automobile.R.id.loading_fail_layout, "field 'failedLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, com.dorlera.automobile.R.id.loading_fail_retry, "method 'clickListener'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickListener(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChannelProductActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields leaves the activity holding no bound views after unbinding.
        target.progressBar = null;
        target.listView = null;
        target.failedLayout = null;

        ((AdapterView<?>) listItemView).setOnItemClickListener(null);
        listItemView = null;
        // Clearing the retry listener drops the last reference from the views back to the activity
        // through the binding.
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
