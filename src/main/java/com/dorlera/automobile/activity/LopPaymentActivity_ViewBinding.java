/*
 * Binds LopPaymentActivity's seven view fields and routes clicks on the Next view to the
 * activity's onClick, then clears all of it in unbind. Each field is looked up by id in the source
 * view and cast to its declared type, failing at bind time if the view is missing. Clicks pass
 * through a debouncing listener before reaching target.onClick. unbind nulls target on its first
 * call, so any second call throws.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class LopPaymentActivity_ViewBinding implements Unbinder {
  private LopPaymentActivity target;

  /**
   * The Next view is kept only so unbind can detach its listener.
   */
  private View viewNext;

  @UiThread public LopPaymentActivity_ViewBinding(final LopPaymentActivity target, View source) {
    this.target = target;

    View view;
    target.shopView = Utils.findRequiredViewAsType(source, R.id.lop_payment_shop, "field 'shopView'", TextView.class);
    target.contactView = Utils.findRequiredViewAsType(source, R.id.lop_payment_contact, "field 'contactView'", TextView.class);
    target.telephoneView = Utils.findRequiredViewAsType(source, R.id.lop_payment_telephone, "field 'telephoneView'", TextView.class);
    target.detailAddressView = Utils.findRequiredViewAsType(source, R.id.lop_payment_detail_address, "field 'detailAddressView'", TextView.class);
    target.paymentLayout = Utils.findRequiredViewAsType(source, R.id.lop_payment_payment_layout, "field 'paymentLayout'", LinearLayout.class);
    target.amountView = Utils.findRequiredViewAsType(source, R.id.lop_payment_amount, "field 'amountView'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.lop_payment_root_layout, "field 'rootLayout'", LinearLayout.class);
    // This view is not stored in an activity field; it exists here only as a click source for
    // onClick.
    view = Utils.findRequiredView(source, R.id.lop_payment_next, "method 'onClick'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override @CallSuper public void unbind() {
    LopPaymentActivity target = this.target;
    // A repeated unbind fails here rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopView = null;
    target.contactView = null;
    target.telephoneView = null;
    target.detailAddressView = null;
    target.paymentLayout = null;
    target.amountView = null;
    target.rootLayout = null;

    // Removing the listener drops its hold on target, since the listener captures it.
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
