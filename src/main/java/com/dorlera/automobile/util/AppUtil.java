package com.dorlera.automobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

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
}
