/*
 * Lets the user create or edit one delivery address and save it to the server. onCreateActivity
 * reads the id, wires the save action and the region picker, and for an existing id calls
 * loadAddress, whose matching entry fill copies into the form. Region ids live in the shared
 * params object; setRegion writes them both from a loaded address and from the picker's result in
 * onActivityResult. submitAddress checks the four text fields and those ids, copies the form into
 * params and saves; a non-empty id in the reply is returned to the caller and the screen closes.
 */
package com.dorlera.automobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.entity.Address;
import com.dorlera.automobile.entity.Region;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.model.UserModifyInfoParams;
import com.dorlera.automobile.rest.model.AddressListResult;
import com.dorlera.automobile.rest.service.UserService;
import com.dorlera.automobile.rest.service.RegionService;
import com.dorlera.automobile.rest.util.TQNetworkCallback;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.Navigator;
import unnamed.ServiceFactory;

/**
 * Edits the delivery address "addressId" (0: a new address, the form starts empty). The form is
 * filled in from the user's address list; saving returns the saved address id as "addressId".
 */
public class EditAddressActivity extends BaseActivity {
    /**
     * Ties the picker launch in the location click to the check in onActivityResult; any other
     * request code is passed straight to super.
     */
    private static final int GET_CITY_REQUEST_CODE = 1;

    private EditText shopNameEdit;
    private EditText userNameEdit;
    private TextView userLocationText;
    private EditText userAddressEdit;
    private EditText userContactEdit;
    private CheckBox defaultCheckbox;

    private final RegionService regionService = ServiceFactory.getInstance().createService(RegionService.class);
    /**
     * Kept for the activity's lifetime, so region ids set by loading or picking survive until
     * submit, and a failed save leaves them in place for the next try.
     */
    private final UserModifyInfoParams params = new UserModifyInfoParams();
    /**
     * 0 means a new address; the value is sent unchanged as params.addressId on save.
     */
    private int addressId;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        // A missing extra gives 0, so the form starts empty and nothing is loaded.
        addressId = intent.getIntExtra("addressId", 0);
        // The add title is used for 0 and the edit title for any other id.
        initActionBar(addressId == 0 ? "添加收货地址" : "编辑收货地址");
        setWillShowBadge(false);
        rightActionIcon.setBackgroundResource(R.drawable.complete);
        rightActionIcon.setText("保存");
        rightActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAddress();
            }
        });

        shopNameEdit = findViewById(R.id.set_user_info_shopname);
        userNameEdit = findViewById(R.id.set_user_info_username);
        userLocationText = findViewById(R.id.set_user_info_location);
        userAddressEdit = findViewById(R.id.set_user_info_address);
        userContactEdit = findViewById(R.id.set_user_info_contact);
        defaultCheckbox = findViewById(R.id.default_checkbox);
        userLocationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openRegionPicker(thisActivity, GET_CITY_REQUEST_CODE, null);
            }
        });

        // A new form keeps its region ids at 0, so submit asks for a region until the picker
        // returns one.
        if (addressId != 0) {
            loadAddress();
        }
    }

    private void loadAddress() {
        // the user's own list, whose address is the detail the form edits (the order's list gives the whole line)
        RestClient.getInstance().create(UserService.class)
                .withCache(false)
                .enqueue(new TQNetworkCallback<AddressListResult>(AddressListResult.class) {
                    @Override
                    public void onSuccess(com.dorlera.automobile.commonbusiness.http.entity.Result<AddressListResult> result,
                                          AddressListResult list) {
                        // A null reply or list leaves the form as it is, with no message.
                        if (list == null || list.addressList == null) return;
                        // The first entry whose id matches is filled in; with no match the form
                        // stays empty, as for a new address.
                        for (Address address : list.addressList) {
                            if (address.addressId == addressId) {
                                fill(address);
                                return;
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType) {
                        CommonUtil.showToast(mContext, errorType.getErrorBody());
                    }
                });
    }

    private void fill(Address address) {
        shopNameEdit.setText(address.addressName);
        userNameEdit.setText(address.contactsName);
        userAddressEdit.setText(address.address);
        userContactEdit.setText(address.mobile);
        // Only 1 checks the box; any other value leaves it unchecked.
        defaultCheckbox.setChecked(address.isDefault == 1);
        setRegion(address.provinceName, address.cityName, address.districtName, address.streetName,
                address.provinceId, address.cityId, address.districtId, address.streetId);
    }

    private void setRegion(String provinceName, String cityName, String districtName, String streetName,
                           int provinceId, int cityId, int districtId, int streetId) {
        // The ids are stored before the label is built; these, not the label, are what
        // submitAddress checks.
        params.provinceId = provinceId;
        params.cityId = cityId;
        params.districtId = districtId;
        params.streetId = streetId;
        StringBuilder builder = new StringBuilder();
        // Null names are skipped and the rest joined with no separator, e.g. "A", "B", null, "D"
        // gives "ABD".
        for (String name : new String[]{provinceName, cityName, districtName, streetName}) {
            if (name != null) builder.append(name);
        }
        userLocationText.setText(builder.toString());
    }

    /**
     * Fields are checked in screen order; the first empty one stops the submit with its message.
     */
    private void submitAddress() {
        String shopName = shopNameEdit.getText().toString();
        String userName = userNameEdit.getText().toString();
        String userAddress = userAddressEdit.getText().toString();
        String userContact = userContactEdit.getText().toString();
        // Only the first failing check's message is shown: with a shop name but no contact, the
        // contact message appears even if the region is also missing. The street id is not
        // checked, so a region without a street (id 0) passes.
        String missing = TextUtils.isEmpty(shopName) ? "请填写门店名称"
                : TextUtils.isEmpty(userName) ? "请填写联系人"
                : TextUtils.isEmpty(userAddress) ? "请填写详细地址"
                : TextUtils.isEmpty(userContact) ? "请填写联系电话"
                : params.provinceId == 0 || params.cityId == 0 || params.districtId == 0 ? "请选择地区" : null;
        if (missing != null) {
            CommonUtil.showToast(mContext, missing);
            return;
        }
        // Fields are copied into params only after every check passes, so a rejected submit leaves
        // the previous values in params.
        params.companyName = shopName;
        params.contact = userName;
        params.companyAddress = userAddress;
        params.mobile = userContact;
        params.defaultAddress = defaultCheckbox.isChecked() ? 1 : 0;
        params.addressId = addressId;

        regionService.saveOrModifyAddress(params).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // Success needs an HTTP success, a body and non-empty data; the data string is
                // returned as the "addressId" extra.
                if (response.isSuccessful() && response.body() != null && !TextUtils.isEmpty(response.body().data)) {
                    Intent intent = new Intent();
                    intent.putExtra("addressId", response.body().data);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (response.body() != null && !TextUtils.isEmpty(response.body().message)) {
                    CommonUtil.showToast(mContext, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                // Reached on a transport failure, before any server reply exists.
                CommonUtil.showToast(mContext, "网络异常");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's request with RESULT_OK and a non-null intent updates the region.
        if (requestCode == GET_CITY_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // The district arrives under "region" and the street under "town".
            Region province = (Region) data.getSerializableExtra("province");
            Region city = (Region) data.getSerializableExtra("city");
            Region district = (Region) data.getSerializableExtra("region");
            // The street may be absent; then its name is skipped in the label and its id stored as
            // 0.
            Region street = (Region) data.getSerializableExtra("town");
            setRegion(province.regionName, city.regionName, district.regionName,
                    street == null ? null : street.regionName, province.regionId, city.regionId,
                    district.regionId, street == null ? 0 : street.regionId);
        }
        // super receives every result, including the picker's.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
