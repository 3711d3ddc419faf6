/*
 * Connects a WebView to the hosting BaseActivity so web pages can call native code and native code
 * can steer navigation. loadHtml and loadPage configure the view, register a JavaScriptInterface
 * under the name Taltelio, and install clients that intercept every navigation and forward load
 * progress to the WebViewActionListener. Page scripts call the interface to read user, device and
 * city data or to open native screens, dialogs, sharing and checkout, all through the shared
 * activity, shareLayout, progressDialog and webView fields. The webView field is only set by a
 * load call, so scrolling and the resume hook do nothing before one runs. After observeLifecycle,
 * each ON_RESUME notifies the page.
 */
package com.dorlera.automobile.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.activity.MainActivity;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.common.util.Logger;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.entity.OrderFeeSeller;
import com.dorlera.automobile.interfaces.WebViewActionListener;
import com.dorlera.automobile.libraries.share.ShareLayout;
import com.dorlera.automobile.libraries.share.SharePlatform;
import com.dorlera.automobile.entity.User;
import com.dorlera.automobile.uc.util.UserDataStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * WebView 工具类，用于加载 h5 界面及和 js 交互
 */
public class WebViewUtil implements LifecycleObserver {
    /**
     * Host for every dialog, intent and title change made from script; several bridge methods
     * finish it.
     */
    private BaseActivity activity;
    private WebViewActionListener listener;
    private ShareLayout shareLayout;
    /**
     * Holds only the dialog from the most recent showProgressHUD call.
     */
    private ProgressDialog progressDialog;
    /**
     * Recorded by loadHtml or loadPage and null until one of them runs.
     */
    private WebView webView;

    /**
     * Builds the ShareLayout from the application context; the activity itself is passed later to
     * each share call.
     */
    public WebViewUtil(BaseActivity activity, WebViewActionListener listener) {
        this.activity = activity;
        this.listener = listener;
        shareLayout = new ShareLayout(MyApplicationLike.mContext);
        shareLayout.setShareLayoutListener(new ShareLayout.OnShareLayoutListener() {
            @Override
            public void onPlatformShare(SharePlatform platform, String result) {
            }
        });
    }

    public ShareLayout getShareLayout() {
        return shareLayout;
    }

    /**
     * Ignores a null lifecycle; once registered, resumeActivity runs on each ON_RESUME of that
     * lifecycle.
     */
    public void observeLifecycle(Lifecycle lifecycle) {
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    /**
     * 自定义js接口
     */
    public class JavaScriptInterface {
        /**
         * Script calls arrive on the WebView's bridge thread, not the main thread, so methods that
         * touch views post their work to activity.runOnUiThread. This form opens the image picker
         * with no type.
         */
        @JavascriptInterface
        public void attachImage() {
            ActivityUtil.pushToAttachImage(activity, null);
        }

        @JavascriptInterface
        public void attachImage(String type) {
            // A type that is not an integer string, such as "abc" or null, falls back to the
            // untyped picker.
            try {
                ActivityUtil.pushToAttachImageWithType(activity, Integer.valueOf(type), null);
            } catch(NumberFormatException e) {
                ActivityUtil.pushToAttachImage(activity, null);
            }
        }

        @JavascriptInterface
        public void finishCurrentView() {
            activity.finish();
        }

        @JavascriptInterface
        public int getAccountId() {
            return UserModuleFacade.getAccountId();
        }

        @JavascriptInterface
        public int getBadgeCartCount() {
            return MyApplicationLike.getOnlineCartCount();
        }

        /**
         * Always reports 0 to the page.
         */
        @JavascriptInterface
        public int getCarId() {
            return 0;
        }

        @JavascriptInterface
        public int getCityId() {
            return CommonBusinessUtil.getCityId();
        }

        @JavascriptInterface
        public String getDevice() {
            return CommonBusinessUtil.getDevice();
        }

        @JavascriptInterface
        public String getDeviceId() {
            return CommonBusinessUtil.getDeviceId(activity);
        }

        @JavascriptInterface
        public int getNetworkType()  {
            return AppUtil.getNetworkType(activity);
        }

        /**
         * Returns the same city id as getCityId.
         */
        @JavascriptInterface
        public int getSiteId() {
            return CommonBusinessUtil.getCityId();
        }

        @JavascriptInterface
        public String getSystem() {
            return "android";
        }

        @JavascriptInterface
        public int getUserId() {
            return UserModuleFacade.getUserId();
        }

        @JavascriptInterface
        public int getUserType() {
            // A stored user supplies its own type; with no stored user the page receives 2.
            User user = UserDataStorage.getUser();
            if (user != null) {
                return user.userType;
            }
            return 2;
        }

        /**
         * Returns a literal version string instead of reading it at runtime.
         */
        @JavascriptInterface
        public String getVersion() {
            return "7.0.1";
        }

        @JavascriptInterface
        public int hasLogin() {
            // The bridge returns an int, so the page gets 1 when logged in and 0 otherwise.
            return UserModuleFacade.isLoggedIn() ? 1 : 0;
        }

        @JavascriptInterface
        public void hideProgressHUD() {
            // Does nothing if showProgressHUD has never been called.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @JavascriptInterface
        public void loadUrlByBrowser(String url) {
            // Opens the URL outside the WebView through an ACTION_VIEW intent; an empty or null
            // URL is ignored.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void login() {
            ActivityUtil.pushToLogin(activity, null, 4, null);
        }

        @JavascriptInterface
        public void print(String printStr) {
            if (TextUtils.isEmpty(printStr)) {
                return;
            }

            Logger.log("jsPrintStr=" + printStr);
        }

        /**
         * Parses comma-separated cart ids into one OrderFeeSeller and starts checkout with a
         * one-element list under the key cartListStr. Entries that are not integers are skipped,
         * so "1,,2" checks out carts [1, 2].
         */
        @JavascriptInterface
        public void purse(String cartIdStr) {
            if (TextUtils.isEmpty(cartIdStr)) {
                return;
            }
            Bundle bundle = new Bundle();
            OrderFeeSeller cartList = new OrderFeeSeller();
            ArrayList<Integer> cartIds = new ArrayList<>();
            String[] ids = cartIdStr.split(",");
            // Input made only of commas, such as ",,", splits to zero entries because split drops
            // trailing empty strings.
            if (ids.length == 0) {
                return;
            }
            for (String id : ids) {
                try {
                    cartIds.add(Integer.valueOf(id));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            cartList.setCartIds(cartIds);
            ArrayList<OrderFeeSeller> cartLists = new ArrayList<>();
            cartLists.add(cartList);
            bundle.putSerializable("cartListStr", cartLists);
            MyApplicationLike.pushToBuy(activity, bundle);
        }

        /**
         * Like the one-argument form, but also records seller id and nickname, and any non-integer
         * entry stops the whole call: "1,,2" opens no checkout.
         */
        @JavascriptInterface
        public void purse(String cartIdStr, String merchantId, String merchantName) {
            if (TextUtils.isEmpty(cartIdStr)) {
                return;
            }
            Bundle bundle = new Bundle();
            OrderFeeSeller cartList = new OrderFeeSeller();
            ArrayList<Integer> cartIds = new ArrayList<>();
            String[] ids = cartIdStr.split(",");
            if (ids.length == 0) {
                return;
            }
            for (String id : ids) {
                try {
                    cartIds.add(Integer.valueOf(id));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            }
            cartList.setCartIds(cartIds);
            cartList.setSellerId(merchantId);
            cartList.setSellerNick(merchantName);
            ArrayList<OrderFeeSeller> cartLists = new ArrayList<>();
            cartLists.add(cartList);
            bundle.putSerializable("cartListStr", cartLists);
            MyApplicationLike.pushToBuy(activity, bundle);
        }

        @JavascriptInterface
        public void pushToCartList() {
            MyApplicationLike.pushToProcurementList(activity);
        }

        @JavascriptInterface
        public void pushToMainView() {
            // Finishing after opening the main page removes the web screen from the back stack.
            ActivityUtil.pushToMain(activity, false, MainActivity.MainPageType.Main, null);
            activity.finish();
        }

        @JavascriptInterface
        public void pushToMerchantVerify() {
            MyApplicationLike.pushToMerchantVerify(activity);
        }

        @JavascriptInterface
        public void pushToMyOrderList() {
            ActivityUtil.pushToOrderList(activity);
            activity.finish();
        }

        @JavascriptInterface
        public void pushToProfileCenter() {
            ActivityUtil.pushToMain(activity, false, MainActivity.MainPageType.ProfileCenter, null);
            activity.finish();
        }

        @JavascriptInterface
        public void pushToProfileCenterWithStr(String showStr) {
            if (TextUtils.isEmpty(showStr)) {
                return;
            }
            // The dialog cannot be cancelled, so its confirm button is the only way out; pressing
            // it opens the profile page and finishes this activity.
            AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(showStr).setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ActivityUtil.pushToMain(activity, false, MainActivity.MainPageType.ProfileCenter, null);
                            activity.finish();
                        }
                    }).create();
            dialog.show();
        }

        @JavascriptInterface
        public void scrollsToTop() {
            // WebView methods must run on the UI thread, so the scroll is posted there; without a
            // loaded page it does nothing.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (webView != null) {
                        webView.scrollTo(0, 0);
                    }
                }
            });
        }

        @Deprecated
        @JavascriptInterface
        public void selectCar() {

        }

        @JavascriptInterface
        public void setBadgeCartCount(String cartCount) {
            if (TextUtils.isEmpty(cartCount)) {
                return;
            }

            try {
                // Stores the count under cart_count and asks the activity to refresh its badge; a
                // non-numeric string changes neither.
                SpUtil.putInt2("cart_count", Integer.parseInt(cartCount));
                activity.refreshCartCount();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setTitle(final String title) {
            // Empty titles are ignored; the change is posted to the UI thread.
            if (!TextUtils.isEmpty(title)) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.setTitleText(title);
                    }
                });
            }
        }

        @JavascriptInterface
        public void share(final String title, final String content, final String url, final String imageUrl) {
            // Needs at least a title or an image URL; an empty content or url alone does not block
            // sharing.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(imageUrl)) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    shareLayout.showShareDialog(activity, title, content, url, imageUrl);
                    shareLayout.showDialog();
                }
            });
        }

        @JavascriptInterface
        public void shareDirectly(final String title, final String content, final String url, final String imageUrl, final String platform) {
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(imageUrl)) {
                return;
            }
            // Shares straight to the named platform without showing the chooser dialog.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    shareLayout.shareWithImage(activity, title, content, url, imageUrl, platform);
                }
            });
        }

        @JavascriptInterface
        public void sharePlatform(final String title, final String content, final String url, final String imageUrl, final String platforms) {
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(imageUrl)) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Shows the chooser limited to the platforms string, whose format ShareLayout
                    // interprets.
                    shareLayout.showShareDialogWithPlatforms(activity, title, content, url, imageUrl, platforms);
                    shareLayout.showDialog();
                }
            });
        }

        @JavascriptInterface
        public void showDialog(String message) {
            if (TextUtils.isEmpty(message)) {
                return;
            }

            // Confirming this non-cancellable dialog finishes the activity, so the page can show a
            // message and close the screen in one call.
            AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            activity.finish();
                        }
                    }).create();
            dialog.show();
        }

        @JavascriptInterface
        public void showProgressHUD(String message) {
            // Replaces progressDialog, so a later hideProgressHUD dismisses only the latest
            // dialog.
            progressDialog = CommonUtil.showProgressDialog(activity, message, true);
        }

        @JavascriptInterface
        public void showToast(String message) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            CommonUtil.showToast(activity, message);
        }

        @JavascriptInterface
        public void showTyrePortal() {
        }

        @JavascriptInterface
        public void viewBigPicture(String urls) {
            if (TextUtils.isEmpty(urls)) {
                return;
            }
            // "a.jpg,b.jpg" opens a two-image viewer starting at index 0.
            String[] imageArr = urls.split(",");
            ArrayList<String> list = new ArrayList<>(Arrays.asList(imageArr));
            ActivityUtil.pushToBigPicture(activity, list, 0, null);
        }

        @JavascriptInterface
        public void viewProductDetail(String prodId) {
            if(TextUtils.isEmpty(prodId)) {
                return;
            }
            // Ids that are not integers are ignored without feedback.
            try {
                int productId = Integer.valueOf(prodId);

                ActivityUtil.pushToProductDetail(activity, productId, null, null);
            } catch(NumberFormatException e) {
            }
        }
    }

    /**
     * Turns JavaScript and DOM storage on, file access and password saving off, then renders the
     * given markup with a null base URL. The listener's onClose runs both before loading and when
     * the page finishes.
     */
    public void loadHtml(WebView webView, String html) {
        this.webView = webView;
        if (listener != null) {
            listener.onClose();
        }
        // Content that does not declare its own charset is decoded as UTF-8.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode exists only from API 21; compatibility mode lets some insecure
        // subresources load inside secure pages.
        if(Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Page script reaches the bridge as window.Taltelio.
        webView.addJavascriptInterface(new JavaScriptInterface(), "Taltelio");
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onClose();
                }
            }

            // Returning true in every branch stops the WebView from navigating on its own, so each
            // URL is dialled, ends the activity, is dispatched to a native screen, or is reloaded
            // through AppUtil.loadUrl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer with the number filled in rather than placing a call;
                // a device without a dialer only logs the exception.
                if (url.startsWith("tel:")) {
                    Intent intent;
                    try {
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (url.equals(RestClient.getBaseUrl() + "/pay/app/pinAnReturnJump.html")) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else if (!TextUtils.isEmpty(url) && url.startsWith("taltelio")) {
                    // taltelio links carry &&-separated parameters; if they hold type "3" and
                    // value "42", jumpByType receives 3 and "42". A type that does not parse skips
                    // the jump.
                    Map<String, String> params = CommonBusinessUtil.parseParams(url, "&&");
                    try {
                        AppUtil.jumpByType(activity, Integer.valueOf(params.get("type")), params.get("value"), false);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtil.loadUrl(view, url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                if (listener != null) {
                    listener.onStateChanged(progress);
                }
            }
        });
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * A url starting with <form is rendered as markup; anything else is loaded as a URL, with zoom
     * turned on when its query has scale=1. When hasHide is true the page title never replaces the
     * activity title. Settings, the bridge and the clients are applied after the load call is
     * issued.
     */
    public void loadPage(WebView webView, String url, boolean hasHide) {
        this.webView = webView;
        if (listener != null) {
            listener.onClose();
        }

        if (url.startsWith("<form")) {
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        } else {
            AppUtil.loadUrl(webView, url);
            String isScale = CommonBusinessUtil.parseParams(url, "&").get("scale");
            // Comparing from the literal tolerates a missing scale parameter, which leaves zoom
            // off.
            if("1".equals(isScale)) {
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(false);
            }
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        if(Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.addJavascriptInterface(new JavaScriptInterface(), "Taltelio");
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // Titles containing "/" or "http" look like URLs and are skipped: "Order list" is
                // shown, "example.com/a" is not.
                if (!hasHide && !TextUtils.isEmpty(title) && !title.contains("/") && !title.contains("http")) {
                    activity.setTitleText(title);
                }
                if(listener != null) {
                    listener.onClose();
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent;
                    try {
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (url.equals(RestClient.getBaseUrl() + "/pay/app/pinAnReturnJump.html") || url.contains("https://app.shop.example/promotion/activity/pay_success.html")) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else if(url.contains("test.h5pay.jd.com")) {
                    // The test payment host is rewritten to a fixed address before the page is
                    // loaded.
                    url = url.replace("test.h5pay.jd.com", "203.0.113.10:9623");
                    AppUtil.loadUrl(view, url);
                } else if(url.startsWith("weixin://wap/pay?")) {
                    // This payment scheme must be opened by an external app; if none can handle
                    // it, a message asks the user to install one and the WebView stays put.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                        return true;
                    } catch(ActivityNotFoundException e) {
                        CommonUtil.showMessage(MyApplicationLike.mContext, "请安装微信最新版！");
                        return true;
                    }
                } else if(!TextUtils.isEmpty(url) && url.startsWith("taltelio")) {
                    // Same dispatch as in loadHtml: type is parsed as an integer and value is
                    // passed through unchanged.
                    Map<String, String> map = CommonBusinessUtil.parseParams(url, "&&");
                    try {
                        AppUtil.jumpByType(activity, Integer.valueOf(map.get("type")), map.get("value"), false);
                        return true;
                    } catch(NumberFormatException e) {
                        e.printStackTrace();
                        return true;
                    }
                } else if(url.startsWith("https://wx.tenpay.com")) {
                    // This payment host is loaded through AppUtil.loadUrlWithHeaders with a fixed
                    // Referer header.
                    Map<String, String> header = new HashMap<>();
                    header.put("Referer", "https://h5pay.jd.com/");
                    AppUtil.loadUrlWithHeaders(view, url, header);

                    return true;
                } else {
                    AppUtil.loadUrl(view, url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                if (listener != null) {
                    listener.onStateChanged(progress);
                }
            }
        });
    }

    public void loadPageWithoutTitle(WebView webView, String url) {
        // Same as loadPage with hasHide set, so the activity title is never taken from the page.
        loadPage(webView, url, true);
    }

    /**
     * Calls the page's resumeFromBackground script function whenever the observed lifecycle
     * resumes; does nothing until a load call has set webView.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resumeActivity() {
        if(webView != null) {
            AppUtil.loadUrl(webView, "javascript:resumeFromBackground()");
        }
    }
}
