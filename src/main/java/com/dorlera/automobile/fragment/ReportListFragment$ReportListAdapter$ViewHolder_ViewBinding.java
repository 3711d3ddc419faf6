/*
 * Fills a report row's holder with its image view and three text views, found by id under the row
 * view, and clears them on unbind. Each lookup fails, naming the field, if the view is missing or
 * has the wrong type.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class ReportListFragment$ReportListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReportListFragment.ReportListAdapter.ViewHolder target;

  @UiThread
  public ReportListFragment$ReportListAdapter$ViewHolder_ViewBinding(ReportListFragment.ReportListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTopNewImg = Utils.findRequiredViewAsType(source, R.id.top_new_img, "field 'mTopNewImg'", ImageView.class);
    target.mTopNewTitle = Utils.findRequiredViewAsType(source, R.id.top_new_title, "field 'mTopNewTitle'", TextView.class);
    target.mTopNewTime = Utils.findRequiredViewAsType(source, R.id.top_new_time, "field 'mTopNewTime'", TextView.class);
    target.mTopNewContent = Utils.findRequiredViewAsType(source, R.id.top_new_content, "field 'mTopNewContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportListFragment.ReportListAdapter.ViewHolder target = this.target;
    // A repeated unbind throws because the first call already nulled the target, so each binding
    // can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopNewImg = null;
    target.mTopNewTitle = null;
    target.mTopNewTime = null;
    target.mTopNewContent = null;
  }
}
