/*
 * Connects MerchantVerifyActivity's fields to views found by id under a source view. It also
 * routes clicks on the location and tax-type views to the activity's clickListener. The
 * constructor does all lookups and listener wiring, and unbind reverses them once by clearing the
 * fields and removing the two listeners.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class MerchantVerifyActivity_ViewBinding implements Unbinder {
  private MerchantVerifyActivity target;

  /**
   * Held so unbind can detach the listener set in the constructor.
   */
  private View viewLocation;

  private View viewTaxType;

  @UiThread
  public MerchantVerifyActivity_ViewBinding(final MerchantVerifyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // the wrong type.
    target.mShopNameEt = Utils.findRequiredViewAsType(source, R.id.set_user_info_shopname, "field 'mShopNameEt'", EditText.class);
    target.mCertificateNameEt = Utils.findRequiredViewAsType(source, R.id.set_user_info_certificate_name, "field 'mCertificateNameEt'", EditText.class);
    target.mAddressEt = Utils.findRequiredViewAsType(source, R.id.set_user_info_address, "field 'mAddressEt'", EditText.class);
    target.mUserNameEt = Utils.findRequiredViewAsType(source, R.id.set_user_info_username, "field 'mUserNameEt'", EditText.class);
    target.mTelephoneEt = Utils.findRequiredViewAsType(source, R.id.set_user_info_telephone, "field 'mTelephoneEt'", EditText.class);
    target.mInputCodeEt = Utils.findRequiredViewAsType(source, R.id.set_user_info_inputcode, "field 'mInputCodeEt'", EditText.class);
    // The view is looked up once, cast into the field, and given a debouncing listener that drops
    // clicks arriving in quick succession.
    view = Utils.findRequiredView(source, R.id.set_user_info_location, "field 'mLocalTextView' and method 'clickListener'");
    target.mLocalTextView = Utils.castView(view, R.id.set_user_info_location, "field 'mLocalTextView'", TextView.class);
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
    // Same pattern as the location view. Both listeners call the same clickListener, which tells
    // them apart by id.
    view = Utils.findRequiredView(source, R.id.tax_type, "field 'taxTypeView' and method 'clickListener'");
    target.taxTypeView = Utils.castView(view, R.id.tax_type, "field 'taxTypeView'", TextView.class);
    viewTaxType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
    target.taxTypeTipView = Utils.findRequiredViewAsType(source, R.id.tax_type_tip, "field 'taxTypeTipView'", TextView.class);
    target.mGetCodeView = Utils.findRequiredViewAsType(source, R.id.set_user_info_getcode, "field 'mGetCodeView'", TextView.class);
    target.mInputcodeLayout = Utils.findRequiredViewAsType(source, R.id.set_user_info_inputcode_layout, "field 'mInputcodeLayout'", RelativeLayout.class);
    target.inputCodeLine = Utils.findRequiredView(source, R.id.set_user_info_inputcode_line, "field 'inputCodeLine'");
    target.mBeiZhuView = Utils.findRequiredViewAsType(source, R.id.set_user_info_beizhu, "field 'mBeiZhuView'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantVerifyActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShopNameEt = null;
    target.mCertificateNameEt = null;
    target.mAddressEt = null;
    target.mUserNameEt = null;
    target.mTelephoneEt = null;
    target.mInputCodeEt = null;
    target.mLocalTextView = null;
    target.taxTypeView = null;
    target.taxTypeTipView = null;
    target.mGetCodeView = null;
    target.mInputcodeLayout = null;
    target.inputCodeLine = null;
    target.mBeiZhuView = null;

    // The views are still referenced here, so their listeners are removed before the references
    // are dropped.
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewTaxType.setOnClickListener(null);
    viewTaxType = null;
  }
}
