/*
 * Shows the quality-rule page. It sets a fixed toolbar title, hides the toolbar's right button and
 * badge, and loads HTML text from the launching Intent's "qualityRule" extra into a WebView.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.util.WebViewUtil;
import com.dorlera.automobile.view.AppToolbar;

import java.util.HashMap;

public final class QualityRuleActivity extends BaseActivity {
  private HashMap viewCache;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_quality_rule;
  }

  @Override
  protected void initData(Bundle params, Intent intent) {
    ((AppToolbar) this.getView(R.id.appToolbar)).setTitle("质保政策");
    ((AppToolbar) this.getView(R.id.appToolbar)).setRightBtnVisible(false);
    ((AppToolbar) this.getView(R.id.appToolbar)).setWillShowBadge(false);

    WebViewUtil mViewUtil = new WebViewUtil(this.context, null);
    //一个函数实现绑定生命周期
    mViewUtil.observeLifecycle(this.getLifecycle());
    // If intent is null, the HTML argument passed is null.
    mViewUtil.loadHtml((WebView) this.getView(R.id.webView), intent != null ? intent.getStringExtra("qualityRule") : null);
  }

  /**
   * Caches findViewById by ID, so initData's three lookups of R.id.appToolbar search the layout
   * only once. A null result is stored but reads back as null, so a missing ID is searched again
   * on every call.
   */
  public View getView(int i) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(i);
    if (view == null) {
      view = findViewById(i);
      viewCache.put(i, view);
    }
    return view;
  }
}
