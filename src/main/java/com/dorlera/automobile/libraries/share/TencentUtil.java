/*
 * Builds the parameter bundles for sharing a link card to QQ or QZone and hands them to a lazily
 * created Tencent instance, along with a TencentUiListener. The listener turns the SDK's complete,
 * cancel and error callbacks into toasts and a ShareLayout.sendShareResult broadcast tagged with
 * QQ or QZONE.
 */
package com.dorlera.automobile.libraries.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class TencentUtil {
    private static Tencent tencent;

    public static Tencent getTencent(){
        if(tencent == null){
            // Created on first use from Share.context, so setContext must run before any share;
            // later calls reuse this instance.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID",Share.context);
        }

        return tencent;
    }

    public static void shareToQQ(String title, String content, String address, String imageUrl, Activity activity) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        // A null summary becomes an empty string, while a null title or image URL is passed
        // through unchanged.
        params.putString("summary", content == null ? "" : content);
        params.putString("targetUrl", address);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", activity.getString(R.string.app_name));

        getTencent().shareToQQ(activity, params, new TencentUiListener(true));
    }

    public static void shareToQZone(String title, String content, String address, String imageUrl, Activity activity) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content == null ? "" : content);
        params.putString("targetUrl", address);
        params.putString("appName", activity.getString(R.string.app_name));
        // QZone takes its images as a list, so the single URL is wrapped in a one-element list,
        // while the QQ bundle above stores it as a plain string.
        ArrayList<String> ary = new ArrayList<String>();
        ary.add(imageUrl);
        params.putStringArrayList("imageUrl", ary);
        getTencent().shareToQzone(activity, params, new TencentUiListener(false));
    }

    public static class TencentUiListener implements IUiListener {
        /**
         * Picks the platform name the broadcast carries: true for QQ, false for QZONE.
         */
        private boolean isQQ;

        public TencentUiListener(boolean isqq) {
            isQQ = isqq;
        }

        @Override
        public void onComplete(Object object) {
            Share.showToastText(Share.context, "分享成功");
            String platform = isQQ ? SharePlatform.QQ.getPlatformName() : SharePlatform.QZONE.getPlatformName();
            ShareLayout.sendShareResult(platform, true);
        }

        @Override
        public void onCancel() {
            // Cancel broadcasts a false result just like an error, but shows no toast.
            String platform = isQQ ? SharePlatform.QQ.getPlatformName() : SharePlatform.QZONE.getPlatformName();
            ShareLayout.sendShareResult(platform, false);
        }

        @Override
        public void onError(UiError uiError) {
            Share.showToastText(Share.context, "分享失败");
            String platform = isQQ ? SharePlatform.QQ.getPlatformName() : SharePlatform.QZONE.getPlatformName();
            ShareLayout.sendShareResult(platform, false);
        }
    }
}
