/*
 * Attaches the evaluate screen's tag container, rating bar and text field to the activity's fields
 * by id, and sends taps on the evaluate button to OnClick; unbind undoes both.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class EvaluateActivity_ViewBinding implements Unbinder {
  private EvaluateActivity target;

  /**
   * Kept so unbind can remove the click listener set here.
   */
  private View evaluateButtonView;

  @UiThread
  public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
    this.target = target;

    View view;
    target.mTagTotalLayout = Utils.findRequiredViewAsType(source, R.id.tag_total_layout, "field 'mTagTotalLayout'", LinearLayout.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'mRatingBar'", RatingBar.class);
    target.mEvaluateEditText = Utils.findRequiredViewAsType(source, R.id.evaluate_edit, "field 'mEvaluateEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.evaluate_btn, "method 'OnClick'");
    evaluateButtonView = view;
    // DebouncingOnClickListener suppresses quick repeated taps, so a fast double tap does not call
    // OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagTotalLayout = null;
    target.mRatingBar = null;
    target.mEvaluateEditText = null;

    evaluateButtonView.setOnClickListener(null);
    evaluateButtonView = null;
  }
}
