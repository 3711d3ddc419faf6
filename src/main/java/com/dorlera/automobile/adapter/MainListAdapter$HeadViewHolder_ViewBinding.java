/*
 * Butter Knife binding for the main list header. The constructor looks up each header view in the
 * inflated layout and stores it in the matching HeadViewHolder field. It also wires five clickable
 * views to the holder's single OnClick handler through debounced listeners. Those five views are
 * kept in this object's own fields so that unbind can later clear both the holder's fields and the
 * listeners. unbind may succeed only once per binding.
 */
package com.dorlera.automobile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class MainListAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a second unbind call is detected.
   */
  private MainListAdapter.HeadViewHolder target;

  /**
   * Kept only so unbind can remove its listener. The holder field mLoginBtn points at the same
   * view.
   */
  private View loginBtnView;

  /**
   * The four order and coupon layouts have no holder field, so these references are the only
   * handle unbind has on them.
   */
  private View purchaseOrderLayoutView;

  private View demandOrderLayoutView;

  private View returnGoodsLayoutView;

  private View couponLayoutView;

  @UiThread
  public MainListAdapter$HeadViewHolder_ViewBinding(final MainListAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    // Reused for each clickable view in turn, right before its reference is copied into the
    // matching field below.
    View view;
    // Each lookup throws if the id is missing from source or the view is not of the requested
    // class. The quoted text names the field in that error.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.header_list, "field 'mListView'", ListRecyclerView.class);
    target.mHeaderLine = Utils.findRequiredViewAsType(source, R.id.header_line, "field 'mHeaderLine'", ImageView.class);
    target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameTextView'", TextView.class);
    target.mLocationTextView = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'mLocationTextView'", TextView.class);
    // Looked up once as a plain View and then cast, because the same view serves as both the
    // mLoginBtn field and a click source, as the description text states.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'OnClick'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", TextView.class);
    loginBtnView = view;
    // The anonymous listener captures target, so the view keeps the holder reachable until unbind
    // removes the listener. The debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", RelativeLayout.class);
    target.mCategoriesLayout = Utils.findRequiredViewAsType(source, R.id.categories_layout, "field 'mCategoriesLayout'", LinearLayout.class);
    target.mCategoryDataBlock = Utils.findRequiredViewAsType(source, R.id.category_data_block, "field 'mCategoryDataBlock'", ImageView.class);
    target.mCategoryDataTitle = Utils.findRequiredViewAsType(source, R.id.category_data_title, "field 'mCategoryDataTitle'", TextView.class);
    target.mPurchaseOrderTextView = Utils.findRequiredViewAsType(source, R.id.purchase_order_text, "field 'mPurchaseOrderTextView'", TextView.class);
    target.mDemandOrderTextView = Utils.findRequiredViewAsType(source, R.id.demand_order_text, "field 'mDemandOrderTextView'", TextView.class);
    target.mReturnGoodsTextView = Utils.findRequiredViewAsType(source, R.id.return_goods_text, "field 'mReturnGoodsTextView'", TextView.class);
    target.mCouponTextView = Utils.findRequiredViewAsType(source, R.id.coupon_text, "field 'mCouponTextView'", TextView.class);
    // Click-only binding: the layout is stored here but never assigned to a holder field.
    view = Utils.findRequiredView(source, R.id.purchase_order_layout, "method 'OnClick'");
    purchaseOrderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.demand_order_layout, "method 'OnClick'");
    demandOrderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.return_goods_layout, "method 'OnClick'");
    returnGoodsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon_layout, "method 'OnClick'");
    couponLayoutView = view;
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
    MainListAdapter.HeadViewHolder target = this.target;
    // A second call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the holder. Any later use of these fields in the
    // holder sees null.
    target.mListView = null;
    target.mHeaderLine = null;
    target.mUserNameTextView = null;
    target.mLocationTextView = null;
    target.mLoginBtn = null;
    target.mInfoLayout = null;
    target.mCategoriesLayout = null;
    target.mCategoryDataBlock = null;
    target.mCategoryDataTitle = null;
    target.mPurchaseOrderTextView = null;
    target.mDemandOrderTextView = null;
    target.mReturnGoodsTextView = null;
    target.mCouponTextView = null;

    // Removing each listener drops the holder reference that the listener captured, and then the
    // local reference is cleared too.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    purchaseOrderLayoutView.setOnClickListener(null);
    purchaseOrderLayoutView = null;
    demandOrderLayoutView.setOnClickListener(null);
    demandOrderLayoutView = null;
    returnGoodsLayoutView.setOnClickListener(null);
    returnGoodsLayoutView = null;
    couponLayoutView.setOnClickListener(null);
    couponLayoutView = null;
  }
}
