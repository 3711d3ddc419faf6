/*
 * Turns the whole layout into a button that toggles whether an Information item is a favourite of
 * the signed-in user. setLikeInformationId must be called first to supply the activity, the item
 * and the callback; setInformation later replaces only the item. A click picks the remove or add
 * request from the item's cached isFavourabled flag, shows a progress dialog while the request
 * runs, and calls the callback only on success. Signed-out users are sent to login, and an item
 * that is missing or has no positive id only gets a failure toast.
 */
package com.dorlera.automobile.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.Information;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.InformationService;

import unnamed.CommonUtils;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class LikeLayout extends RelativeLayout {

    /**
     * Used for the progress dialog and for login navigation; it stays null until
     * setLikeInformationId is called.
     */
    private BaseActivity mActivity;
    private Information information;
    private ProgressDialog progressDialog;
    private LikeActionCallback callback;

    public interface LikeActionCallback {
        void likeStateChanged();
    }

    public LikeLayout(Context context) {
        super(context);
        init();
    }

    public LikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests are sent only for an item with a positive infoId.
                if (information != null && information.infoId > 0) {
                    if (MyApplicationLike.hasUserInfo()) {
                        progressDialog = CommonUtils.showProgressDialog(mActivity);
                        InformationService service = ServiceFactory.getInstance().create(InformationService.class);
                        ResultCallback<String> resultCallback = new ResultCallback<String>() {
                            @Override
                            public void onSuccess(Result<String> result, String data) {
                                // Both outcomes dismiss the dialog, so it never outlives the
                                // request.
                                if (progressDialog != null) progressDialog.dismiss();
                                CommonUtils.showToast(MyApplicationLike.mContext, "操作成功");
                                // The view never flips isFavourabled itself, so the callback owner
                                // must reload the item and pass it back; otherwise the next click
                                // repeats the same request.
                                if (callback != null) callback.likeStateChanged();
                            }

                            @Override
                            public void onFailure(ErrorType errorType) {
                                // A failure shows no message and does not call the callback.
                                if (progressDialog != null) progressDialog.dismiss();
                            }
                        };
                        if (information.isFavourabled) {
                            service.delFavoriteInfo(information.infoId, MyApplicationLike.getUserId()).enqueue(resultCallback);
                        } else {
                            service.addFavoriteInfo(information.infoId, MyApplicationLike.getUserId()).enqueue(resultCallback);
                        }
                    } else {
                        Navigator.openLogin(mActivity, null, null);
                    }
                } else {
                    CommonUtils.showToast(MyApplicationLike.mContext, "操作失败");
                }
            }
        });
    }

    public void setLikeInformationId(BaseActivity mActivity, Information information, LikeActionCallback callback) {
        this.information = information;
        this.callback = callback;
        this.mActivity = mActivity;
    }

    /**
     * Keeps the activity and callback from setLikeInformationId and swaps only the item.
     */
    public void setInformation(Information information) {
        this.information = information;
    }
}
