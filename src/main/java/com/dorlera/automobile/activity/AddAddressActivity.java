/*
 * Lets the user enter a new delivery address and save it through RegionService, returning the new
 * address id to the caller. The location text opens a region picker, and onActivityResult passes
 * the chosen province, city, district and street to constructRegionData, which stores their ids in
 * params and shows their names. The save button in the action bar runs submitAddress, which checks
 * the four text fields in turn, requires a region, copies the default-address checkbox state, and
 * posts params. params is shared by both paths, so a region must be picked before saving or the
 * save stops with a message.
 */
package com.dorlera.automobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.Region;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.model.UserModifyInfoParams;
import com.dorlera.automobile.rest.service.RegionService;

import retrofit2.Call;
import retrofit2.Callback;

import retrofit2.Response;
import unnamed.CommonUtils;
import unnamed.Navigator;
import unnamed.ServiceFactory;

public class AddAddressActivity extends BaseActivity {
    /**
     * Request code for the region picker, matched again in onActivityResult.
     */
    private static final int GET_CITY_REQUEST_CODE = 1;
    @BindView(R.id.set_user_info_shopname)
    EditText shopNameEdit;
    @BindView(R.id.set_user_info_username)
    EditText userNameEdit;
    @BindView(R.id.set_user_info_location)
    TextView userLocationText;
    @BindView(R.id.set_user_info_address)
    EditText userAddressEdit;
    @BindView(R.id.set_user_info_contact)
    EditText userContactEdit;
    @BindView(R.id.default_checkbox)
    CheckBox defaultCheckbox;

    // Municipalities: the province name is not shown for these
    private String[] ZHIXIASHI = new String[]{"北京", "天津", "上海", "重庆"};
    /**
     * Created when the activity object is built, so it is ready before any save.
     */
    private RegionService regionService = ServiceFactory.getInstance().createService(RegionService.class);
    /**
     * Created in onCreateActivity and kept for the activity's life: the region ids arrive through
     * constructRegionData, and the text fields are copied in on each submitAddress call.
     */
    private UserModifyInfoParams params;
    /**
     * Follows the checkbox through its listener and becomes 1 or 0 in params only at submit time.
     */
    private boolean isDefault = false;
    /**
     * Read from the "fromOrder" extra in onCreateActivity; it only decides which picker call the
     * location click makes.
     */
    private boolean isFromOrder;

    @OnClick({R.id.set_user_info_location})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_user_info_location:
                // Both branches start the picker with the same request code, so its result is
                // handled the same way.
                if (isFromOrder) {
                    Navigator.openRegionPicker(thisActivity, GET_CITY_REQUEST_CODE, true);
                } else {
                    Navigator.openRegionPickerWithOptions(thisActivity, GET_CITY_REQUEST_CODE, null);
                }
                break;
        }
    }


    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        params = new UserModifyInfoParams();

        initActionBar("添加收货地址");
        setWillShowBadge(false);
        rightActionIcon.setBackgroundResource(R.drawable.complete);
        rightActionIcon.setText("保存");
        // The whole right action layout reacts to taps, not only the icon that shows the save
        // label.
        rightActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAddress();
            }
        });

        defaultCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDefault = isChecked;
            }
        });

        // Read after the listeners are set; it is only needed when the location view is clicked,
        // which can happen only after creation.
        isFromOrder = intent.getBooleanExtra("fromOrder", false);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_address;
    }

    /**
     * Fields are checked in screen order, and the first empty one shows a message and stops.
     * Fields that passed earlier stay written in params. For example, a shop name with an empty
     * contact sets companyName but sends nothing.
     */
    private void submitAddress() {
        String shopName = shopNameEdit.getText().toString();
        if (TextUtils.isEmpty(shopName)) {
            showShortMessage("请填写门店名称");
            return;
        }
        params.companyName = shopName;

        String userName = userNameEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            showShortMessage("请填写联系人");
            return;
        }
        params.contact = userName;

        String userAddress = userAddressEdit.getText().toString();
        if (TextUtils.isEmpty(userAddress)) {
            showShortMessage("请填写详细地址");
            return;
        }
        params.companyAddress = userAddress;

        String userContact = userContactEdit.getText().toString();
        if (TextUtils.isEmpty(userContact)) {
            showShortMessage("请填写联系电话");
            return;
        }
        params.mobile = userContact;

        // A zero id counts as no region chosen. The street id is not checked, so a pick without a
        // street still passes.
        if (params.provinceId == 0 || params.cityId == 0 || params.districtId == 0) {
            showShortMessage("请选择地区");
            return;
        }

        params.defaultAddress = isDefault ? 1 : 0;

        // The request runs asynchronously, so the activity stays open and usable until a callback
        // arrives.
        regionService.saveOrModifyAddress(params).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // Success needs both an HTTP success and a non-empty data string. That string is
                // returned to the caller as the "addressId" extra with RESULT_OK, and the screen
                // closes.
                if (response.isSuccessful() && !TextUtils.isEmpty(response.body().data)) {
                    Intent intent = new Intent();
                    intent.putExtra("addressId", response.body().data);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // Otherwise the HTTP status message is shown when there is one, and the screen
                    // stays open so the user can retry with the same params.
                    if (!TextUtils.isEmpty(response.message()))
                        CommonUtils.showToast(mContext, response.message());
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                // Reached when no response arrives at all, such as a network error.
                showShortMessage("保存失败，请检查网络");
            }
        });
    }

    /**
     * Ids go to params for the save request, and names go only to the on-screen text.
     */
    private void constructRegionData(String provinceName, String cityName, String districtName,
                                     String streetName, int provinceId, int cityId, int districtId,
                                     int streetId) {

        params.provinceId = provinceId;
        params.cityId = cityId;
        params.districtId = districtId;
        params.streetId = streetId;

        // Passes a null customer address with the flag false, so only the region names make up the
        // text.
        initRegionText(userLocationText, provinceName, cityName, districtName, streetName, null, false);
    }

    @Override
    protected void initRegionText(TextView textView, String provinceName, String cityName, String districtName, String streetName, String customerAddress, boolean showCustomerAdress) {
        // The province name must equal one of the ZHIXIASHI entries exactly. On a match the
        // province is left out and the text starts at the city. With province P, city C, district
        // D and street S, the text is "CDS" for a listed province and "PCDS" otherwise.
        boolean isZhixiashiRegion = false;
        for (String tempString : ZHIXIASHI) {
            if (tempString.equals(provinceName)) {
                isZhixiashiRegion = true;
                break;
            }
        }

        StringBuilder builder = new StringBuilder();
        if (isZhixiashiRegion) {
            builder.append(cityName).append(districtName).append(streetName);
        } else {
            builder.append(provinceName).append(cityName).append(districtName).append(streetName);
        }

        if (showCustomerAdress)
            builder.append(customerAddress);

        // StringBuilder adds the text "null" for a null String, so removing it drops missing
        // parts. For example, a null street turns "PCDnull" into "PCD".
        String completeRegionString = builder.toString().replace("null", "");

        // When every part is empty or missing, the placeholder hint is used instead of text.
        if (TextUtils.isEmpty(completeRegionString)) {
            textView.setHint("所在地区");
        } else {
            textView.setText(completeRegionString);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case GET_CITY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Extra keys are "province", "city", "region" for the district and "town" for
                    // the street.
                    Region province = (Region) data.getSerializableExtra("province");
                    Region city = (Region) data.getSerializableExtra("city");
                    Region district = (Region) data.getSerializableExtra("region");
                    Region street = (Region) data.getSerializableExtra("town");
                    constructRegionData(province.regionName, city.regionName, district.regionName, street.regionName, province.regionId, city.regionId, district.regionId, street.regionId);
                }
                break;
            default:
        }
        // Called for every request code, including ones this activity does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shared toast helper for the validation and failure messages.
     */
    private void showShortMessage(String msg) {
        CommonUtils.showToast(mContext, msg);
    }
}
