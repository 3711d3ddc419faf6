/*
 * Binds AdvertisingActivity's views from its layout and routes clicks on the close icon, ad image
 * and countdown text to its Click method. The constructor looks up each required view, casts it
 * and stores it in the target's fields, keeping the three clickable views so unbind can detach
 * their listeners later. unbind clears the target's fields and those listeners, and throws if
 * called a second time.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class AdvertisingActivity_ViewBinding implements Unbinder {
  private AdvertisingActivity target;

  private View cancleView;

  private View advertisingImgView;

  private View timeCountView;

  @UiThread
  public AdvertisingActivity_ViewBinding(final AdvertisingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the description string names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.pop_tips_layout_cancle, "field 'mCancleImg' and method 'Click'");
    target.mCancleImg = Utils.castView(view, R.id.pop_tips_layout_cancle, "field 'mCancleImg'", ImageView.class);
    cancleView = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling Click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.advertising_img, "field 'mAdvertisingImg' and method 'Click'");
    target.mAdvertisingImg = Utils.castView(view, R.id.advertising_img, "field 'mAdvertisingImg'", ImageView.class);
    advertisingImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // Views without click handling are found and cast in one step and are not kept here.
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.webview_progress, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tvTimeCount, "field 'tvTimeCount' and method 'Click'");
    target.tvTimeCount = Utils.castView(view, R.id.tvTimeCount, "field 'tvTimeCount'", TextView.class);
    timeCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertisingActivity target = this.target;
    // A null target marks the binding as already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancleImg = null;
    target.mAdvertisingImg = null;
    target.mWebview = null;
    target.mProgressBar = null;
    target.tvTimeCount = null;

    cancleView.setOnClickListener(null);
    cancleView = null;
    advertisingImgView.setOnClickListener(null);
    advertisingImgView = null;
    timeCountView.setOnClickListener(null);
    timeCountView = null;
  }
}
