/*
 * Shows the trade summary for an offer and lets the user pick a payment method, submit the order
 * and pay. loadData fetches the summary, fills the views and adds one row per payment method; all
 * rows share paymentCode and payId as the current selection. Confirming runs submitOfferOrder,
 * which submits the order, broadcasts the action that closes the address screen, then calls pay.
 * pay dispatches on paymentCode either to the screen opened by payByLL or to AlipayHelper, whose
 * outcome comes back through mHandler. Both payment paths end in paySuccess or payFailed, and each
 * of those opens a follow-up screen and finishes this one.
 */
package com.dorlera.automobile.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.entity.OnlinePayment;
import com.dorlera.automobile.rest.model.AlipayResult;
import com.dorlera.automobile.rest.model.OfferTradeInfoResult;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.model.SubmitWishListOrderParams;
import com.dorlera.automobile.rest.service.OrderService;
import com.dorlera.automobile.rest.service.RequireOrderService;

import java.util.List;

import unnamed.AlipayHelper;
import unnamed.AlipayResultParser;
import unnamed.CommonUtils;
import unnamed.ImageLoader;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class LopPaymentActivity extends BaseActivity {
  /**
   * Request code for the screen opened by payByLL; onActivityResult treats RESULT_OK as success
   * and any other result code as failure.
   */
  private static final int GO_TO_LL_PAY = 2;

  @BindView(R.id.lop_payment_shop) TextView shopView;
  @BindView(R.id.lop_payment_contact) TextView contactView;
  @BindView(R.id.lop_payment_telephone) TextView telephoneView;
  @BindView(R.id.lop_payment_detail_address) TextView detailAddressView;
  @BindView(R.id.lop_payment_payment_layout) LinearLayout paymentLayout;
  @BindView(R.id.lop_payment_amount) TextView amountView;
  @BindView(R.id.lop_payment_root_layout) LinearLayout rootLayout;

  private int offerListId;
  /**
   * Taken from the trade info response and sent back in the submit params; it stays 0 if loading
   * fails.
   */
  private int wishListId;
  /**
   * paymentCode and payId together hold the current selection, set from a row flagged isDefault or
   * from a row tap. When paymentCode stays null, pay matches no branch and does nothing.
   */
  private int payId;
  private String paymentCode;
  /**
   * Set after a successful submit so that a later confirmation skips resubmitting and goes
   * straight to pay.
   */
  private boolean hasSubmitOrder = false;
  private ProgressDialog progressDialog;

  @OnClick({ R.id.lop_payment_next })
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.lop_payment_next:
        this.confirmPay();
        break;
    }
  }

  @Override protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
    // The offer id comes from the "lopPaymentOfferId" extra and is 0 when that extra is absent.
    this.offerListId = intent.getIntExtra("lopPaymentOfferId", 0);
    this.initActionBar("核对订单信息");
    this.rightActionLayout.setVisibility(View.GONE);
    this.setWillShowBadge(false);
    this.loadData();
  }

  @Override protected int getContentLayout() {
    return R.layout.lop_payment;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results for the payment screen's request code are handled here.
    if (GO_TO_LL_PAY == requestCode) {
      if (resultCode == RESULT_OK) {
        this.paySuccess();
      } else {
        this.payFailed();
      }
    }
  }

  private void loadData() {
    this.progressDialog = CommonUtils.showProgressDialog(this);
    ServiceFactory.getInstance().create(RequireOrderService.class)
        .getOfferTradeInfo(this.offerListId)
        .enqueue(new ResultCallback<OfferTradeInfoResult>() {
          @Override public void onSuccess(Result<OfferTradeInfoResult> result, OfferTradeInfoResult data) {
            LopPaymentActivity.this.dismissDialog();
            // The root layout is made visible only here, so after null data or a failed call it
            // keeps the visibility set by the layout.
            if (data != null) {
              LopPaymentActivity.this.wishListId = data.wishListId;
              LopPaymentActivity.this.rootLayout.setVisibility(View.VISIBLE);
              LopPaymentActivity.this.shopView.setText(data.companyName);
              LopPaymentActivity.this.contactView.setText(data.consignee);
              LopPaymentActivity.this.telephoneView.setText(data.telephone);
              LopPaymentActivity.this.detailAddressView.setText(data.detailAddress);
              // The amount is shown as received, with only a currency sign prepended.
              LopPaymentActivity.this.amountView.setText("￥" + data.offerAmount);
              LopPaymentActivity.this.addPaymentView(data.paymentList);
            }
          }

          @Override public void onFailure(ErrorType errorType) {
            LopPaymentActivity.this.dismissDialog();
          }
        });
  }

  private void dismissDialog() {
    if (this.progressDialog != null) {
      this.progressDialog.dismiss();
    }
  }

  private void addPaymentView(List<OnlinePayment> paymentList) {
    if (paymentList != null) {
      // Each method adds a row followed by a divider, so paymentLayout's children alternate row,
      // divider, row. unCheckAllItem relies on dividers having no radio button.
      for (final OnlinePayment payment : paymentList) {
        View paymentView = View.inflate(this, R.layout.online_payment_layout, null);
        ImageView imageView = (ImageView) paymentView.findViewById(R.id.online_payment_img);
        TextView nameView = (TextView) paymentView.findViewById(R.id.online_payment_name);
        nameView.setCompoundDrawablePadding(CommonUtils.dp2px(5.0F));
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_guarantee, 0);
        TextView descriptionView = (TextView) paymentView.findViewById(R.id.online_payment_des);
        final RadioButton radioButton = (RadioButton) paymentView.findViewById(R.id.online_payment_radio);
        // If several rows are flagged default, each one is checked and the last one sets
        // paymentCode and payId.
        if (payment.isDefault) {
          radioButton.setChecked(true);
          this.paymentCode = payment.code;
          this.payId = payment.id;
        }
        ImageLoader.with(this.thisActivity).load(BaseBean.filterImagePath(payment.url, ImgSize.Small)).into(imageView);
        nameView.setText(payment.title);
        descriptionView.setText(payment.description);

        paymentView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Taps on the already-selected method or on a non-selectable method are ignored.
            // Otherwise every radio is cleared before this one is checked, so only one stays
            // checked.
            if (!payment.code.equals(LopPaymentActivity.this.paymentCode) && payment.selectable) {
              LopPaymentActivity.this.unCheckAllItem();
              LopPaymentActivity.this.paymentCode = payment.code;
              LopPaymentActivity.this.payId = payment.id;
              radioButton.setChecked(true);
            }
          }
        });

        this.paymentLayout.addView(paymentView);
        View dividerView = View.inflate(this, R.layout.horizontal_divider_line, null);
        this.paymentLayout.addView(dividerView);
      }
    }
  }

  private void unCheckAllItem() {
    // Visits every child, dividers included, and clears any radio button it finds.
    for (int index = 0; index < this.paymentLayout.getChildCount(); index++) {
      View childView = this.paymentLayout.getChildAt(index);
      RadioButton radioButton = (RadioButton) childView.findViewById(R.id.online_payment_radio);
      if (radioButton != null) {
        radioButton.setChecked(false);
      }
    }
  }

  private void confirmPay() {
    // Only the positive button submits; the negative button just closes the dialog.
    new AlertDialog.Builder(this).setMessage("是否立即提交订单?")
        .setPositiveButton("是", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            LopPaymentActivity.this.submitOfferOrder();
          }
        })
        .setNegativeButton("否", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
          }
        })
        .show();
  }

  private void submitOfferOrder() {
    // Once an order has been submitted, confirming again goes straight to payment without creating
    // a second order.
    if (this.hasSubmitOrder) {
      this.pay();
    } else {
      this.progressDialog = CommonUtils.showProgressDialog(this);
      SubmitWishListOrderParams params = new SubmitWishListOrderParams();
      params.wishListId = this.wishListId;
      params.offerListId = this.offerListId;
      params.payId = this.payId;
      ServiceFactory.getInstance().create(RequireOrderService.class)
          .submitOfferOrder(params)
          .enqueue(new ResultCallback<String>() {
            @Override public void onSuccess(Result<String> result, String data) {
              LopPaymentActivity.this.dismissDialog();
              // The flag is set, then the broadcast is sent, then pay runs; the address screen
              // closes on the broadcast, and payment uses the method selected at confirmation.
              LopPaymentActivity.this.hasSubmitOrder = true;
              LopPaymentActivity.this.sendMakeOrderBroadcast();
              LopPaymentActivity.this.pay();
            }

            @Override public void onFailure(ErrorType errorType) {
              LopPaymentActivity.this.dismissDialog();
            }
          });
    }
  }

  /**
   * 下单成功后发送广播
   */
  private void sendMakeOrderBroadcast() {
    Intent intent = new Intent();
    // Must match the action LopAddressActivity registers its receiver for.
    intent.setAction("lop_make_order_action");
    this.sendBroadcast(intent);
  }

  /**
   * 支付
   */
  private void pay() {
    // Any other code, including null, matches neither branch, so no payment starts.
    if ("lianpay_mobile".equals(this.paymentCode)) {
      this.payByLL();
    } else if ("alipay_mobile".equals(this.paymentCode)) {
      this.payByAlipay();
    }
  }

  private void payByAlipay() {
    this.progressDialog = CommonUtils.showProgressDialog(this);
    ServiceFactory.getInstance().create(OrderService.class)
        .getAlipayInfoForLop(this.offerListId)
        .enqueue(new ResultCallback<AlipayResult>() {
          @Override public void onSuccess(Result<AlipayResult> result, AlipayResult data) {
            LopPaymentActivity.this.dismissDialog();
            if (data != null) {
              // The outcome arrives later through mHandler, not here; with null data no payment
              // starts and the user stays on this screen.
              AlipayHelper.pay(LopPaymentActivity.this.thisActivity, data.param, mHandler);
            }
          }

          @Override public void onFailure(ErrorType errorType) {
            LopPaymentActivity.this.dismissDialog();
            // Failing to fetch the payment info is handled the same as a failed payment.
            LopPaymentActivity.this.payFailed();
          }
        });
  }

  private void payByLL() {
    // The outcome returns to onActivityResult under GO_TO_LL_PAY.
    Navigator.startLianLianPay(this, this.offerListId, true, false, GO_TO_LL_PAY, null);
  }

  private void paySuccess() {
    Navigator.startLopPaymentResult(this, this.offerListId, null);
    // Result code 3 is set for the activity that started this one, just before this one finishes.
    setResult(3);
    finish();
  }

  private void payFailed() {
    CommonUtils.showToast(this.thisActivity, "抱歉，支付失败");
    Navigator.startLopPayFailure(this, this.offerListId, null);
    this.finish();
  }

  /**
   * Receives the message posted for the Alipay call. Only what == 1 is handled, and its obj is
   * read as the raw result string for AlipayResultParser.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          AlipayResultParser alipayResultParser = new AlipayResultParser((String) msg.obj);
          String resultStatus = alipayResultParser.getResultStatus();
          // Only the status "9000" leads to paySuccess; any other status, including null, leads to
          // payFailed.
          if (TextUtils.equals(resultStatus, "9000")) {
            LopPaymentActivity.this.paySuccess();
          } else {
            LopPaymentActivity.this.payFailed();
          }
          break;
      }

      super.handleMessage(msg);
    }
  };
}
