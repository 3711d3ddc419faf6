/*
 * Butterknife binding for ApplySaleActivity: the constructor looks up each annotated view in the
 * given root by id, casts it and stores it in the activity's field, and routes the two counter
 * buttons and the submit button to the activity's onClick. unbind reverses this, clearing the
 * fields and detaching the listeners, and may run only once. Construction must come before any use
 * of the activity's view fields.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.AutoWrapLayout;

/**
 * Keeps the activity and the three clickable views so unbind can later clear them.
 */
public class ApplySaleActivity_ViewBinding implements Unbinder {
  private ApplySaleActivity target;

  private View viewDecCount;

  private View viewIncCount;

  private View viewSubmit;

  @UiThread
  public ApplySaleActivity_ViewBinding(final ApplySaleActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is missing or
    // the view has another type, so layout and fields must stay in step.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
    target.orderSnText = Utils.findRequiredViewAsType(source, R.id.order_sn, "field 'orderSnText'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
    target.productNameText = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productNameText'", TextView.class);
    target.productNumberText = Utils.findRequiredViewAsType(source, R.id.product_sub_title, "field 'productNumberText'", TextView.class);
    target.saleTypeLayout = Utils.findRequiredViewAsType(source, R.id.sale_type_layout, "field 'saleTypeLayout'", AutoWrapLayout.class);
    target.saleReasonLayout = Utils.findRequiredViewAsType(source, R.id.sale_reason_layout, "field 'saleReasonLayout'", AutoWrapLayout.class);
    target.numberEdit = Utils.findRequiredViewAsType(source, R.id.number_edit, "field 'numberEdit'", TextView.class);
    // The counter buttons are both stored in fields and wired to onClick, which is why the
    // description names both uses.
    view = Utils.findRequiredView(source, R.id.dec_count, "field 'decButton' and method 'onClick'");
    target.decButton = Utils.castView(view, R.id.dec_count, "field 'decButton'", ImageButton.class);
    viewDecCount = view;
    // DebouncingOnClickListener filters rapid repeat clicks before onClick, in addition to the
    // activity's own 500 ms submit guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.inc_count, "field 'incButton' and method 'onClick'");
    target.incButton = Utils.castView(view, R.id.inc_count, "field 'incButton'", ImageButton.class);
    viewIncCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.saleDescIn = Utils.findRequiredViewAsType(source, R.id.sale_desc_in, "field 'saleDescIn'", EditText.class);
    target.salePhoneText = Utils.findRequiredViewAsType(source, R.id.sale_phone_text, "field 'salePhoneText'", TextView.class);
    target.uploadImageLayout = Utils.findRequiredViewAsType(source, R.id.upload_image_layout, "field 'uploadImageLayout'", LinearLayout.class);
    target.uploadImage = Utils.findRequiredViewAsType(source, R.id.upload_image, "field 'uploadImage'", ImageView.class);
    // The submit button has no field, only the click route, so the activity reaches it solely
    // through its id in onClick.
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplySaleActivity target = this.target;
    // Since target is cleared first, a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.orderSnText = null;
    target.companyName = null;
    target.productImage = null;
    target.productNameText = null;
    target.productNumberText = null;
    target.saleTypeLayout = null;
    target.saleReasonLayout = null;
    target.numberEdit = null;
    target.decButton = null;
    target.incButton = null;
    target.saleDescIn = null;
    target.salePhoneText = null;
    target.uploadImageLayout = null;
    target.uploadImage = null;

    // Listeners are removed so the views no longer reference this binding and, through it, the
    // activity.
    viewDecCount.setOnClickListener(null);
    viewDecCount = null;
    viewIncCount.setOnClickListener(null);
    viewIncCount = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
