/*
 * Connects ContractDetailsActivity's annotated fields to views inside a given root view, and
 * routes clicks on the contract button to the activity's onClick. The constructor looks up each
 * id, checks the view's class and writes it into the matching field. unbind reverses this by
 * nulling each field and removing the click listener. Binding must happen before the activity
 * touches its views. unbind can succeed only once, because it clears target and throws on any
 * later call.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ShopProgress;

public class ContractDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are written; unbind sets it to null, and that is how a repeated unbind
   * is detected.
   */
  private ContractDetailsActivity target;

  /**
   * Kept only so that unbind can detach the listener set on it.
   */
  private View viewContractBtn;

  /**
   * Every lookup is required: a missing id or a view of the wrong class raises an exception whose
   * message uses the description string, so the layout must keep these ids and view types.
   */
  @UiThread
  public ContractDetailsActivity_ViewBinding(final ContractDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The contract button is both a field and a click target, so it is found as a plain view, cast
    // for the field, and stored for unbinding.
    view = Utils.findRequiredView(source, R.id.contract_btn, "field 'mContractBtn' and method 'onClick'");
    target.mContractBtn = Utils.castView(view, R.id.contract_btn, "field 'mContractBtn'", TextView.class);
    viewContractBtn = view;
    // DebouncingOnClickListener filters taps that come in quick succession, so a rapid double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mShopProgress = Utils.findRequiredViewAsType(source, R.id.shop_progress, "field 'mShopProgress'", ShopProgress.class);
    target.mOrderDetailsLayout = Utils.findRequiredViewAsType(source, R.id.order_details_layout, "field 'mOrderDetailsLayout'", RelativeLayout.class);
    target.mReceiveInfoLayout = Utils.findRequiredViewAsType(source, R.id.receive_info_layout, "field 'mReceiveInfoLayout'", RelativeLayout.class);
    target.mLogisticsInfoLayout = Utils.findRequiredViewAsType(source, R.id.logistics_info_layout, "field 'mLogisticsInfoLayout'", RelativeLayout.class);
    target.mEbaluateInfoLayout = Utils.findRequiredViewAsType(source, R.id.evaluate_info_layout, "field 'mEbaluateInfoLayout'", RelativeLayout.class);
    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'mCompanyName'", TextView.class);
    target.mContractNumber = Utils.findRequiredViewAsType(source, R.id.contract_number, "field 'mContractNumber'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mCompanyDetails = Utils.findRequiredViewAsType(source, R.id.company_details, "field 'mCompanyDetails'", TextView.class);
    target.mShopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'mShopName'", TextView.class);
    target.mDeliveryName = Utils.findRequiredViewAsType(source, R.id.delivery_name, "field 'mDeliveryName'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.mDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.delivery_address, "field 'mDeliveryAddress'", TextView.class);
    target.mDeliveryTime = Utils.findRequiredViewAsType(source, R.id.delivery_time, "field 'mDeliveryTime'", TextView.class);
    target.mLogisticsCompany = Utils.findRequiredViewAsType(source, R.id.logistics_company, "field 'mLogisticsCompany'", TextView.class);
    target.mLogisticsNumber = Utils.findRequiredViewAsType(source, R.id.logistics_number, "field 'mLogisticsNumber'", TextView.class);
    target.mContractMoney = Utils.findRequiredViewAsType(source, R.id.contract_money, "field 'mContractMoney'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.evaluate_ratingbar, "field 'mRatingBar'", RatingBar.class);
    target.mEvaluateTime = Utils.findRequiredViewAsType(source, R.id.evaluate_time, "field 'mEvaluateTime'", TextView.class);
    target.mEvaluateText = Utils.findRequiredViewAsType(source, R.id.evaluate_text, "field 'mEvaluateText'", TextView.class);
    target.mEvaluateDetails = Utils.findRequiredViewAsType(source, R.id.evaluate_details, "field 'mEvaluateDetails'", LinearLayout.class);
    target.mChatBtn = Utils.findRequiredViewAsType(source, R.id.chat_btn, "field 'mChatBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractDetailsActivity target = this.target;
    // A second unbind fails at once instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContractBtn = null;
    target.mShopProgress = null;
    target.mOrderDetailsLayout = null;
    target.mReceiveInfoLayout = null;
    target.mLogisticsInfoLayout = null;
    target.mEbaluateInfoLayout = null;
    target.mCompanyName = null;
    target.mContractNumber = null;
    target.mDate = null;
    target.mCompanyDetails = null;
    target.mShopName = null;
    target.mDeliveryName = null;
    target.mPhone = null;
    target.mDeliveryAddress = null;
    target.mDeliveryTime = null;
    target.mLogisticsCompany = null;
    target.mLogisticsNumber = null;
    target.mContractMoney = null;
    target.mRatingBar = null;
    target.mEvaluateTime = null;
    target.mEvaluateText = null;
    target.mEvaluateDetails = null;
    target.mChatBtn = null;

    // Uses the stored view reference, because the activity's field was already nulled above.
    viewContractBtn.setOnClickListener(null);
    viewContractBtn = null;
  }
}
