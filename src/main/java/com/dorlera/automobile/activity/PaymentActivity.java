/*
 * Checkout screen that prices the cart from the intent, lets the user pick address, payment,
 * shipping and discount, creates the order and then starts payment for it. loadOrderFee sends the
 * current addressId, shippingId and discountId to the server, and OrderFeeCallback fills the
 * screen from the answer; picking a shipping or discount row, a new address or another city site
 * re-prices the order. Submitting validates the picks, asks for confirmation and calls
 * submitOrder; OrderCreateCallback stores orderId, sets awaitingPayResult and taps submit again,
 * which now dispatches by paymentCode to a pay channel. Pay results come back through
 * WxPayReceiver, PayStatusCallback, PaymentHandler or onActivityResult and end in
 * finishPaymentSuccess or returnToOrderList.
 */
package com.dorlera.automobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorlera.automobile.MyApplication;
import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.Discount;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.entity.OnlinePayment;
import com.dorlera.automobile.entity.Shipping;
import com.dorlera.automobile.entity.User;
import com.dorlera.automobile.libraries.share.WeChatUtils;
import com.dorlera.automobile.rest.ApiClient;
import com.dorlera.automobile.rest.model.OrderCreateParams;
import com.dorlera.automobile.rest.model.OrderFeeParams;
import com.dorlera.automobile.rest.service.OrderApi;
import com.dorlera.automobile.rest.service.UserApi;
import com.dorlera.automobile.util.DialogUtils;
import unnamed.Navigator;
import com.dorlera.automobile.view.PaymentPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import com.dorlera.automobile.entity.Address;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.rest.model.OrderCreateResult;
import com.dorlera.automobile.rest.model.OrderFeeResult;
import com.dorlera.automobile.rest.model.Result;
import com.tencent.mm.opensdk.modelpay.PayReq;
import java.util.Map;
import unnamed.ResultCallback;

public class PaymentActivity extends BaseActivity {
    /**
     * 0 means no payment picked; validateAndConfirm refuses to go on while it is 0 or less.
     * addPaymentItems resets it to 0 when a new option list no longer contains it.
     */
    int paymentId;

    /**
     * Set together with paymentId from the picked OnlinePayment. clickListener and
     * ConfirmSubmitListener compare it with the channel codes below to choose how to pay.
     */
    String paymentCode;

    /**
     * The four channel codes are read once in initData from application settings. A channel
     * applies when its code equals paymentCode, so a null paymentCode matches none.
     */
    String balancePayCode;

    String wxPayCode;

    String aliPayCode;

    String unionPayCode;
    /**
     * 0 until a default shipping row or a tap sets it; both the fee request and the create request
     * send it.
     */
    int shippingId;

    //用户地址id
    int addressId;

    /**
     * Null until a discount row sets it. It goes into the fee request, which is why picking a
     * discount prices the order again.
     */
    String discountId;// 优惠券

    @BindView(R.id.shop_name_view) TextView mShopNameView;

    @BindView(R.id.shop_name_layout) LinearLayout mShopNameLayout;

    @BindView(R.id.user_name_view) TextView mUserNameView;

    @BindView(R.id.user_address_view) TextView mUserAddressView;

    @BindView(R.id.choose_address_img) ImageView mChooseAddressImg;

    @BindView(R.id.user_name_layout) RelativeLayout mUserNameLayout;

    @BindView(R.id.beizhu) EditText mBeiZhu;

    @BindView(R.id.total_money_view) TextView mTotalMoneyView;

    @BindView(R.id.coudanju) TextView mCutCountView;

    @BindView(R.id.fuwufei) TextView mPaymentServiceFee;

    @BindView(R.id.result_pay_view) TextView mResultPayMoneyView;

    @BindView(R.id.payment_guize) TextView mAgreementView;

    @BindView(R.id.submit_order_btn) Button mConfirmBtn;

    @BindView(R.id.shop_agreement_checkbox) CheckBox mAgreementCheckbox;

    @BindView(R.id.payment_root_layout) LinearLayout paymentRootLayout;

    // 配送方式
    @BindView(R.id.shipping_layout) LinearLayout mShippingRadioLayout;

    @BindView(R.id.payment_tip) LinearLayout mPaymentTip;

    /**
     * Intent extra passed unchanged into OrderCreateParams. It is separate from the mBeiZhu text,
     * which is sent as beizhu.
     */
    private String comment; // just send to server

    /**
     * Cart description from the intent. loadOrderFee and submitOrder both stop with an error toast
     * when it is empty.
     */
    String cartListStr;

    // 优惠券
    @BindView(R.id.payment_items) LinearLayout mDiscountTtemsLayout;

    @BindView(R.id.payment_items_line) View mDiscountTtemsLine;

    @BindView(R.id.payment_arrow_down) ImageView mPaymentArrowDown;

    //配送方式
    @BindView(R.id.shipping) TextView mShippingLayout;

    @BindView(R.id.shipping_layout_more) LinearLayout mShippingMore;

    @BindView(R.id.earnest_money) TextView mEarnestMoney;

    @BindView(R.id.earnest_money_title) TextView mEarnestMoneyText;

    @BindView(R.id.surplus_money_title) TextView mSurplusMoneyText;

    @BindView(R.id.earnest_money_layout) LinearLayout mEarnestMoneyLayout;

    @BindView(R.id.surplus_money_layout) LinearLayout mSurplusMoneyLayout;

    @BindView(R.id.earnest_money_line) View mEarnestMoneyLine;

    @BindView(R.id.surplus_money_line) View mSurplusMoneyLine;

    /**
     * Kept after rendering so that tapping "more" can later add the non-default options without
     * another request.
     */
    private List<Shipping> shippingList;

    /**
     * 0 until OrderCreateCallback sets it. The pay paths, the handler and the WeChat receiver all
     * act on this order.
     */
    int orderId;

    /**
     * Built on the first showTipDialog call and reused after that.
     */
    private Dialog tipDialog;

    /**
     * Each loading call replaces this reference, and hideLoading dismisses whichever dialog it
     * holds at that moment.
     */
    private ProgressDialog progressDialog;

    /**
     * A result for this request code makes onActivityResult price the order again.
     */
    private final int refreshRequestCode = 5;

    /**
     * Built once in initData, so every create attempt from this screen sends the same number.
     */
    private String orderNo;

    boolean submitting;

    /**
     * Read by hideLoading to decide whether the title's right view (the agreement link) is shown
     * again.
     */
    boolean hidePayTip = false;

    /**
     * Created lazily by showAddressPopup and released in onDestroy.
     */
    PaymentPopupWindow popupWindow;

    private OrderApi orderApi = ApiClient
            .getInstance()
            .create(OrderApi.class);

    /**
     * Switches the submit button from "create the order" to "pay the created order". Only
     * OrderCreateCallback writes it in this file, and nothing here sets it back to false, so later
     * taps pay the same orderId instead of creating a new order.
     */
    boolean awaitingPayResult = false; // 是否在等待支付结果

    /**
     * PaymentHandler runs on the main looper, so a message sent to it from any thread is handled
     * on the UI thread.
     */
    Handler handler = new PaymentHandler(this);

    /**
     * Registered in initData and unregistered in onDestroy; it only reacts to the "WXPay" action.
     */
    private BroadcastReceiver wxPayReceiver = new WxPayReceiver(this);

    /**
     * Used by the aliPayCode channel once the order exists; it opens that order's detail page.
     */
    private void openOrderDetail(int orderId) {
        Navigator.toOrderDetail(this, orderId, false, 2, null);
    }

    /**
     * The WeChat receiver is registered here, once per activity, to pair with the single
     * unregister in onDestroy. The loading dialog and the first price request come last, after the
     * views are set up.
     */
    @Override protected void initData(Bundle savedInstanceState,
            Intent intent) {
        cartListStr = intent.getStringExtra("cartListStr");
        comment = intent.getStringExtra("comment");
        registerWxReceiver();
        if (MyApplicationLike.isMerchantUser()) {
            mShopNameView.setVisibility(View.VISIBLE);
        }
        balancePayCode = MyApplication.getBalancePayCode();
        wxPayCode = MyApplicationLike.getWXPayCode();
        aliPayCode = MyApplicationLike.getAlipayCode();
        unionPayCode = MyApplicationLike.getPAPayCode();
        Random random = new Random();
        // Current milliseconds followed by a random number from 0 to 2015, with no separator. For
        // example, 1000 ms and 7 give "10007".
        orderNo = String.valueOf(System.currentTimeMillis()) + String.valueOf(random.nextInt(2016));
        setTitleText("结算支付");
        setBackVisible(false);
        titleBar.setBackgroundResource(R.drawable.transparent);
        // The right view stays hidden until the first hideLoading, which shows it again while
        // hidePayTip is false.
        titleRightView.setVisibility(View.GONE);
        initViews();
        loadOrderFee();
    }

    @OnClick({
            R.id.submit_order_btn,
            R.id.payment_guize, R.id.discount_layout, R.id.shipping_layout_more
    }) void clickListener(View view) {
        switch (view.getId()) {
            case R.id.submit_order_btn: // 确认提交订单
                // Once an order exists, submit pays it through the channel matching paymentCode; a
                // code matching no channel does nothing.
                if (awaitingPayResult) {
                    // The balance channel only asks the server for the order's pay status.
                    if (balancePayCode.equals(paymentCode)) {
                        queryPayResult(orderId);
                    } else if (wxPayCode.equals(paymentCode)) { // 微信支付
                        // WeChat first fetches signed pay parameters for the order, then hands
                        // them to the WeChat app.
                        payByWeChat(orderId);
                    } else if (aliPayCode.equals(paymentCode)) {
                        openOrderDetail(orderId);
                    } else if (unionPayCode.equals(paymentCode)) {
                        // Opens the payment web page with request code 3; its result arrives in
                        // onActivityResult.
                        startOnlinePayment(orderId);
                    }
                } else {
                    // No order yet: check the picks and ask for confirmation before creating one.
                    validateAndConfirm();
                }
                break;
            case R.id.payment_guize: // 交易规则
                Navigator.toWebView(mActivity,
                        MyApplication.getAgreementUrl(),
                        null,
                        null);
                break;
            case R.id.discount_layout: // 优惠券
                // Only folds when there are discount rows. isShown also checks the ancestors, so a
                // row hidden higher up counts as folded and the tap opens it.
                if (mDiscountTtemsLayout.getChildCount() > 0) {
                    if (mDiscountTtemsLayout.isShown()) {
                        mDiscountTtemsLayout.setVisibility(View.GONE);
                        mPaymentArrowDown.setImageResource(R.drawable.auto_arrow);
                    } else {
                        mDiscountTtemsLayout.setVisibility(View.VISIBLE);
                        mPaymentArrowDown.setImageResource(R.drawable.auto_arror_up);
                    }
                }
                break;
            case R.id.shipping_layout_more: //其他方式

                // Hiding the row first means the extra options can be added only once, because the
                // row can no longer be tapped.
                mShippingMore.setVisibility(View.GONE);
                addOtherShippingItems(shippingList);
                break;
        }
    }

    /**
     * Adds the options renderOrder left out: every non-default one. Because addShippingItem sets
     * shippingId only for defaults, these rows start unchecked. A null list adds nothing.
     */
    private void addOtherShippingItems(List<Shipping> shippings) {
        if (shippings != null) {
            for (int i = 0; i < shippings.size(); i++) {
                if (!shippings.get(i).isDefault) {
                    addShippingItem(shippings.get(i));
                }
            }
        }
    }

    /**
     * 微信支付
     */
    private void payByWeChat(int orderId) {
        // Returns before any loading dialog is shown, so there is nothing to dismiss.
        if (!WeChatUtils.isWxAppSupported()) {
            DialogUtils.showToast(MyApplicationLike.mContext,
                    "微信版本过低或未安装，请安装最新版本");
            return;
        }
        // PayByWeChatCallback dismisses this dialog on both success and failure.
        this.progressDialog = DialogUtils.showLoading(this);
        orderApi.getWxPayInfo(orderId)
                .enqueue(new PayByWeChatCallback(this));
    }

    /**
     * 余额支付时调用查询余额支付是否成功
     */
    private void queryPayResult(int orderId) {
        // PayStatusCallback dismisses this dialog and decides between the result page and a "not
        // finished" toast.
        this.progressDialog = DialogUtils.showLoading(this);
        orderApi.getPayStatus(orderId)
                .enqueue(new PayStatusCallback(this));
    }

    /**
     * Called after a balance payment so that the stored user picks up the new balance. The result
     * is only stored, and callers do not wait for it.
     */
    final void loadUserInfo() {
        // do not show loading view
        ApiClient
                .getInstance()
                .create(UserApi.class)
                .getUserInfo(MyApplicationLike.getUserId(),
                        UserModuleFacade.getToken())
                .enqueue(new UserInfoCallback(this));
    }

    /**
     * Reuses the fixed-phone dialog layout with its submit button hidden, so only the tip text and
     * the cancel-by-back behaviour remain.
     */
    private void showTipDialog(String tip) {
        if (tipDialog == null) {
            View tipView = LayoutInflater.from(mActivity)
                    .inflate(
                            R.layout.dialog_fixed_phone,
                            null);
            tipView.findViewById(R.id.submmit_order_btn)
                    .setVisibility(View.GONE);
            TextView mFixedTip = (TextView) tipView
                    .findViewById(R.id.fixed_phone_tip);
            mFixedTip.setText(tip);
            tipDialog = new Dialog(mActivity, R.style.myDialog);
            tipDialog.setCancelable(true);
            tipDialog.setContentView(tipView);
        }
        tipDialog.show();
    }

    /**
     * Sends whatever is currently chosen: addressId is 0 before the first answer, and shippingId
     * and discountId are 0 or null before any pick. The current city id fills two parameters. The
     * answer goes to OrderFeeCallback, which re-renders the whole screen.
     */
    final void loadOrderFee() {
        progressDialog = DialogUtils.showLoading(mActivity);
        User user = MyApplicationLike.getUser();
        if (null != user) {
            if (!TextUtils.isEmpty(cartListStr)) {
                //加载订单费用信息
                OrderFeeParams feeParams = new OrderFeeParams(user.userId,
                        UserModuleFacade.getToken(),
                        cartListStr,
                        addressId,
                        CommonBusinessUtil.getCityId(),
                        CommonBusinessUtil.getCityId(),
                        shippingId,
                        discountId);
                orderApi.getOrderFee(feeParams)
                        .enqueue(new OrderFeeCallback(this));
            } else {
                // With no cart there is no request, so the loading dialog is dismissed here
                // instead of in a callback.
                DialogUtils.showToast(mActivity, "商品信息错误");
                hideLoading();
            }
        }
    }

    /**
     * Also undoes the submit button disabling done in submitOrder and restores the title's right
     * view. Every callback in this file calls it first, on success and on failure.
     */
    final void hideLoading() {
        if (null != progressDialog)
            progressDialog.dismiss();
        mConfirmBtn.setEnabled(true);
        titleRightView.setVisibility(hidePayTip ? View.GONE : View.VISIBLE);
    }

    /**
     * The message is only set when the popup is first created; later calls show the same popup
     * again.
     */
    private void showAddressPopup(String userAddress) {
        if (popupWindow == null) {
            popupWindow = new PaymentPopupWindow(this);
            popupWindow.setMessage(userAddress);

            popupWindow.setOnCloseListener(new PopupDismissListener(this));
        }
        popupWindow.show(paymentRootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Result code 3 tells the caller the checkout ended, matching finishPaymentSuccess, before
     * this screen finishes.
     */
    private void returnToOrderList(int orderId, boolean showOrderList) {
        Navigator.toOrderList(this,
                orderId,
                showOrderList,
                null);
        setResult(3);
        finish();
    }

    /**
     * The only caller, OrderFeeCallback, passes signingStatus 1 when the address can be edited and
     * 0 otherwise. 0 locks the row, 1 opens the address list and 2 opens the single address for
     * editing.
     */
    private void updateAddressView(String shopName,
            String userName, String address, int signingStatus) {
        User user = MyApplicationLike.getUser();
        if (user == null) {
            return;
        }
        // Merchants also see the shop name line; other users have it hidden.
        if (MyApplicationLike.isMerchantUser()) {
            mShopNameLayout.setVisibility(View.VISIBLE);
            mShopNameView.setText(shopName);
        } else {
            mShopNameLayout.setVisibility(View.GONE);
        }
        mUserNameView.setText(userName);
        mUserAddressView.setText(address);
        switch (signingStatus) {
            case 0:
                mChooseAddressImg.setVisibility(View.GONE);
                mUserNameLayout.setEnabled(false);
                break;
            case 1:
                mUserNameLayout.setOnClickListener(new ChooseAddressListener(this));
                break;
            case 2:
                mUserNameLayout.setOnClickListener(new ChooseAddressOnlyListener(this));
                break;
        }
    }

    /**
     * Amounts arrive as server strings and are only prefixed. For example, money "100", fuwufei
     * "5", discount "10" and realPayMoney "95" show as "￥100", "+￥5", "-￥10" and "￥95".
     */
    final void renderOrder(String money, String fuwufei,
            String discount, String realPayMoney,
            List<OnlinePayment> paymnets, List<Shipping> shippings) {

        mTotalMoneyView.setText("￥" + money);

        mPaymentServiceFee.setText("+￥" + fuwufei);

        mCutCountView.setText("-￥" + discount);

        mResultPayMoneyView.setText("￥" + realPayMoney);

        // Both lists are cleared first, because each re-price renders them again and would
        // otherwise add duplicate rows.
        mPaymentTip.removeAllViews();
        mShippingRadioLayout.removeAllViews();

        // 加载支付方式
        addPaymentItems(paymnets);

        // 加载配送方式
        shippingList = shippings;
        // No options hides the shipping section. Several options show only the first default one
        // plus "more". A single option is shown on its own, but it is checked only if it is marked
        // default.
        if (shippingList == null || shippingList.size() == 0) {
            mShippingLayout.setVisibility(View.GONE);
            mShippingRadioLayout.setVisibility(View.GONE);
        } else if (shippingList.size() > 1) {
            // 只显示第一个默认配送方式，其余在“其他方式”中展开
            mShippingMore.setVisibility(View.VISIBLE);
            for (Shipping shipping : shippingList) {
                if (shipping.isDefault) {
                    addShippingItem(shipping);
                    break;
                }
            }
        } else {
            mShippingMore.setVisibility(View.GONE);
            addShippingItem(shippingList.get(0));
        }
    }

    /**
     * Keeps an earlier pick across re-prices when it is still offered. For example, paymentId 3
     * with offered ids {1, 2} resets to 0, and the default row is checked instead. If id 2 had
     * been picked, only id 2 is checked.
     */
    private void addPaymentItems(List<OnlinePayment> paymnets) {
        if (paymnets != null) {
            boolean offered = false;
            for (OnlinePayment payment : paymnets) {
                offered |= payment.id == paymentId;
            }
            if (!offered) {
                paymentId = 0;
            }
            for (int i = 0; i < paymnets.size(); i++) {
                addPaymentItem(paymnets.get(i));
            }
        }
    }

    /**
     * Null lists count as empty, and if both are empty the list, its line and the arrow are
     * hidden. Info entries become plain text rows with HTML titles and no radio button; selectable
     * entries go through addDiscountItem. After rendering, the list is shown open.
     */
    private void renderDiscounts(List<Discount> discountInfos, List<Discount> discountItems) {
        mDiscountTtemsLayout.removeAllViews();
        if (discountInfos == null) {
            discountInfos = new ArrayList<>();
        }
        if (discountItems == null) {
            discountItems = new ArrayList<>();
        }
        if (discountInfos.size() <= 0 && discountItems.size() <= 0) {
            mDiscountTtemsLayout.setVisibility(View.GONE);
            mDiscountTtemsLine.setVisibility(View.GONE);
            mPaymentArrowDown.setVisibility(View.GONE);
        } else {
            mPaymentArrowDown.setVisibility(View.VISIBLE);
            // 仅展示的优惠信息
            for (Discount item : discountInfos) {
                TextView infoView = new TextView(this);
                infoView.setText(Html.fromHtml(item.discountTitle));
                infoView.setTextColor(getResources().getColor(R.color.discount_text_color));
                infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                mDiscountTtemsLayout.addView(infoView);
            }
            // 可选择的优惠
            for (Discount item : discountItems) {
                addDiscountItem(item);
            }
            mDiscountTtemsLayout.setVisibility(View.VISIBLE);
            mDiscountTtemsLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * City names and ids go into three-slot arrays indexed like the three radio buttons. If the
     * JSON cannot be read, a toast shows and the dialog still opens with the entries read so far.
     * Each extra city makes one more button visible. Checking one goes through
     * CityCheckedChangeListener.
     */
    private void showCityDialog(JSONArray cities, String title) {
        String[] cityNames = new String[3];
        int[] cityIds = new int[3];
        try {
            for (int i = 0; i < cities.length(); i++) {
                JSONObject city = cities.getJSONObject(i);
                cityNames[i] = city.getString("cityName");
                cityIds[i] = city.getInt("cityId");
            }
        } catch (JSONException e) {
            DialogUtils.showToast(mContext, e.toString());
        }
        Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_switch_city);
        RadioGroup cityGroup = (RadioGroup) dialog.findViewById(R.id.city_radio_group);
        RadioButton firstCityButton = (RadioButton) dialog.findViewById(R.id.city_radio_first);
        RadioButton secondCityButton = (RadioButton) dialog.findViewById(R.id.city_radio_second);
        RadioButton thirdCityButton = (RadioButton) dialog.findViewById(R.id.city_radio_third);
        ((TextView) dialog.findViewById(R.id.city_dialog_title)).setText(title);
        cityGroup.setOnCheckedChangeListener(new CityCheckedChangeListener(this, cityIds, cityNames, dialog));
        if (cities.length() > 0) {
            firstCityButton.setVisibility(View.VISIBLE);
            secondCityButton.setVisibility(View.GONE);
            thirdCityButton.setVisibility(View.GONE);
            firstCityButton.setText(cityNames[0]);
        }
        if (cities.length() > 1) {
            secondCityButton.setVisibility(View.VISIBLE);
            thirdCityButton.setVisibility(View.GONE);
            secondCityButton.setText(cityNames[1]);
        }
        if (cities.length() > 2) {
            thirdCityButton.setVisibility(View.VISIBLE);
            thirdCityButton.setText(cityNames[2]);
        }
        dialog.show();
    }

    /**
     * Each option adds two children to mPaymentTip: the row and a divider. A payment picked earlier
     * and still offered stays chosen. Otherwise, if several items are default, the last one
     * processed sets paymentId and paymentCode. A non-empty alertInfo adds
     * an info icon with 3dp padding.
     */
    private void addPaymentItem(OnlinePayment item) {
        View itemView = View.inflate(this, R.layout.payment_item, null);
        mPaymentTip.addView(itemView);
        View view = View.inflate(this, R.layout.layout_divider, null);
        mPaymentTip.addView(view);
        RadioButton radioButton = (RadioButton) itemView.findViewById(R.id.radio_btn);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.payment_logo);
        TextView titleText = (TextView) itemView.findViewById(R.id.payment_title_view);
        TextView descView = (TextView) itemView.findViewById(R.id.payment_describe_view);
        // The listener keeps this row's item and radio button, so a tap checks its own button
        // after clearPaymentChecks has unchecked the others.
        itemView.setOnClickListener(new PaymentItemClickListener(this, item, radioButton));
        if (paymentId > 0 ? item.id == paymentId : item.isDefault) {
            paymentId = item.id;
            paymentCode = item.code;
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }
        // The logo URL is first turned into its small-size image path.
        Glide.with(mActivity).load(BaseBean.filterImagePath(item.url, ImgSize.Small)).into(imageView);
        titleText.setText(item.title);
        if (!TextUtils.isEmpty(item.alertInfo)) {
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.payment_item_info, 0);
            titleText.setCompoundDrawablePadding(DialogUtils.dip2px(3.0F));
        }
        descView.setText(item.description);
    }

    /**
     * Discount rows get no divider, unlike payment and shipping rows. A default row sets
     * discountId; if several are default, the last one added wins.
     */
    private void addDiscountItem(Discount item) {
        View itemView = View.inflate(this, R.layout.discount_item, null);
        mDiscountTtemsLayout.addView(itemView);
        RadioButton radioButton = (RadioButton) itemView.findViewById(R.id.discount_radio_btn);
        TextView descView = (TextView) itemView.findViewById(R.id.discount_desc_view);
        itemView.setOnClickListener(new DiscountItemClickListener(this, item, radioButton));
        if (item.isDefault) {
            discountId = item.itemId;
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }
        descView.setText(item.discountTitle);
    }

    /**
     * Adds the row and a divider, two children per option. A default row sets shippingId, so it is
     * chosen without a tap.
     */
    private void addShippingItem(final Shipping item) {
        View itemView = View.inflate(this, R.layout.shipping_item, null);
        mShippingRadioLayout.addView(itemView);
        View view = View.inflate(this, R.layout.layout_divider, null);
        mShippingRadioLayout.addView(view);
        RadioButton radioButton = (RadioButton) itemView.findViewById(R.id.radio_btn);
        TextView descView = (TextView) itemView.findViewById(R.id.payment_title_view);
        itemView.setOnClickListener(new ShippingItemClickListener(this, item, radioButton));
        if (item.isDefault) {
            shippingId = item.id;
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }
        descView.setText(item.title);
    }

    private void registerWxReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("WXPay");
        // On API 33 and later the receiver is registered as not exported, so only broadcasts from
        // inside this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wxPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxPayReceiver, filter);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must either switch to the address's city site or
     * change the address.
     */
    final void showSwitchSiteDialog(final int cityId, final String cityName,
            String message) {
        new AlertDialog.Builder(mContext).setCancelable(false)
                .setMessage(message)
                .setNegativeButton("切换到" + cityName + "站",
                        new SwitchSiteListener(this, cityId, cityName))
                .setPositiveButton("修改收货地址", new ModifyAddressListener(this)).show();
    }

    /**
     * The checks run in order: payment, shipping, then the agreement checkbox. Only the first
     * missing item is reported.
     */
    private void validateAndConfirm() {
        if (paymentId <= 0) {
            DialogUtils.showToast(mContext, "请选择支付方式");
        } else if (shippingId <= 0) {
            DialogUtils.showToast(mContext, "请选择配送方式");
        } else if (!mAgreementCheckbox.isChecked()) {
            DialogUtils.showToast(mContext, "请先同意示例商城供货协议");
        } else {
            new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setMessage("是否立即提交订单？")
                    .setPositiveButton("是", new ConfirmSubmitListener(this))
                    .setNegativeButton("否", new ConfirmCancelListener(this)).show();
        }
    }

    /**
     * The paymentId parameter hides the field of the same name; both the argument and
     * this.paymentId go into the request. The button stays disabled until a callback calls
     * hideLoading. The only caller in this file passes orderIsPay false.
     */
    final void submitOrder(
            int addressId,
            int balance,
            int paymentId,
            boolean orderIsPay,
            String beizhu) {
        if (!TextUtils.isEmpty(cartListStr)) {
            progressDialog = DialogUtils.showLoading(mActivity);
            mConfirmBtn.setEnabled(false);
            //提交订单
            OrderCreateParams createParams = new OrderCreateParams(
                    addressId,
                    balance,
                    orderIsPay,
                    orderNo,
                    cartListStr,
                    paymentId,
                    beizhu,
                    this.paymentId,
                    shippingId,
                    comment,
                    discountId);
            orderApi.createOrder(createParams)
                    .enqueue(new OrderCreateCallback(this));
        } else {
            // No loading dialog was shown on this path, so only the toast is needed.
            DialogUtils.showToast(mActivity, "商品信息错误");
        }
    }

    // 打开在线支付页面
    private void startOnlinePayment(int orderId) {
        // For example, orderId 12 and uid 7 give the base URL plus
        // "/pinanpay/app/payment?orderId=12&uid=7".
        Navigator.toWebViewForResult(this,
                ApiClient.getBaseUrl() + "/pinanpay/app/payment?orderId=" + orderId + "&uid="
                        + MyApplicationLike.getUserId(),
                null, 3, null);
    }

    private void initViews() {
        // Underlines the rules link text; setFlags replaces the paint's other flags.
        mAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        titleRightView.setOnClickListener(new AgreementClickListener(this));
        rightActionIcon.setText("协议");
    }

    /**
     * Dividers have no radio_btn, so the null check skips them. The rows added here carry no tag,
     * so every radio button is unchecked and the tapped row's listener then checks its own.
     */
    final void clearPaymentChecks() {
        for (int i = 0; i < mPaymentTip.getChildCount(); i++) {
            View view = mPaymentTip.getChildAt(i);
            if (view.getTag() == null || ((int) view.getTag()) != paymentId) {
                RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio_btn);
                if (radioButton != null) {
                    radioButton.setChecked(false);
                }
            }
        }
    }

    /**
     * The tag is compared with equals against the discountId string. Info rows have no
     * discount_radio_btn and are skipped.
     */
    final void clearDiscountChecks() {
        for (int i = 0; i < mDiscountTtemsLayout.getChildCount(); i++) {
            View view = mDiscountTtemsLayout.getChildAt(i);
            if (view.getTag() == null || !view.getTag()
                    .equals(discountId)) {
                RadioButton radioButton = (RadioButton) view.findViewById(R.id.discount_radio_btn);
                if (radioButton != null) {
                    radioButton.setChecked(false);
                }
            }
        }
    }

    /**
     * Works like clearPaymentChecks, but for shipping rows and shippingId.
     */
    final void clearShippingChecks() {
        for (int i = 0; i < mShippingRadioLayout.getChildCount(); i++) {
            View view = mShippingRadioLayout.getChildAt(i);
            if (view.getTag() == null || ((int) view.getTag()) != shippingId) {
                RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio_btn);
                if (radioButton != null) {
                    radioButton.setChecked(false);
                }
            }
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK goes to the order list. Any other result, including a cancel, keeps this
        // screen waiting for payment.
        if (2 == requestCode
                || 3 == requestCode) {
            if (resultCode == RESULT_OK) {
                returnToOrderList(orderId, true);
            } else {
                DialogUtils.showToast(mActivity, "支付未完成");
            }
        }
        // Request 4 returns from the address screens. A missing extra gives 0. The order is priced
        // again only when the id changed, for example from 0 to 15.
        if (4 == requestCode && data != null) {
            int oldAddressId = addressId;
            addressId = data.getIntExtra("addressId", 0);
            if (oldAddressId != addressId) {
                loadOrderFee();
            }
        }
        if (refreshRequestCode == requestCode) {
            loadOrderFee();
        }
    }

    /**
     * Result code 3 matches returnToOrderList, so the caller cannot tell a paid order from a list
     * return.
     */
    final void finishPaymentSuccess(int orderId) {
        Navigator.toPayResult(this, orderId, true, null);
        setResult(3);
        finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in initData.
        unregisterReceiver(wxPayReceiver);
        if (popupWindow != null) {
            popupWindow.release();
            popupWindow = null;
        }
    }

    /**
     * Pay results posted to the checkout screen: what == RESULT_OK opens the pay-result page for the
     * current order, anything else re-enables the screen.
     */
    static class PaymentHandler extends Handler {
        private final PaymentActivity activity;

        PaymentHandler(PaymentActivity activity) {
            // Running on the main looper keeps the calls back into the activity on the UI thread.
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Activity.RESULT_OK) {
                activity.finishPaymentSuccess(activity.orderId);
            } else {
                activity.hideLoading();
            }
        }
    }

    /**
     * The WeChat pay answer ("WXPay" broadcast, extra errCode as in the SDK's BaseResp: 0 paid, -2
     * cancelled, else failed). Paid opens the pay-result page; otherwise the order stays waiting.
     */
    static class WxPayReceiver extends BroadcastReceiver {
        private final PaymentActivity activity;

        WxPayReceiver(PaymentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without errCode reads as -1 and counts as failed.
            int errCode = intent.getIntExtra("errCode", -1);
            if (errCode == 0) {
                activity.finishPaymentSuccess(activity.orderId);
            } else {
                DialogUtils.showToast(activity, errCode == -2 ? "支付已取消" : "支付失败");
            }
        }
    }

    /**
     * Hands the order's WeChat pay request to WeChat; its answer comes back through WxPayReceiver.
     */
    static class PayByWeChatCallback extends ResultCallback<Map<String, String>> {
        private final PaymentActivity activity;

        PayByWeChatCallback(PaymentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Result<Map<String, String>> result, Map<String, String> data) {
            // The dialog is dismissed before the null check, so an empty answer does not leave the
            // screen blocked.
            activity.hideLoading();
            if (data == null) {
                return;
            }
            // Each field is copied from the key of the same lowercase name in the server map; a
            // missing key leaves that field null.
            PayReq req = new PayReq();
            req.appId = data.get("appid");
            req.partnerId = data.get("partnerid");
            req.prepayId = data.get("prepayid");
            req.nonceStr = data.get("noncestr");
            req.timeStamp = data.get("timestamp");
            req.packageValue = data.get("package");
            req.sign = data.get("sign");
            // Opens the WeChat app. The outcome arrives later as the "WXPay" broadcast, not as a
            // return value here.
            WeChatUtils.getApi().sendReq(req);
        }

        @Override
        public void onFailure(ErrorType errorType) {
            activity.hideLoading();
        }
    }

    /**
     * The balance payment's status: "paid" refreshes the user's balance and opens the pay-result page.
     */
    static class PayStatusCallback extends ResultCallback<String> {
        private final PaymentActivity activity;

        PayStatusCallback(PaymentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Result<String> result, String status) {
            activity.hideLoading();
            if ("paid".equals(status)) {
                // The user reload runs in the background while this screen already moves on to the
                // result page.
                activity.loadUserInfo();
                activity.finishPaymentSuccess(activity.orderId);
            } else {
                DialogUtils.showToast(activity, "支付未完成");
            }
        }

        @Override
        public void onFailure(ErrorType errorType) {
            activity.hideLoading();
        }
    }

    /**
     * Stores the reloaded user (its balance changed after paying).
     */
    static class UserInfoCallback extends ResultCallback<User> {
        private final PaymentActivity activity;

        UserInfoCallback(PaymentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Result<User> result, User user) {
            // Only a non-null user replaces the stored one; a failed reload changes nothing.
            if (user != null) {
                MyApplicationLike.addUser(user);
            }
        }
    }

    /**
     * Shows the priced order: address, amounts, payment and shipping options, discounts and the
     * prepay split. gotoStatus JUMP_MODIFY offers to switch to the address's city site or change the
     * address; JUMP_LIST opens the address list.
     */
    static class OrderFeeCallback extends ResultCallback<OrderFeeResult> {
        private final PaymentActivity activity;

        OrderFeeCallback(PaymentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Result<OrderFeeResult> result, OrderFeeResult fee) {
            activity.hideLoading();
            if (fee == null) {
                return;
            }
            Address address = fee.userAddressVO;
            if (address != null) {
                // Stores the server's address id, so later fee requests and the address list start
                // from it.
                activity.addressId = address.addressId;
                // The second line joins name and phone with two spaces, for example "A  123".
                activity.updateAddressView(address.addressName, address.contactsName + "  " + address.mobile,
                        address.address, address.canEdit ? 1 : 0);
            }
            activity.renderOrder(fee.goodsAmount, fee.postFee, fee.discount, fee.payFee,
                    fee.paymentList, fee.shippingList);
            activity.renderDiscounts(fee.discountDetailInfo, fee.selectableDiscountDetailInfo);
            // isPrepay may be null; only the value 1 shows the deposit and balance rows. Their
            // amounts are set either way.
            boolean prepay = fee.isPrepay != null && fee.isPrepay == 1;
            int visibility = prepay ? View.VISIBLE : View.GONE;
            activity.mEarnestMoneyLayout.setVisibility(visibility);
            activity.mEarnestMoneyLine.setVisibility(visibility);
            activity.mSurplusMoneyLayout.setVisibility(visibility);
            activity.mSurplusMoneyLine.setVisibility(visibility);
            activity.mEarnestMoney.setText("￥" + fee.prepayAmount);
            activity.mSurplusMoneyText.setText("￥" + fee.remainAmount);
            // Priority: the switch-site offer (which needs an address), then the address list,
            // then a plain tip. With JUMP_MODIFY and no address, the later branches are tried
            // instead.
            if (fee.gotoStatus != null && fee.gotoStatus == OrderFeeResult.JUMP_MODIFY && address != null) {
                activity.showSwitchSiteDialog(address.cityId, address.cityName, fee.tips);
            } else if (fee.gotoStatus != null && fee.gotoStatus == OrderFeeResult.JUMP_LIST) {
                new ChooseAddressListener(activity).onClick(null);
            } else if (!TextUtils.isEmpty(fee.tips)) {
                activity.showTipDialog(fee.tips);
            }
        }

        @Override
        public void onFailure(ErrorType errorType) {
            activity.hideLoading();
            // Shows the server's error text only when there is one.
            if (errorType != null && !TextUtils.isEmpty(errorType.getErrorBody())) {
                DialogUtils.showToast(activity, errorType.getErrorBody());
            }
        }
    }

    /**
     * The order exists now: from here the submit button pays for it. An order with nothing to pay
     * opens the pay-result page; otherwise the chosen channel starts at once, as the button would.
     */
    static class OrderCreateCallback extends ResultCallback<OrderCreateResult> {
        private final PaymentActivity activity;

        OrderCreateCallback(PaymentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Result<OrderCreateResult> result, OrderCreateResult order) {
            activity.hideLoading();
            if (order == null) {
                return;
            }
            activity.orderId = order.orderId;
            // This must be set before the clickListener call below; otherwise that call would take
            // the validate-and-confirm branch again instead of paying.
            activity.awaitingPayResult = true;
            // needPay 0 means there is nothing to pay, so the result page opens straight away.
            if (order.needPay == 0) {
                activity.finishPaymentSuccess(order.orderId);
            } else {
                activity.clickListener(activity.mConfirmBtn);
            }
        }

        @Override
        public void onFailure(ErrorType errorType) {
            activity.hideLoading();
        }
    }

    /**
     * Opens the address list to pick the delivery address; the pick comes back as request 4.
     */
    static class ChooseAddressListener implements View.OnClickListener {
        private final PaymentActivity activity;

        ChooseAddressListener(PaymentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The list screen is started by class name with the current addressId, and its pick
            // returns under request 4.
            Intent intent = new Intent().setClassName(activity, "com.dorlera.automobile.activity.LegendUserAddressListActivity");
            intent.putExtra("addressId", activity.addressId);
            activity.startActivityForResult(intent, 4);
        }
    }

    /**
     * The account has its one address only: opens it for editing; the saved address comes back as
     * request 4.
     */
    static class ChooseAddressOnlyListener implements View.OnClickListener {
        private final PaymentActivity activity;

        ChooseAddressOnlyListener(PaymentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The edit screen gets the current addressId; its saved id returns under request 4.
            Intent intent = new Intent(activity, EditAddressActivity.class);
            intent.putExtra("addressId", activity.addressId);
            activity.startActivityForResult(intent, 4);
        }
    }

    /**
     * "修改收货地址" in the switch-site dialog: picks another address from the list.
     */
    static class ModifyAddressListener implements DialogInterface.OnClickListener {
        private final PaymentActivity activity;

        ModifyAddressListener(PaymentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The dialog is dismissed first, then the same path as tapping the address row runs.
            new ChooseAddressListener(activity).onClick(null);
        }
    }

    /**
     * Switches the shop's city site to the address's city and prices the order again there.
     */
    static class SwitchSiteListener implements DialogInterface.OnClickListener {
        private final PaymentActivity activity;
        private final int cityId;
        private final String cityName;

        SwitchSiteListener(PaymentActivity activity, int cityId, String cityName) {
            this.activity = activity;
            this.cityId = cityId;
            this.cityName = cityName;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The city is stored first because loadOrderFee reads the city id when it builds the
            // new request.
            CommonBusinessUtil.setCityId(cityId);
            CommonBusinessUtil.setCityName(cityName);
            activity.loadOrderFee();
        }
    }

    /**
     * Picks a payment option; one that is not selectable only shows its alert.
     */
    static class PaymentItemClickListener implements View.OnClickListener {
        private final PaymentActivity activity;
        private final OnlinePayment item;
        private final RadioButton radioButton;

        PaymentItemClickListener(PaymentActivity activity, OnlinePayment item, RadioButton radioButton) {
            this.activity = activity;
            this.item = item;
            this.radioButton = radioButton;
        }

        @Override
        public void onClick(View v) {
            // A non-selectable option leaves the earlier pick and checks untouched, and shows its
            // alert only if it has one.
            if (!item.selectable) {
                if (!TextUtils.isEmpty(item.alertInfo)) {
                    DialogUtils.showToast(activity, item.alertInfo);
                }
                return;
            }
            // Payment changes do not re-price; only the id, the code and the checks change.
            activity.paymentId = item.id;
            activity.paymentCode = item.code;
            activity.clearPaymentChecks();
            radioButton.setChecked(true);
        }
    }

    /**
     * Picks a discount and prices the order again with it.
     */
    static class DiscountItemClickListener implements View.OnClickListener {
        private final PaymentActivity activity;
        private final Discount item;
        private final RadioButton radioButton;

        DiscountItemClickListener(PaymentActivity activity, Discount item, RadioButton radioButton) {
            this.activity = activity;
            this.item = item;
            this.radioButton = radioButton;
        }

        @Override
        public void onClick(View v) {
            // The re-price renders the discount rows again from the server's answer.
            activity.discountId = item.itemId;
            activity.clearDiscountChecks();
            radioButton.setChecked(true);
            activity.loadOrderFee();
        }
    }

    /**
     * Picks a shipping option and prices the order again with it.
     */
    static class ShippingItemClickListener implements View.OnClickListener {
        private final PaymentActivity activity;
        private final Shipping item;
        private final RadioButton radioButton;

        ShippingItemClickListener(PaymentActivity activity, Shipping item, RadioButton radioButton) {
            this.activity = activity;
            this.item = item;
            this.radioButton = radioButton;
        }

        @Override
        public void onClick(View v) {
            // The re-price renders the shipping rows again, starting from the default option.
            activity.shippingId = item.id;
            activity.clearShippingChecks();
            radioButton.setChecked(true);
            activity.loadOrderFee();
        }
    }

    /**
     * "是": submits the order; balance is 1 when the balance pays.
     */
    static class ConfirmSubmitListener implements DialogInterface.OnClickListener {
        private final PaymentActivity activity;

        ConfirmSubmitListener(PaymentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // 1 when the picked channel is the balance, for example paymentCode equal to
            // balancePayCode; otherwise 0.
            int balance = activity.balancePayCode.equals(activity.paymentCode) ? 1 : 0;
            // The remark typed in mBeiZhu is sent as beizhu.
            activity.submitOrder(activity.addressId, balance, activity.paymentId, false,
                    activity.mBeiZhu.getText().toString());
        }
    }

    /**
     * "否": closes the confirm dialog; nothing is submitted.
     */
    static class ConfirmCancelListener implements DialogInterface.OnClickListener {
        private final PaymentActivity activity;

        ConfirmCancelListener(PaymentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * The title's right view opens the trade rules, as the rules link does.
     */
    static class AgreementClickListener implements View.OnClickListener {
        private final PaymentActivity activity;

        AgreementClickListener(PaymentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Navigator.toWebView(activity, MyApplication.getAgreementUrl(), null, null);
        }
    }

    /**
     * A city picked in the switch-city dialog: asks to switch to that city's site.
     */
    static class CityCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        private final PaymentActivity activity;
        private final int[] cityIds;
        private final String[] cityNames;
        private final Dialog dialog;

        CityCheckedChangeListener(PaymentActivity activity, int[] cityIds, String[] cityNames, Dialog dialog) {
            this.activity = activity;
            this.cityIds = cityIds;
            this.cityNames = cityNames;
            this.dialog = dialog;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The first button maps to 0 and the second to 1; any other id maps to 2. The dialog
            // closes before the confirmation is shown.
            int i = checkedId == R.id.city_radio_first ? 0 : checkedId == R.id.city_radio_second ? 1 : 2;
            dialog.dismiss();
            activity.showSwitchSiteDialog(cityIds[i], cityNames[i], "是否切换到" + cityNames[i] + "站？");
        }
    }
}
