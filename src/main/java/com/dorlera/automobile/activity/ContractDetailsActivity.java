/*
 * Shows one purchase contract, fetched by the id passed in the launching intent, and offers the
 * next action that fits its order status. onCreateActivity adds a cancel action to the action bar,
 * wires the chat button and calls getContractDetail. The success handler stores the contract and
 * seller id, reveals optional sections, fills the text views and hands orderStatus to
 * getContractBtnInfo, which sets the progress point, button text, colour and an Integer tag.
 * onClick reads that tag to decide where the main button leads. Cancel and sign-for-receipt both
 * go through showCancelDialog; after either request succeeds, or a child screen returns a matching
 * result, the contract is fetched again and RESULT_OK is set for the caller.
 */
package com.dorlera.automobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.CancelContractResult;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.PurchaseContract;
import com.dorlera.automobile.entity.RatingConfigBO;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.PurchaseService;
import com.dorlera.automobile.view.CancelDialog;
import com.dorlera.automobile.view.ShopProgress;

import unnamed.ServiceFactory;
import unnamed.ResultCallback;
import unnamed.Navigator;
import unnamed.CommonUtils;

/**
 * 采购合约
 */
public class ContractDetailsActivity extends BaseActivity {
    private static final int EVALUATE = 1;
    private static final int SUREADDRESS = 2;
    /**
     * Passed as a flag to the payment navigation in onClick, and also accepted as a result code in
     * onActivityResult to trigger a reload.
     */
    private static final int PAYMENT = 3;
    @BindView(R.id.contract_btn)
    TextView mContractBtn;
    @BindView(R.id.shop_progress)
    ShopProgress mShopProgress;
    @BindView(R.id.order_details_layout)
    RelativeLayout mOrderDetailsLayout;
    @BindView(R.id.receive_info_layout)
    RelativeLayout mReceiveInfoLayout;
    @BindView(R.id.logistics_info_layout)
    RelativeLayout mLogisticsInfoLayout;
    @BindView(R.id.evaluate_info_layout)
    RelativeLayout mEbaluateInfoLayout;


    @BindView(R.id.company_name)
    TextView mCompanyName;
    @BindView(R.id.contract_number)
    TextView mContractNumber;
    @BindView(R.id.date)
    TextView mDate;
    @BindView(R.id.company_details)
    TextView mCompanyDetails;

    @BindView(R.id.shop_name)
    TextView mShopName;
    @BindView(R.id.delivery_name)
    TextView mDeliveryName;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.delivery_address)
    TextView mDeliveryAddress;

    @BindView(R.id.delivery_time)
    TextView mDeliveryTime;
    @BindView(R.id.logistics_company)
    TextView mLogisticsCompany;
    @BindView(R.id.logistics_number)
    TextView mLogisticsNumber;

    @BindView(R.id.contract_money)
    TextView mContractMoney;

    @BindView(R.id.evaluate_ratingbar)
    RatingBar mRatingBar;
    @BindView(R.id.evaluate_time)
    TextView mEvaluateTime;
    @BindView(R.id.evaluate_text)
    TextView mEvaluateText;
    @BindView(R.id.evaluate_details)
    LinearLayout mEvaluateDetails;


    @BindView(R.id.chat_btn)
    ImageView mChatBtn;

    /**
     * Contract id from the "contract_id" extra, 0 when the extra is absent; sent with the detail
     * fetch and with the cancel and sign requests.
     */
    private int mId;
    /**
     * Copied from the loaded contract and 0 until the first fetch succeeds; the chat button
     * compares it with 1 to choose between seller chat and IM chat.
     */
    private int mSellerId;
    /**
     * Reused while the requested mode matches mCancelDialogIsCancel, and rebuilt when it does not.
     */
    private CancelDialog mCancelDialog;
    // 当前弹窗对应的用途（取消合约或确认签收）
    private boolean mCancelDialogIsCancel;
    /**
     * Last contract loaded, null until the first fetch succeeds; read by the button, chat and
     * dialog handlers.
     */
    private PurchaseContract mPurchaseContract;

    /**
     * Dispatches on the tag set by getContractBtnInfo: 0 opens the contract screen in mode 2, 1
     * opens the payment flow for mId with PAYMENT, 3 asks to confirm receipt, 6 opens contract
     * step 1. Any other tag does nothing.
     */
    @OnClick(R.id.contract_btn)
    void onClick(View view) {
        switch ((int) view.getTag()) {
            case 0:
                Navigator.navigateContract(ContractDetailsActivity.this, 2, mPurchaseContract);
                break;
            case 1:
                Navigator.navigateContractWithFlags(ContractDetailsActivity.this, mId, true, PAYMENT, true);
                break;
            case 3:
                showCancelDialog(false);
                break;
            case 6:
                Navigator.navigateContractStep(this, 1, mPurchaseContract, null);
                break;
        }
    }


    @Override
    protected void onCreateActivity(@Nullable Bundle savedInstanceState, Intent intent) {
        // Read first, because getContractDetail at the end of this method sends it.
        mId = intent.getIntExtra("contract_id", 0);
        initActionBar("采购合约详情");
        // Text action placed in the right action area that opens the dialog in cancel mode; the
        // area itself is made non-clickable and its icon hidden, so only this text responds.
        TextView textView = new TextView(this);
        textView.setText("取消合约");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog(true);
            }
        });
        rightActionLayout.addView(textView);
        rightActionLayout.setClickable(false);
        rightActionIcon.setVisibility(View.GONE);
        setWillShowBadge(false);
        // Which chat opens depends on the loaded contract: sellerId 1 goes to the seller chat, any
        // other value to IM chat with the contract's IM user id and app key.
        mChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSellerId == 1) {
                    Navigator.openSellerChat(ContractDetailsActivity.this);
                } else {
                    Navigator.openImChat(ContractDetailsActivity.this, mPurchaseContract.imUserId,
                            mPurchaseContract.imAppKey);
                }
            }
        });
        getContractDetail();
    }

    /**
     * 获取采购合约
     */
    private void getContractDetail() {
        // Asynchronous; on success the screen is filled through getContractDetailsSuccess, and on
        // error nothing happens, so the views keep what they showed before.
        ServiceFactory.getInstance().createService(PurchaseService.class)
                .getContractDetails(mId)
                .enqueue(new ResultCallback<PurchaseContract>() {
                    @Override
                    public void onSuccess(Result<PurchaseContract> result, PurchaseContract response) {
                        getContractDetailsSuccess(response);
                    }

                    @Override
                    public void onError(ErrorType errorType) {

                    }
                });
    }

    /**
     * Stores the contract before anything else so later click handlers see it, then shows the
     * receiver section for any orderStatus above 0, logistics when shippingNo is non-empty, and
     * the evaluation section only for status 7.
     */
    private void getContractDetailsSuccess(final PurchaseContract response) {
        mSellerId = response.sellerId;
        mPurchaseContract = response;
        if (response.orderStatus > 0) {
            mReceiveInfoLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(response.shippingNo)) {
            mLogisticsInfoLayout.setVisibility(View.VISIBLE);
        }
        if (response.orderStatus == 7) {
            mEbaluateInfoLayout.setVisibility(View.VISIBLE);
        }
        getContractBtnInfo(response.orderStatus);

        mCompanyName.setText(response.shippingConsignee);
        // Tapping the company name opens the seller's shop for any sellerId except 1.
        mCompanyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (response.sellerId != 1) {
                    Navigator.openSellerShop(view.getContext(), response.sellerId, null);
                }
            }
        });
        mContractNumber.setText("合约单号：" + response.orderSn);
        mDate.setText(response.gmtCreate);
        mCompanyDetails.setText(response.contractContent);

        mShopName.setText(response.consigneeShop);
        mDeliveryName.setText(response.consigneeName);
        mPhone.setText(response.consigneeMobile);
        mDeliveryAddress.setText(response.consigneeAddress);

        mDeliveryTime.setText(response.shippingTime);
        mLogisticsCompany.setText(response.shippingName);
        mLogisticsNumber.setText(response.shippingNo);

        // doubleValue yields a double, which Java prints with a decimal part, so an amount of 1200
        // shows as "¥1200.0".
        mContractMoney.setText("¥" + response.orderAmount.doubleValue());
        // The evaluation fields are filled only when the contract carries a rating.
        if (response.orderRating != null) {
            mRatingBar.setRating(response.orderRating.overallMark);
            mEvaluateTime.setText(response.orderRating.gmtCreate);
            mEvaluateText.setText(response.orderRating.judgementDescription);
            // Each mark detail becomes a 12sp grey TextView appended to mEvaluateDetails, holding
            // the name, a colon, then the values joined; for example, name N with values [a, b]
            // gives "N：a、b".
            if (response.orderRating.markDetailList != null && response.orderRating.markDetailList.size() > 0) {
                for (RatingConfigBO ratingConfigBO : response.orderRating.markDetailList) {
                    TextView textView = new TextView(thisActivity);
                    textView.setTextSize(12);
                    textView.setTextColor(Color.parseColor("#666666"));
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < ratingConfigBO.valueList.size(); i++) {
                        String string = ratingConfigBO.valueList.get(i);
                        // The separator goes before every value except the first, so a single
                        // value has no separator and an empty list leaves only the name and the
                        // colon.
                        if (i > 0) {
                            stringBuilder.append("、");
                        }
                        stringBuilder.append(string);
                    }
                    textView.setText(ratingConfigBO.name + "：" + stringBuilder.toString());
                    mEvaluateDetails.addView(textView);
                }
            }
        }
    }

    /**
     * 显示弹窗
     */
    private void showCancelDialog(final boolean isCancel) {
        // A new dialog is built when none exists or when the requested mode differs from the last
        // one built, so switching between cancel and receipt never reuses the other mode's texts
        // or callback.
        if (mCancelDialog == null || mCancelDialogIsCancel != isCancel) {
            mCancelDialog = new CancelDialog(this);
            mCancelDialogIsCancel = isCancel;
            // Only receipt mode sets its own title, content and button labels; cancel mode keeps
            // what CancelDialog shows by default.
            if (!isCancel) {
                mCancelDialog.setTitle("确认签收吗？");
                mCancelDialog.setContent("请确认是否已收到，确认后，货款将转入卖家账号！");
                mCancelDialog.setLeft("取消");
                mCancelDialog.setRight("确认");
            }
            // The content line is hidden for orderStatus 0 or 1 and shown for any other status;
            // this reads mPurchaseContract, so the contract must already be loaded.
            mCancelDialog.setContentVisibility(mPurchaseContract.orderStatus == 0 || mPurchaseContract.orderStatus == 1 ? View.GONE : View.VISIBLE);
            mCancelDialog.setCallback(new CancelDialog.InputTextCallback() {
                @Override
                public void inputTextOKCallback(boolean isClick) {
                    // The dialog closes on either answer, and a request is sent only when the
                    // callback reports isClick as true.
                    mCancelDialog.dismiss();
                    if (isClick) {
                        // Both branches send the contract id wrapped in a CancelContractResult;
                        // cancel mode calls cancelContract and receipt mode calls signContract.
                        if (isCancel) {
                            CancelContractResult param = new CancelContractResult();
                            param.id = mId;
                            ServiceFactory.getInstance().createService(PurchaseService.class)
                                    .cancelContract(param)
                                    .enqueue(new ResultCallback<Integer>() {
                                        @Override
                                        public void onSuccess(Result<Integer> result, Integer response) {
                                            CommonUtils.showToast(ContractDetailsActivity.this, "取消合约成功");
                                            // Reloading refreshes the buttons and progress for the
                                            // new status, and RESULT_OK tells the caller that the
                                            // contract changed.
                                            getContractDetail();
                                            setResult(Activity.RESULT_OK);
                                        }

                                        @Override
                                        public void onError(ErrorType errorType) {

                                        }
                                    });
                        } else {
                            CancelContractResult param = new CancelContractResult();
                            param.id = mId;
                            ServiceFactory.getInstance().createService(PurchaseService.class)
                                    .signContract(param)
                                    .enqueue(new ResultCallback<PurchaseContract>() {
                                        @Override
                                        public void onSuccess(Result<PurchaseContract> result, PurchaseContract response) {
                                            CommonUtils.showToast(ContractDetailsActivity.this, "确认签收成功");
                                            // Same reload and result as the cancel path.
                                            getContractDetail();
                                            setResult(Activity.RESULT_OK);
                                        }

                                        @Override
                                        public void onError(ErrorType errorType) {

                                        }
                                    });
                        }
                    }
                }
            });
        }
        // Shown whether the dialog was just rebuilt or reused.
        mCancelDialog.show();
    }

    /**
     * 根据合约状态设置进度和按钮
     */
    private void getContractBtnInfo(int orderStatus) {
        // Any status above 3 hides the whole right action area, which removes the cancel action
        // added in onCreateActivity.
        if (orderStatus > 3) {
            rightActionLayout.setVisibility(View.GONE);
        }
        // These defaults stay for statuses without their own text; for 2, 4, 5 and 8 the button is
        // hidden, so its text and colour are not visible.
        String button = "确认合约";
        String color = "#ffa000";
        // Only statuses 0, 1, 3 and 6 set a tag, matching the tags onClick acts on; status 7
        // instead shows a grey label and turns clicks off.
        switch (orderStatus) {
            case 0:
                button = "确认合约";
                color = "#ffa000";
                mShopProgress.setCurrentPoint(0);
                mContractBtn.setTag(0);
                break;
            case 1:
                button = "立即支付";
                color = "#ffa000";
                mShopProgress.setCurrentPoint(1);
                mContractBtn.setTag(1);
                break;
            case 2:
                mContractBtn.setVisibility(View.GONE);
                mShopProgress.setCurrentPoint(2);
                break;
            case 3:
                button = "确认签收";
                color = "#f75153";
                mShopProgress.setCurrentPoint(3);
                mContractBtn.setTag(3);
                break;
            case 4:
                // Statuses 4 and 5 both mark cancellation at point 1 and differ only in the second
                // argument to setCancel.
                mShopProgress.setCancel(true, 0);
                mShopProgress.setCurrentPoint(1);
                mContractBtn.setVisibility(View.GONE);
                break;
            case 5:
                mShopProgress.setCancel(true, 1);
                mShopProgress.setCurrentPoint(1);
                mContractBtn.setVisibility(View.GONE);
                break;
            case 6:
                button = "立即评价";
                color = "#ffa000";
                mShopProgress.setCurrentPoint(4);
                mContractBtn.setTag(6);
                break;
            case 7:
                button = "已评价";
                mShopProgress.setCurrentPoint(4);
                mShopProgress.setComplete(true);
                color = "#cdcdcd";
                mContractBtn.setClickable(false);
                break;
            case 8:
                mShopProgress.setCurrentPoint(1);
                mShopProgress.setClose(true);
                mContractBtn.setVisibility(View.GONE);
                break;
        }
        // Applied after the switch, so every status gets a colour and text, including those whose
        // button is hidden.
        mContractBtn.setBackgroundColor(Color.parseColor(color));
        mContractBtn.setText(button);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_contract_details;
    }

    /**
     * Reloads and passes RESULT_OK upward when a child screen returns RESULT_OK or the PAYMENT
     * code, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK || resultCode == PAYMENT) {
            getContractDetail();
            setResult(RESULT_OK);
        }
    }
}
