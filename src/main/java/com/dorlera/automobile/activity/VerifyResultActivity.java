/*
 * Shows the user's verification status fetched from the server and, when the status is -1, offers
 * a button into merchant verification. initData swaps in a custom back action, opens a progress
 * dialog and requests the status for the current user id. The success callback fills the title and
 * description, then copies verifyStatus into the stored User and saves it.
 */
package com.dorlera.automobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.rest.model.UserVerifyStatusResult;
import com.dorlera.automobile.rest.service.UserService;
import com.dorlera.automobile.rest.util.TQNetworkCallback;
import com.dorlera.automobile.entity.User;
import com.dorlera.automobile.uc.util.UserDataStorage;
import com.dorlera.automobile.util.ActivityUtil;

public class VerifyResultActivity extends BaseActivity {


    @BindView(R.id.verify_result_title)
    TextView titleView;

    @BindView(R.id.verify_result_desc)
    TextView descView;

    @BindView(R.id.verify_result_merchant_btn)
    TextView merchantBtn;


    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_result;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {

        initTitleBar();
        // The default back behaviour is turned off, and the back layout is given onBackClick,
        // which only finishes the activity.
        setDefaultBackEnabled(false);
        mBackIcon.setBackgroundResource(R.drawable.icon_arrow_back);
        mBackLayout.setOnClickListener(this::onBackClick);

        // Kept in a field so both callback branches can close it through dismissProgress.
        progressDialog = CommonUtil.showProgressDialog(mContext);
        RestClient.getInstance().create(UserService.class).getVerifyStatus(UserModuleFacade.getUserId()).enqueue(new TQNetworkCallback<UserVerifyStatusResult>(UserVerifyStatusResult.class) {
            @Override
            public void onFailure(ErrorType errorType) {
                // On failure the title, description and merchant button keep whatever the layout
                // shows.
                dismissProgress();
            }

            @Override
            public void onSuccess(Result<UserVerifyStatusResult> result, UserVerifyStatusResult data) {
                dismissProgress();
                if(data != null) {
                    titleView.setText(data.description);
                    descView.setText(data.notice);
                    int verifyStatus = data.verifyStatus;
                    // The cached user is updated only if one is stored; without a stored user the
                    // status is only displayed.
                    User user = UserDataStorage.getUser();
                    if (user != null) {
                        user.verifyStatus = verifyStatus;
                        UserDataStorage.saveUser(user);
                    }
                    // Only status -1 reveals the merchant button; for any other status its
                    // visibility stays as the layout sets it.
                    if(verifyStatus == -1) {
                        merchantBtn.setVisibility(View.VISIBLE);
                        merchantBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityUtil.startMerchantVerifyActivity(mContext);
                            }
                        });
                    }
                }
            }
        });
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * Tolerates a null dialog, so either callback can call it without checking first.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
