/*
 * Connects one row of the purchase-contract list to its holder and later releases it. The
 * constructor looks up seven TextViews by id under the row view and stores them in the holder's
 * fields. Each lookup fails, naming the field, if the view is missing or has another type. unbind
 * drops the holder reference first and then clears the same seven fields, so each binding can be
 * released once.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class PurchaseContractFragment$PurchaseContractAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private PurchaseContractFragment.PurchaseContractAdapter.ViewHolder target;

  @UiThread
  public PurchaseContractFragment$PurchaseContractAdapter$ViewHolder_ViewBinding(PurchaseContractFragment.PurchaseContractAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.company_text_view, "field 'mCompanyName'", TextView.class);
    target.mStatusTextView = Utils.findRequiredViewAsType(source, R.id.status_text_view, "field 'mStatusTextView'", TextView.class);
    target.mShopList = Utils.findRequiredViewAsType(source, R.id.shop_list, "field 'mShopList'", TextView.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'mTimeTextView'", TextView.class);
    target.mPaymentTotalMoney = Utils.findRequiredViewAsType(source, R.id.payment_total_money, "field 'mPaymentTotalMoney'", TextView.class);
    target.mSureBtn = Utils.findRequiredViewAsType(source, R.id.sure_btn, "field 'mSureBtn'", TextView.class);
    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'mCancelBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseContractFragment.PurchaseContractAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompanyName = null;
    target.mStatusTextView = null;
    target.mShopList = null;
    target.mTimeTextView = null;
    target.mPaymentTotalMoney = null;
    target.mSureBtn = null;
    target.mCancelBtn = null;
  }
}
