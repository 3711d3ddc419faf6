/*
 * Binds the fragment's recyclerView field to the view with id recyclerview; unbind clears that
 * field and nulls the target first, so a second unbind throws IllegalStateException.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class SupportBankListFragment_ViewBinding implements Unbinder {
  private SupportBankListFragment target;

  @UiThread
  public SupportBankListFragment_ViewBinding(SupportBankListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", ListRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportBankListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
