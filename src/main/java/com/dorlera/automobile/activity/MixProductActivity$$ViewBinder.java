/*
 * Wires MixProductActivity's views once its layout exists. It finds the loading bar, product list
 * and failure layout by id and stores them in the activity's package-visible fields. It also
 * routes clicks on the reload, pay and bid buttons to target.clickListener. Those fields are only
 * usable after bind runs. unbind clears just the three fields and leaves the click listeners
 * attached.
 */
package com.dorlera.automobile.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorlera.automobile.R;

public class MixProductActivity$$ViewBinder<T extends MixProductActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails with an error instead of returning null when an id is missing from
   * source, and the quoted text names the field or method in that error.
   */
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_loading, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.product_loading, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.product_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.product_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.product_failed_open, "field 'failedLayout'");
    target.failedLayout = finder.castView(view, R.id.product_failed_open, "field 'failedLayout'");
    view = finder.findRequiredView(source, R.id.product_button_reload, "method 'clickListener'");
    // DebouncingOnClickListener ignores a click that follows another one too closely, so a fast
    // double tap produces a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.clickListener(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.wings_pay, "method 'clickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.clickListener(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.bid_wings, "method 'clickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.clickListener(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.listView = null;
    target.failedLayout = null;
  }
}
