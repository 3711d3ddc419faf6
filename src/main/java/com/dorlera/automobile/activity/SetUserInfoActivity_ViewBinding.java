/*
 * Wires SetUserInfoActivity's views into its fields when constructed and undoes that on unbind.
 * The constructor looks up each bound view by id in the source view, and a view that is missing or
 * of another type fails with the quoted field name. The location row is kept in its own field so
 * that unbind can remove its click listener. unbind works once: a second call finds target cleared
 * and throws.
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

/**
 * The ButterKnife 8 binding of SetUserInfoActivity's @BindView fields and its @OnClick on the
 * location row, as the annotation processor writes it (ButterKnife.bind in BaseActivity finds it
 * by name).
 */
public class SetUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private SetUserInfoActivity target;

  /**
   * Kept only so unbind can detach the click listener from the location row.
   */
  private View viewSetUserInfoLocation;

  @UiThread
  public SetUserInfoActivity_ViewBinding(final SetUserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mShopNameEt = Utils.findRequiredViewAsType(source, R.id.set_user_info_shopname, "field 'mShopNameEt'", EditText.class);
    target.mAddressEt = Utils.findRequiredViewAsType(source, R.id.set_user_info_address, "field 'mAddressEt'", EditText.class);
    target.mUserNameEt = Utils.findRequiredViewAsType(source, R.id.set_user_info_username, "field 'mUserNameEt'", EditText.class);
    target.mTelephoneEt = Utils.findRequiredViewAsType(source, R.id.set_user_info_telephone, "field 'mTelephoneEt'", EditText.class);
    // Looked up once as a plain View because it is both the mLocalTextView field and the click
    // source.
    view = Utils.findRequiredView(source, R.id.set_user_info_location, "field 'mLocalTextView' and method 'clickListener'");
    target.mLocalTextView = Utils.castView(view, R.id.set_user_info_location, "field 'mLocalTextView'", TextView.class);
    viewSetUserInfoLocation = view;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a fast
    // double tap reaches clickListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
    target.mBeiZhuView = Utils.findRequiredViewAsType(source, R.id.set_user_info_beizhu, "field 'mBeiZhuView'", EditText.class);
    target.mInputCodeEt = Utils.findRequiredViewAsType(source, R.id.set_user_info_inputcode, "field 'mInputCodeEt'", EditText.class);
    target.mCertificateTipView = Utils.findRequiredViewAsType(source, R.id.set_user_info_verify_tip, "field 'mCertificateTipView'", TextView.class);
    target.mInputcodeLayout = Utils.findRequiredViewAsType(source, R.id.set_user_info_inputcode_layout, "field 'mInputcodeLayout'", RelativeLayout.class);
    target.mGetCodeView = Utils.findRequiredViewAsType(source, R.id.set_user_info_getcode, "field 'mGetCodeView'", TextView.class);
    // No type is requested here, so inputCodeLine gets the view as a plain View without a cast.
    target.inputCodeLine = Utils.findRequiredView(source, R.id.set_user_info_inputcode_line, "field 'inputCodeLine'");
    target.mCertificateNameEt = Utils.findRequiredViewAsType(source, R.id.set_user_info_certificate_name, "field 'mCertificateNameEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetUserInfoActivity target = this.target;
    // The target is cleared just below, so a second call to unbind ends at this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This drops the activity's references to its views, so the fields are null after unbind.
    target.mShopNameEt = null;
    target.mAddressEt = null;
    target.mUserNameEt = null;
    target.mTelephoneEt = null;
    target.mLocalTextView = null;
    target.mBeiZhuView = null;
    target.mInputCodeEt = null;
    target.mCertificateTipView = null;
    target.mInputcodeLayout = null;
    target.mGetCodeView = null;
    target.inputCodeLine = null;
    target.mCertificateNameEt = null;

    // The anonymous listener holds target, so removing it breaks the link from the view back to
    // the activity.
    viewSetUserInfoLocation.setOnClickListener(null);
    viewSetUserInfoLocation = null;
  }
}
