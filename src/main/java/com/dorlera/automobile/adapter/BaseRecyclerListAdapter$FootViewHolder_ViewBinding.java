/*
 * ButterKnife binding for the loading footer holder. The constructor looks up the progress bar and
 * text view by id in the inflated footer and stores them in the holder, and unbind clears them.
 */
package com.dorlera.automobile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class BaseRecyclerListAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private BaseRecyclerListAdapter.FootViewHolder target;

  @UiThread
  public BaseRecyclerListAdapter$FootViewHolder_ViewBinding(BaseRecyclerListAdapter.FootViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the layout lacks that id.
    target.mLoadingCellProgress = Utils.findRequiredViewAsType(source, R.id.loading_cell_progress, "field 'mLoadingCellProgress'", ProgressBar.class);
    target.mLoadingCellTextView = Utils.findRequiredViewAsType(source, R.id.loading_cell_tv, "field 'mLoadingCellTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRecyclerListAdapter.FootViewHolder target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingCellProgress = null;
    target.mLoadingCellTextView = null;
  }
}
