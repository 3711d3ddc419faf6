/*
 * Binds the three required text views of VerifyResultActivity by id in the constructor and nulls
 * them in unbind; no listeners are attached. A lookup for a missing id fails with a message naming
 * the field.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class VerifyResultActivity_ViewBinding implements Unbinder {
  private VerifyResultActivity activity;

  @UiThread
  public VerifyResultActivity_ViewBinding(VerifyResultActivity target, View source) {
    this.activity = target;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.verify_result_title, "field 'titleView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.verify_result_desc, "field 'descView'", TextView.class);
    target.merchantBtn = Utils.findRequiredViewAsType(source, R.id.verify_result_merchant_btn, "field 'merchantBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyResultActivity target = this.activity;
    // Calling unbind twice throws, since the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.titleView = null;
    target.descView = null;
    target.merchantBtn = null;
  }
}
