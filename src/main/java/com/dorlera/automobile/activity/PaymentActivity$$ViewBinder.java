/*
 * Binds the checkout screen's views and taps onto a PaymentActivity. bind looks up each required
 * view in the source by its layout id, casts it to the field's declared type and stores it on the
 * target. Four views (submit button, rules link, "more" shipping row, discount row) also get a
 * listener that passes the tapped view to target.clickListener, which picks its action by view id.
 * bind has to run before the activity touches any of these fields, since initData already uses
 * mShopNameView; unbind then sets each field back to null.
 */
package com.dorlera.automobile.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorlera.automobile.R;

/**
 * T can be PaymentActivity or a subclass, so the field writes and the clickListener calls resolve
 * against PaymentActivity's package-private members.
 */
public class PaymentActivity$$ViewBinder<T extends PaymentActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is found and cast in turn, and each field is written straight away. If a lookup
     * fails part way, the fields before it are already set and the ones after it stay null.
     */
    @Override public void bind(final Finder finder, final T target,
            Object source) {
        View view;
        // The description string is only used in the error the finder raises when the id is
        // missing or the view has the wrong type. It names the field, so a layout change shows
        // which binding broke.
        view = finder.findRequiredView(source, R.id.coudanju, "field 'mCutCountView'");
        target.mCutCountView = finder.castView(view, R.id.coudanju, "field 'mCutCountView'");
        view = finder.findRequiredView(source, R.id.shop_name_layout, "field 'mShopNameLayout'");
        target.mShopNameLayout = finder.castView(view, R.id.shop_name_layout,
                "field 'mShopNameLayout'");
        view = finder.findRequiredView(source, R.id.shop_name_view, "field 'mShopNameView'");
        target.mShopNameView = finder.castView(view, R.id.shop_name_view, "field 'mShopNameView'");
        view = finder.findRequiredView(source, R.id.user_name_view, "field 'mUserNameView'");
        target.mUserNameView = finder.castView(view, R.id.user_name_view, "field 'mUserNameView'");
        view = finder.findRequiredView(source, R.id.user_address_view, "field 'mUserAddressView'");
        target.mUserAddressView = finder.castView(view, R.id.user_address_view,
                "field 'mUserAddressView'");
        view =
                finder.findRequiredView(source, R.id.choose_address_img, "field 'mChooseAddressImg'");
        target.mChooseAddressImg =
                finder.castView(view, R.id.choose_address_img, "field 'mChooseAddressImg'");
        view = finder.findRequiredView(source, R.id.user_name_layout, "field 'mUserNameLayout'");
        target.mUserNameLayout = finder.castView(view, R.id.user_name_layout,
                "field 'mUserNameLayout'");
        view = finder.findRequiredView(source, R.id.beizhu, "field 'mBeiZhu'");
        target.mBeiZhu = finder.castView(view, R.id.beizhu, "field 'mBeiZhu'");
        view = finder.findRequiredView(source, R.id.total_money_view, "field 'mTotalMoneyView'");
        target.mTotalMoneyView =
                finder.castView(view, R.id.total_money_view, "field 'mTotalMoneyView'");
        view = finder.findRequiredView(source, R.id.fuwufei, "field 'mPaymentServiceFee'");
        target.mPaymentServiceFee =
                finder.castView(view, R.id.fuwufei, "field 'mPaymentServiceFee'");
        view = finder.findRequiredView(source, R.id.result_pay_view, "field 'mResultPayMoneyView'");
        target.mResultPayMoneyView =
                finder.castView(view, R.id.result_pay_view, "field 'mResultPayMoneyView'");
        // This description names both the field and the click method because this one view
        // supplies the mConfirmBtn field and also routes taps to clickListener.
        view = finder.findRequiredView(source, R.id.submit_order_btn,
                "field 'mConfirmBtn' and method 'clickListener'");
        target.mConfirmBtn = finder.castView(view, R.id.submit_order_btn, "field 'mConfirmBtn'");
        // The debouncing listener drops a second tap that comes in while the first is still being
        // handled. That keeps a fast double tap on submit from running clickListener twice, for
        // example starting two order creations.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickListener(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.payment_guize,
                "field 'mAgreementView' and method 'clickListener'");
        target.mAgreementView = finder.castView(view, R.id.payment_guize, "field 'mAgreementView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickListener(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.shop_agreement_checkbox,
                "field 'mAgreementCheckbox'");
        target.mAgreementCheckbox =
                finder.castView(view, R.id.shop_agreement_checkbox, "field 'mAgreementCheckbox'");
        view = finder.findRequiredView(source, R.id.payment_root_layout, "field 'paymentRootLayout'");
        target.paymentRootLayout =
                finder.castView(view, R.id.payment_root_layout, "field 'paymentRootLayout'");
        view = finder.findRequiredView(source, R.id.shipping_layout, "field 'mShippingRadioLayout'");
        target.mShippingRadioLayout =
                finder.castView(view, R.id.shipping_layout, "field 'mShippingRadioLayout'");
        view = finder.findRequiredView(source, R.id.payment_tip, "field 'mPaymentTip'");
        target.mPaymentTip = finder.castView(view, R.id.payment_tip, "field 'mPaymentTip'");
        view = finder.findRequiredView(source, R.id.payment_items, "field 'mDiscountTtemsLayout'");
        target.mDiscountTtemsLayout =
                finder.castView(view, R.id.payment_items, "field 'mDiscountTtemsLayout'");
        // The divider lines are kept as plain View with no cast, because the activity only changes
        // their visibility.
        view = finder.findRequiredView(source, R.id.payment_items_line, "field 'mDiscountTtemsLine'");
        target.mDiscountTtemsLine = view;
        view = finder.findRequiredView(source, R.id.payment_arrow_down, "field 'mPaymentArrowDown'");
        target.mPaymentArrowDown =
                finder.castView(view, R.id.payment_arrow_down, "field 'mPaymentArrowDown'");
        view = finder.findRequiredView(source, R.id.shipping, "field 'mShippingLayout'");
        target.mShippingLayout = finder.castView(view, R.id.shipping, "field 'mShippingLayout'");
        view = finder.findRequiredView(source, R.id.shipping_layout_more,
                "field 'mShippingMore' and method 'clickListener'");
        target.mShippingMore = finder.castView(view, R.id.shipping_layout_more, "field 'mShippingMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickListener(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.earnest_money, "field 'mEarnestMoney'");
        target.mEarnestMoney = finder.castView(view, R.id.earnest_money, "field 'mEarnestMoney'");
        view =
                finder.findRequiredView(source, R.id.earnest_money_title, "field 'mEarnestMoneyText'");
        target.mEarnestMoneyText =
                finder.castView(view, R.id.earnest_money_title, "field 'mEarnestMoneyText'");
        view = finder.findRequiredView(source, R.id.surplus_money_title, "field 'mSurplusMoneyText'");
        target.mSurplusMoneyText =
                finder.castView(view, R.id.surplus_money_title, "field 'mSurplusMoneyText'");
        view = finder.findRequiredView(source, R.id.earnest_money_layout, "field 'mEarnestMoneyLayout'");
        target.mEarnestMoneyLayout =
                finder.castView(view, R.id.earnest_money_layout, "field 'mEarnestMoneyLayout'");
        view = finder.findRequiredView(source, R.id.surplus_money_layout, "field 'mSurplusMoneyLayout'");
        target.mSurplusMoneyLayout =
                finder.castView(view, R.id.surplus_money_layout, "field 'mSurplusMoneyLayout'");
        view = finder.findRequiredView(source, R.id.earnest_money_line, "field 'mEarnestMoneyLine'");
        target.mEarnestMoneyLine = view;
        view = finder.findRequiredView(source, R.id.surplus_money_line, "field 'mSurplusMoneyLine'");
        target.mSurplusMoneyLine = view;
        // The discount header row has no field; it is bound only so that a tap reaches
        // clickListener, which folds the discount list open or shut.
        view = finder.findRequiredView(source, R.id.discount_layout, "method 'clickListener'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickListener(p0);
            }
        });
    }

    /**
     * Only the field references are cleared. The click listeners set in bind stay on the views, so
     * a tap that arrives after unbind still reaches the target.
     */
    @Override public void unbind(T target) {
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
