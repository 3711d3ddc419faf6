/*
 * Routes clicks on the edit-parts save button to EditPartsActivity.clickListener, filtering
 * repeated quick taps, and removes that listener on unbind. The save view must exist in the
 * layout, and unbind throws if called a second time.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class EditPartsActivity_ViewBinding implements Unbinder {
  private EditPartsActivity target;

  private View viewEditPartsSave;

  @UiThread
  public EditPartsActivity_ViewBinding(final EditPartsActivity target, View source) {
    this.target = target;

    View view;
    // The description names only the method, because this view is bound for clicks and is not
    // stored in an activity field.
    view = Utils.findRequiredView(source, R.id.edit_parts_save, "method 'clickListener'");
    viewEditPartsSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPartsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewEditPartsSave.setOnClickListener(null);
    viewEditPartsSave = null;
  }
}
