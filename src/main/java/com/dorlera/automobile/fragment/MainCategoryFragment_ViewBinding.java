/*
 * Binds a MainCategoryFragment to its views: the progress bar, expandable list and failure layout
 * fields are filled by id, and clicks on the retry view go to clickListener through a debouncing
 * listener. The progress bar id comes from a different R class than the other ids, matching the
 * fragment's annotation for that field. unbind nulls these fields, which the fragment's load
 * callbacks check before touching views.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gunner4life.im.R;

public class MainCategoryFragment_ViewBinding implements Unbinder {
  private MainCategoryFragment target;

  /**
   * Held only so unbind can remove the click listener from this view.
   */
  private View retryView;

  @UiThread
  public MainCategoryFragment_ViewBinding(final MainCategoryFragment target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mExpandableListView = Utils.findRequiredViewAsType(source, com.dorlera.automobile.R.id.main_category_list, "field 'mExpandableListView'", ExpandableListView.class);
    target.mFailedLayout = Utils.findRequiredViewAsType(source, com.dorlera.automobile.R.id.loading_fail_layout, "field 'mFailedLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.dorlera.automobile.R.id.loading_fail_retry, "method 'clickListener'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view argument is dropped because this fragment's clickListener takes no parameters.
        target.clickListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainCategoryFragment target = this.target;
    // Calling unbind twice on one binding fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mExpandableListView = null;
    // After this the fragment's null checks skip any late network reply.
    target.mFailedLayout = null;

    // Removing the listener breaks the view's reference back to the fragment.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
