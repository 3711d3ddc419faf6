/*
 * Connects OfferCancelReasonActivity's list and progress bar fields to the inflated layout, and
 * clears them again. The constructor finds each required view by id and casts it to the field's
 * type. No click handlers are bound, so unbind only has to null the two fields. A second call to
 * unbind throws, because the target reference is cleared on the first call.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class OfferCancelReasonActivity_ViewBinding implements Unbinder {
  private OfferCancelReasonActivity target;

  @UiThread
  public OfferCancelReasonActivity_ViewBinding(OfferCancelReasonActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.offer_cancel_reason_list, "field 'recyclerView'", ListRecyclerView.class);
    // A missing or mistyped view here throws at bind time with the field name in the message, not
    // later at use.
    target.progressBar = Utils.findRequiredViewAsType(source, com.gunner4life.im.R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfferCancelReasonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
  }
}
