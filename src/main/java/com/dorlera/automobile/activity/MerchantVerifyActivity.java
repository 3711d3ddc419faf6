/*
 * Runs the store verification form. It reveals the store, licence name, contact, phone, address
 * and remark inputs, checks them when the title bar's right text is tapped, and posts them through
 * one of two user-service calls chosen by login state. Region ids, coordinates and the picked
 * address text arrive from a picker activity through onActivityResult with request code 1. The tax
 * type comes from a bottom choice sheet. Both are kept in fields that the submit path reads. An
 * SMS code request starts a 60-second countdown on the get-code view, which onDestroy cancels. The
 * back view and the back key both go through an exit confirmation dialog.
 */
package com.dorlera.automobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.entity.ChoiceItem;
import com.dorlera.automobile.rest.model.VerifyMerchantApplyParams;
import com.dorlera.automobile.rest.model.VerifyMerchantApplyResult;
import com.dorlera.automobile.rest.service.UserService;
import com.dorlera.automobile.rest.util.TQNetworkCallback;
import com.dorlera.automobile.entity.Address;
import com.dorlera.automobile.entity.User;
import com.dorlera.automobile.uc.entity.UserTaxType;
import com.dorlera.automobile.uc.util.UserDataStorage;
import com.dorlera.automobile.util.ActivityUtil;
import com.dorlera.automobile.util.PushUtil;
import com.dorlera.automobile.view.BottomChoiceView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 门店认证
 */
public class MerchantVerifyActivity extends BaseActivity {

    @BindView(R.id.set_user_info_shopname)
    EditText mShopNameEt;

    @BindView(R.id.set_user_info_certificate_name)
    EditText mCertificateNameEt;

    @BindView(R.id.set_user_info_address)
    EditText mAddressEt;

    @BindView(R.id.set_user_info_username)
    EditText mUserNameEt;

    /**
     * The phone, code input, code layout, code line and get-code fields are bound here first.
     * initViews then points them at views from the inflated login layout, so later reads go to
     * those views.
     */
    @BindView(R.id.set_user_info_telephone)
    EditText mTelephoneEt;

    @BindView(R.id.set_user_info_inputcode)
    EditText mInputCodeEt;

    @BindView(R.id.set_user_info_location)
    TextView mLocalTextView;

    @BindView(R.id.tax_type)
    TextView taxTypeView;

    @BindView(R.id.tax_type_tip)
    TextView taxTypeTipView;

    @BindView(R.id.set_user_info_getcode)
    TextView mGetCodeView;

    @BindView(R.id.set_user_info_inputcode_layout)
    RelativeLayout mInputcodeLayout;

    @BindView(R.id.set_user_info_inputcode_line)
    View inputCodeLine;

    @BindView(R.id.set_user_info_beizhu)
    EditText mBeiZhuView;

    /**
     * Kept so the code request's failure callback and onDestroy can cancel a running countdown.
     */
    private CountDownTimer countDownTimer;

    /**
     * Region ids from the address picker. Zero means not yet chosen, and submit rejects a zero
     * province, city or district. streetId is sent without a check.
     */
    private int provinceId, cityId, districtId, streetId;

    /**
     * Set only from the picker result. address here is the picked location text, separate from the
     * typed detail in mAddressEt. cityName and the coordinates let the picker reopen at the last
     * location.
     */
    private String latitude, longitude, cityName, address;

    private ProgressDialog progressDialog;

    /**
     * Created once per activity instance and used for both the code request and the verification
     * submit.
     */
    private UserService userService = RestClient.getInstance().create(UserService.class);

    /**
     * Starts at the int default of 0 and is replaced by the id of the choice picked in the sheet.
     * Submit accepts only the NORMAL or SMALL tax type values.
     */
    private int taxType;
    /**
     * Built lazily on the first tax-type click and then reused, so the selected flags set in the
     * sheet callback persist between openings.
     */
    private List<ChoiceItem> taxChoices;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_verify;
    }

    /**
     * Reveals the store-specific fields and swaps the phone row for the login layout. It then sets
     * the code input's visibility by login state, wires the get-code, back and next-step handlers,
     * and prefills from the stored user.
     */
    @Override
    protected void initViews(Bundle savedInstanceState, Intent intent) {
        findViewById(R.id.set_user_info_beizhu_line).setVisibility(View.VISIBLE);
        mShopNameEt.setVisibility(View.VISIBLE);
        mBeiZhuView.setVisibility(View.VISIBLE);
        mCertificateNameEt.setVisibility(View.VISIBLE);
        findViewById(R.id.set_user_info_beizhu_info).setVisibility(View.VISIBLE);

        ((LinearLayout) findViewById(R.id.set_user_info_telephone_layout)).removeAllViews();
        // The old phone row's children are cleared just above, and the login layout is inflated
        // and attached into login_layout. The fields below are repointed at its views so the rest
        // of the class reads the visible inputs.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_merchant_verify_login, (LinearLayout) findViewById(R.id.login_layout), true);
        mTelephoneEt = (EditText) view.findViewById(R.id.set_user_info_telephone);
        mInputCodeEt = (EditText) view.findViewById(R.id.set_user_info_inputcode);
        mInputcodeLayout = (RelativeLayout) view.findViewById(R.id.set_user_info_inputcode_layout);
        inputCodeLine = view.findViewById(R.id.set_user_info_inputcode_line);
        mGetCodeView = (TextView) view.findViewById(R.id.set_user_info_getcode);
        setTitleText("门店认证");

        taxTypeView.setVisibility(View.VISIBLE);
        taxTypeTipView.setVisibility(View.VISIBLE);

        // A logged-in user's phone is fixed and no SMS code is needed. The code layout's
        // visibility set here is what the next-step handler checks to decide whether a code is
        // required.
        if (UserModuleFacade.isLogin()) {
            mTelephoneEt.setEnabled(false);
            mInputcodeLayout.setVisibility(View.GONE);
            inputCodeLine.setVisibility(View.GONE);
        } else {
            mTelephoneEt.setEnabled(true);
            mInputcodeLayout.setVisibility(View.VISIBLE);
            inputCodeLine.setVisibility(View.VISIBLE);
        }
        mGetCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed number must pass the mobile-number check before a code is requested.
                // Otherwise a toast is shown and no countdown starts.
                String telephoneStr = mTelephoneEt.getText().toString().trim();
                if (!CommonUtil.isMobileNumber(telephoneStr)) {
                    CommonUtil.showToast(context, "请输入正确手机号!");
                    return;
                }
                requestVerifyCode(telephoneStr);
            }
        });

        showRightIcon(false);
        rightTextView.setBackgroundResource(android.R.color.transparent);
        rightTextView.setText("下一步");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        // Runs after the phone field is repointed, so a stored mobile number lands in the visible
        // input.
        fillUserInfo();

        // Checks run in order, and the first failure shows a toast and stops: phone, code (only
        // while the code layout is visible), store name, licence name, tax type, contact, picked
        // address, then remark.
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shopName = mShopNameEt.getText().toString();
                String certificateName = mCertificateNameEt.getText().toString();
                // Stays empty for a logged-in user, because the code layout is hidden and the code
                // input is never read.
                String verifyCode = "";
                String telephone = mTelephoneEt.getText().toString();
                if (TextUtils.isEmpty(telephone)) {
                    CommonUtil.showToast(context, "请输入手机号!");
                    return;
                }
                if (mInputcodeLayout.getVisibility() == View.VISIBLE) {
                    verifyCode = mInputCodeEt.getText().toString();
                    if (TextUtils.isEmpty(verifyCode)) {
                        CommonUtil.showToast(context, "请输入验证码!");
                        return;
                    }
                }
                if (mShopNameEt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(shopName)) {
                    CommonUtil.showToast(context, "请输入门头名称!");
                    return;
                }
                if (mCertificateNameEt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(certificateName)) {
                    CommonUtil.showToast(context, "请输入营业执照门店名称!");
                    return;
                }
                if (taxTypeView.getVisibility() == View.VISIBLE
                        && taxType != UserTaxType.NORMAL.getTaxType()
                        && taxType != UserTaxType.SMALL.getTaxType()) {
                    CommonUtil.showToast(context, "请选择企业性质!");
                    return;
                }

                String userName = mUserNameEt.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    CommonUtil.showToast(context, "请输入联系人!");
                    return;
                }
                // Coordinates and region ids come only from the picker result, so typing in
                // mAddressEt alone does not pass this check.
                if (provinceId == 0 || cityId == 0 || districtId == 0 || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                    CommonUtil.showToast(context, "请选择门店地址!");
                    return;
                }
                String address = mAddressEt.getText().toString();

                String remark = mBeiZhuView.getText().toString();
                // An empty remark is allowed, but a non-empty one must pass the same mobile-number
                // check as the phone.
                if (!TextUtils.isEmpty(remark) && !CommonUtil.isMobileNumber(remark)) {
                    CommonUtil.showToast(MerchantVerifyActivity.this, "请输入正确的手机号");
                    return;
                }
                // Shown before the request is sent, so it stays on screen until either network
                // callback calls dismissProgress.
                progressDialog = CommonUtil.showProgressDialog(activity);
                submitVerify(telephone, verifyCode, shopName, certificateName, address, userName, remark, taxType);
            }
        });
    }

    /**
     * The binding routes clicks on both the location text and the tax-type view here, and the id
     * tells them apart.
     */
    @OnClick({R.id.set_user_info_location, R.id.tax_type})
    void clickListener(View view) {
        int id = view.getId();
        if (id == R.id.set_user_info_location) {
            // With no earlier pick, the picker opens with no starting address. Otherwise the last
            // coordinates and city are passed so it starts there. Request code 1 matches the
            // branch in onActivityResult that stores the result.
            if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(cityName)) {
                ActivityUtil.startSelectAddressWithMerchantFlag(activity, null, true, 1);
            } else {
                Address curAddress = new Address();
                curAddress.latitude = latitude;
                curAddress.longitude = longitude;
                curAddress.cityName = cityName;
                ActivityUtil.startSelectAddressWithMerchantFlag(activity, curAddress, true, 1);
            }
        } else if (id == R.id.tax_type) {
            if (taxChoices == null) {
                taxChoices = new ArrayList<>();
                taxChoices.add(new ChoiceItem(UserTaxType.NORMAL.getTaxType(), UserTaxType.NORMAL.getTaxTypeName(), false));
                taxChoices.add(new ChoiceItem(UserTaxType.SMALL.getTaxType(), UserTaxType.SMALL.getTaxTypeName(), false));
            }

            BottomChoiceView.show(activity, "企业性质", true, false, taxChoices, new Function1<ChoiceItem, Unit>() {
                @Override
                public Unit invoke(ChoiceItem choice) {
                    // Only items whose id equals the picked one stay selected, so reopening the
                    // sheet shows the current choice.
                    for (ChoiceItem item : taxChoices) {
                        item.setSelected(item.getId() == choice.getId());
                    }
                    taxType = choice.getId();
                    taxTypeView.setText(choice.getTitle());
                    return null;
                }
            });

        }
    }

    /**
     * The address parameter is the typed detail text, while this.address is the picked location
     * text. Both go into the request params.
     */
    private void submitVerify(final String telephone, final String verifyCode, final String shopName,
                              final String certificateName, final String address, final String userName,
                              final String remark, final int taxType) {
        TQNetworkCallback<VerifyMerchantApplyResult> networkCallback = new TQNetworkCallback<VerifyMerchantApplyResult>
                (VerifyMerchantApplyResult.class) {
            @Override
            public void onFailure(ErrorType errorType) {
                dismissProgress();
            }

            @Override
            public void onSuccess(Result<VerifyMerchantApplyResult> result, VerifyMerchantApplyResult
                    verifyMerchantApplyResult) {
                dismissProgress();
                // A null result only dismisses the dialog. When a user object is returned, a login
                // broadcast is sent, the user is saved and bound for push, and RESULT_OK is set
                // for the caller.
                if (verifyMerchantApplyResult != null) {
                    if (verifyMerchantApplyResult.user != null) {
                        User user = verifyMerchantApplyResult.user;
                        sendLoginBroadcast();
                        UserDataStorage.saveUser(user);
                        setResult(RESULT_OK);
                        PushUtil.bindUser(user);
                    }

                    // Code 40103 shows the server message and opens the upload page, and this
                    // screen stays open. Any other code opens the result page and finishes this
                    // screen at once.
                    if (verifyMerchantApplyResult.code == 40103) {
                        CommonUtil.showToast(activity, verifyMerchantApplyResult.message);
                        launchVerifyPage(telephone);
                    } else {
                        ActivityUtil.startVerifyResult(activity, null);
                        finish();
                    }
                }
            }
        };
        // Login state is read again at send time to pick the after-login call or the anonymous
        // call.
        VerifyMerchantApplyParams params = new VerifyMerchantApplyParams(telephone, verifyCode, provinceId,
                cityId, districtId, streetId, this.address, shopName, certificateName, userName, latitude,
                longitude, remark, taxType, address);
        (UserModuleFacade.isLogin() ? userService.applyMerchantVerifyAfterLogin(params)
                : userService.applyMerchantVerify(params)).enqueue(networkCallback);
    }

    /**
     * 对已有的用户信息进行填充
     */
    private void fillUserInfo() {
        // Prefills only when a stored user has a positive userId; otherwise the inputs keep their
        // layout defaults.
        User user = UserDataStorage.getUser();
        if (user != null && user.userId > 0) {
            mShopNameEt.setText(user.userTitle);
            mAddressEt.setText(user.detailAddress);
            mUserNameEt.setText(user.contact);
            mTelephoneEt.setText(user.mobilePhone);
        }
    }

    private void launchVerifyPage(String telephone) {
        // Passes 2, which matches the onActivityResult branch that finishes this screen on
        // RESULT_OK.
        ActivityUtil.startMerchantUpload(MerchantVerifyActivity.this, telephone, 2, null);
    }

    private void requestVerifyCode(String telephone) {
        // The view stays unclickable until the countdown finishes or the request fails, which
        // blocks a second request meanwhile.
        mGetCodeView.setClickable(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // Shows whole seconds left by integer division; for example, 59,400 ms remaining
                // displays 59.
                mGetCodeView.setText(l / 1000 + "秒后可重新获取");
                mGetCodeView.setBackgroundResource(R.drawable.ic_m_get_code_view_af);
            }

            @Override
            public void onFinish() {
                mGetCodeView.setClickable(true);
                mGetCodeView.setText("获取验证码");
                mGetCodeView.setBackgroundResource(R.drawable.ic_m_get_code_view_61);
            }
        }.start();

        TQNetworkCallback<String> networkCallback = new TQNetworkCallback<String>(String.class) {
            @Override
            public void onFailure(ErrorType errorType) {
                // On failure the countdown is stopped and the view is restored at once, so the
                // user can retry right away.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                mGetCodeView.setClickable(true);
                mGetCodeView.setText("获取验证码");
                mGetCodeView.setBackgroundResource(R.drawable.ic_m_get_code_view_61);
            }

            @Override
            public void onSuccess(Result<String> result, String o) {
                // A non-empty response string is shown to the user; an empty one shows nothing.
                if (!TextUtils.isEmpty(o)) {
                    CommonUtil.showMessage(context, o);
                }
            }
        };

        userService.getVerifyCode(telephone).enqueue(networkCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Picker result: all location fields are overwritten together, so the submit check
                // sees one consistent set.
                if (resultCode == RESULT_OK && data != null) {
                    Address address = (Address) data.getSerializableExtra("address");
                    if (address != null) {
                        provinceId = address.provinceId;
                        cityId = address.cityId;
                        districtId = address.districtId;
                        streetId = address.streetId;
                        latitude = address.latitude;
                        longitude = address.longitude;
                        cityName = address.cityName;
                        this.address = address.address;

                        String addressStr = address.address;
                        if (addressStr != null) {
                            // Removes the literal substring "null" from the shown text only; for
                            // example, "nullHigh Street" shows as "High Street". The stored
                            // this.address keeps the original text.
                            addressStr = addressStr.replaceAll("null", "");
                        }
                        mLocalTextView.setText(addressStr);
                    }
                }
                break;
            case 2:
                // Result of the upload page opened for code 40103.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its callbacks stop updating views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void showExitDialog() {

        // The negative button is labelled exit and calls finishPage. The positive button is
        // labelled cancel and only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage("您是否要退出本次认证？")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishPage();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every back key press, so leaving by the back key always goes through the
        // confirmation dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends an implicit broadcast with action login_receiver_action, which reaches receivers
     * registered for that action.
     */
    private void sendLoginBroadcast() {
        Intent intent = new Intent();
        intent.setAction("login_receiver_action");
        sendBroadcast(intent);
    }

    private void dismissProgress() {
        // The field stays null until the first submit, so this check is needed before dismissing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
