/*
 * Connects CancelDialog's annotated fields and its click handler to the views in its layout. The
 * constructor looks up the title view, the message view and the two button views, and requires
 * each id to be present with the expected type. It gives both buttons a debounced listener that
 * forwards to CancelDialog.onClick. unbind reverses all of this, and may be called only once.
 */
package com.dorlera.automobile.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class CancelDialog_ViewBinding implements Unbinder {
  private CancelDialog target;

  private View rightView;
  private View leftView;

  @UiThread
  public CancelDialog_ViewBinding(final CancelDialog dialog, View source) {
    this.target = dialog;

    dialog.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTextView'", TextView.class);
    dialog.mContentTextView = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'mContentTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'mRightTextView' and method 'onClick'");
    dialog.mRightTextView = Utils.castView(view, R.id.tvRight, "field 'mRightTextView'", TextView.class);
    rightView = view;
    // DebouncingOnClickListener ignores a second click that follows too quickly, so one tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        dialog.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLeft, "field 'mLeftTextView' and method 'onClick'");
    dialog.mLeftTextView = Utils.castView(view, R.id.tvLeft, "field 'mLeftTextView'", TextView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        dialog.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelDialog dialog = target;
    // A second call to unbind throws instead of doing nothing, because target has already been
    // cleared.
    if (dialog == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    dialog.mTitleTextView = null;
    dialog.mContentTextView = null;
    dialog.mRightTextView = null;
    dialog.mLeftTextView = null;

    // Removing the listeners means the button views no longer hold a reference to the dialog.
    rightView.setOnClickListener(null);
    rightView = null;
    leftView.setOnClickListener(null);
    leftView = null;
  }
}
