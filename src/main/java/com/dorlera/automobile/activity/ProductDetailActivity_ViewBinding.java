/*
 * Binds a ProductDetailActivity to views inside a layout that has already been inflated. The
 * constructor looks up each view by resource ID under the given root and stores it in the
 * activity's fields. It also attaches a debounced click listener to twelve of those views, and
 * every listener forwards to the activity's clickListener. The views that carry listeners are also
 * kept in this object's own fields, so that unbind can later detach the listeners and clear the
 * activity fields it set. Construction is marked for the UI thread, and unbind may succeed only
 * once.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.AppCounterView;
import com.dorlera.automobile.view.JDProgress;

/**
 * One instance serves one bound activity; the Unbinder interface lets the owner release the
 * bindings through unbind.
 */
public class ProductDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind, so unbind also uses it as the marker that
   * bindings are still live.
   */
  private ProductDetailActivity target;

  /**
   * Each view field below holds a view that received a click listener, so unbind can remove that
   * listener; the activity field for the same view is cleared separately.
   */
  private View viewDeliveryAddressLayout;

  private View viewBack;

  private View viewCart;

  private View viewNavigationDetail;

  private View viewNavigationCarType;

  private View viewNavigationAfterSale;

  private View viewGoShop;

  private View viewToTop;

  /**
   * This field and the next three have no matching activity field, so they are the binding's only
   * references to those views.
   */
  private View viewPurseNow;

  private View viewCustomerService;

  private View viewAddToPurchaseList;

  private View viewFailedToLoad;

  @UiThread
  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both an activity field and a listener, so the uncast View is
    // kept for the listener field.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ConstraintLayout.class);
    target.imagePagerTagView = Utils.findRequiredViewAsType(source, R.id.imagePagerTag, "field 'imagePagerTagView'", TextView.class);
    target.productNameView = Utils.findRequiredViewAsType(source, R.id.productName, "field 'productNameView'", TextView.class);
    // The lookup and the cast are separate steps, so the activity gets the typed LinearLayout
    // while the plain View goes to viewDeliveryAddressLayout.
    view = Utils.findRequiredView(source, R.id.productDetailDeliveryAddressLayout, "field 'productDetailDeliveryAddressLayout' and method 'clickListener'");
    target.productDetailDeliveryAddressLayout = Utils.castView(view, R.id.productDetailDeliveryAddressLayout, "field 'productDetailDeliveryAddressLayout'", LinearLayout.class);
    viewDeliveryAddressLayout = view;
    // DebouncingOnClickListener drops a click that arrives while a previous click is still inside
    // its debounce window, so a quick double tap reaches clickListener once. The clicked view is
    // passed on unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve listeners call this same method, so clickListener has to tell the source
        // apart from the view it receives, for example by its ID.
        target.clickListener(p0);
      }
    });
    target.productDetailDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.productDetailDeliveryAddress, "field 'productDetailDeliveryAddress'", TextView.class);
    target.purseRuleView = Utils.findRequiredViewAsType(source, R.id.purseRule, "field 'purseRuleView'", TextView.class);
    target.purseServiceView = Utils.findRequiredViewAsType(source, R.id.purseService, "field 'purseServiceView'", TextView.class);
    target.appCounterView = Utils.findRequiredViewAsType(source, R.id.appCounterView, "field 'appCounterView'", AppCounterView.class);
    target.shippingLayout = Utils.findRequiredViewAsType(source, R.id.shippingLayout, "field 'shippingLayout'", LinearLayout.class);
    target.mProductDetailScrollView = Utils.findRequiredViewAsType(source, R.id.product_detail_scroll, "field 'mProductDetailScrollView'", NestedScrollView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.product_detail_price, "field 'priceView'", TextView.class);
    target.activityName = Utils.findRequiredViewAsType(source, R.id.product_detail_activity_name, "field 'activityName'", TextView.class);
    target.layoutActivities = Utils.findRequiredViewAsType(source, R.id.layoutActivities, "field 'layoutActivities'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.product_detail_image_viewpager, "field 'mViewPager'", ViewPager.class);
    target.attrLayout = Utils.findRequiredViewAsType(source, R.id.product_detail_attrs, "field 'attrLayout'", LinearLayout.class);
    target.tvTitleCarType = Utils.findRequiredViewAsType(source, R.id.product_detail_car, "field 'tvTitleCarType'", TextView.class);
    // Bound as a plain View with no cast, so any view class under this ID is accepted.
    target.carTypeDivider = Utils.findRequiredView(source, R.id.carTypeDivider, "field 'carTypeDivider'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", JDProgress.class);
    target.failedLayout = Utils.findRequiredViewAsType(source, R.id.failedLayout, "field 'failedLayout'", LinearLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.tvTitleService = Utils.findRequiredViewAsType(source, R.id.product_detail_service, "field 'tvTitleService'", TextView.class);
    target.carDetailView = Utils.findRequiredViewAsType(source, R.id.product_detail_car_layout, "field 'carDetailView'", LinearLayout.class);
    target.serviceDetailView = Utils.findRequiredViewAsType(source, R.id.product_detail_service_detail, "field 'serviceDetailView'", LinearLayout.class);
    target.tipImageView = Utils.findRequiredViewAsType(source, R.id.product_detail_tipImg, "field 'tipImageView'", ImageView.class);
    target.selfTagView = Utils.findRequiredViewAsType(source, R.id.selfTag, "field 'selfTagView'", TextView.class);
    target.layoutStore = Utils.findRequiredViewAsType(source, R.id.layoutStore, "field 'layoutStore'", LinearLayout.class);
    target.shippingTitleView = Utils.findRequiredViewAsType(source, R.id.shippingTitle, "field 'shippingTitleView'", TextView.class);
    target.purseActivities = Utils.findRequiredViewAsType(source, R.id.purseActivities, "field 'purseActivities'", LinearLayout.class);
    target.tvMoreActivities = Utils.findRequiredViewAsType(source, R.id.tvMoreActivities, "field 'tvMoreActivities'", ImageView.class);
    target.ivCartRed = Utils.findRequiredViewAsType(source, R.id.ivCartRed, "field 'ivCartRed'", ImageView.class);
    target.layoutNavigation = Utils.findRequiredViewAsType(source, R.id.layoutNavigation, "field 'layoutNavigation'", ConstraintLayout.class);
    // Like carTypeDivider, the divider-style views lineToolbar, lineDetail, lineCarType,
    // lineAfterSale, productNameLine and activitiesDivider are bound as plain View.
    target.lineToolbar = Utils.findRequiredView(source, R.id.lineToolbar, "field 'lineToolbar'");
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'clickListener'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCart, "field 'ivCart' and method 'clickListener'");
    target.ivCart = Utils.castView(view, R.id.ivCart, "field 'ivCart'", ImageView.class);
    viewCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    target.tvTitleAttrs = Utils.findRequiredViewAsType(source, R.id.titleAttrs, "field 'tvTitleAttrs'", TextView.class);
    // The field is named tvNavigationDetail but the ID is tvDetail. The description string names
    // the field, not the ID.
    view = Utils.findRequiredView(source, R.id.tvDetail, "field 'tvNavigationDetail' and method 'clickListener'");
    target.tvNavigationDetail = Utils.castView(view, R.id.tvDetail, "field 'tvNavigationDetail'", TextView.class);
    viewNavigationDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    target.lineDetail = Utils.findRequiredView(source, R.id.lineDetail, "field 'lineDetail'");
    view = Utils.findRequiredView(source, R.id.tvCarType, "field 'tvNavigationCarType' and method 'clickListener'");
    target.tvNavigationCarType = Utils.castView(view, R.id.tvCarType, "field 'tvNavigationCarType'", TextView.class);
    viewNavigationCarType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    target.lineCarType = Utils.findRequiredView(source, R.id.lineCarType, "field 'lineCarType'");
    view = Utils.findRequiredView(source, R.id.tvAfterSale, "field 'tvNavigationAfterSale' and method 'clickListener'");
    target.tvNavigationAfterSale = Utils.castView(view, R.id.tvAfterSale, "field 'tvNavigationAfterSale'", TextView.class);
    viewNavigationAfterSale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    target.lineAfterSale = Utils.findRequiredView(source, R.id.lineAfterSale, "field 'lineAfterSale'");
    target.tvNavigationName = Utils.findRequiredViewAsType(source, R.id.tvNavigationName, "field 'tvNavigationName'", TextView.class);
    target.productNameLine = Utils.findRequiredView(source, R.id.productNameLine, "field 'productNameLine'");
    target.tvCarTypeTip = Utils.findRequiredViewAsType(source, R.id.tvCarTypeTip, "field 'tvCarTypeTip'", TextView.class);
    target.tvJDExpress = Utils.findRequiredViewAsType(source, R.id.tvJDExpress, "field 'tvJDExpress'", TextView.class);
    target.tvCashOnDelivery = Utils.findRequiredViewAsType(source, R.id.tvCashOnDelivery, "field 'tvCashOnDelivery'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvGoShop, "field 'tvGoShop' and method 'clickListener'");
    target.tvGoShop = Utils.castView(view, R.id.tvGoShop, "field 'tvGoShop'", TextView.class);
    viewGoShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivToTop, "field 'ivToTop' and method 'clickListener'");
    target.ivToTop = Utils.castView(view, R.id.ivToTop, "field 'ivToTop'", ImageView.class);
    viewToTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    target.activitiesDivider = Utils.findRequiredView(source, R.id.activitiesDivider, "field 'activitiesDivider'");
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tvBottom, "field 'tvBottom'", TextView.class);
    // Looked up only to attach a listener. The description mentions just the method, because no
    // activity field receives this view.
    view = Utils.findRequiredView(source, R.id.purseNowBtn, "method 'clickListener'");
    viewPurseNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customerServiceView, "method 'clickListener'");
    viewCustomerService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addToPurchaseListBtn, "method 'clickListener'");
    viewAddToPurchaseList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    // This listener and the other three without fields below follow the same pattern; only
    // viewFailedToLoad keeps the reference that unbind needs.
    view = Utils.findRequiredView(source, R.id.failedToLoad, "method 'clickListener'");
    viewFailedToLoad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is nulled before any clearing, so a second call
    // fails the null check and throws instead of touching the views again.
    ProductDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree. The order matches the
    // constructor's assignments.
    target.toolbar = null;
    target.imagePagerTagView = null;
    target.productNameView = null;
    target.productDetailDeliveryAddressLayout = null;
    target.productDetailDeliveryAddress = null;
    target.purseRuleView = null;
    target.purseServiceView = null;
    target.appCounterView = null;
    target.shippingLayout = null;
    target.mProductDetailScrollView = null;
    target.priceView = null;
    target.activityName = null;
    target.layoutActivities = null;
    target.mViewPager = null;
    target.attrLayout = null;
    target.tvTitleCarType = null;
    target.carTypeDivider = null;
    target.progressBar = null;
    target.failedLayout = null;
    target.contentLayout = null;
    target.tvTitleService = null;
    target.carDetailView = null;
    target.serviceDetailView = null;
    target.tipImageView = null;
    target.selfTagView = null;
    target.layoutStore = null;
    target.shippingTitleView = null;
    target.purseActivities = null;
    target.tvMoreActivities = null;
    target.ivCartRed = null;
    target.layoutNavigation = null;
    target.lineToolbar = null;
    target.ivBack = null;
    target.ivCart = null;
    target.tvTitleAttrs = null;
    target.tvNavigationDetail = null;
    target.lineDetail = null;
    target.tvNavigationCarType = null;
    target.lineCarType = null;
    target.tvNavigationAfterSale = null;
    target.lineAfterSale = null;
    target.tvNavigationName = null;
    target.productNameLine = null;
    target.tvCarTypeTip = null;
    target.tvJDExpress = null;
    target.tvCashOnDelivery = null;
    target.tvGoShop = null;
    target.ivToTop = null;
    target.activitiesDivider = null;
    target.tvBottom = null;

    // Each anonymous listener captured the final target parameter, so removing the listener stops
    // the view from keeping the activity reachable. The binding's own reference is then nulled.
    viewDeliveryAddressLayout.setOnClickListener(null);
    viewDeliveryAddressLayout = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCart.setOnClickListener(null);
    viewCart = null;
    viewNavigationDetail.setOnClickListener(null);
    viewNavigationDetail = null;
    viewNavigationCarType.setOnClickListener(null);
    viewNavigationCarType = null;
    viewNavigationAfterSale.setOnClickListener(null);
    viewNavigationAfterSale = null;
    viewGoShop.setOnClickListener(null);
    viewGoShop = null;
    viewToTop.setOnClickListener(null);
    viewToTop = null;
    viewPurseNow.setOnClickListener(null);
    viewPurseNow = null;
    viewCustomerService.setOnClickListener(null);
    viewCustomerService = null;
    viewAddToPurchaseList.setOnClickListener(null);
    viewAddToPurchaseList = null;
    viewFailedToLoad.setOnClickListener(null);
    viewFailedToLoad = null;
  }
}
