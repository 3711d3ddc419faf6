/*
 * Connects the activity's annotated fields and its click handler to the inflated layout, and
 * undoes this on unbind. The constructor looks up each required view by id and casts it to the
 * field's type. The four clickable views get listeners that forward to the activity's
 * clickListener. Those four views are also kept here so unbind can detach their listeners.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class EditRequireOrderActivity_ViewBinding implements Unbinder {
  private EditRequireOrderActivity target;

  /**
   * These are kept so unbind can clear the listener set on each view. The activity has no field
   * for the add-part and next buttons, so these references are the only handles to them.
   */
  private View viewCarValue;

  private View viewInvoiceValue;

  private View viewNext;

  private View viewAddPart;

  @UiThread
  public EditRequireOrderActivity_ViewBinding(final EditRequireOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is missing from the
    // layout or has another type, so a layout change shows up at bind time.
    target.topImageView = Utils.findRequiredViewAsType(source, R.id.edit_require_order_image, "field 'topImageView'", ImageView.class);
    target.carInfoView = Utils.findRequiredViewAsType(source, R.id.edit_require_order_car_info, "field 'carInfoView'", TextView.class);
    target.vinNameView = Utils.findRequiredViewAsType(source, R.id.edit_require_order_vin_name, "field 'vinNameView'", TextView.class);
    target.vinValueView = Utils.findRequiredViewAsType(source, R.id.edit_require_order_vin_value, "field 'vinValueView'", TextView.class);
    target.carNameView = Utils.findRequiredViewAsType(source, R.id.edit_require_order_car_name, "field 'carNameView'", TextView.class);
    // Views that are both a field and a click target are looked up once, then cast and wired, so
    // the same instance serves both roles.
    view = Utils.findRequiredView(source, R.id.edit_require_order_car_value, "field 'carValueView' and method 'clickListener'");
    target.carValueView = Utils.castView(view, R.id.edit_require_order_car_value, "field 'carValueView'", TextView.class);
    viewCarValue = view;
    // The debouncing listener drops a click that arrives before the main thread has handled the
    // previous one, so a quick double tap on Next does not run processForm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
    target.refitCheckBox = Utils.findRequiredViewAsType(source, R.id.edit_require_order_refit, "field 'refitCheckBox'", CheckBox.class);
    target.partsNameView = Utils.findRequiredViewAsType(source, R.id.edit_require_order_parts_name, "field 'partsNameView'", TextView.class);
    target.partsLayout = Utils.findRequiredViewAsType(source, R.id.edit_require_order_parts_layout, "field 'partsLayout'", LinearLayout.class);
    target.invoiceNameView = Utils.findRequiredViewAsType(source, R.id.require_order_comment_invoice, "field 'invoiceNameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.require_order_comment_invoice_value, "field 'invoiceValueView' and method 'clickListener'");
    target.invoiceValueView = Utils.castView(view, R.id.require_order_comment_invoice_value, "field 'invoiceValueView'", TextView.class);
    viewInvoiceValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
    target.infoView = Utils.findRequiredViewAsType(source, R.id.require_order_comment_info, "field 'infoView'", TextView.class);
    target.commentView = Utils.findRequiredViewAsType(source, R.id.require_order_comment_comment, "field 'commentView'", EditText.class);
    // Add-part and next only have a handler, so no field of the activity is assigned for them.
    view = Utils.findRequiredView(source, R.id.edit_require_order_add_part, "method 'clickListener'");
    viewAddPart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_require_order_next, "method 'clickListener'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditRequireOrderActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views, and clearing the listeners
    // below stops the views from reaching back to the activity.
    target.topImageView = null;
    target.carInfoView = null;
    target.vinNameView = null;
    target.vinValueView = null;
    target.carNameView = null;
    target.carValueView = null;
    target.refitCheckBox = null;
    target.partsNameView = null;
    target.partsLayout = null;
    target.invoiceNameView = null;
    target.invoiceValueView = null;
    target.infoView = null;
    target.commentView = null;

    viewCarValue.setOnClickListener(null);
    viewCarValue = null;
    viewInvoiceValue.setOnClickListener(null);
    viewInvoiceValue = null;
    viewAddPart.setOnClickListener(null);
    viewAddPart = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
