/*
 * Shows the checkout screen for either a cart order or a demand-offer order, and asks OrderService
 * for fees and for submission. initView reads the sellers, demand offers and demand id from the
 * launching intent's bundle, wires the adapter and calls loadOrderFee, which posts the sellers
 * with the address id and shows the returned sellers and total. Adapter edits come back through
 * OnBrandItemChangedListener, and address picks arrive in onActivityResult; both trigger a new fee
 * load. After confirmation, submitOrder turns the adapter's sellers into request entries and sends
 * them with a per-screen token. On success it opens the result screen.
 */
package com.dorlera.automobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.OrderSubmitAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.entity.DemandOfferSellerParam;
import com.dorlera.automobile.entity.OnlinePayment;
import com.dorlera.automobile.entity.OrderCoupon;
import com.dorlera.automobile.entity.OrderFeeInvoiceItem;
import com.dorlera.automobile.entity.OrderFeeParam;
import com.dorlera.automobile.entity.OrderFeeResult;
import com.dorlera.automobile.entity.OrderFeeSeller;
import com.dorlera.automobile.entity.Product;
import com.dorlera.automobile.entity.SeparateOrderResult;
import com.dorlera.automobile.entity.Shipping;
import com.dorlera.automobile.rest.service.OrderService;
import com.dorlera.automobile.rest.util.TQNetworkCallback;
import com.dorlera.automobile.uc.util.UserDataStorage;
import com.dorlera.automobile.util.ActivityUtil;
import com.dorlera.automobile.util.StatisticsUtil;
import com.dorlera.automobile.view.LimitWarnAlertDialog;
import com.dorlera.automobile.view.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;

public class SubmitOrderActivity extends BaseActivity {
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.recyclerview)
    ListRecyclerView recyclerView;
    @BindView(R.id.order_submit_amount)
    TextView orderAmountText;
    private OrderSubmitAdapter orderAdapter;
    private ProgressDialog progressDialog;
    /**
     * Replaced by a copy of the server list after each successful fee load, and by the adapter's
     * items when the listener fires.
     */
    public ArrayList<OrderFeeSeller> orderSellers;
    /**
     * Built once in initView and sent unchanged with every submit from this screen instance.
     */
    private String token;
    /**
     * Stays 0 when the bundle or key is missing; any value above zero switches both calls to the
     * demand endpoints and hides prices.
     */
    private int demandId;
    /**
     * When non-null, loadOrderFee rebuilds orderSellers from these on every call, keeping only
     * offer id, seller id and offer goods.
     */
    private ArrayList<DemandOfferSellerParam> demandOfferSellers;
    private OrderService orderService = RestClient.getInstance().create(OrderService.class);
    /**
     * Sent with fee and submit requests. It is overwritten by the server's address after a
     * successful fee load and by address picks in onActivityResult.
     */
    private int addressId = UserModuleFacade.getScore();
    /**
     * When true, fee requests carry trade type LIGHTNING_ORDER; otherwise the trade type is null.
     */
    private boolean thunderOrder = false;

    /**
     * Called by the adapter when a seller item changes, so that fees are fetched again.
     */
    public interface OnBrandItemChangedListener {
        void onBrandItemChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_order_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Intent intent) {
        StatisticsUtil.onEvent("order", "云配APP-结算页");
        setTitleText("订单提交");
        setShowBack(false);
        setRightButtonVisible(false);
        Random random = new Random();
        // Concatenates the clock in milliseconds with a random number from 0 to 2015 as text, so a
        // reading of 5000 and a draw of 42 give "500042".
        token = System.currentTimeMillis() + String.valueOf(random.nextInt(2016));
        SubmitOrderActivity.OnBrandItemChangedListener listener = new SubmitOrderActivity.OnBrandItemChangedListener() {
            @Override
            public void onBrandItemChanged() {
                // Copies the adapter's current items back first, so the user's payment, shipping
                // and coupon edits go into the new fee request.
                orderSellers = (ArrayList<OrderFeeSeller>) orderAdapter.getItems();
                loadOrderFee();
            }
        };

        // Without this bundle, orderSellers stays null and loadOrderFee sends nothing.
        Bundle bundle = intent.getBundleExtra("cartListBundle");
        if (bundle != null) {
            thunderOrder = bundle.getBoolean("submitOrderFromThunder", false);
            orderSellers = (ArrayList<OrderFeeSeller>) bundle.getSerializable("cartListStr");
            demandOfferSellers = (ArrayList<DemandOfferSellerParam>) bundle.getSerializable("demandCartListStr");
            demandId = bundle.getInt("demandOrderId", 0);
        }

        orderAdapter = new OrderSubmitAdapter(this);
        orderAdapter.setPriceHidden(isDemandOrder());
        orderAdapter.setOnBrandItemChangedListener(listener);
        orderAdapter.setHasHeader2(true);
        recyclerView.initLayout();
        recyclerView.setAdapter(orderAdapter);
        // First fee load, sent with firstEntry still true.
        loadOrderFee();
    }

    /**
     * Builds one request entry per seller. Missing cart ids, payment, shipping and invoice type
     * are filled from defaults and written back onto the adapter's seller objects. Returns null
     * after a toast as soon as a seller still lacks payment or shipping, which makes submitOrder
     * stop.
     */
    private ArrayList<OrderFeeSeller> buildSellerParams(List<OrderFeeSeller> sellerList) {
        ArrayList<OrderFeeSeller> sellers = new ArrayList<>();
        Context context;
        for (OrderFeeSeller orderSeller : sellerList) {
            OrderFeeSeller seller = new OrderFeeSeller();

            /*需求单的需求报价*/
            if (demandOfferSellers != null) {
                // A demand offer whose seller id matches this seller's id as text copies its offer
                // id and goods onto the entry being built.
                for (DemandOfferSellerParam p : demandOfferSellers) {
                    if (String.valueOf(p.getSellerId()).equals(orderSeller.getSellerId())) {
                        seller.setOfferId(p.getOfferId());
                        seller.setSellerId(String.valueOf(p.getSellerId()));
                        seller.setOfferGoodsList(p.getOfferGoodsList());
                        orderSellers.add(seller);
                        break;
                    }
                }
            }

            // Cart ids are derived from the goods' recId when absent; goods with recIds 7 and 9
            // give [7, 9].
            if (orderSeller.getCartIds() == null && orderSeller.getGoodsList() != null) {
                ArrayList<Integer> list = new ArrayList<>();
                for (Product p : orderSeller.getGoodsList()) {
                    list.add(p.recId);
                }
                orderSeller.setCartIds(list);
            }

            // The first default payment is used only while paymentId is 0, so a choice the user
            // already made is kept.
            for (OnlinePayment onlinePayment : orderSeller.getPaymentList()) {
                if (onlinePayment.isDefault && orderSeller.getPaymentId() == 0) {
                    orderSeller.setPaymentId(onlinePayment.id);
                    break;
                }
            }

            // As with payment, the default shipping is taken only while shippingId is still 0.
            for (Shipping shipping : orderSeller.getShippingList()) {
                if (shipping.isDefault && orderSeller.getShippingId() == 0) {
                    orderSeller.setShippingId(shipping.id);
                    break;
                }
            }

            // The invoice list may be null; an invoice type of 0 counts as unset.
            if (orderSeller.getShopInvoiceList() != null) {
                for (OrderFeeInvoiceItem invoiceItem : orderSeller.getShopInvoiceList()) {
                    if (invoiceItem.isDefault() && orderSeller.getInvoiceType() == 0) {
                        orderSeller.setInvoiceType(invoiceItem.getInvoiceType());
                        break;
                    }
                }
            }

            // One seller without a payment or shipping choice aborts the whole submission, even
            // when earlier sellers were complete.
            if (orderSeller.getPaymentId() == 0) {
                context = this.mContext;
                CommonUtil.showToast(context, "请选择支付方式");
                return null;
            }
            if (orderSeller.getShippingId() == 0) {
                context = this.mContext;
                CommonUtil.showToast(context, "请选择配送方式");
                return null;
            }
            // Chosen coupons are rebuilt from the checked selectable ones. Clearing first means
            // that no checked coupon sends null rather than an older list.
            orderSeller.setChosenCouponList(null);
            if (orderSeller.getSelectableCouponList() != null && !orderSeller.getSelectableCouponList().isEmpty()) {
                ArrayList<Integer> list = new ArrayList<>();
                for (OrderCoupon orderCoupon : orderSeller.getSelectableCouponList()) {
                    if (orderCoupon != null && orderCoupon.isChecked()) {
                        list.add(orderCoupon.getCouponId());
                    }
                }
                if (!list.isEmpty()) {
                    orderSeller.setChosenCouponList(list);
                }
            }
            // Only these fields reach the request; the goods list and selectable coupons are not
            // copied.
            seller.setInvoiceType(orderSeller.getInvoiceType());
            seller.setCartIds(orderSeller.getCartIds());
            seller.setPaymentId(orderSeller.getPaymentId());
            seller.setShippingId(orderSeller.getShippingId());
            seller.setSellerId(orderSeller.getSellerId());
            seller.setSellerNick(orderSeller.getSellerNick());
            seller.setChosenRebate(orderSeller.getChosenRebate());
            seller.setNote(orderSeller.getNote());
            seller.setChosenCouponList(orderSeller.getChosenCouponList());
            sellers.add(seller);
        }
        return sellers;
    }

    /**
     * True until the first successful fee load that returns a seller list, and sent with each fee
     * request.
     */
    private boolean firstEntry = true;
    /**
     * Returns without a request when no user is stored or there are no sellers. Otherwise it posts
     * the sellers and redraws the adapter and total from the reply.
     */
    public void loadOrderFee() {
        if (UserDataStorage.getUser() == null)
        {
            return;
        }
        if (demandOfferSellers != null) {
            orderSellers = new ArrayList<>();
            for (DemandOfferSellerParam demandOfferSellerParam : demandOfferSellers) {
                OrderFeeSeller seller = new OrderFeeSeller();
                seller.setOfferId(demandOfferSellerParam.getOfferId());
                seller.setSellerId(String.valueOf(demandOfferSellerParam.getSellerId()));
                seller.setOfferGoodsList(demandOfferSellerParam.getOfferGoodsList());
                orderSellers.add(seller);
            }
        }
        if (orderSellers != null) {
            // Normalizes cart ids and chosen coupons in place before they are sent.
            resetCouponSelection(orderSellers);
            // Either callback closes this dialog through dismissProgress.
            progressDialog = CommonUtil.showProgressDialog(activity);
            OrderFeeParam param = new OrderFeeParam();
            param.setFirstEntry(firstEntry);
            param.setAddressId(addressId);
            param.setDemandId(demandId);
            param.setTradeType(thunderOrder ? "LIGHTNING_ORDER" : null);
            TQNetworkCallback callback = new TQNetworkCallback<OrderFeeResult>(OrderFeeResult.class) {

                @Override
                public void onFailure(ErrorType errorType) {
                    // Error codes 40075 and 40080 close the screen 1.5 seconds later through a
                    // delayed Handler message.
                    if (errorType.getErrorCode() == 40075 || errorType.getErrorCode() == 40080) {
                        new Handler(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                finish();
                                return false;
                            }
                        }).sendEmptyMessageDelayed(0, 1500);
                    }
                    // Puts back each seller's coupon list saved on the last success, undoing
                    // coupon changes that went out with the failed request.
                    for (OrderFeeSeller sellerPre : orderAdapter.getItems()) {
                        sellerPre.setSelectableCouponList(sellerPre.getLastSelectedCouponList());
                    }
                    dismissProgress();
                }

                @Override
                public void onSuccess(Result<OrderFeeResult> errorType, OrderFeeResult result) {
                    // Code 90003 shows the server message in a confirm dialog, and the result
                    // below is still rendered.
                    if (errorType.code == 90003) {
                        showConfirmDialog(errorType.message);
                    }
                    if (result != null && result.getOrderFeeSellerList() != null) {
                        firstEntry = false;
                        contentLayout.setVisibility(View.VISIBLE);
                        orderAdapter.setAddress(result.getUserAddress(), result.getGotoStatus());
                        for (OrderFeeSeller orderSeller : result.getOrderFeeSellerList()) {
                            // Snapshot kept so that a later failed request can restore these
                            // coupons.
                            orderSeller.setLastSelectedCouponList(orderSeller.getSelectableCouponList());
                            List<OrderFeeInvoiceItem> invoiceList = orderSeller.getShopInvoiceList();
                            if (invoiceList != null) {
                                // Only optional invoice items stay selectable; a list of mandatory
                                // items alone becomes empty.
                                List<OrderFeeInvoiceItem> optionalInvoiceList = new ArrayList<>();
                                for (OrderFeeInvoiceItem item : invoiceList) {
                                    if (item.isOptional()) {
                                        optionalInvoiceList.add(item);
                                    }
                                }
                                orderSeller.setShopInvoiceList(optionalInvoiceList);
                            }
                        }
                        // The field gets a new list, while the adapter gets the server list
                        // itself; both hold the same seller objects.
                        orderSellers = new ArrayList<>(result.getOrderFeeSellerList());
                        orderAdapter.setItems(result.getOrderFeeSellerList());
                        // Follows the server's address, so the next fee request and the submit use
                        // it.
                        addressId = result.getUserAddress().addressId;
                        // Prefixes the total with the fullwidth yuan sign.
                        orderAmountText.setText("\uffe5" + result.getTotalFee());
                    }
                    dismissProgress();
                }
            };
            Call<Result<OrderFeeResult>> call;
            // Demand orders send sellers as demand offer params to the demand endpoint; others
            // send them as cart params.
            if (isDemandOrder()) {
                param.setDemandOfferSellerParam(orderSellers);
                call = orderService.getDemandOrderFee(param);
            } else {
                param.setCartParam(orderSellers);
                call = orderService.getCartOrderFee(param);
            }
            call.enqueue(callback);
        }
    }

    private boolean isDemandOrder() {
        return demandId > 0;
    }

    @OnClick(R.id.submit_btn)
    void onClick(View view) {
        // The dialog cannot be cancelled; only the positive button logs the event and submits.
        new AlertDialog.Builder(mContext).setCancelable(false).setMessage("是否确定提交订单?").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatisticsUtil.onEvent("order_18");
                submitOrder();
            }
        }).show();
    }

    /**
     * Runs the same cart id and coupon steps as buildSellerParams, in place on the given sellers,
     * without defaults or validation.
     */
    private void resetCouponSelection(ArrayList<OrderFeeSeller> sellerList) {
        for (OrderFeeSeller orderSeller : sellerList) {
            if (orderSeller.getCartIds() == null && orderSeller.getGoodsList() != null) {
                ArrayList<Integer> list = new ArrayList<>();
                for (Product p : orderSeller.getGoodsList()) {
                    list.add(p.recId);
                }
                orderSeller.setCartIds(list);
            }
            orderSeller.setChosenCouponList(null);
            if (orderSeller.getSelectableCouponList() != null && !orderSeller.getSelectableCouponList().isEmpty()) {
                ArrayList<Integer> list = new ArrayList<>();
                for (OrderCoupon orderCoupon : orderSeller.getSelectableCouponList()) {
                    if (orderCoupon != null && orderCoupon.isChecked()) {
                        list.add(orderCoupon.getCouponId());
                    }
                }
                if (!list.isEmpty()) {
                    orderSeller.setChosenCouponList(list);
                }
            }
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Requires a stored user, and stops without a request when buildSellerParams fails or yields
     * no entries.
     */
    private void submitOrder() {
        if (UserDataStorage.getUser() == null)
        {
            return;
        }
        // Reads the adapter's items, which hold the latest user choices, rather than orderSellers.
        ArrayList<OrderFeeSeller> sellerList = buildSellerParams(orderAdapter.getItems());
        if (sellerList == null || sellerList.isEmpty()) {
            return;
        }
        progressDialog = CommonUtil.showProgressDialog(activity);
        OrderFeeParam param = new OrderFeeParam();
        param.setAddressId(addressId);
        param.setDemandId(demandId);
        param.setToken(token);
        // The sale id is added only when a non-empty value is stored.
        String saleId = SpUtil.getString2("saleId", "");
        if (!TextUtils.isEmpty(saleId)) {
            param.setSaleId(saleId);
        }
        TQNetworkCallback callback = new TQNetworkCallback<SeparateOrderResult>(SeparateOrderResult.class) {

            @Override
            public void onFailure(ErrorType errorType) {
                // Error code 4800001 shows the limit warning; the progress dialog closes in every
                // failure case.
                if (errorType.getErrorCode() == 4800001) {
                    LimitWarnAlertDialog.show(activity);
                }
                dismissProgress();
            }

            @Override
            public void onSuccess(Result<SeparateOrderResult> result, SeparateOrderResult data) {
                // Opens the result screen with the returned data, then closes this screen.
                ActivityUtil.startOrderResultActivity(mContext, data);
                dismissProgress();
                finish();
            }
        };
        Call<Result<SeparateOrderResult>> call;
        if (isDemandOrder()) {
            param.setDemandOfferSellerParam(sellerList);
            call = orderService.submitDemandOrder(param);
        } else {
            param.setCartParam(sellerList);
            call = orderService.submitCartOrder(param);
        }
        call.enqueue(callback);
    }

    /**
     * The negative button leaves through goBack; the positive button only closes the dialog.
     */
    private void showConfirmDialog(String msg) {
        new AlertDialog.Builder(mContext).setCancelable(false).setMessage(msg).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goBack();
            }
        }).setPositiveButton("确定", null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (4 == requestCode && data != null) {
                int tmp = data.getIntExtra("addressId", 0);
                // Fees are reloaded only when the picked address differs from the current one.
                if (addressId != tmp) {
                    addressId = tmp;
                    loadOrderFee();
                }
            }
            if (2 == requestCode || 1 == requestCode) {
                try {
                    // A missing or non-numeric extra throws NumberFormatException, which is
                    // logged; parsed values of zero or less are ignored.
                    int address = Integer.parseInt(data.getStringExtra("addressId"));
                    if (address > 0) {
                        addressId = address;
                        loadOrderFee();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (1 == requestCode) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
