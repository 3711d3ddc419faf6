/*
 * Binds each view field of RequireOrderDetailActivity to the view with the matching id inside a
 * given source view, and clears the same fields on unbind. A binding is single-use: unbind drops
 * the target, and a second unbind throws.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class RequireOrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
     */
    private RequireOrderDetailActivity target;

    @UiThread
    public RequireOrderDetailActivity_ViewBinding(RequireOrderDetailActivity target, View source) {
        this.target = target;

        // Each id here matches the @BindView on the activity field. A new bound field needs a line
        // here and a matching one in unbind.
        target.carImageView = Utils.findRequiredViewAsType(source, R.id.require_order_detail_car_image, "field 'carImageView'", ImageView.class);
        target.carNameView = Utils.findRequiredViewAsType(source, R.id.require_order_detail_car_name, "field 'carNameView'", TextView.class);
        target.vinCodeView = Utils.findRequiredViewAsType(source, R.id.require_order_detail_vin, "field 'vinCodeView'", TextView.class);
        target.statusView = Utils.findRequiredViewAsType(source, R.id.require_order_detail_status, "field 'statusView'", TextView.class);
        target.timeView = Utils.findRequiredViewAsType(source, R.id.require_order_detail_time, "field 'timeView'", TextView.class);
        target.shopView = Utils.findRequiredViewAsType(source, R.id.require_order_detail_company, "field 'shopView'", TextView.class);
        target.contactView = Utils.findRequiredViewAsType(source, R.id.require_order_detail_contact, "field 'contactView'", TextView.class);
        target.invoiceView = Utils.findRequiredViewAsType(source, R.id.require_order_detail_invoice, "field 'invoiceView'", TextView.class);
        target.commentView = Utils.findRequiredViewAsType(source, R.id.require_order_detail_comment, "field 'commentView'", TextView.class);
        target.cancelLayout = Utils.findRequiredViewAsType(source, R.id.require_order_detail_cancel_layout, "field 'cancelLayout'", LinearLayout.class);
        target.cancelReasonView = Utils.findRequiredViewAsType(source, R.id.require_order_detail_cancel_reason, "field 'cancelReasonView'", TextView.class);
        target.commentLayout = Utils.findRequiredViewAsType(source, R.id.require_order_detail_comment_layout, "field 'commentLayout'", LinearLayout.class);
        target.goodsActionView = Utils.findRequiredViewAsType(source, R.id.require_order_detail_action, "field 'goodsActionView'", TextView.class);
        target.goodsLayout = Utils.findRequiredViewAsType(source, R.id.require_order_detail_goods_layout, "field 'goodsLayout'", LinearLayout.class);
        target.offerSection = Utils.findRequiredViewAsType(source, R.id.require_order_detail_offer_section, "field 'offerSection'", TextView.class);
        target.offerLayout = Utils.findRequiredViewAsType(source, R.id.require_order_detail_offer_layout, "field 'offerLayout'", LinearLayout.class);
        target.nextLayout = Utils.findRequiredViewAsType(source, R.id.require_order_detail_next_layout, "field 'nextLayout'", LinearLayout.class);
        target.nextView = Utils.findRequiredViewAsType(source, R.id.require_order_detail_next, "field 'nextView'", TextView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.require_order_detail_root_layout, "field 'rootLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RequireOrderDetailActivity target = this.target;
        // Fails fast on a repeated unbind instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity no longer references any of the bound views.
        target.carImageView = null;
        target.carNameView = null;
        target.vinCodeView = null;
        target.statusView = null;
        target.timeView = null;
        target.shopView = null;
        target.contactView = null;
        target.invoiceView = null;
        target.commentView = null;
        target.cancelLayout = null;
        target.cancelReasonView = null;
        target.commentLayout = null;
        target.goodsActionView = null;
        target.goodsLayout = null;
        target.offerSection = null;
        target.offerLayout = null;
        target.nextLayout = null;
        target.nextView = null;
        target.rootLayout = null;
    }
}
