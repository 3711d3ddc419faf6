/*
 * Connects OnlinePaymentActivity's annotated fields and click handler to views under a source
 * view, and undoes that on unbind. The constructor looks up each required view by id, casting it
 * where a type is declared, and wires the add-card and retry buttons to target.onClick through
 * debouncing listeners. unbind nulls the same fields and detaches those listeners.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class OnlinePaymentActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as cleared.
   */
  private OnlinePaymentActivity target;

  /**
   * Kept so that unbind can remove its click listener.
   */
  private View addBankCardButton;

  private View loadingFailRetry;

  @UiThread
  public OnlinePaymentActivity_ViewBinding(final OnlinePaymentActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field if the id is missing from the layout.
    target.mListRecyclerView = Utils.findRequiredViewAsType(source, R.id.bind_bank_card_list, "field 'mListRecyclerView'", ListRecyclerView.class);
    target.mPaymentMsgLayout = Utils.findRequiredViewAsType(source, R.id.payment_msg_layout, "field 'mPaymentMsgLayout'", LinearLayout.class);
    target.mBindBankCardListLayout = Utils.findRequiredView(source, R.id.bind_bank_card_list_layout, "field 'mBindBankCardListLayout'");
    target.mBindBankCardFragment = Utils.findRequiredView(source, R.id.bind_bank_card_fragment, "field 'mBindBankCardFragment'");
    target.progressBar = Utils.findRequiredViewAsType(source, com.gunner4life.im.R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.failedLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'failedLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_bank_card_btn, "method 'onClick'");
    addBankCardButton = view;
    // Both buttons route to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.loading_fail_retry, "method 'onClick'");
    loadingFailRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlinePaymentActivity target = this.target;
    // A second unbind call throws instead of running on the already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListRecyclerView = null;
    target.mPaymentMsgLayout = null;
    target.mBindBankCardListLayout = null;
    target.mBindBankCardFragment = null;
    target.progressBar = null;
    target.failedLayout = null;

    addBankCardButton.setOnClickListener(null);
    addBankCardButton = null;
    loadingFailRetry.setOnClickListener(null);
    loadingFailRetry = null;
  }
}
