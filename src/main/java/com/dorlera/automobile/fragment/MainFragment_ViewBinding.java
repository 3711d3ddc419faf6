/*
 * Connects a MainFragment to the views of its layout: the constructor finds each view under source
 * by id, checks its type and assigns it to a field of the fragment, and it sends clicks on four of
 * those views to the fragment's OnClick method. Each lookup is required, so ButterKnife throws if
 * a view is missing, and the string argument names the field in that error. The four clickable
 * views are also kept here so that unbind can detach their listeners. Unbind may run only once;
 * after it, target is null and a second call throws.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;
import com.dorlera.automobile.view.MySwipeRefreshLayout;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already released.
   */
  private MainFragment target;

  /**
   * This and the three view fields below exist only so unbind can clear the listeners it set.
   */
  private View viewMainIndexInput;

  private View viewPosition;

  private View viewQrCode;

  private View viewShop;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    target.mMainIndexInputLayout = Utils.findRequiredViewAsType(source, R.id.main_index_input_layout, "field 'mMainIndexInputLayout'", LinearLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefresh'", MySwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.main_index_input, "field 'mMainIndexInputTextView' and method 'OnClick'");
    target.mMainIndexInputTextView = Utils.castView(view, R.id.main_index_input, "field 'mMainIndexInputTextView'", TextView.class);
    viewMainIndexInput = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled on the main thread, so a double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views share this one handler, which receives the clicked view.
        target.OnClick(v);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.main_index_list, "field 'mListView'", ListRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.position, "field 'mPositionTextView' and method 'OnClick'");
    target.mPositionTextView = Utils.castView(view, R.id.position, "field 'mPositionTextView'", TextView.class);
    viewPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_code, "field 'mQrCodeImageView' and method 'OnClick'");
    target.mQrCodeImageView = Utils.castView(view, R.id.qr_code, "field 'mQrCodeImageView'", ImageView.class);
    viewQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop, "field 'mShopImageView' and method 'OnClick'");
    target.mShopImageView = Utils.castView(view, R.id.shop, "field 'mShopImageView'", ImageView.class);
    viewShop = view;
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
    // Reads target into a local and then nulls the field, so the clearing below still works while
    // a repeated call fails the check.
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainIndexInputLayout = null;
    target.mSwipeRefresh = null;
    target.mMainIndexInputTextView = null;
    target.mListView = null;
    target.mPositionTextView = null;
    target.mQrCodeImageView = null;
    target.mShopImageView = null;

    // Each anonymous listener holds the fragment through the final target parameter, so removing
    // it releases the fragment from these views.
    viewMainIndexInput.setOnClickListener(null);
    viewMainIndexInput = null;
    viewPosition.setOnClickListener(null);
    viewPosition = null;
    viewQrCode.setOnClickListener(null);
    viewQrCode = null;
    viewShop.setOnClickListener(null);
    viewShop = null;
  }
}
