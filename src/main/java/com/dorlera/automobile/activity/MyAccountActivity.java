/*
 * Shows the current user's profile and lets the user open an edit screen. The profile covers the
 * shop name for merchant users, plus contact, phone and address. The launching intent's showType
 * picks the mode. JustView only displays. ToPay and ToConfirm add a confirm action: ToPay starts
 * order confirmation with the cart bundle and the typed comment, and ToConfirm returns RESULT_OK.
 * When the edit screen returns OK, the user is reread from MyApplicationLike and the views
 * refilled.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.User;

import unnamed.Navigator;

public class MyAccountActivity extends BaseActivity {
    /**
     * Modes travel as the int extra "showType" and are compared through getValue, not as enum
     * constants.
     */
    public enum MyAccountInvocType {
        JustView(1), ToPay(2), ToConfirm(3);

        private int value;

        private MyAccountInvocType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @BindView(R.id.myaccount_shopname_layout)
    LinearLayout mShopNameLayout;
    @BindView(R.id.myaccount_shopname)
    TextView mShopName;
    @BindView(R.id.myaccount_username)
    TextView mUserName;
    @BindView(R.id.myaccount_telephone)
    TextView mTelephone;
    @BindView(R.id.myaccount_address)
    TextView mAddressView;
    @BindView(R.id.myaccount_shopname_line)
    View mShopNameLine;
    @BindView(R.id.et_my_account_comment)
    EditText mCommentEt;
    private int showType;
    private User mUser;
    /**
     * Request code for the edit screen, matched in onActivityResult.
     */
    private final int Modify_Account = 1;

    @Override
    protected int getContentLayout() {
        return R.layout.my_account;
    }

    @OnClick(R.id.my_account_modify)
    void clickListener() {
        Navigator.startSetUserInfo(thisActivity, SetUserInfoActivity.SetUserInfoInvocType.JustModify, null, Modify_Account, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK refreshes the shown data and sets this screen's result without closing it.
        // Result code 3 closes this screen with RESULT_OK. Any other code leaves it unchanged.
        if (Modify_Account == requestCode) {
            if (resultCode == RESULT_OK) {
                mUser=MyApplicationLike.getUser();
                setDataToView();
                setResult(RESULT_OK);
            }
            if (resultCode==3){
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void loadNextView(Intent intent) {
        // The comment text is read at tap time, so it includes whatever was typed before
        // confirming.
        if (showType == MyAccountInvocType.ToPay.getValue()) {
            Navigator.startOrderConfirm(this, intent.getBundleExtra("cartListBundle"), mCommentEt.getText().toString(), 1, null);
        } else if (showType == MyAccountInvocType.ToConfirm.getValue()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, final Intent intent) {
        // A missing extra defaults to JustView.
        showType = intent.getIntExtra("showType", MyAccountInvocType.JustView.getValue());
        if (MyApplicationLike.isMerchantUser()) {
            initActionBar("门店信息");
        }else{
            initActionBar("个人信息");
        }
        // Any value other than JustView, including unknown ones, gets the confirm action. An
        // unknown value then does nothing on tap.
        if (showType != MyAccountInvocType.JustView.getValue()) {
            rightActionIcon.setBackgroundResource(R.drawable.complete);
            rightActionIcon.setText("确定");
            rightActionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadNextView(intent);
                }
            });
            setWillShowBadge(false);
        }
        // setDataToView reads mUser's fields directly, so a user must be available from
        // MyApplicationLike at this point.
        mUser = MyApplicationLike.getUser();
        setDataToView();
    }

    private void setDataToView() {
        // The shop row and the comment box are made visible only for merchant users. For other
        // users they keep their layout visibility.
        if(MyApplicationLike.isMerchantUser()){
            mShopNameLayout.setVisibility(View.VISIBLE);
            mShopNameLine.setVisibility(View.VISIBLE);
            mShopName.setText(mUser.userTitle);
            // The comment box shows only outside JustView; for example, ToPay (2) shows it and
            // JustView (1) hides it.
            mCommentEt.setVisibility(showType == MyAccountInvocType.JustView.getValue() ? View.GONE
                    : View.VISIBLE);
        }
        mUserName.setText(mUser.contact);
        mTelephone.setText(mUser.mobilePhone);
        // The address text is built from five region parts by the base class helper.
        this.initRegionText(mAddressView, mUser.provinceName, mUser.cityName, mUser.districtName,
                mUser.streetName, mUser.detailAddress, true);
    }
}
