/*
 * Lets the user confirm the shop name, contact and delivery address for an offer before paying,
 * prefilling every field from the logged-in user returned by MyApplicationLike. The region part of
 * the address comes from a city-select screen through onActivityResult, which writes the chosen
 * ids into the shared lopAddressParams. The editable text fields are copied into that same object
 * only when Next is tapped. updateUserInfo sends the params to RequireOrderService and, on
 * success, opens the payment screen for the same offer id. A receiver registered in
 * onCreateActivity and removed in onDestroy closes this screen when the order-made broadcast
 * arrives.
 */
package com.dorlera.automobile.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.Region;
import com.dorlera.automobile.entity.User;
import com.dorlera.automobile.rest.model.LopAddressParams;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.RequireOrderService;

import unnamed.CommonUtils;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class LopAddressActivity extends BaseActivity {
  /**
   * Ties the city-select launch in onClick to its branch in onActivityResult, so both places must
   * use this same value.
   */
  private static final int GET_CITY_REQUEST_CODE = 1;

  @BindView(R.id.lop_address_shop) EditText shopView;
  @BindView(R.id.lop_address_contact) EditText contactView;
  @BindView(R.id.lop_address_telephone) TextView telephoneView;
  @BindView(R.id.lop_address_address) TextView addressView;
  @BindView(R.id.lop_address_detail_address) EditText detailAddressView;

  /**
   * Read from the "lopAddressOfferId" extra and 0 when that extra is absent; it is sent inside the
   * params and passed on to the payment screen.
   */
  private int offerListId;
  private ProgressDialog progressDialog;
  /**
   * Built once in initView from the user profile, then patched: onActivityResult sets the region
   * ids and updateUserInfo sets the shop, consignee and detail address. The phone value given to
   * the constructor is not overwritten anywhere in this class.
   */
  private LopAddressParams lopAddressParams;

  @OnClick({ R.id.lop_address_next, R.id.lop_address_address })
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.lop_address_next:
        this.updateUserInfo();
        break;
      case R.id.lop_address_address:
        // The chosen regions come back in onActivityResult under the same request code.
        Navigator.startCitySelect(this.thisActivity, GET_CITY_REQUEST_CODE, null);
        break;
    }
  }

  @Override protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
    this.initActionBar("确认收货信息");
    this.rightActionLayout.setVisibility(View.GONE);
    this.setWillShowBadge(false);
    // initView must run first because it creates lopAddressParams, which onActivityResult and
    // updateUserInfo both write into.
    this.initView();
    this.initFilter();
  }

  @Override protected int getContentLayout() {
    return R.layout.lop_address;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case GET_CITY_REQUEST_CODE:
        // A cancelled selection or missing data leaves both the shown address and the params
        // unchanged.
        if (resultCode != RESULT_OK || data == null) {
          return;
        }
        Region province = (Region) data.getSerializableExtra("province");
        Region city = (Region) data.getSerializableExtra("city");
        Region region = (Region) data.getSerializableExtra("region");
        Region town = (Region) data.getSerializableExtra("town");
        // Unlike initView, null is passed where initView passes the stored detail address, so the
        // address line shows only the four region names.
        this.initRegionText(this.addressView, province.regionName, city.regionName, region.regionName, town.regionName, null, false);
        // The new region ids replace the profile's ids so the submitted address matches what is
        // now displayed; the detail address stays as typed.
        this.lopAddressParams.provinceId = province.regionId;
        this.lopAddressParams.cityId = city.regionId;
        this.lopAddressParams.districtId = region.regionId;
        this.lopAddressParams.streetId = town.regionId;
        break;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Undoes the registration made in initFilter so the receiver does not outlive the activity.
    this.unregisterReceiver(lopOrderReceiveNotify);
  }

  private void initView() {
    this.offerListId = this.getIntent().getIntExtra("lopAddressOfferId", 0);
    User user = MyApplicationLike.getUser();
    this.shopView.setText(user.userTitle);
    this.contactView.setText(user.contact);
    this.telephoneView.setText(user.mobilePhone);
    this.initRegionText(this.addressView, user.provinceName, user.cityName, user.districtName, user.streetName, user.detailAddress, false);
    this.detailAddressView.setText(user.detailAddress);
    // The constructor arguments are positional: offer id, then the four region ids, detail
    // address, contact, company title and phone.
    this.lopAddressParams = new LopAddressParams(this.offerListId,
        user.provinceId,
        user.cityId,
        user.districtId,
        user.streetId,
        user.detailAddress,
        user.contact,
        user.userTitle,
        user.mobilePhone);
  }

  // 注册广播
  private void initFilter() {
    IntentFilter intentFilter = new IntentFilter();
    // The same action string that LopPaymentActivity sends after submitting an order; the two
    // strings must match.
    intentFilter.addAction("lop_make_order_action");
    this.registerReceiver(lopOrderReceiveNotify, intentFilter);
  }

  // 提交收货信息
  private void updateUserInfo() {
    // The dialog is kept in a field so either callback can dismiss it.
    this.progressDialog = CommonUtils.showProgressDialog(this);
    // Text is trimmed before sending; an empty field is sent as an empty string rather than being
    // rejected here.
    this.lopAddressParams.companyName = this.shopView.getText().toString().trim();
    this.lopAddressParams.consignee = this.contactView.getText().toString().trim();
    this.lopAddressParams.detailAddress = this.detailAddressView.getText().toString().trim();
    ServiceFactory.getInstance().create(RequireOrderService.class)
        .updateOfferUserInfo(this.lopAddressParams)
        .enqueue(new ResultCallback<Integer>() {
          @Override public void onSuccess(Result<Integer> result, Integer data) {
            LopAddressActivity.this.dismissProgress();
            // Only a successful update moves on to payment; on failure the form stays filled in
            // and Next can be tapped again.
            LopAddressActivity.this.processOfferOrder();
          }

          @Override public void onFailure(ErrorType errorType) {
            LopAddressActivity.this.dismissProgress();
          }
        });
  }

  private void processOfferOrder() {
    Navigator.startLopPayment(this, this.offerListId, null);
  }

  private void dismissProgress() {
    if (this.progressDialog != null) this.progressDialog.dismiss();
  }

  /**
   * Finishes this screen whenever the order-made broadcast arrives, whatever the intent carries.
   */
  private BroadcastReceiver lopOrderReceiveNotify = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      LopAddressActivity.this.finish();
    }
  };
}
