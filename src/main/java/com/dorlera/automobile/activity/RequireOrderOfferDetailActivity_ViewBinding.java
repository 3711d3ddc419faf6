/*
 * Connects the fields of RequireOrderOfferDetailActivity to the views in the given root view, and
 * releases those references in unbind. The constructor must run before the activity touches any of
 * its bound fields. After unbind, those fields are null.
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

public class RequireOrderOfferDetailActivity_ViewBinding implements Unbinder
{
	private RequireOrderOfferDetailActivity target;

	/**
	 * Each lookup throws if the id is missing from source or the view has a different class. A bad
	 * layout therefore fails here, not later at first use.
	 */
	@UiThread public RequireOrderOfferDetailActivity_ViewBinding(RequireOrderOfferDetailActivity target, View source)
	{
		this.target = target;

		target.companyView = Utils.findRequiredViewAsType(source, R.id.require_order_offer_detail_company, "field 'companyView'", TextView.class);
		target.telephoneView = Utils.findRequiredViewAsType(source, R.id.require_order_offer_detail_telephone, "field 'telephoneView'", ImageView.class);
		target.goodsLayout = Utils.findRequiredViewAsType(source, R.id.require_order_offer_detail_layout, "field 'goodsLayout'", LinearLayout.class);
		target.commentView = Utils.findRequiredViewAsType(source, R.id.require_order_offer_detail_comment, "field 'commentView'", TextView.class);
		target.amountView = Utils.findRequiredViewAsType(source, R.id.require_order_offer_detail_amount, "field 'amountView'", TextView.class);
		target.purseView = Utils.findRequiredViewAsType(source, R.id.require_order_offer_detail_purse, "field 'purseView'", TextView.class);
		target.rootLayout = Utils.findRequiredViewAsType(source, R.id.require_order_offer_detail_root_layout, "field 'rootLayout'", LinearLayout.class);
	}

	/**
	 * Clears target first, so a second call hits the check and throws instead of nulling the
	 * fields again.
	 */
	@CallSuper @Override public void unbind()
	{
		RequireOrderOfferDetailActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.companyView = null;
		target.telephoneView = null;
		target.goodsLayout = null;
		target.commentView = null;
		target.amountView = null;
		target.purseView = null;
		target.rootLayout = null;
	}
}
