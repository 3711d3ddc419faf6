/*
 * Copies the seven header views of a NewsListAdapter.HeadViewHolder out of a row view by resource
 * id, and nulls them again in unbind. The constructor fills the target. unbind can succeed only
 * once: it clears the target reference before the fields, so a second call finds null and throws
 * IllegalStateException.
 */
package com.dorlera.automobile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class NewsListAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  private NewsListAdapter.HeadViewHolder target;

  @UiThread
  public NewsListAdapter$HeadViewHolder_ViewBinding(NewsListAdapter.HeadViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, and the quoted
    // string names the field in that error.
    target.mReportLayout = Utils.findRequiredViewAsType(source, R.id.report_layout, "field 'mReportLayout'", LinearLayout.class);
    target.mTopNewImg = Utils.findRequiredViewAsType(source, R.id.top_new_img, "field 'mTopNewImg'", ImageView.class);
    target.mTopNewTitle = Utils.findRequiredViewAsType(source, R.id.top_new_title, "field 'mTopNewTitle'", TextView.class);
    target.mTopNewMoreBtn = Utils.findRequiredViewAsType(source, R.id.top_new_more_btn, "field 'mTopNewMoreBtn'", TextView.class);
    target.mTopNewTime = Utils.findRequiredViewAsType(source, R.id.top_new_time, "field 'mTopNewTime'", TextView.class);
    target.mTopNewContent = Utils.findRequiredViewAsType(source, R.id.top_new_content, "field 'mTopNewContent'", TextView.class);
    target.mTopNewLookBtn = Utils.findRequiredViewAsType(source, R.id.top_new_look_btn, "field 'mTopNewLookBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsListAdapter.HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first is what lets the check above catch a repeated unbind.
    this.target = null;

    target.mReportLayout = null;
    target.mTopNewImg = null;
    target.mTopNewTitle = null;
    target.mTopNewMoreBtn = null;
    target.mTopNewTime = null;
    target.mTopNewContent = null;
    target.mTopNewLookBtn = null;
  }
}
