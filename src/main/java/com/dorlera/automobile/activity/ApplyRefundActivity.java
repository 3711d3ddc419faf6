/*
 * Shows the refund record of one offer and moves it through its steps. On create it reads
 * offerListId from the intent and fetches the refund info, and invalidateView then sets the screen
 * for one of four refundStatus codes. In the KSQ layout the user picks a reason on a child screen.
 * That reason comes back through onActivityResult and is kept in cancelReason, and applyRefund
 * submits it with goodsAmount saved from the last fetch, then fetches again. In the SQTK layout
 * cancelApply confirms, cancels and finishes with RESULT_OK. Each request opens progressDialog
 * first, and dismissProgress closes it whether the request succeeds or fails.
 */
package com.dorlera.automobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.CancelReason;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.rest.model.OfferRefundInfo;
import com.dorlera.automobile.rest.model.RefundOfferParams;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.RequireOrderService;

import unnamed.CommonUtils;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class ApplyRefundActivity extends BaseActivity {
    /**
     * Holds the dialog from the latest CommonUtils.showProgress call. Each new request replaces
     * it, and dismissProgress closes whichever dialog is stored.
     */
    private ProgressDialog progressDialog;
    /**
     * Passed to Navigator.toCancelReason. onActivityResult acts only when this code arrives
     * together with RESULT_OK.
     */
    private static final int CANCEL_REASON_REQUEST_CODE = 2;
    /**
     * Read from the intent extra "offerListId", or 0 when the extra is absent. The same value is
     * sent in every fetch, cancel and submit request.
     */
    private int offerListId;
    /**
     * Amount string copied from the last fetched info and sent as goodsPriceAmountRefund on
     * submit. It stays null until a fetch succeeds with a non-null body.
     */
    private String goodsAmount;

    @BindView(R.id.apply_refund_scroll)     ScrollView scrollView;
    @BindView(R.id.apply_refund_root)       LinearLayout rootLayout;
    @BindView(R.id.apply_refund_line_1)     ImageView line1;
    @BindView(R.id.apply_refund_line_2)     ImageView line2;
    @BindView(R.id.apply_refund_status_handle)          ImageView handleStatus; //待处理
    @BindView(R.id.apply_refund_status_refund)          ImageView refundStatus;
    @BindView(R.id.apply_refund_status_handle_text)     TextView handleStatusTextView; //待处理
    @BindView(R.id.apply_refund_status_refund_text)     TextView refundStatusTextView;

    //新建退款单
    @BindView(R.id.apply_refund_edit_refund)    LinearLayout editRefundLayout;
    @BindView(R.id.apply_refund_reason)         TextView editReasonView;
    @BindView(R.id.apply_refund_amount)         TextView editAmountView;

    //退款申请后信息
    @BindView(R.id.apply_refund_tip_layout)     LinearLayout tipLayout;
    @BindView(R.id.apply_refund_status)             TextView tipTitleView;
    @BindView(R.id.apply_refund_desc)               TextView tipView;
    @BindView(R.id.apply_refund_refund_info)        TextView refundInfoView;

    //退款信息
    @BindView(R.id.apply_refund_show_refund)    LinearLayout showRefundLayout;
    @BindView(R.id.apply_refund_show_reason)    TextView showReasonView;
    @BindView(R.id.apply_refund_show_amount)    TextView showAmountView;

    //商品信息
    @BindView(R.id.apply_refund_shop)           TextView shopView;
    @BindView(R.id.apply_refund_order)          TextView snView;
    @BindView(R.id.apply_refund_car)            TextView carView;
    @BindView(R.id.apply_refund_category)       TextView goodsCategoryView;
    @BindView(R.id.apply_refund_order_amount)   TextView totalAmountView;
    @BindView(R.id.apply_refund_service_title)  TextView serviceTitleView;
    @BindView(R.id.apply_refund_service)        TextView serviceView;

    @BindView(R.id.apply_refund_next_layout)    LinearLayout nextLayout;
    @BindView(R.id.apply_refund_next)           TextView nextView;
    @BindView(R.id.apply_refund_cancel)         TextView cancelView;

    /**
     * Reason returned by the picker screen. It stays null until one comes back, and applyRefund
     * will not submit while it is null.
     */
    private CancelReason cancelReason;

    /**
     * One handler serves three views: the reason row opens the picker, the next button submits,
     * and the cancel button withdraws the request. Which of these views can be seen depends on the
     * status branch in invalidateView.
     */
    @OnClick({R.id.apply_refund_reason, R.id.apply_refund_next, R.id.apply_refund_cancel})
    void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.apply_refund_reason:
                Navigator.toCancelReason(thisActivity, false, CANCEL_REASON_REQUEST_CODE, null);
                break;
            case R.id.apply_refund_next:
                applyRefund();
                break;
            case R.id.apply_refund_cancel:
                cancelApply();
                break;
        }
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        offerListId = intent.getIntExtra("offerListId", 0);
        initActionBar();
        rightActionLayout.setVisibility(View.GONE);
        setWillShowBadge(false);
        // rootLayout is made visible only inside invalidateView, so the content appears once this
        // fetch succeeds with a body.
        loadRefundInfo();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.apply_refund;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the reason picker is read. Any other result leaves cancelReason
        // and the reason text as they were.
        if (requestCode == CANCEL_REASON_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A null "reason" extra keeps the previous choice and its text.
            cancelReason = (CancelReason)data.getSerializableExtra("reason");
            if (cancelReason != null) {
                editReasonView.setText(cancelReason.reason);
            }
        }
    }

    /**
     * Runs on create and again after a successful submit, so a submitted request is redrawn from
     * the status the server now reports.
     */
    private void loadRefundInfo() {
        progressDialog = CommonUtils.showProgress(this);
        ServiceFactory.getInstance()
                .create(RequireOrderService.class)
                .getOfferRefundInfo(offerListId)
                .enqueue(new ResultCallback<OfferRefundInfo>() {
                    @Override
                    public void onSuccess(Result<OfferRefundInfo> result, OfferRefundInfo response) {
                        // The dialog is closed on both paths. On failure the views are not
                        // touched.
                        dismissProgress();
                        // A null body leaves the screen unchanged.
                        if (response != null) invalidateView(response);
                    }

                    @Override
                    public void onFailure(ErrorType errorType) {
                        dismissProgress();
                    }
                });
    }

    /**
     * Each status branch sets the action bar title, the two progress lines, the step icons, the
     * step label colors, and which of the edit, show, tip and service sections are visible. A
     * status outside the four cases matches no branch, so only the shared steps after the switch
     * run.
     */
    private void invalidateView(final OfferRefundInfo info) {
        if (info != null) {
            // Stored before the switch so that applyRefund can send it later, even though only the
            // KSQ branch shows it in the edit row.
            goodsAmount = info.goodsPriceAmountRefund;
            // A switch on a String calls equals on it, so a null refundStatus throws a
            // NullPointerException here.
            switch (info.refundStatus) {
                // First step: only the first line shows as in progress, and both step icons and
                // labels are dimmed. The editable reason and amount rows and the service text are
                // shown. The next button reads 提交申请 (submit application) and cancel is hidden.
                case "KSQ":
                    actionBarTitle.setText("申请退款");
                    line1.setBackgroundResource(R.drawable.ico_flow_in);
                    handleStatus.setBackgroundResource(R.drawable.ico_flow_handle_no);
                    line2.setBackgroundResource(R.drawable.ico_flow_no);
                    refundStatus.setBackgroundResource(R.drawable.ico_flow_refund_no);
                    handleStatusTextView.setTextColor(getResources().getColor(R.color.light_desc_text_color));
                    refundStatusTextView.setTextColor(getResources().getColor(R.color.light_desc_text_color));
                    editRefundLayout.setVisibility(View.VISIBLE);
                    showRefundLayout.setVisibility(View.GONE);
                    tipLayout.setVisibility(View.GONE);
                    refundInfoView.setVisibility(View.GONE);
                    serviceTitleView.setVisibility(View.VISIBLE);
                    serviceView.setVisibility(View.VISIBLE);
                    // The amount is shown with a ￥ prefix; for example "12.50" becomes "￥12.50".
                    editAmountView.setText("￥" + info.goodsPriceAmountRefund);
                    // Each two-character backslash-n sequence in the service text becomes a real
                    // line break, so a text holding one such pair shows as two lines.
                    serviceView.setText(info.serviceInfo.replace("\\n", "\n"));
                    nextLayout.setVisibility(View.VISIBLE);
                    nextView.setText("提交申请");
                    cancelView.setVisibility(View.GONE);
                    break;
                // Submitted but not yet handled: the first step is marked done and the second line
                // is in progress. The read-only reason, the amount and the tips are shown. Only
                // cancel is offered, because nextView is hidden inside a nextLayout that stays
                // visible.
                case "SQTK":
                    actionBarTitle.setText("等待处理");
                    line2.setBackgroundResource(R.drawable.ico_flow_in);
                    refundStatus.setBackgroundResource(R.drawable.ico_flow_refund_no);
                    refundStatusTextView.setTextColor(getResources().getColor(R.color.light_desc_text_color));
                    nextLayout.setVisibility(View.VISIBLE);
                    nextView.setVisibility(View.GONE);
                    cancelView.setVisibility(View.VISIBLE);
                    line1.setBackgroundResource(R.drawable.ico_flow_yes);
                    handleStatus.setBackgroundResource(R.drawable.ico_flow_handle_yes);
                    handleStatusTextView.setTextColor(getResources().getColor(R.color.title_text_color));
                    editRefundLayout.setVisibility(View.GONE);
                    showRefundLayout.setVisibility(View.VISIBLE);
                    tipLayout.setVisibility(View.VISIBLE);
                    refundInfoView.setVisibility(View.VISIBLE);
                    serviceTitleView.setVisibility(View.GONE);
                    serviceView.setVisibility(View.GONE);
                    showAmountView.setText("￥" + info.goodsPriceAmountRefund);
                    showReasonView.setText(info.refundReason);
                    tipTitleView.setText(info.tipsTitle);
                    break;
                // TKZ and TKWC set the same views and values and differ only in the title text.
                // Both mark every step done and hide the button row, so no action remains on
                // screen.
                case "TKZ":
                    actionBarTitle.setText("等待退款");
                    line2.setBackgroundResource(R.drawable.ico_flow_yes);
                    refundStatus.setBackgroundResource(R.drawable.ico_flow_refund_yes);
                    refundStatusTextView.setTextColor(getResources().getColor(R.color.title_text_color));
                    nextLayout.setVisibility(View.GONE);
                    line1.setBackgroundResource(R.drawable.ico_flow_yes);
                    handleStatus.setBackgroundResource(R.drawable.ico_flow_handle_yes);
                    handleStatusTextView.setTextColor(getResources().getColor(R.color.title_text_color));
                    editRefundLayout.setVisibility(View.GONE);
                    showRefundLayout.setVisibility(View.VISIBLE);
                    tipLayout.setVisibility(View.VISIBLE);
                    refundInfoView.setVisibility(View.VISIBLE);
                    serviceTitleView.setVisibility(View.GONE);
                    serviceView.setVisibility(View.GONE);
                    showAmountView.setText("￥" + info.goodsPriceAmountRefund);
                    showReasonView.setText(info.refundReason);
                    tipTitleView.setText(info.tipsTitle);
                    break;
                case "TKWC":
                    actionBarTitle.setText("退款完成");
                    line2.setBackgroundResource(R.drawable.ico_flow_yes);
                    refundStatus.setBackgroundResource(R.drawable.ico_flow_refund_yes);
                    refundStatusTextView.setTextColor(getResources().getColor(R.color.title_text_color));
                    nextLayout.setVisibility(View.GONE);
                    line1.setBackgroundResource(R.drawable.ico_flow_yes);
                    handleStatus.setBackgroundResource(R.drawable.ico_flow_handle_yes);
                    handleStatusTextView.setTextColor(getResources().getColor(R.color.title_text_color));
                    editRefundLayout.setVisibility(View.GONE);
                    showRefundLayout.setVisibility(View.VISIBLE);
                    tipLayout.setVisibility(View.VISIBLE);
                    refundInfoView.setVisibility(View.VISIBLE);
                    serviceTitleView.setVisibility(View.GONE);
                    serviceView.setVisibility(View.GONE);
                    showAmountView.setText("￥" + info.goodsPriceAmountRefund);
                    showReasonView.setText(info.refundReason);
                    tipTitleView.setText(info.tipsTitle);
                    break;
            }
            // Shown for every status, including one that matched no case.
            rootLayout.setVisibility(View.VISIBLE);
            // The phone number is appended in orange after the tip text as HTML. When tips is
            // empty, neither the text nor the click handler is set, so any earlier ones stay in
            // place.
            if (!TextUtils.isEmpty(info.tips)) {
                tipView.setText(Html.fromHtml(info.tips + "<font color=\"#ec6a2e\"> " + info.customerServiceTelephone + "</font>"));

                tipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tip can be clicked even when the number is empty, but a call starts
                        // only when a number is present.
                        if (!TextUtils.isEmpty(info.customerServiceTelephone)) {
                            CommonUtils.callPhone(thisActivity, info.customerServiceTelephone);
                        }
                    }
                });
            }
            // Scrolls back to the top so a refreshed layout is seen from its start.
            scrollView.smoothScrollTo(0, 0);

            // Goods details are optional. Without them, the shop, order, car and amount fields
            // keep their earlier text.
            if (info.offerRefundGoods != null) {
                shopView.setText(info.offerRefundGoods.sellerName);
                snView.setText(info.offerRefundGoods.offerListSn);
                carView.setText(info.offerRefundGoods.carModelName);
                // goodsNumber is turned into text with String.valueOf before it is shown.
                goodsCategoryView.setText(String.valueOf(info.offerRefundGoods.goodsNumber));
                totalAmountView.setText("￥" + info.offerRefundGoods.offerAmount);
            }
        }
    }

    /**
     * After confirmation it sends a cancel request for offerListId. On success it returns
     * RESULT_OK and closes the screen. On failure it only closes the progress dialog and stays
     * open.
     */
    private void cancelApply() {
        new AlertDialog.Builder(thisActivity)
                .setMessage("是否确定取消退款申请?")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        progressDialog = CommonUtils.showProgress(thisActivity);
                        ServiceFactory.getInstance()
                                .create(RequireOrderService.class)
                                .cancelRefundOffer(offerListId)
                                .enqueue(new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(Result<String> result, String response) {
                                        dismissProgress();
                                        // RESULT_OK is returned to whatever started this screen
                                        // for a result.
                                        setResult(Activity.RESULT_OK);
                                        finish();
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

    private void applyRefund() {
        // A reason must be chosen first. Without one, a toast is shown and nothing is sent.
        if (cancelReason == null) {
            CommonUtils.showToast(this, "请先选择退款原因!");
            return;
        }
        new AlertDialog.Builder(thisActivity)
                .setMessage("是否确定提交退款申请?")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        progressDialog = CommonUtils.showProgress(thisActivity);
                        // The request body carries the fetched amount, the chosen reason text and
                        // id, and the status SQTK, which is the code the SQTK branch of
                        // invalidateView handles.
                        RefundOfferParams params = new RefundOfferParams();
                        params.offerListId = offerListId;
                        params.goodsPriceAmountRefund = goodsAmount;
                        params.refundReason = cancelReason.reason;
                        params.refundReasonId = cancelReason.id;
                        params.refundStatus = "SQTK";
                        ServiceFactory.getInstance()
                                .create(RequireOrderService.class)
                                .refundOfferOrder(params)
                                .enqueue(new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(Result<String> result, String response) {
                                        dismissProgress();
                                        // Unlike cancel, the screen stays open here. The result is
                                        // set for when it closes, and a fresh fetch redraws it
                                        // from the new status.
                                        setResult(Activity.RESULT_OK);
                                        loadRefundInfo();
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

    private void dismissProgress() {
        // Skips the dismiss when no dialog has been shown yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
