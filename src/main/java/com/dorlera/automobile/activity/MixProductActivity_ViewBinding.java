/*
 * Fills MixProductActivity's view fields and wires its clicks. The constructor looks up the
 * loading bar, the pull-to-refresh endless list and the failure layout in the source view and
 * casts each into the activity's field. It then routes taps on the reload button, wings_pay and
 * bid_wings to the activity's single clickListener, which tells them apart by the view passed in.
 * unbind() clears the three fields and drops the activity reference.
 */
package com.dorlera.automobile.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.PullableEndlessListView;

public class MixProductActivity_ViewBinding<T extends MixProductActivity> implements Unbinder {
  protected T target;

  public MixProductActivity_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // findRequiredView and castView throw if the id is missing or the view has another type; the
    // quoted text names the field in that error.
    view = Utils.findRequiredView(source, R.id.product_loading, "field 'progressBar'");
    target.progressBar = Utils.castView(view, R.id.product_loading, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.product_list, "field 'listView'");
    target.listView = Utils.castView(view, R.id.product_list, "field 'listView'", PullableEndlessListView.class);
    view = Utils.findRequiredView(source, R.id.product_failed_open, "field 'failedLayout'");
    target.failedLayout = Utils.castView(view, R.id.product_failed_open, "field 'failedLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.product_button_reload, "method 'clickListener'");
    // A debouncing listener ignores a second tap that comes before the first has been handed on,
    // so a quick double tap calls clickListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.clickListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.wings_pay, "method 'clickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.clickListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bid_wings, "method 'clickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.clickListener(clickedView);
      }
    });
  }

  @Override public void unbind() {
    // Only the three fields are cleared. The click listeners set in the constructor stay on their
    // views.
    T target = this.target;
    this.target = null;
    target.progressBar = null;
    target.listView = null;
    target.failedLayout = null;
  }
}
