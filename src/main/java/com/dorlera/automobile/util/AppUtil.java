package com.dorlera.automobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorlera.automobile.commonbusiness.CommonBusinessStaticValue;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.uc.util.UserDataStorage;

import java.io.File;
import java.util.Map;

/**
 * App-wide helpers: app links ("taltelio://...?type=N&&value=V"), web views, network type,
 * toolbar height and clearing the login and caches.
 */
public class AppUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /** 0 no network, 1 WiFi, 2 mobile data. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * Runs an app action by its code (the user-center grid and the H5/React pages use these):
     * 11 dial value, 25 invoices, 29 coupons, 30 my account period. An unknown code with an
     * http(s) value opens it as a web page. finishCurrent closes the calling activity afterwards.
     * Screens are started by class name, as in ActivityUtil's intents.
     */
    public static void jumpByType(Context context, int type, String value, boolean finishCurrent) {
        switch (type) {
            case 11:
                start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (value == null ? "" : value))));
                break;
            case 25:
                start(context, new Intent().setClassName(context, "com.dorlera.automobile.activity.InvoiceListActivity"));
                break;
            case 29:
                start(context, new Intent().setClassName(context, "com.dorlera.automobile.activity.CouponListActivity"));
                break;
            case 30:
                ARouter.getInstance().build("/credit_term/MyAccountPeriodActivity").navigation(context);
                break;
            default:
                if (value == null || !value.startsWith("http")) {
                    return;
                }
                openWebPage(context, value);
        }
        if (finishCurrent && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * An app link ("taltelio...") runs its action; any other URL opens in the web page screen.
     */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("taltelio")) {
            Map<String, String> params = CommonBusinessUtil.parseParams(url, "&&");
            try {
                jumpByType(context, Integer.valueOf(params.get("type")), params.get("value"), false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            openWebPage(context, url);
        }
    }

    public static void openLink(Context context, String url) {
        openUrl(context, url);
    }

    // The keys of ActivityUtil.webPageIntent (no close button).
    private static void openWebPage(Context context, String url) {
        start(context, new Intent().setClassName(context, "com.dorlera.automobile.activity.WebPageActivity")
                .putExtra("webUrl", url)
                .putExtra("webPageIsShowClose", false));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void loadUrlWithHeaders(WebView webView, String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    /** Runs a "javascript:..." string in the page; a missing web view is skipped. */
    public static void loadJs(WebView webView, String js) {
        if (webView != null) {
            webView.loadUrl(js);
        }
    }

    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static int actionBarHeight(Context context) {
        return getActionBarHeight(context);
    }

    public static int getToolbarHeight(Context context) {
        return getActionBarHeight(context);
    }

    /** Sets the text, "" for null. */
    public static void setText(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }

    /** Shows the text, or hides the view when it is empty. */
    public static void setTextAndVisibility(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** A bank name in Chinese that names a bank or a credit cooperative, e.g. 中国工商银行杭州分行. */
    public static boolean isValidBankName(String name) {
        return name != null && name.matches("^[\\u4e00-\\u9fa5（）()]{4,}$")
                && (name.contains("银行") || name.contains("信用社") || name.contains("信用合作"));
    }

    /** Logs out: drops the token, the stored user and the chosen address. */
    public static void clearLoginInfo() {
        UserDataStorage.clear();
    }

    /**
     * Logs out and forgets the user's cart count, procurement list and IM token (the keys of
     * MyApplicationLike).
     */
    public static void clearUserInfo() {
        clearLoginInfo();
        SpUtil.remove2("cart_count");
        SpUtil.remove2("procurement_ids");
        SpUtil.remove2("procurement_list");
        SpUtil.remove2("rongCloudToken");
    }

    /** Empties the app's cache directory (web, HTTP and image caches). */
    public static void clearCache() {
        Context context = CommonBusinessStaticValue.getContext();
        if (context != null) {
            deleteContents(context.getCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
