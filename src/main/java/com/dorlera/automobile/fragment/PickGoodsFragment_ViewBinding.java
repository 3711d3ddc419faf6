/*
 * Connects a PickGoodsFragment to an inflated view tree. The constructor finds each required view
 * by id and stores it, cast to its type, in the fragment's field. It attaches a listener to each
 * of the five search views that forwards the clicked view to the fragment's onClick, and it reads
 * the two color resources from the source view's context. The five clickable views are kept so
 * that unbind can later detach their listeners. unbind clears the fragment's view fields and this
 * object's own references; a second call throws because target is already null.
 */
package com.dorlera.automobile.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.IconFontTextView;
import com.dorlera.automobile.view.ListRecyclerView;
import com.dorlera.automobile.view.ToolbarBadgeView;

public class PickGoodsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind relies on its null state to detect
     * a repeated call.
     */
    private PickGoodsFragment target;
    private View searchInputView;
    private View searchCategoryView;
    private View searchCarView;
    private View searchBrandView;
    private View searchLopView;

    @UiThread
    public PickGoodsFragment_ViewBinding(final PickGoodsFragment target, View source) {
        this.target = target;
        // The quoted text names the field being filled, so a missing or mistyped view fails with a
        // message that identifies it.
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.mAppToolbar = Utils.findRequiredViewAsType(source, R.id.app_toolbar, "field 'mAppToolbar'", Toolbar.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", IconFontTextView.class);
        target.toolbarBadgeView = Utils.findRequiredViewAsType(source, R.id.message, "field 'toolbarBadgeView'", ToolbarBadgeView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", ListRecyclerView.class);
        // The same local is reused for each clickable view. Each found view is also saved in a
        // field, because unbind needs that exact view to remove its listener.
        View view = Utils.findRequiredView(source, R.id.search_input, "method 'onClick'");
        this.searchInputView = view;
        // The debouncing listener passes repeated rapid taps through to doClick only once, so
        // onClick does not open the same search screen twice from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_category, "method 'onClick'");
        this.searchCategoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_car, "method 'onClick'");
        this.searchCarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_brand, "method 'onClick'");
        this.searchBrandView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_lop, "method 'onClick'");
        this.searchLopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Colors are resolved here with the source view's context, which fills whiteColor and
        // lightBlackColor for the fragment's afterViews and offset listener.
        Context context = source.getContext();
        target.whiteColor = ContextCompat.getColor(context, android.R.color.white);
        target.lightBlackColor = ContextCompat.getColor(context, R.color.desc_text_color);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is kept because the field is cleared before the fragment's own fields are
        // reset.
        PickGoodsFragment target = this.target;
        if(target != null) {
            // Clearing target first makes any later unbind call take the exception branch.
            this.target = null;
            target.appBarLayout = null;
            target.mAppToolbar = null;
            target.titleView = null;
            target.toolbarBadgeView = null;
            target.recyclerView = null;
            // Listeners are detached before the references are dropped, so the views no longer
            // call back into the fragment through the forwarding listeners.
            this.searchInputView.setOnClickListener(null);
            this.searchInputView = null;
            this.searchCategoryView.setOnClickListener(null);
            this.searchCategoryView = null;
            this.searchCarView.setOnClickListener(null);
            this.searchCarView = null;
            this.searchBrandView.setOnClickListener(null);
            this.searchBrandView = null;
            this.searchLopView.setOnClickListener(null);
            this.searchLopView = null;
        } else {
            // Repeated unbinding is a caller error that is raised rather than ignored.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
