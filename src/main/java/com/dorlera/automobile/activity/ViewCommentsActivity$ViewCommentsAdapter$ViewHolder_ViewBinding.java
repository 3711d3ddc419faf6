/*
 * Binds a comment row holder to the icon, shop, score bar, date, comment text and detail container
 * views of its item layout, and clears those references on unbind; ButterKnife.bind in the
 * holder's constructor creates this binding.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class ViewCommentsActivity$ViewCommentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewCommentsActivity.ViewCommentsAdapter.ViewHolder target;

  /**
   * All six views are required: a missing id or a view of another type stops the bind with an
   * exception naming the field.
   */
  @UiThread
  public ViewCommentsActivity$ViewCommentsAdapter$ViewHolder_ViewBinding(ViewCommentsActivity.ViewCommentsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconView'", ImageView.class);
    target.mUserShop = Utils.findRequiredViewAsType(source, R.id.user_shop, "field 'mUserShop'", TextView.class);
    target.mScoreBar = Utils.findRequiredViewAsType(source, R.id.score_bar, "field 'mScoreBar'", RatingBar.class);
    target.mDateView = Utils.findRequiredViewAsType(source, R.id.date_view, "field 'mDateView'", TextView.class);
    target.mCommentTextView = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'mCommentTextView'", TextView.class);
    target.mCommentDetails = Utils.findRequiredViewAsType(source, R.id.comment_details, "field 'mCommentDetails'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled before clearing, so a second unbind
    // finds null and throws instead of clearing twice.
    ViewCommentsActivity.ViewCommentsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconView = null;
    target.mUserShop = null;
    target.mScoreBar = null;
    target.mDateView = null;
    target.mCommentTextView = null;
    target.mCommentDetails = null;
  }
}
