/*
 * Connects the fields of SaleDetailActivity to views found in the given root view, and nulls them
 * again in unbind. The constructor must run before onCreateActivity uses the fields; renderView
 * relies on every one being set. Each field is typed to match the view class requested here, and a
 * mismatch throws during binding.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class SaleDetailActivity_ViewBinding implements Unbinder
{
	/**
	 * Set in the constructor and cleared in unbind; null means the bindings are already released.
	 */
	private SaleDetailActivity target;



	/**
	 * Every lookup here is required, so a layout missing any of these ids throws immediately, with
	 * the field name in the message.
	 */
	@UiThread public SaleDetailActivity_ViewBinding(SaleDetailActivity target, View source)
	{
		this.target = target;

		target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", ScrollView.class);
		target.saleStatusText = Utils.findRequiredViewAsType(source, R.id.sale_status, "field 'saleStatusText'", TextView.class);
		target.saleStatusInfo = Utils.findRequiredViewAsType(source, R.id.sale_status_info, "field 'saleStatusInfo'", TextView.class);
		target.statusIconImage = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'statusIconImage'", ImageView.class);
		target.orderSnText = Utils.findRequiredViewAsType(source, R.id.order_sn, "field 'orderSnText'", TextView.class);
		target.saleSnText = Utils.findRequiredViewAsType(source, R.id.sale_sn, "field 'saleSnText'", TextView.class);
		target.companyNameText = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyNameText'", TextView.class);
		// The product_sub_title view goes into productNumberText, which renderView fills with the
		// product count.
		target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
		target.productNameText = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productNameText'", TextView.class);
		target.productNumberText = Utils.findRequiredViewAsType(source, R.id.product_sub_title, "field 'productNumberText'", TextView.class);
		target.saleTypeText = Utils.findRequiredViewAsType(source, R.id.sale_type, "field 'saleTypeText'", TextView.class);
		target.saleReasonText = Utils.findRequiredViewAsType(source, R.id.sale_reason, "field 'saleReasonText'", TextView.class);
		target.saleDescText = Utils.findRequiredViewAsType(source, R.id.sale_desc, "field 'saleDescText'", TextView.class);
		target.saleNumberText = Utils.findRequiredViewAsType(source, R.id.sale_number, "field 'saleNumberText'", TextView.class);
		target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", LinearLayout.class);
	}

	/**
	 * The field is copied to a local before it is cleared, so the view fields can still be nulled
	 * through it.
	 */
	@CallSuper @Override public void unbind()
	{
		SaleDetailActivity target = this.target;
		// Calling unbind twice throws this exception rather than failing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		// Dropping every view reference lets the released view tree be collected even while the
		// activity object is still reachable.
		target.contentLayout = null;
		target.saleStatusText = null;
		target.saleStatusInfo = null;
		target.statusIconImage = null;
		target.orderSnText = null;
		target.saleSnText = null;
		target.companyNameText = null;
		target.productImage = null;
		target.productNameText = null;
		target.productNumberText = null;
		target.saleTypeText = null;
		target.saleReasonText = null;
		target.saleDescText = null;
		target.saleNumberText = null;
		target.imageLayout = null;
	}
}
