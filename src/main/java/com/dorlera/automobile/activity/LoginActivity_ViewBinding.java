/*
 * Attaches the login screen's phone field, code field and get-code view to the activity's fields.
 * Taps on the get-code view and the login button both go to one OnClickListener method, which
 * receives the tapped view and so can tell them apart by id. unbind clears the fields and detaches
 * both listeners.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View getCodeView;

  private View loginButtonView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mTelephoneEt = Utils.findRequiredViewAsType(source, R.id.set_user_info_telephone, "field 'mTelephoneEt'", EditText.class);
    target.mInputCodeEt = Utils.findRequiredViewAsType(source, R.id.set_user_info_inputcode, "field 'mInputCodeEt'", EditText.class);
    // The get-code view is both a field and a click target: it is found once, cast to TextView for
    // the field, and given the listener.
    view = Utils.findRequiredView(source, R.id.set_user_info_getcode, "field 'mGetCodeView' and method 'OnClickListener'");
    target.mGetCodeView = Utils.castView(view, R.id.set_user_info_getcode, "field 'mGetCodeView'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_activity_btn, "method 'OnClickListener'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Throws on a second call, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTelephoneEt = null;
    target.mInputCodeEt = null;
    target.mGetCodeView = null;

    getCodeView.setOnClickListener(null);
    getCodeView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
