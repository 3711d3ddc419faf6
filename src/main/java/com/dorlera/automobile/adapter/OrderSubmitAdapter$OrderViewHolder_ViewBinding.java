/*
 * Binds the twenty-six views of an OrderSubmitAdapter.OrderViewHolder, the per-seller card of the
 * order-submit list, and releases them. The constructor can only run after the card layout is
 * inflated, because every lookup searches inside source. Each of the twenty-six fields it fills is
 * read by the adapter's bindOrderItem, so a layout lacking one of these ids fails here rather than
 * later during binding. unbind clears the stored target and then every view field. A cleared
 * target marks the bindings as released. The holder's noteWatcher is not a view, so neither method
 * touches it.
 */
package com.dorlera.automobile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class OrderSubmitAdapter$OrderViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind. A null value afterwards is what makes a repeated
     * unbind throw.
     */
    private OrderSubmitAdapter.OrderViewHolder target;

    @UiThread
    public OrderSubmitAdapter$OrderViewHolder_ViewBinding(OrderSubmitAdapter.OrderViewHolder target, View source) {
        this.target = target;
        // Lookups run against source, the holder's item view. A missing id or a view of another
        // type throws an exception that carries the quoted field description, so the failing field
        // is named.
        target.companyName = Utils.findRequiredViewAsType(source, R.id.order_submit_company_name, "field 'companyName'", TextView.class);
        target.goodsLayout = Utils.findRequiredViewAsType(source, R.id.order_submit_goods_layout, "field 'goodsLayout'", LinearLayout.class);
        target.expandText = Utils.findRequiredViewAsType(source, R.id.order_submit_expand, "field 'expandText'", TextView.class);
        target.payWayLayout = Utils.findRequiredViewAsType(source, R.id.order_submit_payway_layout, "field 'payWayLayout'", LinearLayout.class);
        target.payWayText = Utils.findRequiredViewAsType(source, R.id.order_submit_payway, "field 'payWayText'", TextView.class);
        target.postWayLayout = Utils.findRequiredViewAsType(source, R.id.order_submit_postway_layout, "field 'postWayLayout'", LinearLayout.class);
        target.postWayText = Utils.findRequiredViewAsType(source, R.id.order_submit_postway, "field 'postWayText'", TextView.class);
        target.couponLayout = Utils.findRequiredViewAsType(source, R.id.order_submit_coupon_layout, "field 'couponLayout'", LinearLayout.class);
        target.couponText = Utils.findRequiredViewAsType(source, R.id.order_submit_coupon, "field 'couponText'", TextView.class);
        target.postFeeText = Utils.findRequiredViewAsType(source, R.id.order_submit_postfee, "field 'postFeeText'", TextView.class);
        target.noteEdit = Utils.findRequiredViewAsType(source, R.id.order_submit_note, "field 'noteEdit'", EditText.class);
        target.totalFeeText = Utils.findRequiredViewAsType(source, R.id.order_submit_total_fee, "field 'totalFeeText'", TextView.class);
        target.invoiceInfoView = Utils.findRequiredViewAsType(source, R.id.invoice_info, "field 'invoiceInfoView'", TextView.class);
        // invoiceLayout is declared as a plain View, so it is fetched without the typed lookup
        // that the other twenty-five fields use.
        target.invoiceLayout = Utils.findRequiredView(source, R.id.invoice_layout, "field 'invoiceLayout'");
        target.totalFeeDescView = Utils.findRequiredViewAsType(source, R.id.totalFeeDescView, "field 'totalFeeDescView'", TextView.class);
        target.postFeeTitleView = Utils.findRequiredViewAsType(source, R.id.postFeeTitle, "field 'postFeeTitleView'", TextView.class);
        target.postFeeValueView = Utils.findRequiredViewAsType(source, R.id.postFeeValue, "field 'postFeeValueView'", TextView.class);
        target.otherFeeDescView = Utils.findRequiredViewAsType(source, R.id.other_fee_desc_view, "field 'otherFeeDescView'", TextView.class);
        target.shippingLayout = Utils.findRequiredViewAsType(source, R.id.shipLayout, "field 'shippingLayout'", LinearLayout.class);
        // rebateLayout must be a support ConstraintLayout in the card layout; any other container
        // type makes this typed lookup throw when the holder is created.
        target.rebateLayout = Utils.findRequiredViewAsType(source, R.id.rebateLayout, "field 'rebateLayout'", ConstraintLayout.class);
        target.rebateDesc = Utils.findRequiredViewAsType(source, R.id.rebateDesc, "field 'rebateDesc'", TextView.class);
        // switchRebate is a framework Switch. On each bind the adapter sets its checked state and
        // attaches a new click handler.
        target.switchRebate = Utils.findRequiredViewAsType(source, R.id.switchRebate, "field 'switchRebate'", Switch.class);
        target.usedCouponCountView = Utils.findRequiredViewAsType(source, R.id.usedCouponCountView, "field 'usedCouponCountView'", TextView.class);
        target.dynamicFeeLayout = Utils.findRequiredViewAsType(source, R.id.dynamicFeeLayout, "field 'dynamicFeeLayout'", LinearLayout.class);
        target.goodsAmountLayout = Utils.findRequiredViewAsType(source, R.id.goodsAmountLayout, "field 'goodsAmountLayout'", LinearLayout.class);
        target.goodsAmountView = Utils.findRequiredViewAsType(source, R.id.goodsAmountView, "field 'goodsAmountView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderSubmitAdapter.OrderViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first means any later unbind reaches the throw above. The field
            // clears that follow drop the holder's references to every bound view.
            this.target = null;
            target.companyName = null;
            target.goodsLayout = null;
            target.expandText = null;
            target.payWayLayout = null;
            target.payWayText = null;
            target.postWayLayout = null;
            target.postWayText = null;
            target.couponLayout = null;
            target.couponText = null;
            target.postFeeText = null;
            target.noteEdit = null;
            target.totalFeeText = null;
            target.invoiceInfoView = null;
            target.invoiceLayout = null;
            target.totalFeeDescView = null;
            target.postFeeTitleView = null;
            target.postFeeValueView = null;
            target.otherFeeDescView = null;
            target.shippingLayout = null;
            target.rebateLayout = null;
            target.rebateDesc = null;
            target.switchRebate = null;
            target.usedCouponCountView = null;
            target.dynamicFeeLayout = null;
            target.goodsAmountLayout = null;
            target.goodsAmountView = null;
        }
    }
}
