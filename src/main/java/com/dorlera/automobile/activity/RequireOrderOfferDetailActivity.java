/*
 * Shows one seller's offer for a wish list, lets the user pick at most one part in each goods
 * group, and submits the chosen part ids. onCreateActivity reads the two ids from the intent,
 * registers a receiver that closes the screen, and starts the detail request. A successful load
 * builds the goods rows through invalidateView, addOfferGoodsView and addPartsView. Each row click
 * changes the shared isChecked flags on the offer's entities, and both calculatePrice and
 * processPurse read those flags back. One progressDialog field is reused by the load request and
 * the submit request.
 */
package com.dorlera.automobile.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.RequireOrderOffer;
import com.dorlera.automobile.entity.RequireOrderOfferGoods;
import com.dorlera.automobile.rest.model.OfferGoodsChooseParam;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.RequireOrderService;

import java.math.BigDecimal;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class RequireOrderOfferDetailActivity extends BaseActivity
{
	@BindView(R.id.require_order_offer_detail_company) TextView companyView;
	@BindView(R.id.require_order_offer_detail_telephone) ImageView telephoneView;
	@BindView(R.id.require_order_offer_detail_layout) LinearLayout goodsLayout;
	@BindView(R.id.require_order_offer_detail_comment) TextView commentView;
	@BindView(R.id.require_order_offer_detail_amount) TextView amountView;
	@BindView(R.id.require_order_offer_detail_purse) TextView purseView;
	@BindView(R.id.require_order_offer_detail_root_layout) LinearLayout rootLayout;

	/**
	 * Both ids default to 0 when the intent lacks the extra; only offerListId is used for loading,
	 * while both are sent on submit.
	 */
	private int wishListId;
	private int offerListId;
	private ProgressDialog progressDialog;

	/**
	 * Any broadcast with the action registered in initFilter closes this screen; it is registered
	 * in onCreateActivity and must be unregistered in onDestroy.
	 */
	private BroadcastReceiver lopOrderReceiveNotify = new BroadcastReceiver()
	{
		@Override public void onReceive(Context context, Intent intent)
		{
			finish();
		}
	};

	@Override protected void onCreateActivity(Bundle savedInstanceState, Intent intent)
	{
		initActionBar("报价详情");
		rightActionLayout.setVisibility(View.GONE);
		setWillShowBadge(false);

		// The extras must be read before loadOfferDetailData, because the request uses
		// offerListId.
		wishListId = intent.getIntExtra("wishListId", 0);
		offerListId = intent.getIntExtra("offerListId", 0);
		initFilter();

		loadOfferDetailData();
	}

	@Override protected int getContentLayout()
	{
		return R.layout.require_order_offer_detail;
	}

	@Override protected void onDestroy()
	{
		super.onDestroy();
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// this relies on initFilter having run in onCreateActivity.
		unregisterReceiver(lopOrderReceiveNotify);
	}

	private void initFilter()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("lop_make_order_action");
		registerReceiver(lopOrderReceiveNotify, filter);
	}

	private void loadOfferDetailData()
	{
		// The dialog is stored in the field so that either callback can close it through
		// dismissProgress.
		progressDialog = CommonUtils.showProgress(this);
		ServiceFactory.getInstance()
			.create(RequireOrderService.class)
			.getRequireOrderOfferDetail(offerListId)
			.enqueue(new ResultCallback<RequireOrderOffer>()
			{
				@Override public void onSuccess(Result<RequireOrderOffer> originResult, RequireOrderOffer offer)
				{
					dismissProgress();
					// A null offer or a null goods list only closes the dialog, so rootLayout is
					// never made visible and nothing is drawn.
					if (offer == null || offer.offerListGoodsList == null)
						return;

					invalidateView(offer);
				}

				@Override public void onFailure(ErrorType errorType)
				{
					dismissProgress();
				}
			});
	}

	private void dismissProgress()
	{
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/**
	 * Runs once per successful load. The listeners capture this offer, so later clicks read the
	 * isChecked flags on these same objects.
	 */
	private void invalidateView(RequireOrderOffer offer)
	{
		rootLayout.setVisibility(View.VISIBLE);
		addOfferGoodsView(goodsLayout, offer);
		companyView.setText(offer.sellerName);
		telephoneView.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				CommonUtils.dial(thisActivity, offer.sellerTelephone);
			}
		});
		// An empty or null memo still shows the label, with a fixed placeholder in place of the
		// memo text.
		if (TextUtils.isEmpty(offer.offerListMemo)) {
			commentView.setText("备注：无");
		}
		else {
			commentView.setText("备注：" + offer.offerListMemo);
		}
		purseView.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				processPurse(offer);
			}
		});
	}

	/**
	 * Resets one goods group before a click toggles an item. Every checkbox is cleared, but the
	 * flag of currentCheckedId is kept so the caller can flip it. The result is that each group
	 * holds at most one checked part.
	 */
	private void unCheckAllItemInGroup(LinearLayout layout, List<RequireOrderOfferGoods.OfferGoodsInfo> partsList, int currentCheckedId)
	{
		for (int i = 0; i < layout.getChildCount(); ++i) {
			View child = layout.getChildAt(i);
			// The group's children alternate between divider lines and item rows, and a divider
			// has no checkbox, so null is skipped here.
			CheckBox checkBox = (CheckBox)child.findViewById(R.id.checkbox);
			if (checkBox != null)
				checkBox.setChecked(false);
		}

		for (RequireOrderOfferGoods.OfferGoodsInfo parts : partsList) {
			if (parts.id != currentCheckedId)
				parts.isChecked = false;
		}
	}

	/**
	 * Sums price times quantity over every checked part in all groups, using BigDecimal so money
	 * is not rounded as a double. Example: one part at 12.5 with quantity 2 plus one at 3 with
	 * quantity 1 gives 28.0.
	 */
	private void calculatePrice(RequireOrderOffer offer)
	{
		BigDecimal total = new BigDecimal(0);
		for (RequireOrderOfferGoods goods : offer.offerListGoodsList) {
			if (goods.goodsInfoList == null)
				continue;
			for (RequireOrderOfferGoods.OfferGoodsInfo parts : goods.goodsInfoList) {
				if (parts.isChecked) {
					total = total.add(new BigDecimal(parts.goodsPriceForApp).multiply(new BigDecimal(parts.goodsNumber)));
				}
			}
		}
		amountView.setText(Html.fromHtml("总价：<font color=\"#ec6a2e\">￥" + total.toString() + "</font>"));
	}

	/**
	 * Joins the ids of all checked parts with commas, for example ids 7 and 9 give "7,9". If
	 * nothing is checked it shows a toast and sends no request.
	 */
	private void processPurse(RequireOrderOffer offer)
	{
		StringBuilder ids = new StringBuilder();
		for (RequireOrderOfferGoods goods : offer.offerListGoodsList) {
			if (goods.goodsInfoList == null)
				continue;
			for (RequireOrderOfferGoods.OfferGoodsInfo parts : goods.goodsInfoList) {
				if (parts.isChecked) {
					// A comma is added only once the builder already holds an id, so there is no
					// leading comma.
					if (!TextUtils.isEmpty(ids.toString()))
						ids.append(",");
					ids.append(parts.id);
				}
			}
		}
		if (TextUtils.isEmpty(ids.toString())) {
			CommonUtils.showToast(this, "请选择要购买的商品");
			return;
		}

		progressDialog = CommonUtils.showProgress(this);
		OfferGoodsChooseParam param = new OfferGoodsChooseParam(wishListId, offerListId, ids.toString());
		ServiceFactory.getInstance()
			.create(RequireOrderService.class)
			.updateOfferListSelectedGoods(param)
			.enqueue(new ResultCallback<Integer>()
			{
				@Override public void onSuccess(Result<Integer> originResult, Integer integer)
				{
					dismissProgress();
					// The offer list opens only after the server accepts the selection; on failure
					// the user stays here with the choices unchanged.
					Navigator.openOfferList(thisActivity, offerListId, null);
				}

				@Override public void onFailure(ErrorType errorType)
				{
					dismissProgress();
				}
			});
	}

	/**
	 * Adds a divider and then an item row for each part, so the layout's children alternate
	 * divider and item. The first part of every group starts checked, which gives each group a
	 * default choice and a total before any click.
	 */
	private void addPartsView(final LinearLayout layout, final RequireOrderOffer offer, final RequireOrderOfferGoods goods)
	{
		for (int i = 0; i < goods.goodsInfoList.size(); ++i) {
			final RequireOrderOfferGoods.OfferGoodsInfo parts = goods.goodsInfoList.get(i);

			layout.addView(getLayoutInflater().inflate(R.layout.horizontal_divider_line, null));

			View view = getLayoutInflater().inflate(R.layout.require_order_offer_detail_offer_item, null);
			final CheckBox checkBox = view.findViewById(R.id.checkbox);
			TextView propertyView = view.findViewById(R.id.property);
			TextView brandView = view.findViewById(R.id.brand);
			TextView priceView = view.findViewById(R.id.price);
			TextView numberView = view.findViewById(R.id.number);

			if (i == 0) {
				parts.isChecked = true;
				checkBox.setChecked(true);
				// This is called once per group that has parts, so after all groups are built the
				// shown total includes each group's first part.
				calculatePrice(offer);
			}

			propertyView.setText(parts.goodsQualityTypeName);
			brandView.setText(parts.goodsBrand);
			priceView.setText("￥" + parts.goodsPriceForApp);
			numberView.setText(parts.goodsNumber + parts.goodsMeasureUnit);
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View v)
				{
					// Clicking an unchecked item checks it and unchecks the rest of the group.
					// Clicking the checked item unchecks it and leaves the group empty, because
					// its flag survives the reset and is then flipped.
					unCheckAllItemInGroup(layout, goods.goodsInfoList, parts.id);
					parts.isChecked = !parts.isChecked;
					checkBox.setChecked(parts.isChecked);
					calculatePrice(offer);
				}
			});
			layout.addView(view);
		}
	}

	private void addOfferGoodsView(LinearLayout layout, RequireOrderOffer offer)
	{
		// Each entry in the goods list gets one inflated row with its name and OE code. Its parts
		// are added only when goodsInfoList is non-null, because addPartsView reads its size
		// without a check.
		for (RequireOrderOfferGoods goods : offer.offerListGoodsList) {
			View view = getLayoutInflater().inflate(R.layout.require_order_offer_detail_item, null);
			TextView name = view.findViewById(R.id.require_order_offer_detail_item_name);
			TextView oe = view.findViewById(R.id.require_order_offer_detail_item_oe);
			LinearLayout partsLayout = view.findViewById(R.id.require_order_offer_detail_item_parts_layout);

			name.setText(goods.goodsName);
			// The OE text is left at its layout default when the code is empty.
			if (!TextUtils.isEmpty(goods.goodsOe))
				oe.setText("OE码：" + goods.goodsOe);
			if (goods.goodsInfoList != null)
				addPartsView(partsLayout, offer, goods);
			layout.addView(view);
		}
	}
}
