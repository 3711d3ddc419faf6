// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): no Weibo app or server here.
// Makes the share API; the answer is read from the intent extras Weibo would set.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra("_weibo_resp_errcode", -1);
                response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
                handler.onResponse(response);
                return true;
            }

            @Override
            public boolean sendRequest(android.app.Activity activity, BaseRequest request) {
                // No Weibo app here: nothing can take the request.
                return false;
            }
        };
    }
}
