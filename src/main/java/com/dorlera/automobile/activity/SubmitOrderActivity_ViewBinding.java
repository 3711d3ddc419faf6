/*
 * Connects SubmitOrderActivity's three view fields and its submit button to the inflated layout,
 * and clears them in unbind. The constructor looks up each view by id and fails when one is
 * missing or of the wrong type. The button forwards clicks to the activity's onClick.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class SubmitOrderActivity_ViewBinding implements Unbinder {
  private SubmitOrderActivity target;

  /**
   * Kept so that unbind can remove the listener it installed.
   */
  private View submitBtn;

  @UiThread
  public SubmitOrderActivity_ViewBinding(final SubmitOrderActivity target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", ListRecyclerView.class);
    target.orderAmountText = Utils.findRequiredViewAsType(source, R.id.order_submit_amount, "field 'orderAmountText'", TextView.class);
    submitBtn = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    // The debouncing listener drops rapid repeat clicks before they reach the activity.
    submitBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitOrderActivity target = this.target;
    // Nulling target right after this check makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.recyclerView = null;
    target.orderAmountText = null;

    submitBtn.setOnClickListener(null);
    submitBtn = null;
  }
}
