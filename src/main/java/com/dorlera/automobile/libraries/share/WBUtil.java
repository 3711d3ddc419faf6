/*
 * Shares text, and a bitmap when one is given, to Weibo through the Weibo SDK. getWeiboShareAPI
 * creates one API object from Share.context and APP_KEY on first use and keeps it in a static
 * field, so Share.context must be set before the first share. shareToWeibo builds a multi-message
 * request and sends it. Only an immediate send failure is reported here, with a toast and a false
 * result through ShareLayout.sendShareResult.
 */
package com.dorlera.automobile.libraries.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 微博分享工具. The answer comes back to WBCallBackActivity.
 */
public class WBUtil {
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

    /**
     * Shared by all callers; null until the first getWeiboShareAPI call.
     */
    private static IWeiboShareAPI weiboShareAPI;

    /**
     * Created on first use from Share.context.
     */
    public static IWeiboShareAPI getWeiboShareAPI() {
        if (weiboShareAPI == null) {
            weiboShareAPI = WeiboShareSDK.createWeiboAPI(Share.context, APP_KEY);
        }
        return weiboShareAPI;
    }

    /**
     * Posts the text with the picture (if any). When the Weibo app cannot take it, the share
     * fails at once.
     */
    public static void shareToWeibo(Activity activity, Bitmap image, String text) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = new TextObject();
        message.textObject.text = text;
        if (image != null) {
            message.imageObject = new ImageObject();
            message.imageObject.setImageObject(image);
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        if (!getWeiboShareAPI().sendRequest(activity, request)) {
            Share.showToastText(Share.context, "分享失败");
            ShareLayout.sendShareResult(SharePlatform.WEIBO.getPlatformName(), false);
        }
    }
}
