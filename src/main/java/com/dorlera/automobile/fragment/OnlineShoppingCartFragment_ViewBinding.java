/*
 * Binds the cart fragment's fields to views of its layout by id and routes clicks on the
 * invalid-items link, the delete button and the pay button to the fragment's clickListener. The
 * constructor must run on the UI thread with the inflated layout, and unbind then clears every
 * field and click listener it set. unbind works once per binding; a second call throws.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class OnlineShoppingCartFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which uses a null target to detect a second call.
     */
    private OnlineShoppingCartFragment target;

    /**
     * The three clickable views are kept so unbind can detach their listeners.
     */
    private View unavailableProductView;
    private View deleteItemView;
    private View payView;

    /**
     * Each lookup fails with an exception naming the field when the id is missing from the layout,
     * so the layout must contain all twelve views.
     */
    @UiThread
    public OnlineShoppingCartFragment_ViewBinding(final OnlineShoppingCartFragment target, View source) {
        this.target = target;

        View view;
        // The link is both a field and a click source, so it is looked up once, cast, and given a
        // listener.
        view = Utils.findRequiredView(source, R.id.view_unavailable_product, "field 'mUnavailableProduct' and method 'clickListener'");
        target.mUnavailableProduct = Utils.castView(view, R.id.view_unavailable_product, "field 'mUnavailableProduct'", TextView.class);
        unavailableProductView = view;
        // The debouncing listener drops a click that arrives right after another one, so fast
        // double taps reach clickListener only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickListener(clicked);
            }
        });
        target.mCartBottomLayout = Utils.findRequiredViewAsType(source, R.id.cart_bottom_layout, "field 'mCartBottomLayout'",
                LinearLayout.class);
        target.mShoppingUnavailableTotalPrice = Utils.findRequiredViewAsType(source, R.id.shopping_unavailable_total_price,
                "field 'mShoppingUnavailableTotalPrice'", TextView.class);
        target.mUnavailableBottomLayout = Utils.findRequiredViewAsType(source, R.id.cart_unavailable_bottom_layout,
                "field 'mUnavailableBottomLayout'", RelativeLayout.class);
        // The delete button is wired like the link and the pay button, and all three reach the
        // same clickListener, which switches on the view id.
        view = Utils.findRequiredView(source, R.id.cart_unavailable_delete_item, "field 'mCartUnavailableDeleteBtn' and method 'clickListener'");
        target.mCartUnavailableDeleteBtn = Utils.castView(view, R.id.cart_unavailable_delete_item, "field 'mCartUnavailableDeleteBtn'",
                TextView.class);
        deleteItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickListener(clicked);
            }
        });
        target.mCartListView = Utils.findRequiredViewAsType(source, R.id.shopping_cart_list, "field 'mCartListView'",
                ListRecyclerView.class);
        target.mTotalPriceView = Utils.findRequiredViewAsType(source, R.id.shopping_total_price, "field 'mTotalPriceView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cart_pay, "field 'mPayBtn' and method 'clickListener'");
        target.mPayBtn = Utils.castView(view, R.id.cart_pay, "field 'mPayBtn'", TextView.class);
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickListener(clicked);
            }
        });
        target.mShopingCartLayout = Utils.findRequiredViewAsType(source, R.id.shopping_cart_layout, "field 'mShopingCartLayout'",
                LinearLayout.class);
        target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyTextView'", TextView.class);
        // Looked up with an id from a different R class, so that id must also appear in this
        // layout.
        target.mProgressBar = Utils.findRequiredViewAsType(source, com.gunner4life.im.R.id.progress, "field 'mProgressBar'", ProgressBar.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.shopping_cart_choose_all, "field 'mCheckBox'", CheckBox.class);
    }

    /**
     * Subclasses overriding this must call it, as marked by CallSuper.
     */
    @Override
    @CallSuper
    public void unbind() {
        OnlineShoppingCartFragment target = this.target;
        // A binding that has already been cleared cannot be cleared again.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated call fails even if something
        // below throws.
        this.target = null;

        // After this point the fragment's view fields are null, which dismissProgress checks
        // before touching the progress bar.
        target.mUnavailableProduct = null;
        target.mCartBottomLayout = null;
        target.mShoppingUnavailableTotalPrice = null;
        target.mUnavailableBottomLayout = null;
        target.mCartUnavailableDeleteBtn = null;
        target.mCartListView = null;
        target.mTotalPriceView = null;
        target.mPayBtn = null;
        target.mShopingCartLayout = null;
        target.mEmptyTextView = null;
        target.mProgressBar = null;
        target.mCheckBox = null;

        // Detaching the listeners stops clicks from reaching a fragment whose views are gone.
        unavailableProductView.setOnClickListener(null);
        unavailableProductView = null;
        deleteItemView.setOnClickListener(null);
        deleteItemView = null;
        payView.setOnClickListener(null);
        payView = null;
    }
}
