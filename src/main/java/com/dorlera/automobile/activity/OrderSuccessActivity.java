/*
 * Shows the result screen after an order is placed, in a paid or unpaid variant chosen by the
 * launching intent's "isPaymentSuccess" flag. getLayoutId picks the layout and records isPaid.
 * initData then clears the bill, sets up the title bar and sends two independent requests. The
 * first is the order notice, whose success fills the order, payment, tip, link and coupon views.
 * The second is the cart count, which is stored through SpUtil. Most view fields are optional
 * because the paid and unpaid branches each use a different set of them, and the progress dialog
 * opened before the notice request is closed by both of that request's callbacks.
 */
package com.dorlera.automobile.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.entity.PayedNoticeResult;
import com.dorlera.automobile.rest.service.CartService;
import com.dorlera.automobile.rest.service.OrderService;
import com.dorlera.automobile.rest.util.TQNetworkCallback;
import com.dorlera.automobile.scan.BillManager;
import com.dorlera.automobile.util.ActivityUtil;
import com.dorlera.automobile.util.StatisticsUtil;

import java.util.HashMap;
import java.util.Map;

public class OrderSuccessActivity extends BaseActivity {
    @BindView(R.id.tvOrderSn)
    @Nullable
    TextView                  tvOrderSn;
    @BindView(R.id.order_success_p2)
    @Nullable
    RelativeLayout            orderSuccessP2Layout;
    @BindView(R.id.llPaidRoot)
    @Nullable
    LinearLayout              llPaidRoot;
    @BindView(R.id.rlPaidError)
    @Nullable
    RelativeLayout            rlPaidError;
    @BindView(R.id.tvOrderAmount)
    @Nullable
    TextView                  tvOrderAmount;
    @BindView(R.id.tvPayAmount)
    @Nullable
    TextView                  tvPayAmount;
    @BindView(R.id.tvPaidAmount)
    @Nullable
    TextView                  tvPaidAmount;
    @BindView(R.id.tvPayTime)
    @Nullable
    TextView                  tvPayTime;
    @BindView(R.id.order_success_tip)
    @Nullable
    TextView                  mOrderSuccessTip;
    @BindView(R.id.coupon_used_view)
    @Nullable
    TextView                  mCouponUsedView;
    @BindView(R.id.coupon_balance_view)
    @Nullable
    TextView                  mCouponBalanceView;
    @BindView(R.id.shipping_self_tip)
    @Nullable
    LinearLayout              mShippingSelfTipLayout;
    @BindView(R.id.coupon_layout)
    @Nullable
    LinearLayout              mCouponLayout;
    @BindView(R.id.order_success_text)
    @Nullable
    TextView                  mOrderSuccessText;
    @BindView(R.id.order_success_desc)
    @Nullable
    TextView                  mOrderInfoDesc;
    @BindView(R.id.order_success_link)
    TextView                  mOrderSuccessLink;
    /**
     * Set in getLayoutId from the intent, then read in initData and in both notice callbacks to
     * choose the paid or unpaid behaviour.
     */
    private boolean           isPaid;
    /**
     * Opened just before the notice request and closed through dismissProgress on both success and
     * failure.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Both coupon strings are copied from the notice result only in the unpaid branch and are then
     * read by showCoupons; a null or empty value means that line is not shown.
     */
    private String         couponUsed;
    private String         couponBalance;

    /**
     * Shows an underlined link that opens linkUrl as a web page; if either argument is null or
     * empty, the view keeps its layout visibility and no listener is attached.
     */
    private void showOrderLink(String linkName, final String linkUrl) {
        if (TextUtils.isEmpty(linkName) || TextUtils.isEmpty(linkUrl)) {
            return;
        }

        mOrderSuccessLink.setVisibility(View.VISIBLE);
        mOrderSuccessLink.setText(Html.fromHtml("<u>" + linkName + "</u>"));
        mOrderSuccessLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startWebPage(mContext, linkUrl, null);
            }
        });
    }

    /**
     * Besides choosing the layout, this stores isPaid as a side effect, so initData and the
     * callbacks rely on it having run first; a missing extra counts as unpaid.
     */
    @Override
    protected int getLayoutId() {
        isPaid = getIntent().getBooleanExtra("isPaymentSuccess", false);
        return isPaid ? R.layout.activity_order_success_paid : R.layout.activity_order_success_unpaid;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        StatisticsUtil.trackPage("pay_success_1552294399788", "云配APP-支付成功页面");
        // A missing orderId extra becomes 0, and that value is still sent in the notice request.
        int orderId = intent.getIntExtra("orderId", 0);
        boolean isContact = intent.getBooleanExtra("isContact", false);

        // Runs on every entry, before the notice result is known, so it happens even if the
        // request later fails.
        BillManager.clearBill();

        if (isPaid) {
            setTitleText("完成付款");

        } else {
            setTitleText("完成订单");
            // mOrderSuccessText is only written here, in the unpaid branch.
            mOrderSuccessText.setText("恭喜您，订单提交成功！");
        }
        showBackButton(false);
        // For a contact order the right title button is hidden; otherwise it opens the full order
        // list and finishes only this activity.
        mRightLayout.setVisibility(isContact ? View.GONE : View.VISIBLE);
        mRightButton.setBackgroundResource(R.drawable.ic_m_title_right_image_9e);
        rightActionIcon.setText("我的订单");
        mRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startOrderListAll(mActivity);
                finish();
            }
        });

        mProgressDialog = CommonUtil.showProgressDialog(this);
        OrderService service = RestClient.getInstance().create(OrderService.class);
        Map<String, Object> map = new HashMap<>();
        // For unpaid orders the query map stays empty; only the paid case adds action=pay.
        if (isPaid) {
            map.put("action", "pay");
        }

        // isContact goes out as 1, or as null when false, so the argument is a boxed Integer
        // rather than a primitive.
        service.getPayedNotice(orderId, isContact ? 1 : null, map)
                .enqueue(new TQNetworkCallback<PayedNoticeResult>(PayedNoticeResult.class) {
                    @Override
                    public void onFailure(ErrorType errorType) {
                        // Network-level failures fall through with no message or view change; only
                        // the progress dialog is closed.
                        if (errorType.getErrorCode() != ErrorType.Companion.getNETWORK_REQUEST_ERROR() &&
                                errorType.getErrorCode() != ErrorType.Companion.getNETWORK_ERROR()) {
                            // A paid order failing with code 40106 swaps the paid details block
                            // for the error block. Every other server error shows a dialog whose
                            // click listener finishes the activity.
                            if (isPaid && errorType.getErrorCode() == 40106) {
                                llPaidRoot.setVisibility(View.GONE);
                                rlPaidError.setVisibility(View.VISIBLE);

                            } else {
                                CommonBusinessUtil.showErrorDialog(OrderSuccessActivity.this, errorType.getErrorBody(),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                            }
                        }

                        // Reached on every failure path, after the error view or dialog has been
                        // set up.
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(Result<PayedNoticeResult> result, PayedNoticeResult payedResult) {
                        // Dismissed first, so the dialog closes even when the payload is null.
                        dismissProgress();
                        // A null payload leaves every view exactly as the layout declared it.
                        if(payedResult != null) {
                            showOrderLink(payedResult.linkName, payedResult.linkUrl);

                            if (!TextUtils.isEmpty(payedResult.smztInfo)) {
                                //派送至自提点的说明，按分号分行
                                String[] strings = payedResult.smztInfo.split(";");
                                // For example, "A;B" yields two lines. String.split drops trailing
                                // empty pieces, so "A;B;" also yields two, while "A;;B" yields an
                                // empty middle line.
                                addTipViews(strings, mShippingSelfTipLayout, false);
                            }
                            if (!TextUtils.isEmpty(payedResult.notice)) {
                                mOrderSuccessTip.setText(payedResult.notice);
                                // A notice of 31 or more characters, such as one of length 31, is
                                // left-aligned; shorter ones keep the gravity set in the layout.
                                if (payedResult.notice.length() > 30) {
                                    mOrderSuccessTip.setGravity(Gravity.LEFT);
                                }
                                mOrderSuccessTip.setVisibility(View.VISIBLE);
                            }
                            tvOrderSn.setText(payedResult.orderSn);
                            tvOrderAmount.setText(payedResult.orderAmount);
                            // Among these amount views only tvPayAmount is checked for null,
                            // because it is optional and may be absent from the inflated layout.
                            if (tvPayAmount != null) {
                                tvPayAmount.setText(payedResult.payAmount);
                            }

                            // In the paid case the details block is revealed and filled with the
                            // paid amount and pay time. In the unpaid case the tip replaces the
                            // description only when it is non-empty, the second section is shown,
                            // and the coupon fields are assigned before showCoupons reads them.
                            if (isPaid) {
                                llPaidRoot.setVisibility(View.VISIBLE);
                                tvPaidAmount.setText(payedResult.paidAmount);
                                tvPayTime.setText(payedResult.payTime);

                            } else {
                                if (!TextUtils.isEmpty(payedResult.tip)) {
                                    mOrderInfoDesc.setText(payedResult.tip);
                                }
                                orderSuccessP2Layout.setVisibility(View.VISIBLE);

                                couponUsed = payedResult.couponUsed;
                                couponBalance = payedResult.couponBalance;
                                showCoupons();
                            }
                        }
                    }
                });

        // 更新购物车数目
        RestClient.getInstance().create(CartService.class)
                .getCartCount(UserModuleFacade.getUserId(), CommonBusinessUtil.getCityId())
                .enqueue(new TQNetworkCallback<Integer>(Integer.class) {
                    @Override
                    public void onFailure(ErrorType errorType) {
                        // 不做处理
                    }

                    @Override
                    public void onSuccess(Result<Integer> result, Integer data) {
                        // Stores the count under "cart_count". Its failure handler is empty, so a
                        // failed request leaves any stored count untouched.
                        SpUtil.putInt2("cart_count", data);
                    }
                });
    }
    /**
     * tvFinish just closes this screen. ivGotoMyOrderList calls closePages before opening the full
     * order list, while the title-bar button only finishes this activity.
     */
    @OnClick({R.id.tvFinish, R.id.ivGotoMyOrderList})
    @Nullable
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvFinish:
                finish();
                break;

            case R.id.ivGotoMyOrderList:
                closePages();
                ActivityUtil.startOrderListAll(mActivity);
                break;

            default:
                break;
        }
    }

    /**
     * Replaces the group's children with one TextView per string, in array order, and makes the
     * group visible even for an empty array. When paid is true the text takes a literal color int;
     * otherwise it takes the color_text_view_53 resource.
     */
    private void addTipViews(String[] strings, ViewGroup viewGroup, boolean paid) {
        viewGroup.removeAllViews(); // 清除tip
        viewGroup.setVisibility(View.VISIBLE);
        for (int i = 0; i < strings.length; i++) {
            TextView textView = new TextView(this);
            textView.setTextColor(paid ? -8992036 : getResources().getColor(R.color.color_text_view_53));
            textView.setText(strings[i]);
            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                // Every line after the first gets a 15-pixel top margin, so lines are spaced apart
                // and the block starts flush with its group.
                linearLayout.topMargin = 15;
            }
            viewGroup.addView(textView, linearLayout);
        }
    }

    /**
     * Each non-empty coupon string fills its own view. The shared layout becomes visible if at
     * least one string is present; otherwise it keeps the visibility the layout gave it.
     */
    private void showCoupons() {
        if (!TextUtils.isEmpty(couponUsed)) {
            mCouponUsedView.setText(couponUsed);
            mCouponLayout.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(couponBalance)) {
            mCouponBalanceView.setText(couponBalance);
            mCouponLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when no dialog reference was stored, so either callback can call it
     * unconditionally.
     */
    private void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
