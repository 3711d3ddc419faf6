/*
 * Connects ShopDetailsActivity's annotated fields and its OnClick method to the views of a
 * laid-out hierarchy. The constructor looks up each view by id, throwing if one is missing or of
 * the wrong type. It gives the three buttons listeners that forward to OnClick. unbind later
 * clears the same fields and listeners, and it may run only once.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.TabView;

public class ShopDetailsActivity_ViewBinding implements Unbinder {
  private ShopDetailsActivity target;

  /**
   * The button views are kept only so that unbind can remove their click listeners.
   */
  private View saleBtnView;

  private View chatBtnView;

  private View phoneBtnView;

  /**
   * Must run on the main thread; source is the root under which the ids are looked up.
   */
  @UiThread
  public ShopDetailsActivity_ViewBinding(final ShopDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The description string is the text Butter Knife puts into the exception when this view is
    // missing or has another type.
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.shop_details_tabview, "field 'mTabView'", TabView.class);
    target.mDetailsLayout = Utils.findRequiredViewAsType(source, R.id.details_layout, "field 'mDetailsLayout'", LinearLayout.class);
    target.mConcernBtn = Utils.findRequiredViewAsType(source, R.id.concern_btn, "field 'mConcernBtn'", CheckBox.class);
    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'mCompanyName'", TextView.class);
    target.mCityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'mCityName'", TextView.class);
    target.mMainBusiness = Utils.findRequiredViewAsType(source, R.id.main_business, "field 'mMainBusiness'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'mAddress'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'mDistance'", TextView.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mDetailContentLayout = Utils.findRequiredViewAsType(source, R.id.detail_content_layout, "field 'mDetailContentLayout'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.activityImageView = Utils.findRequiredViewAsType(source, R.id.activity_image, "field 'activityImageView'", ImageView.class);
    // The buttons are found without a type check, since only View's click listener is needed.
    view = Utils.findRequiredView(source, R.id.sale_btn, "method 'OnClick'");
    saleBtnView = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
    // has run a posted reset after the first click, so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_btn, "method 'OnClick'");
    chatBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_btn, "method 'OnClick'");
    phoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopDetailsActivity target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views; reading them afterwards
    // gives null.
    target.mTabView = null;
    target.mDetailsLayout = null;
    target.mConcernBtn = null;
    target.mCompanyName = null;
    target.mCityName = null;
    target.mMainBusiness = null;
    target.mAddress = null;
    target.mDistance = null;
    target.mCoordinatorLayout = null;
    target.mAppBarLayout = null;
    target.mDetailContentLayout = null;
    target.mScrollView = null;
    target.activityImageView = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call back
    // into the activity.
    saleBtnView.setOnClickListener(null);
    saleBtnView = null;
    chatBtnView.setOnClickListener(null);
    chatBtnView = null;
    phoneBtnView.setOnClickListener(null);
    phoneBtnView = null;
  }
}
