/*
 * Connects LopAddressActivity's annotated fields and its onClick handler to views inside a given
 * root view, and undoes that connection in unbind. The constructor looks up each required view by
 * id and casts it to the field's type. The address view is both a bound field and a click source,
 * while the Next view is only a click source. Each click goes through a debouncing listener that
 * forwards the clicked view to target.onClick, which switches on the view id.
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

public class LopAddressActivity_ViewBinding implements Unbinder {
  private LopAddressActivity target;

  /**
   * Both views are kept only so unbind can detach their listeners.
   */
  private View viewAddress;
  private View viewNext;

  @UiThread public LopAddressActivity_ViewBinding(final LopAddressActivity target, View source) {
    this.target = target;

    View view;
    target.shopView = Utils.findRequiredViewAsType(source, R.id.lop_address_shop, "field 'shopView'", EditText.class);
    target.contactView = Utils.findRequiredViewAsType(source, R.id.lop_address_contact, "field 'contactView'", EditText.class);
    target.telephoneView = Utils.findRequiredViewAsType(source, R.id.lop_address_telephone, "field 'telephoneView'", TextView.class);
    // The description string names the field and method in the error raised when no view has this
    // id.
    view = Utils.findRequiredView(source, R.id.lop_address_address, "field 'addressView' and method 'onClick'");
    target.addressView = Utils.castView(view, R.id.lop_address_address, "field 'addressView'", TextView.class);
    viewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.detailAddressView = Utils.findRequiredViewAsType(source, R.id.lop_address_detail_address, "field 'detailAddressView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.lop_address_next, "method 'onClick'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override @CallSuper public void unbind() {
    LopAddressActivity target = this.target;
    // A second unbind fails fast here instead of touching fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopView = null;
    target.contactView = null;
    target.telephoneView = null;
    target.addressView = null;
    target.detailAddressView = null;

    // Removing the listeners drops their hold on target, since each one captures it.
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
