/*
 * Second step of making a requirement order: it collects store and contact details and adds them
 * to the CreateRequireOrderParams passed in as "requireOrderParams". The fields are prefilled from
 * the logged-in user when one is available, and each required label shows a red asterisk.
 * processForm checks the fields in a fixed order and stops at the first problem with a toast. When
 * the request succeeds, the new order's detail screen opens and this activity finishes with
 * RESULT_OK. The action bar's right button opens the requirement order list.
 */
package com.dorlera.automobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.User;
import com.dorlera.automobile.rest.model.CreateRequireOrderParams;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.RequireOrderService;

import java.util.Random;

import unnamed.CommonUtils;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

/**
 * 填写需求单联系方式
 */

public class RequireOrderContactActivity extends BaseActivity {
    /**
     * Label views whose text is set as HTML in initView; the EditTexts below hold the actual
     * input.
     */
    @BindView(R.id.require_order_contact_info)
    TextView infoView;
    @BindView(R.id.require_order_contact_shop)
    TextView shopView;
    @BindView(R.id.require_order_contact_shop_phone)
    TextView shopPhoneView;
    @BindView(R.id.require_order_contact_contact)
    TextView contactView;
    @BindView(R.id.require_order_contact_contact_phone)
    TextView contactPhoneView;

    @BindView(R.id.require_order_contact_shop_value)
    EditText shopValueView;
    @BindView(R.id.require_order_contact_shop_phone_value)
    EditText shopPhoneValueView;
    @BindView(R.id.require_order_contact_contact_value)
    EditText contactValueView;
    @BindView(R.id.require_order_contact_contact_phone_value)
    EditText contactPhoneValueView;

    /**
     * Kept as a field so dismissProgress can reach it from the request callbacks; it stays null
     * until the first submit.
     */
    private ProgressDialog progressDialog;

    // 需求单参数
    private CreateRequireOrderParams createRequireOrderParams;

    @OnClick(R.id.require_order_contact_next)
    void clickListener(View view) {
        switch (view.getId()) {
            case R.id.require_order_contact_next:
                processForm();
                break;
        }
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        // Keeps the keyboard hidden on entry, since the fields are usually prefilled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initActionBar("填写需求单");
        rightActionIcon.setBackgroundResource(R.drawable.btn_header_demand);
        rightActionText.setText("需求单");
        rightActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openRequireOrderList(thisActivity, null);
            }
        });
        setWillShowBadge(false);
        setWillShowActionText(true);
        initView();

        // The extra must hold a CreateRequireOrderParams, since the token is set on it right away.
        // Example of the token: if currentTimeMillis returns 1000 and nextInt returns 57, the
        // token is "100057". nextInt(2014) gives 0 to 2013 with no padding, so the token length
        // varies. The token is set only once per activity, so repeated submits from this screen
        // carry the same token.
        createRequireOrderParams = (CreateRequireOrderParams) intent.getSerializableExtra("requireOrderParams");
        // 请求标记:当前时间戳加随机数
        createRequireOrderParams.token = String.valueOf(System.currentTimeMillis()) +
                String.valueOf(new Random().nextInt(2014));
    }

    /**
     * Fills only fields whose user value is non-empty, so blank values never overwrite anything.
     */
    private void initView() {
        infoView.setText(Html.fromHtml("请填写联系方式(带<font color=\"#ca4c4d\">*</font>为必填字段)"));
        shopView.setText(Html.fromHtml("门店名称 <font color=\"#ca4c4d\">*</font>"));
        shopPhoneView.setText(Html.fromHtml("联系电话 <font color=\"#ca4c4d\">*</font>"));
        contactView.setText(Html.fromHtml("填单人 <font color=\"#ca4c4d\">*</font> "));
        contactPhoneView.setText(Html.fromHtml("联系电话 <font color=\"#ca4c4d\">*</font>"));

        // When no user is returned, every input field is left empty for manual entry.
        User user = MyApplicationLike.getUser();
        if (user != null) {
            String companyName = user.userTitle;
            if (!TextUtils.isEmpty(companyName)) {
                shopValueView.setText(companyName);
            }

            String contact = user.contact;
            if (!TextUtils.isEmpty(contact)) {
                contactValueView.setText(contact);
            }
            // One mobile number fills both phone fields, the store's and the person filling the
            // form.
            String mobilePhone = user.mobilePhone;
            if(!TextUtils.isEmpty(mobilePhone)) {
                shopPhoneValueView.setText(mobilePhone);
                contactPhoneValueView.setText(mobilePhone);
            }
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.require_order_contact;
    }

    /**
     * Checks run in this order: store name, store phone present, store phone valid, contact name,
     * contact phone present, contact phone valid. Example: with an empty store name and a bad
     * phone, only "请输入门店名称" is shown.
     */
    private void processForm() {
        String shop = shopValueView.getText().toString().trim();
        if (TextUtils.isEmpty(shop)) {
            CommonUtils.showToast(this, "请输入门店名称");
            return;
        }

        String shopPhone = shopPhoneValueView.getText().toString().trim();
        if (TextUtils.isEmpty(shopPhone)) {
            CommonUtils.showToast(this, "请输入门店联系电话");
            return;
        }

        // The phone is non-empty at this point, so this check tests only the format that
        // CommonUtils.isValidPhone accepts.
        if (!CommonUtils.isValidPhone(shopPhone)) {
            CommonUtils.showToast(this, "门店联系电话输入错误");
            return;
        }

        String contact = contactValueView.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            CommonUtils.showToast(this, "请输入填单人姓名");
            return;
        }

        String contactPhone = contactPhoneValueView.getText().toString().trim();
        if (TextUtils.isEmpty(contactPhone)) {
            CommonUtils.showToast(this, "请输入填单人联系电话");
            return;
        }

        if (!CommonUtils.isValidPhone(contactPhone)) {
            CommonUtils.showToast(this, "填单人联系电话输入错误");
            return;
        }


        // The trimmed values are written only after every check has passed, so a rejected form
        // leaves the params unchanged.
        createRequireOrderParams.companyName = shop;
        createRequireOrderParams.companyTelephone = shopPhone;
        createRequireOrderParams.wishListMaker = contact;
        createRequireOrderParams.wishListMakerTel = contactPhone;

        // Reassigned on each submit; dismissProgress closes the most recent dialog.
        progressDialog = CommonUtils.showProgressDialog(this);
        ServiceFactory.getInstance().create(RequireOrderService.class).createRequireOrder(createRequireOrderParams)
            .enqueue(new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Result<Integer> result, Integer data) {
                dismissProgress();
                // The Integer from the response is passed on as the new order's id, and the detail
                // screen opens before this one finishes.
                Navigator.openOrderDetail(thisActivity, data.intValue(), null);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(ErrorType errorType) {
                dismissProgress();
            }
        });
    }

    /**
     * The null check covers a call made before any dialog has been shown.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
