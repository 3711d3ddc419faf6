/*
 * Connects OfferDetailActivity's view fields to the views in its layout and releases them again.
 * The constructor finds each id under the given root view, checks its type and stores it in the
 * matching activity field. unbind sets all of those fields, and its own activity reference, back
 * to null. The constructor must complete before the activity reads any bound field, and unbind may
 * run only once per binding.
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

public class OfferDetailActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; null marks the bindings as cleared.
	 */
	private OfferDetailActivity activity;
	
	@UiThread
	public OfferDetailActivity_ViewBinding(OfferDetailActivity activity, View view) {
		this.activity = activity;
		// findRequiredViewAsType throws IllegalStateException when the id is missing or the view
		// has another type; the quoted field name goes into that message.
		activity.rootLayout = Utils.findRequiredViewAsType(view, R.id.offer_detail_root_layout, "field 'rootLayout'", LinearLayout.class);
		activity.carImageView = Utils.findRequiredViewAsType(view, R.id.offer_detail_car_image, "field 'carImageView'", ImageView.class);
		activity.statusView = Utils.findRequiredViewAsType(view, R.id.offer_detail_status, "field 'statusView'", TextView.class);
		activity.carNameView = Utils.findRequiredViewAsType(view, R.id.offer_detail_car_name, "field 'carNameView'", TextView.class);
		activity.vinView = Utils.findRequiredViewAsType(view, R.id.offer_detail_vin, "field 'vinView'", TextView.class);
		activity.shopView = Utils.findRequiredViewAsType(view, R.id.offer_detail_shop, "field 'shopView'", TextView.class);
		activity.contactView = Utils.findRequiredViewAsType(view, R.id.offer_detail_contact, "field 'contactView'", TextView.class);
		activity.addressView = Utils.findRequiredViewAsType(view, R.id.offer_detail_address, "field 'addressView'", TextView.class);
		activity.timeView = Utils.findRequiredViewAsType(view, R.id.offer_detail_time, "field 'timeView'", TextView.class);
		activity.payTypeView = Utils.findRequiredViewAsType(view, R.id.offer_detail_pay_type, "field 'payTypeView'", TextView.class);
		activity.amountView = Utils.findRequiredViewAsType(view, R.id.offer_detail_amount, "field 'amountView'", TextView.class);
		activity.shopInfoView = Utils.findRequiredViewAsType(view, R.id.offer_detail_shop_info, "field 'shopInfoView'", TextView.class);
		activity.shopPhoneView = Utils.findRequiredViewAsType(view, R.id.offer_detail_shop_phone, "field 'shopPhoneView'", TextView.class);
		activity.invoiceView = Utils.findRequiredViewAsType(view, R.id.offer_detail_invoice, "field 'invoiceView'", TextView.class);
		activity.commentLayout = Utils.findRequiredViewAsType(view, R.id.offer_detail_comment_layout, "field 'commentLayout'", LinearLayout.class);
		activity.commentView = Utils.findRequiredViewAsType(view, R.id.offer_detail_comment, "field 'commentView'", TextView.class);
		activity.goodsLayout = Utils.findRequiredViewAsType(view, R.id.offer_detail_goods_layout, "field 'goodsLayout'", LinearLayout.class);
		activity.nextLayout = Utils.findRequiredViewAsType(view, R.id.offer_detail_next_layout, "field 'nextLayout'", LinearLayout.class);
		activity.nextView = Utils.findRequiredViewAsType(view, R.id.offer_detail_next, "field 'nextView'", TextView.class);
		activity.cancelView = Utils.findRequiredViewAsType(view, R.id.offer_detail_cancel, "field 'cancelView'", TextView.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		OfferDetailActivity activity = this.activity;
		// A second call throws here because the first call already cleared the reference.
		if (activity == null) throw new IllegalStateException("Bindings already cleared.");
		
		// After this, every bound field in the activity reads null, so no code may touch these
		// views once unbinding is done.
		this.activity = null;
		activity.rootLayout = null;
		activity.carImageView = null;
		activity.statusView = null;
		activity.carNameView = null;
		activity.vinView = null;
		activity.shopView = null;
		activity.contactView = null;
		activity.addressView = null;
		activity.timeView = null;
		activity.payTypeView = null;
		activity.amountView = null;
		activity.shopInfoView = null;
		activity.shopPhoneView = null;
		activity.invoiceView = null;
		activity.commentLayout = null;
		activity.commentView = null;
		activity.goodsLayout = null;
		activity.nextLayout = null;
		activity.nextView = null;
		activity.cancelView = null;
	}
}
