/*
 * Keeps one WeChat SDK API object in a static field for callers such as WXUtil. The object is
 * created from Share.context and registered with APP_ID on first use, so Share.context must be set
 * before then.
 */
package com.dorlera.automobile.libraries.share;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信SDK工具
 */
public class WeChatUtils {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static IWXAPI api;

    /**
     * Created on first use from Share.context and registered with APP_ID.
     */
    public static IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(Share.context, APP_ID, false);
            // Registration runs only when the object is created, because later calls return the
            // stored object.
            api.registerApp(APP_ID);
        }
        return api;
    }

    /**
     * 微信已安装且版本支持支付
     */
    public static boolean isWxAppSupported() {
        IWXAPI wxApi = getApi();
        // Both conditions must hold: the app is installed and reports an API level at least the
        // SDK's pay-supported level.
        return wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }
}
