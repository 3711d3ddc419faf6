/*
 * Shows the payment outcome for an offer, fetched from RequireOrderService, and sends the user to
 * the main page from every exit. The offer id comes from the "lopPaymentResultOfferId" extra.
 * loadPayResult fills the tip, order number, total and paid amount once the data arrives, using
 * colored HTML spans. The Next button, the action bar's left button and the back key each open the
 * main page and finish this activity, instead of returning to the previous activity.
 */
package com.dorlera.automobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.rest.model.OfferPayResult;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.RequireOrderService;

import unnamed.CommonUtils;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class LopPaymentResultActivity extends BaseActivity {
  @BindView(R.id.lop_payment_result_tip) TextView tipView;
  @BindView(R.id.lop_payment_result_sn) TextView snView;
  @BindView(R.id.lop_payment_result_amount) TextView amountView;
  @BindView(R.id.lop_payment_result_pay) TextView paidAmountView;
  @BindView(R.id.lop_payment_result_root_layout) LinearLayout rootLayout;

  private int offerListId;
  private ProgressDialog progressDialog;

  @OnClick({ R.id.lop_payment_result_next })
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.lop_payment_result_next:
        Navigator.startMain(this.thisActivity, false, MainActivity.MainPageType.Main, null);
        this.finish();
        break;
    }
  }

  @Override protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
    this.offerListId = intent.getIntExtra("lopPaymentResultOfferId", 0);
    this.initActionBar("支付成功");
    this.rightActionLayout.setVisibility(View.GONE);
    this.setWillShowBadge(false);
    // The left action opens the main page and finishes, the same as Next and the back key.
    this.leftActionLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Navigator.startMain(LopPaymentResultActivity.this.thisActivity, false, MainActivity.MainPageType.Main, null);
        LopPaymentResultActivity.this.finish();
      }
    });
    this.loadPayResult();
  }

  @Override protected int getContentLayout() {
    return R.layout.lop_payment_result;
  }

  private void loadPayResult() {
    this.progressDialog = CommonUtils.showProgressDialog(this);
    ServiceFactory.getInstance().create(RequireOrderService.class)
        .getOfferPayResult(this.offerListId)
        .enqueue(new ResultCallback<OfferPayResult>() {
          @Override public void onSuccess(Result<OfferPayResult> result, OfferPayResult data) {
            LopPaymentResultActivity.this.dismissProgress();
            // The root layout is made visible only when data arrives, so a failed call or null
            // data leaves the layout's own visibility.
            if (data != null) {
              LopPaymentResultActivity.this.rootLayout.setVisibility(View.VISIBLE);
              LopPaymentResultActivity.this.tipView.setText(data.info);
              // Only the value is wrapped in a font tag, so the label keeps the default text
              // color.
              LopPaymentResultActivity.this.snView.setText(Html.fromHtml("订单号：" + "<font color=\"#333333\">" + data.offerListSn + "</font>"));
              LopPaymentResultActivity.this.amountView.setText(Html.fromHtml("订单总额：" + "<font color=\"#333333\">￥" + data.offerAmount + "</font>"));
              LopPaymentResultActivity.this.paidAmountView.setText(Html.fromHtml("支付金额：" + "<font color=\"#ec6a2e\">￥" + data.paidOfferAmount + "</font>"));
            }
          }

          @Override public void onFailure(ErrorType errorType) {
            LopPaymentResultActivity.this.dismissProgress();
          }
        });
  }

  private void dismissProgress() {
    if (this.progressDialog != null) {
      this.progressDialog.dismiss();
    }
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result;
    // Checks the event's key code rather than the keyCode parameter. Back is consumed by returning
    // true; every other key goes to the default handling.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      Navigator.startMain(this.thisActivity, false, MainActivity.MainPageType.Main, null);
      this.finish();
      result = true;
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
}
