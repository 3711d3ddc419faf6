/*
 * Shows one order item's return-and-refund record and lets the user move it forward. On creation
 * it reads the order and item ids from the launching intent and fetches the record from
 * RequireOrderService. invalidateView then redraws a four-step progress header and switches
 * between edit and read-only sections according to the record's refundStatus. The bottom button
 * submits either a return request or return-shipping details, depending on the label
 * invalidateView last gave it. Both paths ask for confirmation, post to the service and reload the
 * record. Photos for either form arrive through a broadcast receiver that is registered in
 * onCreateActivity, unregistered in onDestroy, and keyed by the id of the image view that was
 * tapped.
 */
package com.dorlera.automobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.dorlera.automobile.entity.RefundOffer;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.model.ReturnGoodsDeliveryParams;
import com.dorlera.automobile.rest.model.ReturnGoodsInfo;
import com.dorlera.automobile.rest.model.ReturnGoodsParams;
import com.dorlera.automobile.rest.service.RequireOrderService;
import com.dorlera.automobile.view.ImageGridLayout;

import java.util.Arrays;

import unnamed.CommonUtils;
import unnamed.ImageLoader;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class ApplyGoodsReturnActivity extends BaseActivity {

  /**
   * Request code for the reason picker started in onClickListener; onActivityResult accepts a
   * reason only when this code matches and the result is RESULT_OK.
   */
  private static final int CANCEL_REASON_REQUEST_CODE = 2;
  /**
   * Reason picked for the return; it stays null until the picker returns one, and applyReturnGoods
   * refuses to submit while it is null.
   */
  private CancelReason cancelReason;
  /**
   * Ids read from the launching intent, 0 when the extra is missing; the load and the return
   * request send both, while shipping details and cancellation send goodsId alone.
   */
  private int offerListId;
  private int goodsId;
  /**
   * Dialog of the most recent request; each request overwrites it, so dismissProgress closes only
   * the latest one.
   */
  private ProgressDialog progressDialog;
  /**
   * Refund amount copied from the loaded record in invalidateView and sent back unchanged by
   * applyReturnGoods; it is null until a load succeeds.
   */
  private String goodsAmount;
  /**
   * Uploaded image URLs for the reason form, one slot per image view; empty slots are skipped when
   * applyReturnGoods joins them.
   */
  private String[] editReasonImages = new String[3];
  /**
   * Same three-slot store for the return-shipping photos, joined by inputDeliveryInfo.
   */
  private String[] editShippingImages = new String[3];
  /**
   * head view
   */
  @BindView(R.id.apply_goods_return_icon_1) ImageView handleIcon;
  @BindView(R.id.apply_goods_return_icon_2) ImageView returnGoodsIcon;
  @BindView(R.id.apply_goods_return_icon_3) ImageView receiveGoodsIcon;
  @BindView(R.id.apply_goods_return_icon_4) ImageView refundIcon;
  @BindView(R.id.apply_goods_return_text_handle) TextView handleTextView;
  @BindView(R.id.apply_goods_return_text_return) TextView returnGoodsTextView;
  @BindView(R.id.apply_goods_return_text_receive) TextView receiveGoodsTextView;
  @BindView(R.id.apply_goods_return_text_refund) TextView refundTextView;
  @BindView(R.id.apply_goods_return_line_1) ImageView handleLine;
  @BindView(R.id.apply_goods_return_line_2) ImageView returnGoodsLine;
  @BindView(R.id.apply_goods_return_line_3) ImageView receiveGoodsLine;
  @BindView(R.id.apply_goods_return_line_4) ImageView refundLine;

  /**
   * shop info
   */
  @BindView(R.id.apply_goods_return_shop) TextView shopView;

  /**
   * order info
   */
  @BindView(R.id.apply_goods_return_sn) TextView snView;
  @BindView(R.id.apply_goods_return_car) TextView carView;

  /**
   * goods info
   */
  @BindView(R.id.apply_goods_return_name) TextView goodsNameView;
  @BindView(R.id.apply_goods_return_property) TextView propertyView;
  @BindView(R.id.apply_goods_return_price) TextView priceView;
  @BindView(R.id.apply_goods_return_number) TextView goodsNumberView;
  @BindView(R.id.apply_goods_return_total) TextView totalPriceView;
  @BindView(R.id.apply_goods_return_images) ImageGridLayout goodsImageLayout;

  /**
   * Bottom view
   */
  @BindView(R.id.apply_goods_return_next) TextView nextView;

  @BindView(R.id.apply_goods_return_tip_layout) LinearLayout tipLayout;
  @BindView(R.id.apply_goods_return_gap) View gapView;
  @BindView(R.id.apply_goods_return_status) TextView tipTitleView;
  @BindView(R.id.apply_goods_return_desc) TextView tipView;

  @BindView(R.id.edit_reason_layout) LinearLayout editReasonLayout;
  @BindView(R.id.edit_shipping_layout) LinearLayout editShippingLayout;
  @BindView(R.id.show_reason_layout) LinearLayout showReasonLayout;
  @BindView(R.id.show_shipping_layout) LinearLayout showShippingLayout;

  /**
   * Edit view
   */
  @BindView(R.id.edit_reason_amount) TextView editReasonAmountView;
  @BindView(R.id.edit_reason_image_1) ImageView editReasonImage1;
  @BindView(R.id.edit_reason_image_2) ImageView editReasonImage2;
  @BindView(R.id.edit_reason_image_3) ImageView editReasonImage3;
  @BindView(R.id.edit_reason_reason) TextView editReasonValueView;
  @BindView(R.id.edit_shipping_company) TextView editShippingCompanyView;
  @BindView(R.id.edit_shipping_code) TextView editShippingCodeView;
  @BindView(R.id.edit_shipping_image_1) ImageView editShippingImage1;
  @BindView(R.id.edit_shipping_image_2) ImageView editShippingImage2;
  @BindView(R.id.edit_shipping_image_3) ImageView editShippingImage3;

  /**
   * Show view
   */
  @BindView(R.id.show_reason_amount) TextView showReasonAmountView;
  @BindView(R.id.show_reason_images) ImageGridLayout showReasonImageLayout;
  @BindView(R.id.show_reason_reason) TextView showReasonValueView;
  @BindView(R.id.show_shipping_company) TextView showShippingCompanyView;
  @BindView(R.id.show_shipping_code) TextView showShippingCodeView;
  @BindView(R.id.show_shipping_images) ImageGridLayout showShippingImageLayout;

  @BindView(R.id.apply_goods_return_next_layout) LinearLayout nextLayout;

  @BindView(R.id.apply_goods_return_cancel) TextView cancelView;

  @BindView(R.id.apply_goods_return_root_layout) LinearLayout rootLayout;

  @BindView(R.id.apply_goods_return_scroll) ScrollView scrollView;

  /**
   * Filter for the upload broadcast action, built and registered in initIntentFilter.
   */
  private IntentFilter mUploadImageIntentFilter;

  /**
   * Single handler for every clickable view on the screen, dispatched by view id.
   */
  @OnClick({R.id.apply_goods_return_cancel, R.id.edit_reason_reason, R.id.apply_goods_return_next, R.id.edit_reason_image_1, R.id.edit_reason_image_2, R.id.edit_reason_image_3, R.id.edit_shipping_image_1, R.id.edit_shipping_image_2, R.id.edit_shipping_image_3})
  void onClickListener(View v) {
    switch (v.getId()) {
      case R.id.edit_reason_reason:
        // Opens the reason picker for a result; the chosen reason comes back through
        // onActivityResult.
        Navigator.toCancelReason(thisActivity, true, CANCEL_REASON_REQUEST_CODE, null);
        break;
      case R.id.apply_goods_return_next:
        // The button label is the only signal of which form is active: exactly the label set in
        // the KSQ case runs applyReturnGoods and any other label runs inputDeliveryInfo, so the
        // literal here and the one in invalidateView must change together.
        String action = nextView.getText().toString().trim();
        if (action.equals("提交申请")) {
          applyReturnGoods();
        } else {
          inputDeliveryInfo();
        }
        break;
      case R.id.apply_goods_return_cancel:
        cancelApply();
        break;
      case R.id.edit_reason_image_1:
      case R.id.edit_reason_image_2:
      case R.id.edit_reason_image_3:
      case R.id.edit_shipping_image_1:
      case R.id.edit_shipping_image_2:
      case R.id.edit_shipping_image_3:
        // the view id is sent back as the "tag" extra of the upload broadcast
        Navigator.toUploadImage(thisActivity, String.valueOf(v.getId()), null);
        break;
    }
  }

  @Override
  protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
    // Both ids default to 0 when the extra is absent, and they must be read before
    // loadReturnGoodsInfo, which sends them in its request.
    offerListId = intent.getIntExtra("offerListId", 0);
    goodsId = intent.getIntExtra("goodsId", 0);
    initActionBar();
    rightActionLayout.setVisibility(View.GONE);
    setWillShowBadge(false);
    loadReturnGoodsInfo();
    // Registering here and unregistering in onDestroy lets uploads that finish while the activity
    // exists reach the edit forms.
    initIntentFilter();
  }

  @Override
  protected int getContentLayout() {
    return R.layout.apply_goods_return;
  }

  /**
   * Releases the receiver registered by initIntentFilter during creation.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    unRegisterReceiver();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful return from the reason picker is handled; a cancelled picker leaves any
    // earlier reason and its text in place.
    if ((requestCode == CANCEL_REASON_REQUEST_CODE) && (resultCode == Activity.RESULT_OK)) {
      cancelReason = (CancelReason) data.getSerializableExtra("reason");
      if (cancelReason != null) {
        editReasonValueView.setText(cancelReason.reason);
      }
    }
  }

  private void refreshReturnGoodsInfo() {
    // Marks the result as OK so the caller sees that the return changed, then reloads so the
    // screen follows the new status.
    setResult(Activity.RESULT_OK);
    loadReturnGoodsInfo();
  }

  /**
   * Fetches the record asynchronously; the screen is redrawn only on success with a non-null body,
   * and on error only the progress dialog closes, so the previous view stays as it was.
   */
  private void loadReturnGoodsInfo() {
    // Kept in progressDialog so that both callbacks can close it.
    progressDialog = CommonUtils.showProgressDialog(ApplyGoodsReturnActivity.this);
    ServiceFactory.getInstance().create(RequireOrderService.class)
        .getReturnGoodsInfo(offerListId, goodsId)
        .enqueue(new ResultCallback<ReturnGoodsInfo>() {
          @Override
          public void onSuccess(Result<ReturnGoodsInfo> result, final ReturnGoodsInfo returnGoodsInfo) {
            dismissProgress();
            if (returnGoodsInfo != null) {
              invalidateView(returnGoodsInfo);
            }
          }

          @Override
          public void onError(ErrorType type) {
            dismissProgress();
          }
        });
  }

  /**
   * Redraws the whole screen from one record. The switch on refundStatus sets the title, the
   * four-step header and which sections are visible; the code after it fills every text and image
   * view regardless of status, so hidden sections still hold current data.
   */
  private void invalidateView(final ReturnGoodsInfo returnGoodsInfo) {
    rootLayout.setVisibility(View.VISIBLE);
    scrollView.smoothScrollTo(0, 0);
    goodsAmount = returnGoodsInfo.goodsPriceAmountRefund;
    // Each step has a line, an icon and a label: yes drawables with the title color mark completed
    // steps, the ico_flow_in line marks the current step, and no drawables with the light color
    // mark steps not reached. For example, SQTG shows the first two steps done and the third line
    // as current.
    switch (returnGoodsInfo.refundStatus) {
      case "KSQ":
        actionBarTitle.setText("申请退货");
        handleLine.setBackgroundResource(R.drawable.ico_flow_in);
        returnGoodsLine.setBackgroundResource(R.drawable.ico_flow_no);
        receiveGoodsLine.setBackgroundResource(R.drawable.ico_flow_no);
        refundLine.setBackgroundResource(R.drawable.ico_flow_no);
        handleIcon.setBackgroundResource(R.drawable.ico_flow_handle_no);
        returnGoodsIcon.setBackgroundResource(R.drawable.ico_flow_ruturn_no);
        receiveGoodsIcon.setBackgroundResource(R.drawable.ico_flow_receiving_no);
        refundIcon.setBackgroundResource(R.drawable.ico_flow_refund_no);
        handleTextView.setTextColor(getResources().getColor(R.color.light_desc_text_color));
        returnGoodsTextView.setTextColor(getResources().getColor(R.color.light_desc_text_color));
        receiveGoodsTextView.setTextColor(getResources().getColor(R.color.light_desc_text_color));
        refundTextView.setTextColor(getResources().getColor(R.color.light_desc_text_color));
        editReasonLayout.setVisibility(View.VISIBLE);
        editShippingLayout.setVisibility(View.GONE);
        showReasonLayout.setVisibility(View.GONE);
        showShippingLayout.setVisibility(View.GONE);
        gapView.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.GONE);
        nextLayout.setVisibility(View.VISIBLE);
        nextView.setVisibility(View.VISIBLE);
        // Edit-reason form with the label that onClickListener maps to applyReturnGoods; cancel is
        // hidden in this state.
        nextView.setText("提交申请");
        cancelView.setVisibility(View.GONE);
        break;
      case "SQTG":
        actionBarTitle.setText("填写回寄信息");
        handleLine.setBackgroundResource(R.drawable.ico_flow_yes);
        returnGoodsLine.setBackgroundResource(R.drawable.ico_flow_yes);
        receiveGoodsLine.setBackgroundResource(R.drawable.ico_flow_in);
        refundLine.setBackgroundResource(R.drawable.ico_flow_no);
        handleIcon.setBackgroundResource(R.drawable.ico_flow_handle_yes);
        returnGoodsIcon.setBackgroundResource(R.drawable.ico_flow_ruturn_yes);
        receiveGoodsIcon.setBackgroundResource(R.drawable.ico_flow_receiving_no);
        refundIcon.setBackgroundResource(R.drawable.ico_flow_refund_no);
        handleTextView.setTextColor(getResources().getColor(R.color.title_text_color));
        returnGoodsTextView.setTextColor(getResources().getColor(R.color.title_text_color));
        receiveGoodsTextView.setTextColor(getResources().getColor(R.color.light_desc_text_color));
        refundTextView.setTextColor(getResources().getColor(R.color.light_desc_text_color));
        editReasonLayout.setVisibility(View.GONE);
        editShippingLayout.setVisibility(View.VISIBLE);
        showReasonLayout.setVisibility(View.GONE);
        showShippingLayout.setVisibility(View.GONE);
        gapView.setVisibility(View.GONE);
        tipLayout.setVisibility(View.GONE);
        nextLayout.setVisibility(View.VISIBLE);
        nextView.setVisibility(View.VISIBLE);
        // Shipping form; any label other than the KSQ one routes the button to inputDeliveryInfo,
        // and cancel is offered here.
        nextView.setText("提交回寄信息");
        cancelView.setVisibility(View.VISIBLE);
        break;
      case "SQTK":
        actionBarTitle.setText("等待处理");
        handleLine.setBackgroundResource(R.drawable.ico_flow_yes);
        returnGoodsLine.setBackgroundResource(R.drawable.ico_flow_in);
        receiveGoodsLine.setBackgroundResource(R.drawable.ico_flow_no);
        refundLine.setBackgroundResource(R.drawable.ico_flow_no);
        handleIcon.setBackgroundResource(R.drawable.ico_flow_handle_yes);
        returnGoodsIcon.setBackgroundResource(R.drawable.ico_flow_ruturn_no);
        receiveGoodsIcon.setBackgroundResource(R.drawable.ico_flow_receiving_no);
        refundIcon.setBackgroundResource(R.drawable.ico_flow_refund_no);
        handleTextView.setTextColor(getResources().getColor(R.color.title_text_color));
        returnGoodsTextView.setTextColor(getResources().getColor(R.color.light_desc_text_color));
        receiveGoodsTextView.setTextColor(getResources().getColor(R.color.light_desc_text_color));
        refundTextView.setTextColor(getResources().getColor(R.color.light_desc_text_color));
        editReasonLayout.setVisibility(View.GONE);
        editShippingLayout.setVisibility(View.GONE);
        showReasonLayout.setVisibility(View.VISIBLE);
        showShippingLayout.setVisibility(View.GONE);
        gapView.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.VISIBLE);
        nextLayout.setVisibility(View.VISIBLE);
        // Read-only reason with the tip; the submit button is hidden while cancel stays visible.
        nextView.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
        break;
      case "THZ":
        actionBarTitle.setText("等待商家收货");
        handleLine.setBackgroundResource(R.drawable.ico_flow_yes);
        returnGoodsLine.setBackgroundResource(R.drawable.ico_flow_yes);
        receiveGoodsLine.setBackgroundResource(R.drawable.ico_flow_yes);
        refundLine.setBackgroundResource(R.drawable.ico_flow_in);
        handleIcon.setBackgroundResource(R.drawable.ico_flow_handle_yes);
        returnGoodsIcon.setBackgroundResource(R.drawable.ico_flow_ruturn_yes);
        receiveGoodsIcon.setBackgroundResource(R.drawable.ico_flow_receiving_yes);
        refundIcon.setBackgroundResource(R.drawable.ico_flow_refund_no);
        handleTextView.setTextColor(getResources().getColor(R.color.title_text_color));
        returnGoodsTextView.setTextColor(getResources().getColor(R.color.title_text_color));
        receiveGoodsTextView.setTextColor(getResources().getColor(R.color.title_text_color));
        refundTextView.setTextColor(getResources().getColor(R.color.light_desc_text_color));
        editReasonLayout.setVisibility(View.GONE);
        editShippingLayout.setVisibility(View.GONE);
        showReasonLayout.setVisibility(View.VISIBLE);
        showShippingLayout.setVisibility(View.VISIBLE);
        gapView.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.VISIBLE);
        // In THZ, TKZ and TKWC both read-only sections show and the whole bottom bar is hidden, so
        // the screen offers no further action.
        nextLayout.setVisibility(View.GONE);
        break;
      case "TKZ":
        actionBarTitle.setText("等待退款");
        handleLine.setBackgroundResource(R.drawable.ico_flow_yes);
        returnGoodsLine.setBackgroundResource(R.drawable.ico_flow_yes);
        receiveGoodsLine.setBackgroundResource(R.drawable.ico_flow_yes);
        refundLine.setBackgroundResource(R.drawable.ico_flow_yes);
        handleIcon.setBackgroundResource(R.drawable.ico_flow_handle_yes);
        returnGoodsIcon.setBackgroundResource(R.drawable.ico_flow_ruturn_yes);
        receiveGoodsIcon.setBackgroundResource(R.drawable.ico_flow_receiving_yes);
        refundIcon.setBackgroundResource(R.drawable.ico_flow_refund_yes);
        handleTextView.setTextColor(getResources().getColor(R.color.title_text_color));
        returnGoodsTextView.setTextColor(getResources().getColor(R.color.title_text_color));
        receiveGoodsTextView.setTextColor(getResources().getColor(R.color.title_text_color));
        refundTextView.setTextColor(getResources().getColor(R.color.title_text_color));
        editReasonLayout.setVisibility(View.GONE);
        editShippingLayout.setVisibility(View.GONE);
        showReasonLayout.setVisibility(View.VISIBLE);
        showShippingLayout.setVisibility(View.VISIBLE);
        gapView.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.VISIBLE);
        nextLayout.setVisibility(View.GONE);
        break;
      case "TKWC":
        actionBarTitle.setText("退款成功");
        handleLine.setBackgroundResource(R.drawable.ico_flow_yes);
        returnGoodsLine.setBackgroundResource(R.drawable.ico_flow_yes);
        receiveGoodsLine.setBackgroundResource(R.drawable.ico_flow_yes);
        refundLine.setBackgroundResource(R.drawable.ico_flow_yes);
        handleIcon.setBackgroundResource(R.drawable.ico_flow_handle_yes);
        returnGoodsIcon.setBackgroundResource(R.drawable.ico_flow_ruturn_yes);
        receiveGoodsIcon.setBackgroundResource(R.drawable.ico_flow_receiving_yes);
        refundIcon.setBackgroundResource(R.drawable.ico_flow_refund_yes);
        handleTextView.setTextColor(getResources().getColor(R.color.title_text_color));
        returnGoodsTextView.setTextColor(getResources().getColor(R.color.title_text_color));
        receiveGoodsTextView.setTextColor(getResources().getColor(R.color.title_text_color));
        refundTextView.setTextColor(getResources().getColor(R.color.title_text_color));
        editReasonLayout.setVisibility(View.GONE);
        editShippingLayout.setVisibility(View.GONE);
        showReasonLayout.setVisibility(View.VISIBLE);
        showShippingLayout.setVisibility(View.VISIBLE);
        gapView.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.VISIBLE);
        nextLayout.setVisibility(View.GONE);
        break;
      default:
        // An unrecognised status hides the whole screen, though the fields below are still filled.
        rootLayout.setVisibility(View.GONE);
        break;
    }
    //edit info
    editReasonAmountView.setText("￥" + returnGoodsInfo.goodsPriceAmountRefund);
    //tip info
    tipTitleView.setText(returnGoodsInfo.tipsTitle);

    // The customer-service number is appended to the tips as colored HTML, and tapping the tip
    // dials it only when a number is present. With empty tips neither the text nor the listener is
    // set, so the view keeps whatever it had from an earlier load.
    if (!TextUtils.isEmpty(returnGoodsInfo.tips)) {
      tipView.setText(Html.fromHtml(returnGoodsInfo.tips + "<font color=\"#ec6a2e\"> " + returnGoodsInfo.customerServiceTelephone + "</font>"));
      tipView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!TextUtils.isEmpty(returnGoodsInfo.customerServiceTelephone)) {
            CommonUtils.callPhone(thisActivity, returnGoodsInfo.customerServiceTelephone);
          }
        }
      });
    }
    //show info
    showShippingCompanyView.setText(returnGoodsInfo.shippingCompany);
    showShippingCodeView.setText(returnGoodsInfo.shippingNo);
    // Image fields hold comma-separated URLs; split turns "a,b" into two grid entries, and an
    // empty value leaves the grid unchanged.
    String shippingImage = returnGoodsInfo.shippingImage;
    if (!TextUtils.isEmpty(shippingImage)) {
      showShippingImageLayout.setDataList(thisActivity, Arrays.asList(shippingImage.split(",")), null);
    }
    showReasonValueView.setText(returnGoodsInfo.refundReason);
    showReasonAmountView.setText("￥" + returnGoodsInfo.goodsPriceAmountRefund);
    String refundProofImage = returnGoodsInfo.refundProofImage;
    if (!TextUtils.isEmpty(refundProofImage)) {
      showReasonImageLayout.setDataList(thisActivity, Arrays.asList(refundProofImage.split(",")), null);
    }

    //shop info
    RefundOffer refundOffer = returnGoodsInfo.refundOffer;
    if (refundOffer != null) {
      shopView.setText(refundOffer.sellerName);
      //order info
      snView.setText(refundOffer.offerListSn);
      carView.setText(refundOffer.carModelName);

      //goods info
      RefundOffer.RefundGoodsInfo refundGoodsInfo = refundOffer.refundGoodsInfo;
      if (refundGoodsInfo != null) {
        goodsNameView.setText(refundGoodsInfo.goodsName);
        propertyView.setText(refundGoodsInfo.goodsQuality);
        priceView.setText("￥" + refundGoodsInfo.goodsPriceForApp);
        goodsNumberView.setText(String.valueOf(refundGoodsInfo.goodsNumber));
        totalPriceView.setText("￥" + refundGoodsInfo.goodsPriceAmountForApp);
        String shippingImage1 = refundGoodsInfo.shippingImage;
        // Unlike the other grids, this one is hidden when its image list is empty.
        if (!TextUtils.isEmpty(shippingImage1)) {
          goodsImageLayout.setVisibility(View.VISIBLE);
          goodsImageLayout.setDataList(thisActivity, Arrays.asList(shippingImage1.split(",")), null);
        } else {
          goodsImageLayout.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Closes the dialog of the latest request; does nothing before any request has started.
   */
  private void dismissProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  /**
   * Listens for the upload broadcast action that uploadImageReceiveNotify handles, and registers
   * at once, so this runs once per activity, paired with the unregister in onDestroy.
   */
  private void initIntentFilter() {
    mUploadImageIntentFilter = new IntentFilter();
    mUploadImageIntentFilter.addAction("webview_upload_receiver_action");
    registerReceiver();
  }

  private void registerReceiver() {
    // From API 33 the not-exported flag keeps broadcasts from other apps from reaching this
    // receiver; older versions have no such flag and use the two-argument call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(uploadImageReceiveNotify, mUploadImageIntentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(uploadImageReceiveNotify, mUploadImageIntentFilter);
    }
  }

  private void unRegisterReceiver() {
    unregisterReceiver(uploadImageReceiveNotify);
  }

  /**
   * Matches the tag extra against the id strings that onClickListener passed to the upload screen,
   * loads the image into that view, stores the URL in the matching slot and reveals the next image
   * view, so slots fill in order. For example, edit_reason_image_1's id fills slot 0 and shows the
   * second reason image; the third view reveals nothing, and a repeat upload to a view replaces
   * its slot.
   */
  private BroadcastReceiver uploadImageReceiveNotify = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null) {
        String imageUrl = intent.getStringExtra("imageUrl");
        final String tag = intent.getStringExtra("tag");
        if (tag.equals(String.valueOf(R.id.edit_reason_image_1))) {
          ImageLoader.with(thisActivity).load(imageUrl).into(editReasonImage1);
          editReasonImage2.setVisibility(View.VISIBLE);
          editReasonImages[0] = imageUrl;
        } else if (tag.equals(String.valueOf(R.id.edit_reason_image_2))) {
          ImageLoader.with(thisActivity).load(imageUrl).into(editReasonImage2);
          editReasonImage3.setVisibility(View.VISIBLE);
          editReasonImages[1] = imageUrl;
        } else if (tag.equals(String.valueOf(R.id.edit_reason_image_3))) {
          ImageLoader.with(thisActivity).load(imageUrl).into(editReasonImage3);
          editReasonImages[2] = imageUrl;
        } else if (tag.equals(String.valueOf(R.id.edit_shipping_image_1))) {
          ImageLoader.with(thisActivity).load(imageUrl).into(editShippingImage1);
          editShippingImage2.setVisibility(View.VISIBLE);
          editShippingImages[0] = imageUrl;
        } else if (tag.equals(String.valueOf(R.id.edit_shipping_image_2))) {
          ImageLoader.with(thisActivity).load(imageUrl).into(editShippingImage2);
          editShippingImage3.setVisibility(View.VISIBLE);
          editShippingImages[1] = imageUrl;
        } else if (tag.equals(String.valueOf(R.id.edit_shipping_image_3))) {
          ImageLoader.with(thisActivity).load(imageUrl).into(editShippingImage3);
          editShippingImages[2] = imageUrl;
        }
      }
    }
  };

  /**
   * Requires a picked reason, then joins the non-empty reason images into a comma list, so slots
   * [a, null, c] give "a,c". Only after the user confirms does it send status SQTK, the amount
   * from the last load and the reason's text and id; on success the record is reloaded, on error
   * only the dialog closes.
   */
  private void applyReturnGoods() {
    if (cancelReason == null) {
      CommonUtils.showToast(this, "请先选择退货原因!");
      return;
    }
    final StringBuilder reasonImages = new StringBuilder();
    for (String image : editReasonImages) {
      if (!TextUtils.isEmpty(image)) {
        // A comma goes before every image except the first one appended, so empty slots leave no
        // leading or doubled commas.
        if (!TextUtils.isEmpty(reasonImages.toString())) {
          reasonImages.append(",");
        }
        reasonImages.append(image);
      }
    }
    new AlertDialog.Builder(thisActivity).setMessage("是否确定提交退货申请?").setPositiveButton("是", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        progressDialog = CommonUtils.showProgressDialog(ApplyGoodsReturnActivity.this.thisActivity);
        ReturnGoodsParams returnGoodsParams = new ReturnGoodsParams();
        returnGoodsParams.offerListId = offerListId;
        returnGoodsParams.offerListGoodsId = goodsId;
        returnGoodsParams.refundReason = cancelReason.reason;
        returnGoodsParams.refundReasonId = cancelReason.id;
        returnGoodsParams.goodsPriceAmountRefund = goodsAmount;
        // The status requested here is not shown directly; the reload after success draws whatever
        // status the fetched record carries.
        returnGoodsParams.refundStatus = "SQTK";
        returnGoodsParams.refundProofImage = reasonImages.toString();
        ServiceFactory.getInstance().create(RequireOrderService.class)
            .returnGoods(returnGoodsParams)
            .enqueue(new ResultCallback<String>() {
              @Override
              public void onSuccess(Result<String> result, String s) {
                dismissProgress();
                refreshReturnGoodsInfo();
              }

              @Override
              public void onError(ErrorType type) {
                dismissProgress();
              }
            });
      }
    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
      // Declining only closes the dialog; nothing is sent and the form keeps its input.
      @Override
      public void onClick(DialogInterface dialog, int which) {

      }
    }).show();
  }

  /**
   * Requires both the shipping company and the tracking number after trimming; photos are optional
   * and joined the same way as the reason images. After confirmation it sends the details for
   * goodsId and reloads the record on success.
   */
  private void inputDeliveryInfo() {
    final String company = editShippingCompanyView.getText().toString().trim();
    if (TextUtils.isEmpty(company)) {
      CommonUtils.showToast(this, "请输入物流公司名称");
      return;
    }
    final String code = editShippingCodeView.getText().toString().trim();
    if (TextUtils.isEmpty(code)) {
      CommonUtils.showToast(this, "请输入物流单号");
      return;
    }

    final StringBuilder shippingImages = new StringBuilder();
    for (String image : editShippingImages) {
      if (!TextUtils.isEmpty(image)) {
        if (!TextUtils.isEmpty(shippingImages.toString())) {
          shippingImages.append(",");
        }
        shippingImages.append(image);
      }
    }
    new AlertDialog.Builder(thisActivity).setMessage("是否确定提交回寄信息?").setPositiveButton("是", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        progressDialog = CommonUtils.showProgressDialog(ApplyGoodsReturnActivity.this.thisActivity);
        ReturnGoodsDeliveryParams returnGoodsDeliveryParams = new ReturnGoodsDeliveryParams();
        returnGoodsDeliveryParams.offerListGoodsId = goodsId;
        returnGoodsDeliveryParams.shippingCompany = company;
        returnGoodsDeliveryParams.shippingNo = code;
        returnGoodsDeliveryParams.shippingImage = shippingImages.toString();
        ServiceFactory.getInstance().create(RequireOrderService.class)
            .inputReturnGoodsDeliveryInfo(returnGoodsDeliveryParams)
            .enqueue(new ResultCallback<String>() {
              @Override
              public void onSuccess(Result<String> result, String s) {
                dismissProgress();
                refreshReturnGoodsInfo();
              }

              @Override
              public void onError(ErrorType type) {
                dismissProgress();
              }
            });
      }
    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

      }
    }).show();
  }

  /**
   * After confirmation asks the service to cancel the return for goodsId. On success it sets
   * RESULT_OK and closes the screen instead of reloading; on error the screen stays open with the
   * dialog dismissed.
   */
  private void cancelApply() {
    new AlertDialog.Builder(thisActivity).setMessage("是否确定取消退货申请?").setPositiveButton("是", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        progressDialog = CommonUtils.showProgressDialog(ApplyGoodsReturnActivity.this.thisActivity);
        ServiceFactory.getInstance().create(RequireOrderService.class)
            .cancelGoodsReturn(goodsId)
            .enqueue(new ResultCallback<String>() {
              @Override
              public void onSuccess(Result<String> result, String s) {
                dismissProgress();
                setResult(Activity.RESULT_OK);
                finish();
              }

              @Override
              public void onError(ErrorType type) {
                dismissProgress();
              }
            });
      }
    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

      }
    }).show();
  }
}
