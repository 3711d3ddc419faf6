/*
 * Binds the comments list header holder to its views: the constructor looks up the rating bar,
 * score text and evaluate layout by id in the given source view and stores them in the holder's
 * fields, and unbind clears those fields again. unbind may run only once per binding.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class ViewCommentsActivity$ViewCommentsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ViewCommentsActivity.ViewCommentsAdapter.HeaderViewHolder target;

  /**
   * Each lookup throws at once if the id is missing or the view has another type, so the header
   * layout must contain all three views.
   */
  @UiThread
  public ViewCommentsActivity$ViewCommentsAdapter$HeaderViewHolder_ViewBinding(ViewCommentsActivity.ViewCommentsAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.view_comments_rating_bar, "field 'mRatingBar'", RatingBar.class);
    target.mSroceTextView = Utils.findRequiredViewAsType(source, R.id.sroce_text, "field 'mSroceTextView'", TextView.class);
    target.mEvaluateLayout = Utils.findRequiredViewAsType(source, R.id.evaluate_layout, "field 'mEvaluateLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewCommentsActivity.ViewCommentsAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRatingBar = null;
    target.mSroceTextView = null;
    target.mEvaluateLayout = null;
  }
}
