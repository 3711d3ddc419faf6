/*
 * Binds a MainCarTypeFragment to the views in a source hierarchy: its tab view, view pager and
 * input text fields are filled by id and type. Clicks on the input layout go to the fragment's
 * clickListener through a debouncing listener. unbind undoes this once, clearing the fields and
 * detaching the listener.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.TabView;

public class MainCarTypeFragment_ViewBinding implements Unbinder {
  private MainCarTypeFragment target;

  /**
   * Kept only so unbind can take the click listener off the same view it was set on.
   */
  private View inputLayoutView;

  @UiThread
  public MainCarTypeFragment_ViewBinding(final MainCarTypeFragment target, View source) {
    this.target = target;

    View view;
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.cartype_tabview, "field 'mTabView'", TabView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.cartype_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mInputText = Utils.findRequiredViewAsType(source, R.id.main_cartype_input, "field 'mInputText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_cartype_input_layout, "method 'clickListener'");
    inputLayoutView = view;
    // The debouncing wrapper drops repeat taps that arrive in quick succession, so clickListener
    // is not fired twice by one double tap.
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
    MainCarTypeFragment target = this.target;
    // A second unbind on the same instance fails here, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so any later call hits the check above.
    this.target = null;

    target.mTabView = null;
    target.mViewPager = null;
    target.mInputText = null;

    // Detaching the listener drops its reference to the fragment held by the view.
    inputLayoutView.setOnClickListener(null);
    inputLayoutView = null;
  }
}
