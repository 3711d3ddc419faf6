/*
 * Shows the details of one supply offer, chosen by the offerListId extra in the launching intent,
 * and offers whatever next action the offer's status allows. loadOfferDetailData fetches the offer
 * from RequireOrderService. On success, invalidateView fills the header fields, rebuilds the goods
 * list through addOfferGoodsView and addPartsView, and wires the bottom buttons according to
 * appStatus. Payment either opens an in-app pay screen, whose result returns through
 * onActivityResult, or calls AlipayHelper, whose result arrives on mHandler; both paths end in
 * paySuccess or payFailed. Cancel, refund and receipt confirmation lead back to
 * loadOfferDetailData so the page shows the new status, and every request shares progressDialog
 * and dismisses it in both of its callbacks.
 */
package com.dorlera.automobile.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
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
import com.dorlera.automobile.rest.model.AlipayResult;
import com.dorlera.automobile.rest.model.ReceiveGoodsParams;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.OrderService;
import com.dorlera.automobile.rest.service.RequireOrderService;

import unnamed.AlipayHelper;
import unnamed.AlipayResultParser;
import unnamed.CommonUtils;
import unnamed.ImageLoader;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

/**
 * 供货详情页
 */

public class OfferDetailActivity extends BaseActivity {

    /**
     * Request codes matched in onActivityResult, so each must stay distinct. The literal 3 passed
     * to Navigator.toOfferGoodsRefund in addOfferGoodsView has the same value as
     * OFFER_ORDER_REFUND_STATUS_REQUEST_CODE.
     */
    private static final int REQUIRE_ORDER_CANCEL_REQUEST_CODE = 2;
    private static final int OFFER_ORDER_REFUND_STATUS_REQUEST_CODE = 3;
    private static final int GO_TO_LL_PAY = 4;

    /**
     * Views from R.layout.offer_detail, filled in by OfferDetailActivity_ViewBinding;
     * invalidateView sets rootLayout visible once offer data has arrived.
     */
    @BindView(R.id.offer_detail_root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.offer_detail_car_image)
    ImageView carImageView;
    @BindView(R.id.offer_detail_status)
    TextView statusView;
    @BindView(R.id.offer_detail_car_name)
    TextView carNameView;
    @BindView(R.id.offer_detail_vin)
    TextView vinView;
    @BindView(R.id.offer_detail_shop)
    TextView shopView;
    @BindView(R.id.offer_detail_contact)
    TextView contactView;
    @BindView(R.id.offer_detail_address)
    TextView addressView;
    @BindView(R.id.offer_detail_time)
    TextView timeView;
    @BindView(R.id.offer_detail_pay_type)
    TextView payTypeView;
    @BindView(R.id.offer_detail_amount)
    TextView amountView;
    @BindView(R.id.offer_detail_shop_info)
    TextView shopInfoView;
    @BindView(R.id.offer_detail_shop_phone)
    TextView shopPhoneView;
    @BindView(R.id.offer_detail_invoice)
    TextView invoiceView;
    @BindView(R.id.offer_detail_comment_layout)
    LinearLayout commentLayout;
    @BindView(R.id.offer_detail_comment)
    TextView commentView;
    @BindView(R.id.offer_detail_goods_layout)
    LinearLayout goodsLayout;
    /**
     * nextLayout holds the primary action nextView and the secondary cancelView; invalidateView
     * relabels them and replaces their listeners on every load.
     */
    @BindView(R.id.offer_detail_next_layout)
    LinearLayout nextLayout;
    @BindView(R.id.offer_detail_next)
    TextView nextView;
    @BindView(R.id.offer_detail_cancel)
    TextView cancelView;


    /**
     * Id of the offer on this page, read from the "offerListId" extra (0 when the extra is absent)
     * and used by every request and navigation here.
     */
    private int offerListId;
    /**
     * Dialog of the latest request; each request replaces the reference, so dismissProgress closes
     * only the most recently shown dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        offerListId = intent.getIntExtra("offerListId", 0);
        initActionBar();
        rightActionLayout.setVisibility(View.GONE);
        setWillShowBadge(false);
        loadOfferDetailData();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.offer_detail;
    }


    /**
     * The pay screen reports success as RESULT_OK, and any other result code counts as a failed
     * payment. The cancel and refund screens cause a reload only on RESULT_OK. The returned Intent
     * is not read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GO_TO_LL_PAY:
                if (resultCode == RESULT_OK) {
                    paySuccess();
                } else {
                    payFailed();
                }
                break;
            case REQUIRE_ORDER_CANCEL_REQUEST_CODE:
            case OFFER_ORDER_REFUND_STATUS_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    loadOfferDetailData();
                }
                break;
        }
    }

    /**
     * Runs on create and after each action that can change the offer. The page is redrawn only
     * when both the offer and its offerListGoodsList are non-null; otherwise the previous content
     * stays.
     */
    private void loadOfferDetailData() {
        progressDialog = CommonUtils.showProgressDialog(this);
        RequireOrderService service = ServiceFactory.getInstance().create(RequireOrderService.class);
        service.getOfferDetail(offerListId).enqueue(new ResultCallback<RequireOrderOffer>() {
            @Override
            public void onSuccess(Result<RequireOrderOffer> result, RequireOrderOffer requireOrderOffer) {
                dismissProgress();
                if (requireOrderOffer != null && requireOrderOffer.offerListGoodsList != null) {
                    invalidateView(requireOrderOffer);
                }
            }

            @Override
            public void onFailure(ErrorType errorType) {
                dismissProgress();
            }
        });
    }

    /**
     * Checks for null because no dialog exists until the first request has started.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Can run again on every reload: addOfferGoodsView clears goodsLayout first, and each button
     * gets a new listener that replaces the old one.
     */
    private void invalidateView(final RequireOrderOffer data) {
        rootLayout.setVisibility(View.VISIBLE);
        actionBarTitle.setText(data.offerListSn);
        if (data.userCar != null) {
            if (!TextUtils.isEmpty(data.userCar.firstLevelCarImage)) {
                ImageLoader.with(this).load(data.userCar.firstLevelCarImage).into(carImageView);
            }
            carNameView.setText(data.userCar.carName);
        }
        // Puts ico_refit to the right of the car name only when isModifiedVehicle is 1; passing 0
        // removes the drawable, so a reload clears an icon shown earlier.
        carNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.isModifiedVehicle == 1 ? R.drawable.ico_refit : 0, 0);
        vinView.setText(data.vin);
        statusView.setText(data.status);
        // Formats each party as "name(phone)"; through string concatenation, a null part prints as
        // the text "null".
        shopView.setText(data.companyName + "(" + data.companyTelephone + ")");
        contactView.setText(data.wishListMaker + "(" + data.wishListMakerTelephone + ")");
        addressView.setText(data.shippingAddress);
        timeView.setText(data.payingTime);
        payTypeView.setText(data.payment);
        // Example: offerAmount 120.00 with payStatus "paid" renders ￥120.00 in orange, then a
        // space and "paid" in the default color.
        amountView.setText(Html.fromHtml("<font color=\"#ec6a2e\">￥" + data.offerAmount + "</font> " + data.payStatus));
        shopInfoView.setText(data.sellerName);
        shopPhoneView.setText(data.sellerTelephone);
        invoiceView.setText(data.vehicle);

        // The memo row is hidden whenever offerListMemo is null or empty.
        String comment = data.offerListMemo;
        if (TextUtils.isEmpty(comment)) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            commentView.setText(comment);
        }
        addOfferGoodsView(goodsLayout, data);

        // appStatus selects the action row. 1 means pay or cancel. 2 means refund request or
        // refund details. 3 means confirm receipt, but only when showConfirmButton is set. Any
        // other value shows refund details only when hasRefundType is true.
        switch (Integer.valueOf(data.appStatus)) {
            case 1:
                nextLayout.setVisibility(View.VISIBLE);
                nextView.setText("去支付");
                nextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // paymentCode decides the channel in pay(); an unrecognised code makes
                        // this tap do nothing.
                        pay(data.paymentCode);
                    }
                });

                cancelView.setVisibility(View.VISIBLE);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel screen reports back under REQUIRE_ORDER_CANCEL_REQUEST_CODE,
                        // and RESULT_OK from it reloads the page.
                        Navigator.toRequireOrderCancel(thisActivity, data.wishListId, offerListId, REQUIRE_ORDER_CANCEL_REQUEST_CODE, null);
                    }
                });
                break;
            case 2:
                nextLayout.setVisibility(View.VISIBLE);
                // Only the label depends on hasRefundType; both labels open the same refund status
                // screen.
                if(data.hasRefundType) {
                    nextView.setText("查看退款详情");
                } else {
                    nextView.setText("申请退款");
                }
                nextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.toOfferRefundStatus(thisActivity, offerListId, OFFER_ORDER_REFUND_STATUS_REQUEST_CODE, null);
                    }
                });
                cancelView.setVisibility(View.GONE);
                break;
            case 3:
                // Without showConfirmButton, the whole action row is hidden for status 3.
                if (data.showConfirmButton) {
                    nextLayout.setVisibility(View.VISIBLE);
                    nextView.setText("确认收货");
                    nextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmReceiveGoods(data);
                        }
                    });
                    cancelView.setVisibility(View.GONE);
                } else {
                    nextLayout.setVisibility(View.GONE);
                }
                break;
            default:
                // For statuses other than 1 to 3, the row appears only to view an existing refund.
                if(!data.hasRefundType) {
                    nextLayout.setVisibility(View.GONE);
                } else {
                    nextLayout.setVisibility(View.VISIBLE);
                    nextView.setText("查看退款详情");
                    nextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Navigator.toOfferRefundStatus(thisActivity, offerListId, OFFER_ORDER_REFUND_STATUS_REQUEST_CODE, null);
                        }
                    });
                    cancelView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Asks the user to confirm first. Only the positive button sends receiveGoods, keyed by
     * offerListSn. Any successful response, whatever its Integer value, reloads the detail. The
     * negative button only closes the dialog.
     */
    private void confirmReceiveGoods(final RequireOrderOffer data) {
        new AlertDialog.Builder(this)
                .setMessage("是否确定已收到货")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        progressDialog = CommonUtils.showProgressDialog(thisActivity);
                        RequireOrderService service = ServiceFactory.getInstance().create(RequireOrderService.class);
                        service.receiveGoods(new ReceiveGoodsParams(data.offerListSn))
                                .enqueue(new ResultCallback<Integer>() {
                                    @Override
                                    public void onSuccess(Result<Integer> result, Integer integer) {
                                        dismissProgress();
                                        loadOfferDetailData();
                                    }

                                    @Override
                                    public void onFailure(ErrorType errorType) {
                                        dismissProgress();
                                    }
                                });
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }

    /**
     * For each entry in goodsInfoList, appends a divider and then one row, so a goods block with n
     * entries gains 2n children. The caller checks goodsInfoList for null. The row layout's
     * checkbox is hidden on this page.
     */
    private void addPartsView(LinearLayout layout, final RequireOrderOfferGoods data) {
        for (RequireOrderOfferGoods.OfferGoodsInfo offerGoodsInfoModel : data.goodsInfoList) {
            layout.addView(getLayoutInflater().inflate(R.layout.horizontal_divider_line, null));
            View view = getLayoutInflater().inflate(R.layout.require_order_offer_detail_offer_item, null);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            checkBox.setVisibility(View.GONE);
            TextView property = (TextView) view.findViewById(R.id.property);
            TextView brand = (TextView) view.findViewById(R.id.brand);
            TextView price = (TextView) view.findViewById(R.id.price);
            TextView number = (TextView) view.findViewById(R.id.number);

            property.setText(offerGoodsInfoModel.goodsQualityTypeName);
            // A null or empty brand shows 无 (none).
            if (TextUtils.isEmpty(offerGoodsInfoModel.goodsBrand)) {
                brand.setText("无");
            } else {
                brand.setText(offerGoodsInfoModel.goodsBrand);
            }
            price.setText("￥" + offerGoodsInfoModel.goodsPriceForApp);
            // Number and unit are joined with no space, e.g. 2 and 个 give 2个.
            number.setText(offerGoodsInfoModel.goodsNumber + offerGoodsInfoModel.goodsMeasureUnit);
            layout.addView(view);
        }
    }

    /**
     * Clears goodsLayout first so reloads do not stack duplicate blocks. Then, for each goods
     * entry, inflates one block with the name, an optional OE code, a refund badge and its parts
     * rows.
     */
    private void addOfferGoodsView(LinearLayout layout, RequireOrderOffer requireOrderOffer) {
        layout.removeAllViews();
        for (final RequireOrderOfferGoods data : requireOrderOffer.offerListGoodsList) {
            View view = getLayoutInflater().inflate(R.layout.require_order_offer_detail_item, null);
            LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.require_order_parts_title);
            TextView nameView = (TextView) view.findViewById(R.id.require_order_offer_detail_item_name);
            TextView oeView = (TextView) view.findViewById(R.id.require_order_offer_detail_item_oe);
            TextView goodsStatusView = (TextView) view.findViewById(R.id.require_order_offer_detail_item_back_status);
            LinearLayout partsLayout = (LinearLayout) view.findViewById(R.id.require_order_offer_detail_item_parts_layout);

            titleLayout.setPadding(0, CommonUtils.dpToPx(15.0F), 0, CommonUtils.dpToPx(15.0F));
            nameView.setText(data.goodsName);
            if (!TextUtils.isEmpty(data.goodsOe)) {
                oeView.setText("OE码：" + data.goodsOe);
            }
            // The badge shows only when appRefundType has text. The value 申请退货 gets orange text on
            // a transparent background; any other value gets a red background. Both open the goods
            // refund screen for this goods id.
            String appRefundType = data.appRefundType;
            if (!TextUtils.isEmpty(appRefundType)) {
                goodsStatusView.setText(appRefundType);
                goodsStatusView.setVisibility(View.VISIBLE);
                // Padding unit is 5dp in pixels. At a density of 2 that is 10px, so the 申请退货 style
                // uses 30, 30, 20 and 30px, and the other style uses 10px on each side.
                int padding = CommonUtils.dpToPx(5.0F);
                if (appRefundType.equals("申请退货")) {
                    goodsStatusView.setPadding(padding * 3, padding * 3, padding * 2, padding * 3);
                    goodsStatusView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    goodsStatusView.setTextColor(getResources().getColor(R.color.orange_color));
                    goodsStatusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Navigator.toOfferGoodsRefund(thisActivity, offerListId, data.id, 3, null);
                        }
                    });
                } else {
                    goodsStatusView.setPadding(padding, padding, padding, padding);
                    goodsStatusView.setBackgroundColor(getResources().getColor(R.color.compat_holo_red_light));
                    goodsStatusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Navigator.toOfferGoodsRefund(thisActivity, offerListId, data.id, 3, null);
                        }
                    });
                }
            } else {
                goodsStatusView.setVisibility(View.GONE);
            }
            // Goods without goodsInfoList get a block with no parts rows.
            if (data.goodsInfoList != null) {
                addPartsView(partsLayout, data);
            }
            layout.addView(view);
        }
    }


    /**
     * Compares paymentCode exactly, so null or any other code starts no payment and shows no
     * message.
     */
    private void pay(String paymentCode) {
        if ("lianpay_mobile".equals(paymentCode)) {
            payByLL();
        } else if ("alipay_mobile".equals(paymentCode)) {
            payByAlipay();
        }
    }

    /**
     * Fetches payment parameters for this offer and hands alipayResult.param to AlipayHelper, with
     * mHandler receiving the outcome. A request failure shows the failure toast; a null body just
     * stops.
     */
    private void payByAlipay() {
        progressDialog = CommonUtils.showProgressDialog(this);
        OrderService service = ServiceFactory.getInstance().create(OrderService.class);
        service.getAlipayInfoForLop(offerListId).enqueue(new ResultCallback<AlipayResult>() {
            @Override
            public void onSuccess(Result<AlipayResult> result, AlipayResult alipayResult) {
                dismissProgress();
                if (alipayResult != null) {
                    AlipayHelper.pay(thisActivity, alipayResult.param, mHandler);
                }
            }

            @Override
            public void onFailure(ErrorType errorType) {
                dismissProgress();
                payFailed();
            }
        });
    }

    /**
     * Opens the pay screen under GO_TO_LL_PAY; onActivityResult turns its result code into
     * paySuccess or payFailed.
     */
    private void payByLL() {
        Navigator.toLianlianPay(this, offerListId, true, false, GO_TO_LL_PAY, null);
    }

    /**
     * Finishes this page after opening the success page, so it no longer sits in the back stack.
     */
    private void paySuccess() {
        Navigator.toPaySuccess(this, offerListId, null);
        finish();
    }

    private void payFailed() {
        CommonUtils.showToast(thisActivity, "抱歉，支付失败");
    }

    // Receives the Alipay SDK result; "9000" marks a successful payment
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, with msg.obj read as the result string. Any other status,
            // including a null one, goes to payFailed.
            switch (msg.what) {
                case 1:
                    AlipayResultParser resultObj = new AlipayResultParser((String) msg.obj);
                    String resultStatus = resultObj.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else {
                        payFailed();
                    }
                    break;
            }
            // Hands the message to Handler's default handling, which does nothing.
            super.handleMessage(msg);
        }
    };

}
