/*
 * Binds CarInfoByVinActivity's mListView to the carinfo_by_vin_listview view in the given source
 * view, and unbind clears the field again.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class CarInfoByVinActivity_ViewBinding implements Unbinder {
  private CarInfoByVinActivity target;

  @UiThread
  public CarInfoByVinActivity_ViewBinding(CarInfoByVinActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a ListRecyclerView, so a mismatched layout fails at
    // bind time.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.carinfo_by_vin_listview, "field 'mListView'", ListRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarInfoByVinActivity target = this.target;
    // target is cleared before the field, so a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
