/*
 * Shows one wish-list order, chosen by the wishListId intent extra, and lets the user buy parts
 * from a seller's offer. loadData fetches the order and processView fills the header, the
 * requested-goods list and one block per seller offer. An offer's goods load only when its quoted
 * status is first expanded. Within each goods group at most one part is checked at a time. The
 * checked flags live on the shared RequireOrderOffer model and drive both the total price and the
 * purchase request. A lop_make_order_action broadcast closes the screen, and a successful cancel
 * result reloads the whole order.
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
import com.dorlera.automobile.entity.RequireOrder;
import com.dorlera.automobile.entity.RequireOrderGoods;
import com.dorlera.automobile.entity.RequireOrderOffer;
import com.dorlera.automobile.entity.RequireOrderOfferGoods;
import com.dorlera.automobile.rest.model.OfferGoodsChooseParam;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.RequireOrderService;

import java.math.BigDecimal;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.ImageLoader;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class RequireOrderDetailActivity extends BaseActivity {
    /**
     * Request code for the cancel screen; onActivityResult matches it so that only a returning
     * cancel triggers a reload.
     */
    private static final int REQUIRE_ORDER_CANCEL_REQUEST_CODE = 0x02;
    /**
     * Taken from the intent extra, defaulting to 0 when absent; used for the detail request and
     * again in the purchase parameter.
     */
    private int wishListId;
    /**
     * These fields are assigned by RequireOrderDetailActivity_ViewBinding from their resource ids,
     * which is why they are package-visible rather than private.
     */
    @BindView(R.id.require_order_detail_car_image)
    ImageView carImageView;
    @BindView(R.id.require_order_detail_car_name)
    TextView  carNameView;
    @BindView(R.id.require_order_detail_vin)
    TextView  vinCodeView;
    @BindView(R.id.require_order_detail_status)
    TextView  statusView;
    @BindView(R.id.require_order_detail_time)
    TextView  timeView;

    @BindView(R.id.require_order_detail_company)
    TextView shopView;
    @BindView(R.id.require_order_detail_contact)
    TextView contactView;
    @BindView(R.id.require_order_detail_invoice)
    TextView invoiceView;
    @BindView(R.id.require_order_detail_comment)
    TextView commentView;

    @BindView(R.id.require_order_detail_cancel_layout)
    LinearLayout cancelLayout;
    @BindView(R.id.require_order_detail_cancel_reason)
    TextView     cancelReasonView;

    @BindView(R.id.require_order_detail_comment_layout)
    LinearLayout commentLayout;

    @BindView(R.id.require_order_detail_action)
    TextView       goodsActionView;
    @BindView(R.id.require_order_detail_goods_layout)
    LinearLayout   goodsLayout;

    @BindView(R.id.require_order_detail_offer_section)
    TextView     offerSection;
    @BindView(R.id.require_order_detail_offer_layout)
    LinearLayout offerLayout;

    @BindView(R.id.require_order_detail_next_layout)
    LinearLayout nextLayout;
    @BindView(R.id.require_order_detail_next)
    TextView     nextView;

    @BindView(R.id.require_order_detail_root_layout)
    LinearLayout rootLayout;

    /**
     * Holds the most recently shown dialog; each request overwrites it, and dismissProgress closes
     * whichever dialog is stored at that moment.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        // The receiver is registered before the first load and is unregistered in onDestroy, so
        // initFilter must run exactly once per created activity.
        wishListId = intent.getIntExtra("wishListId", 0);
        initActionBar();
        rightActionLayout.setVisibility(View.GONE);
        setWillShowBadge(false);
        initFilter();
        loadData();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.require_order_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initFilter.
        unregisterReceiver(lopOrderReceiveNotify);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload rebuilds every list, and addGoodsView and addOfferView clear their containers
        // first, so rows are not duplicated.
        if (resultCode == RESULT_OK && requestCode == REQUIRE_ORDER_CANCEL_REQUEST_CODE) {
            loadData();
        }
    }

    private void initFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("lop_make_order_action");
        registerReceiver(lopOrderReceiveNotify, filter);
    }

    /**
     * Any broadcast matching the filter's action closes the screen; the intent contents are
     * ignored.
     */
    private BroadcastReceiver lopOrderReceiveNotify = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * On failure only the dialog is closed, and rootLayout becomes visible only inside
     * processView.
     */
    private void loadData() {
        progressDialog = CommonUtils.showProgressDialog(this);
        ServiceFactory.getInstance().create(RequireOrderService.class)
            .getRequireOrderDetail(wishListId).enqueue(new ResultCallback<RequireOrder>() {
            @Override
            public void onSuccess(Result<RequireOrder> result, RequireOrder data) {
                dismissProgress();
                if (data != null) {
                    processView(data);
                }
            }

            @Override
            public void onFailure(ErrorType errorType) {
                dismissProgress();
            }
        });
    }

    private void dismissProgress() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches one offer's goods and renders them into that offer's own layout and price view.
     */
    private void loadOfferDetailData(final RequireOrderOffer requireOffer,
                                     final LinearLayout offerLayout, final TextView prizeView) {
        progressDialog = CommonUtils.showProgressDialog(this);
        ServiceFactory.getInstance().create(RequireOrderService.class)
            .getRequireOrderOfferDetail(requireOffer.id)
            .enqueue(new ResultCallback<RequireOrderOffer>() {
                @Override
                public void onSuccess(Result<RequireOrderOffer> result, RequireOrderOffer data) {
                    dismissProgress();
                    // A null response or goods list leaves the layout empty, so the next expand
                    // tap finds no children and fetches again.
                    if (data != null && data.offerListGoodsList != null) {
                        addOfferGoodsView(offerLayout, prizeView, data);
                        // The original offer object now shares the same goods objects as the
                        // response. Checked flags toggled in the rendered rows are therefore the
                        // ones processPurse reads from it.
                        requireOffer.offerListGoodsList = data.offerListGoodsList;
                    }
                }

                @Override
                public void onFailure(ErrorType errorType) {
                    dismissProgress();
                }
            });
    }

    private void processView(final RequireOrder order) {
        rootLayout.setVisibility(View.VISIBLE);
        actionBarTitle.setText(order.wishListSn);
        if (order.userCar != null) {
            if (!(TextUtils.isEmpty(order.userCar.firstLevelCarImage))) {
                ImageLoader.with(this).load(order.userCar.firstLevelCarImage).into(carImageView);
            }
            carNameView.setText(order.userCar.carName);
        }
        // The refit icon appears only when isModifiedVehicle is 1; resource id 0 clears the end
        // drawable.
        carNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                                            order.isModifiedVehicle == 1 ?
                                                            R.drawable.ico_refit : 0, 0);
        vinCodeView.setText(order.vin);
        statusView.setText(order.status);
        timeView.setText(order.time);
        // Shows the name with the phone in parentheses, for example companyName "A" and telephone
        // "1" give "A(1)".
        shopView.setText(order.companyName + "(" + order.telephone + ")");
        contactView.setText(order.wishListMaker + "(" + order.wishListMakerTel + ")");
        invoiceView.setText(order.vehicle);
        String wishListMemo = order.wishListMemo;
        // A null or empty memo shows a placeholder instead of blank text.
        if (TextUtils.isEmpty(wishListMemo)) {
            commentView.setText("无");
        } else {
            commentView.setText(wishListMemo);
        }
        if (!TextUtils.isEmpty(order.cancelReason)) {
            cancelLayout.setVisibility(View.VISIBLE);
            cancelReasonView.setText(order.cancelReason);
        } else {
            cancelLayout.setVisibility(View.GONE);
        }

        addGoodsView(order.goodsList);
        // Toggles the goods list on each tap, swapping the label and arrow icon to match the new
        // visibility. The starting visibility comes from the layout.
        goodsActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsLayout.getVisibility() == View.VISIBLE) {
                    goodsLayout.setVisibility(View.GONE);
                    goodsActionView.setText("展开");
                    goodsActionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_open, 0);
                } else {
                    goodsLayout.setVisibility(View.VISIBLE);
                    goodsActionView.setText("收起");
                    goodsActionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_up, 0);
                }
            }
        });
        addOfferView(order);
        // The cancel button shows only when the order allows cancelling. It launches the cancel
        // screen with the request code, so a confirmed cancel reloads this page.
        if (order.isCancel) {
            nextLayout.setVisibility(View.VISIBLE);
            nextView.setText("取消");
            nextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.toCancelRequireOrder(thisActivity, order.id, order.offerListId,
                                REQUIRE_ORDER_CANCEL_REQUEST_CODE, null);
                }
            });
        } else {
            nextLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unchecks every checkbox row in the group and clears the model flag on every item except the
     * one with id except. The caller then toggles that item itself. For example, with ids 5 and 7
     * and 5 checked, tapping 7 clears 5 and sets 7. Tapping 7 again leaves 7's flag true through
     * the loop, and the toggle turns it off.
     */
    private void unCheckAllItemInGroup(LinearLayout rootLayout,
                                       List<RequireOrderOfferGoods.OfferGoodsInfo> goodsDataList,
                                       int except) {
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            // Children without a checkbox view are skipped by the null check.
            CheckBox checkBox = (CheckBox) rootLayout.getChildAt(i).findViewById(R.id.checkbox);
            if (null != checkBox) {
                checkBox.setChecked(false);
            }
        }
        for (RequireOrderOfferGoods.OfferGoodsInfo item : goodsDataList) {
            if (item.id != except) {
                item.isChecked = false;
            }
        }
    }

    /**
     * Sums price times quantity over every checked part in every group of the offer. BigDecimal
     * keeps the decimal sum exact, for example a price of 12.5 with quantity 2 adds 25.0 to the
     * total.
     */
    private void calculatePrice(RequireOrderOffer data, TextView priceView) {
        BigDecimal allPrice = new BigDecimal(0);
        for (RequireOrderOfferGoods item : data.offerListGoodsList) {
            // Groups without parts contribute nothing, matching addOfferGoodsView, which renders
            // no rows for them.
            if (item.goodsInfoList == null) {
                continue;
            }
            for (RequireOrderOfferGoods.OfferGoodsInfo goodsInfo :
                item.goodsInfoList) {
                if (goodsInfo.isChecked) {
                    allPrice = allPrice.add(new BigDecimal(goodsInfo.goodsPriceForApp)
                                                .multiply(new BigDecimal(goodsInfo.goodsNumber)));
                }
            }
        }
        // The total is shown with the scale of its inputs, for example "25.0" rather than "25".
        priceView.setText(Html.fromHtml(
            "总价：<font color=\"#ec6a2e\">￥" + allPrice.toString() + "</font>"));
    }

    private void processPurse(final RequireOrderOffer data) {
        // A null offer does nothing.
        if (null != data) {
            StringBuilder choosedPartsId = new StringBuilder();
            for (RequireOrderOfferGoods item : data.offerListGoodsList) {
                if (item.goodsInfoList == null) {
                    continue;
                }
                for (RequireOrderOfferGoods.OfferGoodsInfo goodsInfo :
                    item.goodsInfoList) {
                    if (goodsInfo.isChecked) {
                        // A comma goes only before the second and later ids, so ids 5 and 9 give
                        // "5,9".
                        if (!TextUtils.isEmpty(choosedPartsId.toString())) {
                            choosedPartsId.append(",");
                        }
                        choosedPartsId.append(goodsInfo.id);
                    }
                }
            }
            // Nothing checked shows a toast and sends no request.
            if (TextUtils.isEmpty(choosedPartsId.toString())) {
                CommonUtils.showToast(this, "请选择要购买的商品");
            } else {
                progressDialog = CommonUtils.showProgressDialog(this);
                OfferGoodsChooseParam param = new
                    OfferGoodsChooseParam(wishListId, data.id, choosedPartsId.toString());
                ServiceFactory.getInstance().create(RequireOrderService.class)
                    .updateOfferListSelectedGoods(param)
                    .enqueue(new ResultCallback<Integer>() {
                        @Override
                        public void onSuccess(Result<Integer> result, Integer updated) {
                            dismissProgress();
                            // The offer-confirm screen opens on any success callback, with the
                            // offer id.
                            Navigator.toOfferOrderConfirm(thisActivity, data.id, null);
                        }

                        @Override
                        public void onFailure(ErrorType errorType) {
                            dismissProgress();
                        }
                    });
            }
        }
    }

    /**
     * Adds a divider and a row for each part in one goods group, and wires the single-selection
     * tap.
     */
    private void addPartsView(final LinearLayout layout,
                              final TextView priceView,
                              final RequireOrderOffer offerData,
                              final RequireOrderOfferGoods offerGoodsData) {
        final List<RequireOrderOfferGoods.OfferGoodsInfo> goodsDataList =
            offerGoodsData.goodsInfoList;
        for (int i = 0; i < goodsDataList.size(); i++) {
            final RequireOrderOfferGoods.OfferGoodsInfo info = goodsDataList.get(i);
            View divideLineView = getLayoutInflater()
                .inflate(R.layout.horizontal_divider_line, null);
            layout.addView(divideLineView);

            View offerGoodsItemView = getLayoutInflater()
                .inflate(R.layout.require_order_offer_detail_offer_item, null);

            final CheckBox checkBox = (CheckBox) offerGoodsItemView.findViewById(R.id.checkbox);
            TextView property = (TextView) offerGoodsItemView.findViewById(R.id.property);
            TextView brand = (TextView) offerGoodsItemView.findViewById(R.id.brand);
            TextView prize = (TextView) offerGoodsItemView.findViewById(R.id.prize);
            TextView number = (TextView) offerGoodsItemView.findViewById(R.id.number);
            // The first part of each group starts checked, so a freshly loaded offer already has
            // one part selected per group. The total is recalculated over the whole offer, so
            // after the last group it covers every group's first part.
            if (i == 0) {
                info.isChecked = true;
                checkBox.setChecked(true);
                calculatePrice(offerData, priceView);
            }
            property.setText(info.goodsQualityTypeName);
            brand.setText(info.goodsBrand);
            prize.setText("￥" + info.goodsPriceForApp);
            // Quantity and unit are concatenated without a space, for example 2 and "pcs" give
            // "2pcs".
            number.setText(info.goodsNumber + info.goodsMeasureUnit);

            offerGoodsItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group must be cleared before the toggle; reversing the order would
                    // uncheck the item just selected.
                    unCheckAllItemInGroup(layout, goodsDataList, info.id);
                    info.isChecked = !info.isChecked;
                    checkBox.setChecked(info.isChecked);
                    calculatePrice(offerData, priceView);
                }
            });
            layout.addView(offerGoodsItemView);
        }
    }
    /**
     * Builds one block per goods group with its name, an optional OE code and, when the group has
     * parts, the selectable part rows.
     */
    private void addOfferGoodsView(final LinearLayout layout, final TextView priceView,
                                   final RequireOrderOffer offer) {
        for (final RequireOrderOfferGoods offerGoodsData :
            offer.offerListGoodsList) {
            View offerItemView = getLayoutInflater()
                .inflate(R.layout.require_order_offer_detail_item, null);
            TextView nameView = (TextView) offerItemView
                .findViewById(R.id.require_order_offer_detail_item_name);
            TextView oeView = (TextView) offerItemView
                .findViewById(R.id.require_order_offer_detail_item_oe);
            LinearLayout partsLayout = (LinearLayout) offerItemView
                .findViewById(R.id.require_order_offer_detail_item_parts_layout);

            nameView.setText(offerGoodsData.goodsName);
            // An empty OE code leaves the view with whatever text the layout defines.
            if (!TextUtils.isEmpty(offerGoodsData.goodsOe)) {
                oeView.setText("OE码：" + offerGoodsData.goodsOe);
            }
            if (offerGoodsData.goodsInfoList != null) {
                addPartsView(partsLayout, priceView, offer, offerGoodsData);
            }
            layout.addView(offerItemView);
        }
    }

    /**
     * Clears and rebuilds one block per offer, hiding the section header when there are no offers.
     * Every block starts with a total of 0 until parts are loaded.
     */
    private void addOfferView(final RequireOrder order) {
        offerLayout.removeAllViews();
        List<RequireOrderOffer> offerDataList = order.offerList;
        if (null != offerDataList && offerDataList.size() > 0) {
            offerSection.setVisibility(View.VISIBLE);
            for (final RequireOrderOffer offer : offerDataList) {
                //divider
                View divideView = getLayoutInflater().inflate(R.layout.horizontal_divider_line, null);
                offerLayout.addView(divideView);
                View offerView = getLayoutInflater()
                    .inflate(R.layout.require_order_detail_offer_layout, null);
                TextView companyView = (TextView) offerView.findViewById(R.id.require_order_offer_item_company);
                ImageView callView = (ImageView) offerView.findViewById(R.id.require_order_offer_item_telephone);
                final TextView statusView = (TextView) offerView.findViewById(R.id.require_order_offer_item_status);
                final LinearLayout offerGoodsLayout = (LinearLayout) offerView.findViewById(R.id.require_order_detail_offer_layout);
                final TextView offerMemoView = (TextView) offerView.findViewById(R.id.require_order_detail_offer_item_comment);
                final TextView priceView = (TextView) offerView.findViewById(R.id.require_order_detail_offer_item_amount);
                TextView purseView = (TextView) offerView.findViewById(R.id.require_order_detail_offer_item_purse);
                final LinearLayout parentOffer = (LinearLayout) offerView.findViewById(R.id.require_order_detail_offer_item_layout);

                priceView.setText(Html.fromHtml("总价：<font color=\"#ec6a2e\">￥0</font>"));
                companyView.setText(offer.sellerName);
                callView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.callPhone(thisActivity, offer.sellerTelephone);
                    }
                });
                statusView.setText(offer.status);
                // Only offers showing the quoted status become expandable; any other status is
                // just drawn in the muted color.
                if ("已报价".equals(offer.status)) {
                    statusView.setTextColor(getResources().getColor(R.color.orange_color));
                    statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_open, 0);
                    statusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (offerGoodsLayout.getVisibility() == View.VISIBLE) {
                                offerGoodsLayout.setVisibility(View.GONE);
                                // Collapsing hides the goods, memo and item layout together.
                                // Expanding shows the memo only when the offer has one.
                                offerMemoView.setVisibility(View.GONE);
                                parentOffer.setVisibility(View.GONE);
                                statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_open, 0);
                            } else {
                                offerGoodsLayout.setVisibility(View.VISIBLE);
                                parentOffer.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(offer.offerListMemo)) {
                                    offerMemoView.setVisibility(View.VISIBLE);
                                }
                                statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_up, 0);
                                // Goods are fetched only on the first expansion, and later toggles
                                // reuse the existing rows along with their checked state.
                                if (offerGoodsLayout.getChildCount() == 0) {
                                    loadOfferDetailData(offer, offerGoodsLayout, priceView);
                                }
                            }
                        }
                    });
                } else {
                    statusView.setTextColor(getResources().getColor(R.color.light_desc_text_color));
                }
                if (TextUtils.isEmpty(offer.offerListMemo)) {
                    offerMemoView.setText("备注：无");
                } else {
                    offerMemoView.setText("备注：" + offer.offerListMemo);
                }
                // The purchase tap passes the same offer object that loadOfferDetailData fills
                // with goods, so the selection made in the rows is what gets sent.
                purseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        processPurse(offer);
                    }
                });
                offerLayout.addView(offerView);
            }
        } else {
            offerSection.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the container and adds one row per requested item, with image, OE code, properties,
     * quantity and memo.
     */
    private void addGoodsView(List<RequireOrderGoods> goodsList) {
        goodsLayout.removeAllViews();
        for (RequireOrderGoods itemData : goodsList) {
            View goodsView = getLayoutInflater()
                .inflate(R.layout.require_order_detail_goods_item, null);
            ImageView image = (ImageView) goodsView.findViewById(R.id.require_order_detail_goods_item_image);
            TextView nameView = (TextView) goodsView.findViewById(R.id.require_order_detail_goods_item_name);
            TextView oeView = (TextView) goodsView.findViewById(R.id.require_order_detail_goods_item_oe);
            TextView firstProperty = (TextView) goodsView.findViewById(R.id.require_order_detail_goods_item_first_property);
            TextView secondProperty = (TextView) goodsView.findViewById(R.id.require_order_detail_goods_item_second_property);
            TextView numberView = (TextView) goodsView.findViewById(R.id.require_order_detail_goods_item_number);
            TextView commentView = (TextView) goodsView.findViewById(R.id.require_order_detail_goods_item_comment);

            String imageUrl = itemData.goodsImages;
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.with(this).load(imageUrl).into(image);
            }

            nameView.setText(itemData.goodsName);
            if (!TextUtils.isEmpty(itemData.goodsOe)) {
                oeView.setText("OE码：" + itemData.goodsOe);
            } else {
                oeView.setText("OE码：无");
            }
            // The quality string is split on commas, and only the first two parts are shown. For
            // example, "A,B" fills both views, while "A" shows A and the placeholder.
            String[] properties = itemData.qualityTypeStr.split(",");
            firstProperty.setText(properties[0]);
            if (properties.length > 1) {
                secondProperty.setText(properties[1]);
            } else {
                secondProperty.setText("无");
            }
            numberView.setText(itemData.goodsNumber + itemData.goodsMeasureUnit);
            // A non-empty memo forces the comment view visible. An empty one keeps the layout's
            // visibility and just sets placeholder text.
            if (TextUtils.isEmpty(itemData.goodsMemo)) {
                commentView.setText("备注：无");
            } else {
                commentView.setVisibility(View.VISIBLE);
                commentView.setText("备注：" + itemData.goodsMemo);
            }
            goodsLayout.addView(goodsView);
        }
    }
}
