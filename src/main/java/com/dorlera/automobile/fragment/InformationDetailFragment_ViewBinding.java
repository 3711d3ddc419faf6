/*
 * Looks up the seven views of the information detail layout by id, assigns them to an
 * InformationDetailFragment's fields, and nulls those fields again in unbind. Each lookup throws,
 * naming the field, if the view is missing or has another type. No listeners are attached, so
 * unbind only has to clear fields.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.libraries.share.ShareLayout;
import com.dorlera.automobile.view.CommentLayout;
import com.dorlera.automobile.view.LikeLayout;

public class InformationDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null makes a second unbind throw.
   */
  private InformationDetailFragment target;

  @UiThread
  public InformationDetailFragment_ViewBinding(InformationDetailFragment target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.webview_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mInfoDetailLike = Utils.findRequiredViewAsType(source, R.id.info_like_text, "field 'mInfoDetailLike'", TextView.class);
    target.mInfoDetailComment = Utils.findRequiredViewAsType(source, R.id.info_comment_text, "field 'mInfoDetailComment'", TextView.class);
    // The view id is spelled info_detial_webview, and it has to match the layout exactly.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.info_detial_webview, "field 'mWebView'", WebView.class);
    target.mLikeLayout = Utils.findRequiredViewAsType(source, R.id.info_like_layout, "field 'mLikeLayout'", LikeLayout.class);
    target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.info_comment_layout, "field 'mCommentLayout'", CommentLayout.class);
    target.mShareLayout = Utils.findRequiredViewAsType(source, R.id.info_share_layout, "field 'mShareLayout'", ShareLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationDetailFragment target = this.target;
    // The check comes before any change, so a repeated call leaves the fragment untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields keeps the fragment from holding views after its layout is gone.
    target.mProgressBar = null;
    target.mInfoDetailLike = null;
    target.mInfoDetailComment = null;
    target.mWebView = null;
    target.mLikeLayout = null;
    target.mCommentLayout = null;
    target.mShareLayout = null;
  }
}
