/*
 * Connects PaymentActivity's views to its fields and sends clicks on four views to its
 * clickListener. The constructor looks up each id under source, casts it to the field's type and
 * assigns it; a view that also takes clicks gets its listener right after the assignment. unbind
 * reverses the assignments and drops the target, so it must follow a completed constructor.
 */
package com.dorlera.automobile.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.dorlera.automobile.R;

/**
 * Bound to T rather than PaymentActivity itself, so a subclass of PaymentActivity can be bound
 * with the same code.
 */
public class PaymentActivity_ViewBinding<T extends PaymentActivity>
        implements Unbinder {
    /**
     * Null after unbind; a second unbind then throws a NullPointerException when it reads the
     * fields through the null local.
     */
    protected T target;

    /**
     * Every id is searched under source; a view outside it fails the lookup even if it exists
     * elsewhere on screen.
     */
    public PaymentActivity_ViewBinding(final T target,
            View source) {
        this.target = target;
        // One local is reused for every lookup; each listener is attached to the view just found,
        // before the next lookup replaces it.
        View view;
        // The description string is used only in the exception message when the view is missing or
        // the cast fails.
        view = Utils.findRequiredView(source, R.id.coudanju, "field 'mCutCountView'");
        target.mCutCountView = Utils.castView(view, R.id.coudanju, "field 'mCutCountView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.shop_name_layout, "field 'mShopNameLayout'");
        target.mShopNameLayout = Utils.castView(view, R.id.shop_name_layout,
                "field 'mShopNameLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.shop_name_view, "field 'mShopNameView'");
        target.mShopNameView = Utils.castView(view, R.id.shop_name_view, "field 'mShopNameView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_name_view, "field 'mUserNameView'");
        target.mUserNameView = Utils.castView(view, R.id.user_name_view, "field 'mUserNameView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_address_view, "field 'mUserAddressView'");
        target.mUserAddressView = Utils.castView(view, R.id.user_address_view,
                "field 'mUserAddressView'", TextView.class);
        view =
                Utils.findRequiredView(source, R.id.choose_address_img, "field 'mChooseAddressImg'");
        target.mChooseAddressImg =
                Utils.castView(view, R.id.choose_address_img, "field 'mChooseAddressImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.user_name_layout, "field 'mUserNameLayout'");
        target.mUserNameLayout = Utils.castView(view, R.id.user_name_layout,
                "field 'mUserNameLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.beizhu, "field 'mBeiZhu'");
        target.mBeiZhu = Utils.castView(view, R.id.beizhu, "field 'mBeiZhu'", EditText.class);
        view = Utils.findRequiredView(source, R.id.total_money_view, "field 'mTotalMoneyView'");
        target.mTotalMoneyView =
                Utils.castView(view, R.id.total_money_view, "field 'mTotalMoneyView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fuwufei, "field 'mPaymentServiceFee'");
        target.mPaymentServiceFee =
                Utils.castView(view, R.id.fuwufei, "field 'mPaymentServiceFee'", TextView.class);
        view = Utils.findRequiredView(source, R.id.result_pay_view, "field 'mResultPayMoneyView'");
        target.mResultPayMoneyView =
                Utils.castView(view, R.id.result_pay_view, "field 'mResultPayMoneyView'", TextView.class);
        // This id feeds both a field and a click method, so the lookup names both; the cast below
        // names only the field.
        view = Utils.findRequiredView(source, R.id.submit_order_btn,
                "field 'mConfirmBtn' and method 'clickListener'");
        target.mConfirmBtn = Utils.castView(view, R.id.submit_order_btn, "field 'mConfirmBtn'", Button.class);
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // main thread. A fast double tap on submit therefore reaches clickListener once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            // The listener captures the constructor's target parameter, not the field, so a click
            // after unbind still reaches clickListener.
            @Override public void doClick(View p0) {
                target.clickListener(p0);
            }
        });
        // The agreement text takes the same click route as the submit button; clickListener has to
        // tell them apart by the clicked view.
        view = Utils.findRequiredView(source, R.id.payment_guize,
                "field 'mAgreementView' and method 'clickListener'");
        target.mAgreementView = Utils.castView(view, R.id.payment_guize, "field 'mAgreementView'", TextView.class);
        // ButterKnife's debounce flag is static and shared by all its listeners, so a tap here
        // also blocks a tap on submit, or on any other debounced view, until the flag is reset.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickListener(p0);
            }
        });
        // The agreement checkbox has no click binding; its checked state is only read through the
        // field.
        view = Utils.findRequiredView(source, R.id.shop_agreement_checkbox,
                "field 'mAgreementCheckbox'");
        target.mAgreementCheckbox =
                Utils.castView(view, R.id.shop_agreement_checkbox, "field 'mAgreementCheckbox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.payment_root_layout, "field 'paymentRootLayout'");
        target.paymentRootLayout =
                Utils.castView(view, R.id.payment_root_layout, "field 'paymentRootLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.shipping_layout, "field 'mShippingRadioLayout'");
        target.mShippingRadioLayout =
                Utils.castView(view, R.id.shipping_layout, "field 'mShippingRadioLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.payment_tip, "field 'mPaymentTip'");
        target.mPaymentTip = Utils.castView(view, R.id.payment_tip, "field 'mPaymentTip'", LinearLayout.class);
        // The discount items layout, its line and the arrow are separate fields so the activity
        // can show or hide each one.
        view = Utils.findRequiredView(source, R.id.payment_items, "field 'mDiscountTtemsLayout'");
        target.mDiscountTtemsLayout =
                Utils.castView(view, R.id.payment_items, "field 'mDiscountTtemsLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.payment_items_line, "field 'mDiscountTtemsLine'");
        // Divider-like views are stored as plain View, so no cast is made.
        target.mDiscountTtemsLine = view;
        view = Utils.findRequiredView(source, R.id.payment_arrow_down, "field 'mPaymentArrowDown'");
        target.mPaymentArrowDown =
                Utils.castView(view, R.id.payment_arrow_down, "field 'mPaymentArrowDown'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.shipping, "field 'mShippingLayout'");
        target.mShippingLayout = Utils.castView(view, R.id.shipping, "field 'mShippingLayout'", TextView.class);
        // The shipping box is both a field and a click target, like submit and the agreement text.
        view = Utils.findRequiredView(source, R.id.shipping_layout_more,
                "field 'mShippingMore' and method 'clickListener'");
        target.mShippingMore = Utils.castView(view, R.id.shipping_layout_more, "field 'mShippingMore'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickListener(p0);
            }
        });
        // Earnest and surplus money each get a title, a layout and a divider, bound as two
        // parallel sets.
        view = Utils.findRequiredView(source, R.id.earnest_money, "field 'mEarnestMoney'");
        target.mEarnestMoney = Utils.castView(view, R.id.earnest_money, "field 'mEarnestMoney'", TextView.class);
        view =
                Utils.findRequiredView(source, R.id.earnest_money_title, "field 'mEarnestMoneyText'");
        target.mEarnestMoneyText =
                Utils.castView(view, R.id.earnest_money_title, "field 'mEarnestMoneyText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.surplus_money_title, "field 'mSurplusMoneyText'");
        target.mSurplusMoneyText =
                Utils.castView(view, R.id.surplus_money_title, "field 'mSurplusMoneyText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.earnest_money_layout, "field 'mEarnestMoneyLayout'");
        target.mEarnestMoneyLayout =
                Utils.castView(view, R.id.earnest_money_layout, "field 'mEarnestMoneyLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.surplus_money_layout, "field 'mSurplusMoneyLayout'");
        target.mSurplusMoneyLayout =
                Utils.castView(view, R.id.surplus_money_layout, "field 'mSurplusMoneyLayout'", LinearLayout.class);
        // Like the discount line, both money dividers are kept as plain View with no cast.
        view = Utils.findRequiredView(source, R.id.earnest_money_line, "field 'mEarnestMoneyLine'");
        target.mEarnestMoneyLine = view;
        view = Utils.findRequiredView(source, R.id.surplus_money_line, "field 'mSurplusMoneyLine'");
        target.mSurplusMoneyLine = view;
        // discount_layout has no field, only a click binding, so only its listener is set.
        view = Utils.findRequiredView(source, R.id.discount_layout, "method 'clickListener'");
        // Fourth and last click route to clickListener; discount_layout is reached only through
        // the view the listener receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickListener(p0);
            }
        });
    }

    /**
     * Nulls exactly the fields assigned in bind. Code running after unbind, such as a late network
     * callback, must not touch these fields.
     */
    @Override public void unbind() {
        // The local keeps the activity reachable so its fields can still be nulled after
        // this.target is cleared.
        T target = this.target;
        this.target = null;
        // Every field assigned in the constructor is cleared here; a new field added there needs
        // its own line here as well.
        target.mCutCountView = null;
        target.mShopNameLayout = null;
        target.mShopNameView = null;
        target.mUserNameView = null;
        target.mUserAddressView = null;
        target.mChooseAddressImg = null;
        target.mUserNameLayout = null;
        target.mBeiZhu = null;
        target.mTotalMoneyView = null;
        target.mPaymentServiceFee = null;
        target.mResultPayMoneyView = null;
        target.mConfirmBtn = null;
        target.mAgreementView = null;
        target.mAgreementCheckbox = null;
        target.paymentRootLayout = null;
        target.mShippingRadioLayout = null;
        target.mPaymentTip = null;
        target.mDiscountTtemsLayout = null;
        target.mDiscountTtemsLine = null;
        target.mPaymentArrowDown = null;
        target.mShippingLayout = null;
        target.mShippingMore = null;
        target.mEarnestMoney = null;
        target.mEarnestMoneyText = null;
        target.mSurplusMoneyText = null;
        target.mEarnestMoneyLayout = null;
        target.mSurplusMoneyLayout = null;
        target.mEarnestMoneyLine = null;
        target.mSurplusMoneyLine = null;
    }
}
