/*
 * Shows a web page inside a fragment under the activity's title bar, with close, back and optional
 * car and download controls. initViews picks and attaches the fragment and registers three
 * broadcast receivers, which onDestroy unregisters; each receiver turns its broadcast into a
 * JavaScript call on the page. The fragment's WebView is fetched lazily and cached in webView on
 * first use by back handling or a receiver, and back presses step through page history before
 * closing.
 */
package com.dorlera.automobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.Information;
import com.dorlera.automobile.fragment.ActiveDetailFragment;
import com.dorlera.automobile.fragment.InformationDetailFragment;
import com.dorlera.automobile.util.AppUtil;

/**
 * Hosts an ActiveDetailFragment for the "webUrl" extra (an InformationDetailFragment when an
 * "information" item is given) and passes share, car and upload broadcasts to the page's
 * JavaScript callbacks.
 */
public class WebPageActivity extends BaseActivity {

  private BaseFragment fragment;
  /**
   * Stays null until first needed; it is then looked up once from the current fragment through
   * pageWebView.
   */
  private WebView webView;
  private IntentFilter shareFilter;
  private IntentFilter carFilter;
  private IntentFilter uploadFilter;

  @Override protected int getLayoutId() {
    return R.layout.activity_web_page_layout;
  }

  @Override protected void initViews(Bundle savedInstanceState, Intent intent) {
    /******************************通过intent传值得到  *********************************/
    String webUrl = intent.getStringExtra("webUrl");   //url
    // Car controls are shown unless the extra is explicitly false.
    boolean webPageIsShowCar = intent.getBooleanExtra("webPageIsShowCar", true);
    FragmentManager manager = getSupportFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();
    initTitleBar();
    Information information = (Information) intent.getSerializableExtra("information");
    // A non-null information extra selects InformationDetailFragment with the same URL; otherwise
    // ActiveDetailFragment loads webUrl.
    fragment = information != null ? InformationDetailFragment.build(information, webUrl)
        : ActiveDetailFragment.newInstance(webUrl);
    transaction.replace(R.id.container_layout, fragment);
    transaction.commit();
    closeView.setVisibility(View.VISIBLE);
    if (webPageIsShowCar) {
      carView.setVisibility(View.VISIBLE);
    } else {
      setCarVisible(false);
      carView. setVisibility(View.GONE);
    }
    closeView.setOnClickListener(this::onCloseClick);
    backView.setOnClickListener(this::onBackClick);
    initReceivers();

    // 可用于判断是否显示下载
    boolean webPageIsShowDownload = intent.getBooleanExtra("webPageIsShowDownload", false);
    final String webPageIsShowDownloadUrl = intent.getStringExtra("webPageIsShowDownloadUrl");
    // The download button appears only when the flag is set and the URL is non-empty; tapping it
    // hands the URL to whatever app handles ACTION_VIEW.
    if (webPageIsShowDownload && !TextUtils.isEmpty(webPageIsShowDownloadUrl)) {
      setRightButtonVisible(true);
      titleDivider.setVisibility(View.VISIBLE);
      rightTextView.setVisibility(View.VISIBLE);
      rightTextView.setText("下载");
      rightTextView.setOnClickListener(
          v -> openInBrowser(webPageIsShowDownloadUrl, v)
      );
    }
  }

  private void openInBrowser(String url, View v) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    context.startActivity(intent);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards every result to the hosted fragment as well.
    fragment.onActivityResult(requestCode, resultCode, data);
  }

  private void initReceivers() {
    shareFilter = new IntentFilter();
    shareFilter.addAction("webview_share_receiver_action");
    carFilter = new IntentFilter();
    carFilter.addAction("update_car_receiver_action");
    uploadFilter = new IntentFilter();
    uploadFilter.addAction("webview_upload_receiver_action");
    // The filters must be built before this call, since registerReceivers passes them in.
    registerReceivers();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    unregisterReceivers();
  }

  private void onCloseClick(View view) {
    finishPage();
  }

  public void onBackClick(View view) {
    goBack();
  }

  /**
   * The back key is always consumed: it steps back in the page history or closes the page, never
   * reaching the default handler.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Goes back one page in the WebView when it has history, else finishes the activity through
   * finishPage.
   */
  public void goBack() {
    if( webView == null) webView = pageWebView();
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      finishPage();
    }
  }

  /**
   * Any fragment other than InformationDetailFragment is cast to ActiveDetailFragment, matching
   * the two choices made in initViews.
   */
  private WebView pageWebView() {
    return fragment instanceof InformationDetailFragment ? ((InformationDetailFragment) fragment).getWebView()
        : ((ActiveDetailFragment) fragment).getWebView();
  }

  // Escapes a value placed inside a double-quoted JavaScript string literal
  private static String escapeJs(String value) {
    // Keeps letters, digits, dot, underscore, hyphen and space, and writes every other char as a
    // backslash-u escape with four hex digits, so a double quote becomes backslash, u, 0022 and
    // cannot end the literal. A null value stays null and is concatenated as the text null.
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
          || c == '.' || c == '_' || c == '-' || c == ' ') {
        sb.append(c);
      } else {
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent receiveIntent) {
      if (receiveIntent != null) {
        boolean result = receiveIntent.getBooleanExtra("result", false);
        String platform = receiveIntent.getStringExtra("platform");
        // Calls shareCallBack with the escaped platform name and 1 or 0 for the result; a missing
        // result extra counts as 0.
        String jsString = "javascript:shareCallBack(\"" + escapeJs(platform) + "\"," + (result ? 1 : 0) + ")";
        if( webView == null) webView = pageWebView();
        AppUtil.loadJs(webView, jsString);
      }
    }
  };

  private BroadcastReceiver carReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent receiveIntent) {
        if( webView == null) webView = pageWebView();
        // No extras are read; any matching broadcast triggers carSelectedCallback.
        String jsString = "javascript:carSelectedCallback()";
        AppUtil.loadJs(webView, jsString);
    }
  };

  private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent receiveIntent) {
      if (receiveIntent != null) {
        if (webView == null) webView = pageWebView();
        String imageUrl = receiveIntent.getStringExtra("imageUrl");
        AppUtil.loadJs(webView, "javascript:attachImageCallback(\"" + escapeJs(imageUrl) + "\")");
      }
    }
  };

  private void registerReceivers() {
    registerReceiver(shareReceiver, shareFilter);
    // On API 33 and above the upload receiver is registered as not exported, so only broadcasts
    // from this app reach it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(uploadReceiver, uploadFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(uploadReceiver, uploadFilter);
    }
    registerReceiver(carReceiver, carFilter);
  }

  private void unregisterReceivers() {
    // All three receivers are registered together in initViews, so all three are unregistered
    // here.
    unregisterReceiver(shareReceiver);
    unregisterReceiver(uploadReceiver);
    unregisterReceiver(carReceiver);
  }
}
