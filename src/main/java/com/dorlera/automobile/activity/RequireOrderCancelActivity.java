/*
 * Collects a reason for cancelling a requirement order and sends it to the server. The order and
 * offer ids come from the starting intent as "wishListId" and "offerListId", defaulting to 0. The
 * reason is the typed text when the "other" option is checked, and otherwise the label of the
 * checked radio button. The text field is enabled only while "other" is checked. On success the
 * activity finishes with RESULT_OK; on failure it only closes the progress dialog and stays open.
 */
package com.dorlera.automobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.rest.model.CancelWishListParams;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.RequireOrderService;

import unnamed.CommonUtils;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

/**
 * 取消需求单
 */
public class RequireOrderCancelActivity extends BaseActivity {
    @BindView(R.id.order_cancel_radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.order_cancel_reason)
    EditText reasonEditView;

    // 取消需求单请求参数
    private CancelWishListParams cancelWishListParams;

    /**
     * Only one id is bound to this handler, so the switch has a single case.
     */
    @OnClick(R.id.lop_order_cancel_next)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.lop_order_cancel_next:
                cancelWishList();
                break;
        }
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("取消原因");
        rightActionLayout.setVisibility(View.GONE);
        setWillShowBadge(false);

        // Choosing any option other than "other" disables the text field. Text typed earlier stays
        // in the field but is ignored, since cancelWishList reads it only when "other" is checked.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.order_cancel_radio_other:
                        reasonEditView.setEnabled(true);
                        break;
                    default:
                        reasonEditView.setEnabled(false);
                        break;
                }
            }
        });
        cancelWishListParams = new CancelWishListParams();
        cancelWishListParams.wishListId = intent.getIntExtra("wishListId", 0);
        cancelWishListParams.offerListId = intent.getIntExtra("offerListId", 0);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.order_cancel;
    }

    /**
     * 取消需求单
     */
    private void cancelWishList() {
        String reason;
        // Example: with "other" checked and only spaces typed, trimming leaves an empty string, so
        // a toast is shown and no request is sent.
        if (radioGroup.getCheckedRadioButtonId() == R.id.order_cancel_radio_other) {
            if (TextUtils.isEmpty(reasonEditView.getText().toString().trim())) {
                CommonUtils.showToast(this, "请输入取消原因");
                return;
            } else {
                reason = reasonEditView.getText().toString().trim();
            }
        } else {
            // The checked button's label, trimmed, becomes the reason text sent to the server.
            RadioButton radioButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
            reason = radioButton.getText().toString().trim();
        }

        cancelWishListParams.cancelReason = reason;

        // The dialog is shown before the request is queued and is dismissed in both callbacks.
        final ProgressDialog progressDialog = CommonUtils.showProgressDialog(this);
        ServiceFactory.getInstance().create(RequireOrderService.class).cancelWishList(cancelWishListParams).enqueue
            (new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Result<Integer> result, Integer id) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                CommonUtils.showToast(thisActivity, "取消成功");

                // The result goes back to whichever activity started this one for a result.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(ErrorType errorType) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
