/*
 * Receives the Weibo SDK's share result intent and hands it to the shared Weibo API for parsing.
 * The outcome is reported as a toast plus a ShareLayout.sendShareResult broadcast for the WEIBO
 * platform, and then the activity closes itself.
 */
package com.dorlera.automobile.libraries.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;

/**
 * 微博分享回调
 */
public class WBCallBackActivity extends Activity implements IWeiboHandler.Response {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WBUtil.getWeiboShareAPI().handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent makes getIntent return the new intent; without it the old launch intent would
        // be parsed again.
        setIntent(newIntent);
        WBUtil.getWeiboShareAPI().handleWeiboResponse(getIntent(), this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        String platformName = SharePlatform.WEIBO.getPlatformName();
        // An error code outside the three handled ones sends no broadcast and shows no toast, but
        // the activity still finishes.
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                Share.showToastText(Share.context, "分享成功");
                ShareLayout.sendShareResult(platformName, true);
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                Share.showToastText(Share.context, "取消分享");
                ShareLayout.sendShareResult(platformName, false);
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                Share.showToastText(Share.context, "分享失败");
                ShareLayout.sendShareResult(platformName, false);
                break;
        }
        finish();
    }
}
