/*
 * Shows one product's detail page and lets the user add the product to the cart or buy it now. The
 * product comes from the launching intent or from fetchProduct. setView passes through
 * CatchExceptionAspect to setViewBody, which fills in images, price, promotions, rules, counter,
 * notes and attributes, and then requests car types. Each scroll updates the toolbar fade, the tab
 * underline, the back-to-top button and the offsets the tabs jump to. Receivers registered in
 * initData refetch the product on login and refresh the cart badge until onDestroy unregisters
 * them.
 */
package com.dorlera.automobile.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.devin.tool_aop.annotation.CatchException;
import com.devin.tool_aop.aspect.CatchExceptionAspect;
import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.ProductGalleryPagerAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.entity.CarType;
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.entity.GoodsAttr;
import com.dorlera.automobile.entity.OrderFeeSeller;
import com.dorlera.automobile.entity.Product;
import com.dorlera.automobile.entity.Promote;
import com.dorlera.automobile.rest.model.CartAddParams;
import com.dorlera.automobile.rest.model.CartAddResult;
import com.dorlera.automobile.rest.service.CarTypeService;
import com.dorlera.automobile.rest.service.CartService;
import com.dorlera.automobile.rest.service.ProductService;
import com.dorlera.automobile.rest.util.TQNetworkCallback;
import com.dorlera.automobile.scan.BillManager;
import com.dorlera.automobile.entity.Address;
import com.dorlera.automobile.util.ActivityUtil;
import com.dorlera.automobile.util.AppUtil;
import com.dorlera.automobile.util.StatisticsUtil;
import com.dorlera.automobile.util.TextViewUtils;
import com.dorlera.automobile.util.ToolbarUtilsKt;
import com.dorlera.automobile.view.AddressChooseView;
import com.dorlera.automobile.view.AppCounterView;
import com.dorlera.automobile.view.JDProgress;
import com.dorlera.automobile.view.ProductDetailCarTypeBottomSheetDialogView;
import com.dorlera.automobile.view.SlideLayout;
import com.dorlera.automobile.viewbinder.ProductViewBinder;
import com.zhubajie.utils.StatusBarUtilsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements SlideLayout.OnLayoutListener so that height reports from the slide layout can start
 * the automatic scroll.
 */
public class ProductDetailActivity extends BaseActivity implements SlideLayout.OnLayoutListener {
    /**
     * Intent action for the second receiver; a broadcast with this action refreshes the cart
     * badge.
     */
    private static final String ProcurementListReceiverAction = "procurement_list_receiver_action";
    /**
     * Request codes that onActivityResult matches to decide between a refetch, forwarding an
     * address result and reloading.
     */
    private static final int REQUEST_ADDRESS = 33;
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_SEARCH = 4;
    /**
     * Static join-point parts built once by createJoinPoints; setView and setPriceTextSpan pass
     * them to Factory.makeJP on each call.
     */
    private static JoinPoint.StaticPart setViewStaticPart = null;
    private static JoinPoint.StaticPart setPriceTextSpanStaticPart = null;
    private int afterSaleScrollY;
    @BindView(R.id.appCounterView) AppCounterView appCounterView;
    @BindView(R.id.product_detail_attrs) LinearLayout attrLayout;
    @BindView(R.id.product_detail_car_layout) LinearLayout carDetailView;
    @BindView(R.id.carTypeDivider) View carTypeDivider;
    @BindView(R.id.content_layout) LinearLayout contentLayout;
    /**
     * Created with the activity; addToCart posts cart items through it.
     */
    private CartService cartService = RestClient.getInstance().createService(CartService.class);
    @BindView(R.id.failedLayout) LinearLayout failedLayout;
    @BindView(R.id.imagePagerTag) TextView imagePagerTagView;
    @BindView(R.id.activitiesDivider) View activitiesDivider;
    @BindView(R.id.ivBack) ImageView ivBack;
    @BindView(R.id.ivCart) ImageView ivCart;
    @BindView(R.id.ivCartRed) ImageView ivCartRed;
    @BindView(R.id.ivToTop) ImageView ivToTop;
    @BindView(R.id.layoutActivities) LinearLayout layoutActivities;
    @BindView(R.id.layoutNavigation) ConstraintLayout layoutNavigation;
    @BindView(R.id.layoutStore) LinearLayout layoutStore;
    @BindView(R.id.lineAfterSale) View lineAfterSale;
    @BindView(R.id.lineCarType) View lineCarType;
    @BindView(R.id.lineDetail) View lineDetail;
    @BindView(R.id.lineToolbar) View lineToolbar;
    /**
     * Time in milliseconds of the last accepted buy-now tap, used by clickListener for a
     * one-second debounce.
     */
    private long lastAddToCartClickTime;
    /**
     * Refetches the product whenever a login broadcast arrives while the activity is registered.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ProductDetailActivity.this.fetchProduct();
        }
    };
    private IntentFilter loginIntentFilter;
    @BindView(R.id.product_detail_scroll) NestedScrollView mProductDetailScrollView;
    @BindView(R.id.product_detail_image_viewpager) ViewPager mViewPager;
    /**
     * Refreshes the cart badge when the procurement-list action is broadcast.
     */
    private BroadcastReceiver procurementListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ProductDetailActivity.this.updateCartBadge();
        }
    };
    private IntentFilter procurementListIntentFilter;

    @BindView(R.id.product_detail_activity_name) TextView activityName;
    @BindView(R.id.product_detail_price) TextView priceView;
    @BindView(R.id.productDetailDeliveryAddressLayout) LinearLayout productDetailDeliveryAddressLayout;
    @BindView(R.id.productDetailDeliveryAddress) TextView productDetailDeliveryAddress;
    @BindView(R.id.productName) TextView productNameView;
    @BindView(R.id.productNameLine) View productNameLine;
    @BindView(R.id.productDetailProgressBar) JDProgress progressBar;
    @BindView(R.id.purseRule) TextView purseRuleView;
    @BindView(R.id.purseService) TextView purseServiceView;
    @BindView(R.id.selfTag) TextView selfTagView;
    @BindView(R.id.product_detail_service_detail) LinearLayout serviceDetailView;
    @BindView(R.id.shippingLayout) LinearLayout shippingLayout;
    @BindView(R.id.shippingTitle) TextView shippingTitleView;
    @BindView(R.id.purseActivities) LinearLayout purseActivities;
    @BindView(R.id.tvMoreActivities) ImageView tvMoreActivities;
    @BindView(R.id.product_detail_tipImg) ImageView tipImageView;
    @BindView(R.id.toolbar) ConstraintLayout toolbar;
    @BindView(R.id.tvBottom) TextView tvBottom;
    @BindView(R.id.tvCarTypeTip) TextView tvCarTypeTip;
    @BindView(R.id.tvGoShop) TextView tvGoShop;
    @BindView(R.id.tvJDExpress) TextView tvJDExpress;
    @BindView(R.id.tvCashOnDelivery) TextView tvCashOnDelivery;
    @BindView(R.id.tvAfterSale) TextView tvNavigationAfterSale;
    @BindView(R.id.tvCarType) TextView tvNavigationCarType;
    @BindView(R.id.tvDetail) TextView tvNavigationDetail;
    @BindView(R.id.tvNavigationName) TextView tvNavigationName;
    @BindView(R.id.titleAttrs) TextView tvTitleAttrs;
    @BindView(R.id.product_detail_car) TextView tvTitleCarType;
    @BindView(R.id.product_detail_service) TextView tvTitleService;

    /**
     * Absolute scroll offsets that bring the attribute and car-type titles just below the
     * navigation bar; afterSaleScrollY does the same for the service title. updateNavigationState
     * recomputes all three on every scroll, and the tab clicks jump to them.
     */
    private int detailScrollY;
    private int carTypeScrollY;

    /**
     * headerHeight is the 274 dp header in pixels. selfTagWidth is the indent reserved before the
     * product name and stays 0 unless a self tag is measured.
     */
    private int headerHeight = 0;
    private int selfTagWidth = 0;
    /**
     * Reused buffers for getLocationOnScreen, so scroll events allocate no arrays; index 1 holds
     * the on-screen y.
     */
    private int[] attrTitleLocation = new int[2];
    private int[] carTypeTitleLocation = new int[2];
    private int[] serviceTitleLocation = new int[2];
    private int[] productNameLocation = new int[2];

    /**
     * Current toolbar title height in dp, either 39 or 77. navBarHeight is the status bar plus
     * this height in pixels and must be recomputed whenever this value changes.
     */
    private int navigationTitleHeight = 39;
    /**
     * Scroll range in pixels over which the toolbar goes from transparent to opaque: headerHeight
     * minus the initial navBarHeight.
     */
    private int scrollDistance;
    private int navBarHeight;

    private int productId;
    /**
     * Package-visible so the promotion click listeners can read promoteList; null until the
     * product arrives from the intent or the network.
     */
    Product product;
    private ProgressDialog progressDialog;
    private ProductService productService = RestClient.getInstance().createServiceWithOption(true, ProductService.class);

    /**
     * Set in initData and used by setViewBody, renderAttributes and renderSellerNotes, so
     * rendering must come after initData has assigned it.
     */
    private LayoutInflater layoutInflater;

    /**
     * Auto-scroll state. scrollOffset is the last height reported by onHeightChanged, and
     * remainingScrollDistance and scrollStep drive the runnable. autoScrollState starts at -1, is
     * 1 while a run is active and 2 once it ends; onHeightChanged starts a run only from 0.
     */
    private final Handler handler = new Handler();
    private int scrollOffset = 0;
    private int remainingScrollDistance = 0;
    private int scrollStep = 0;
    private int autoScrollState = -1;
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Scrolls one step every 5 ms until the remaining distance is used up. With
            // scrollOffset 600, scrollStep is 10, so the run takes 60 steps of 10 px, about 300 ms
            // plus scheduling delay.
            if (ProductDetailActivity.this.remainingScrollDistance > 0) {
                ProductDetailActivity.this.remainingScrollDistance = ProductDetailActivity.this.remainingScrollDistance - ProductDetailActivity.this.scrollStep;
                ProductDetailActivity.this.mProductDetailScrollView.scrollBy(0, ProductDetailActivity.this.scrollStep);
                ProductDetailActivity.this.handler.postDelayed(this, 5);
                return;
            }
            // Marks the run finished; onHeightChanged starts runs only from state 0, so later
            // height changes do not restart it.
            ProductDetailActivity.this.autoScrollState = 2;
        }
    };

    @Override
    public void onHeightChanged(int swipeHeight) {
        // Stored before the state check so that startAutoScroll copies the height just reported.
        this.scrollOffset = swipeHeight;
        if (this.autoScrollState == 0) {
            startAutoScroll();
        }
    }

    /**
     * Callback from AddressChooseView. It shows the chosen address text and refetches the product,
     * and returns null as the Kotlin Unit the callback type requires.
     */
    private Unit onDeliveryAddressChosen(Address address) {
        productDetailDeliveryAddress.setText(address.address);
        fetchProduct();
        return null;
    }

    /**
     * Counter listener that only records a statistics event and ignores both values.
     */
    private static Unit onCounterChanged(Integer mewValue, Integer outOfRangeValue) {
        StatisticsUtil.onEvent("detail_2");
        return null;
    }

    /**
     * Runs on every scroll of the detail view: first the fade and tab state, then the back-to-top
     * button.
     */
    private void onScrollChanged(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
        updateNavigationAlpha(y);
        updateToTopVisibility(y);
    }

    private void updateToTopVisibility(int y) {
        // Shows the back-to-top button once the scroll offset, less the navigation bar height,
        // reaches one screen height. Visibility is changed only when it differs from the current
        // state.
        if (y - CommonUtil.getNavigationBarHeight(this) >= CommonUtil.getScreenHeight(this)) {
            if (this.ivToTop.getVisibility() == View.GONE) {
                this.ivToTop.setVisibility(View.VISIBLE);
            }
        } else if (this.ivToTop.getVisibility() == View.VISIBLE) {
            this.ivToTop.setVisibility(View.GONE);
        }
    }

    private void updateNavigationAlpha(int y) {
        // Fraction of the fade range scrolled so far, capped at 1. Example: with scrollDistance
        // 633 px and y 316, the fraction is about 0.5, so the toolbar background alpha becomes
        // 127.
        float percent = ((float) y) / ((float) this.scrollDistance);
        if (percent >= 1.0f) {
            percent = 1.0f;
        }
        // mutate gives this toolbar its own drawable state, so the alpha change does not reach
        // other users of the same drawable resource.
        this.toolbar.getBackground().mutate().setAlpha((int) (255.0f * percent));
        this.layoutNavigation.setAlpha(percent);
        updateNavigationState(y);
        // When fully opaque: show the divider, make the tab bar clickable and switch to icons
        // without a background. Below full opacity, the icons get a background drawable and the
        // tab bar is not clickable.
        if (percent >= 1.0f) {
            if (this.lineToolbar.getVisibility() == View.INVISIBLE) {
                this.lineToolbar.setVisibility(View.VISIBLE);
            }
            this.layoutNavigation.setClickable(true);
            this.ivBack.setBackground(null);
            this.ivBack.setImageResource(R.drawable.ic_iv_back_f7);
            this.ivCart.setBackground(null);
            this.ivCart.setImageResource(R.drawable.ic_iv_cart_fa);
            return;
        }
        if (this.lineToolbar.getVisibility() == View.VISIBLE) {
            this.lineToolbar.setVisibility(View.INVISIBLE);
        }
        this.layoutNavigation.setClickable(false);
        this.ivBack.setBackground(getResources().getDrawable(R.drawable.ic_iv_back_7a));
        this.ivBack.setImageResource(R.drawable.ic_iv_back_f8);
        this.ivCart.setBackground(getResources().getDrawable(R.drawable.ic_iv_back_7a));
        this.ivCart.setImageResource(R.drawable.ic_iv_cart_fb);
    }

    private void updateNavigationState(int y) {
        // Reads the current screen positions of the section titles and the product-name line;
        // their y values are compared with navBarHeight to tell what has scrolled under the bar.
        this.tvTitleAttrs.getLocationOnScreen(this.attrTitleLocation);
        this.tvTitleCarType.getLocationOnScreen(this.carTypeTitleLocation);
        this.tvTitleService.getLocationOnScreen(this.serviceTitleLocation);
        this.productNameLine.getLocationOnScreen(this.productNameLocation);
        // Underlines the detail tab while the car-type title is still below the bar, the
        // after-sale tab once the service title reaches the bar, and the car-type tab in between.
        if (this.carTypeTitleLocation[1] - this.navBarHeight > 0) {
            this.lineDetail.setVisibility(View.VISIBLE);
            this.lineCarType.setVisibility(View.GONE);
            this.lineAfterSale.setVisibility(View.GONE);
        } else if (this.serviceTitleLocation[1] - this.navBarHeight <= 0) {
            this.lineDetail.setVisibility(View.GONE);
            this.lineCarType.setVisibility(View.GONE);
            this.lineAfterSale.setVisibility(View.VISIBLE);
        } else {
            this.lineDetail.setVisibility(View.GONE);
            this.lineCarType.setVisibility(View.VISIBLE);
            this.lineAfterSale.setVisibility(View.GONE);
        }
        int newHeight = 39;
        // When the product-name line passes under the bar, the name fades in and the toolbar title
        // grows to 77 dp; otherwise the name fades out at 39 dp. The visibility checks stop the
        // animation from restarting on every scroll event.
        if (this.productNameLocation[1] - this.navBarHeight <= 0) {
            if (this.tvNavigationName.getVisibility() == View.GONE) {
                this.tvNavigationName.startAnimation(createFadeInAnimation());
                this.tvNavigationName.setVisibility(View.VISIBLE);
            }
            newHeight = 77;
        } else {
            if (this.tvNavigationName.getVisibility() == View.VISIBLE) {
                this.tvNavigationName.startAnimation(createFadeOutAnimation());
                this.tvNavigationName.setVisibility(View.GONE);
            }
        }
        // navBarHeight is recomputed only when the height changes, and before the offsets below,
        // so those offsets already use the new bar height.
        if (newHeight != this.navigationTitleHeight) {
            this.navigationTitleHeight = newHeight;
            this.navBarHeight = StatusBarUtilsKt.getStatusBarHeight() + CommonUtil.dp2px(this, this.navigationTitleHeight);
            ToolbarUtilsKt.setToolbarHeight(this.toolbar, this.navigationTitleHeight);
        }
        // Converts each title's screen position into an absolute scroll offset. Example: a title
        // at screen y 900, with navBarHeight 189 and current y 100, gives 811, the offset that
        // puts the title just under the bar.
        this.detailScrollY = (this.attrTitleLocation[1] - this.navBarHeight) + y;
        this.carTypeScrollY = (this.carTypeTitleLocation[1] - this.navBarHeight) + y;
        this.afterSaleScrollY = (this.serviceTitleLocation[1] - this.navBarHeight) + y;
    }

    private Animation createFadeInAnimation() {
        Animation animationAlpha = new AlphaAnimation(0.0f, 1.0f);
        animationAlpha.setDuration(500);
        return animationAlpha;
    }

    private Animation createFadeOutAnimation() {
        Animation animationAlpha = new AlphaAnimation(1.0f, 0.0f);
        animationAlpha.setDuration(500);
        return animationAlpha;
    }

    private void updateCartBadge() {
        // The red dot shows whenever the application's online cart count is positive.
        if (MyApplicationLike.getOnlineCartCount() > 0) {
            this.ivCartRed.setVisibility(View.VISIBLE);
        } else {
            this.ivCartRed.setVisibility(View.GONE);
        }
    }

    /**
     * Builds both filters and registers both receivers; called once from initData and paired with
     * unregisterReceivers in onDestroy.
     */
    private void initReceivers() {
        this.loginIntentFilter = new IntentFilter();
        this.loginIntentFilter.addAction("login_receiver_action");
        this.procurementListIntentFilter = new IntentFilter();
        this.procurementListIntentFilter.addAction(ProcurementListReceiverAction);
        registerReceivers();
    }

    private void registerReceivers() {
        registerReceiver(this.loginReceiver, this.loginIntentFilter);
        registerReceiver(this.procurementListReceiver, this.procurementListIntentFilter);
    }

    private void unregisterReceivers() {
        unregisterReceiver(this.loginReceiver);
        unregisterReceiver(this.procurementListReceiver);
    }

    private void startAutoScroll() {
        // Ignores the call while a run is active. The step is one sixtieth of the distance by
        // integer division, so a distance of 600 gives a step of 10.
        if (this.autoScrollState != 1) {
            this.autoScrollState = 1;
            this.remainingScrollDistance = this.scrollOffset;
            this.scrollStep = this.remainingScrollDistance / 60;
            this.handler.post(this.autoScrollRunnable);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        StatisticsUtil.onPageEvent("detail", "云配APP-单品页");
        // productId defaults to 0 when the extra is absent. A serialized product in the intent is
        // rendered by loadProduct without a network request.
        this.productId = intent.getIntExtra("productId", 0);
        this.product = (Product) intent.getSerializableExtra("product");
        this.layoutInflater = LayoutInflater.from(this);
        // Starts the toolbar at the 39 dp title height that navigationTitleHeight assumes.
        this.toolbar.setVisibility(View.VISIBLE);
        ToolbarUtilsKt.setToolbarHeight(this.toolbar, 39.0f);
        initReceivers();
        loadProduct();
        initNavigationMetrics();
        // Registered after initNavigationMetrics, so scroll events divide by a computed
        // scrollDistance rather than by 0.
        NestedScrollView.OnScrollChangeListener listener = (v, x, y, oldX, oldY) -> onScrollChanged(v, x, y, oldX, oldY);
        mProductDetailScrollView.setOnScrollChangeListener(listener);
    }

    private void loadProduct() {
        // With no preloaded product, fetches it; otherwise hides the loading indicator and renders
        // directly.
        if (this.product == null) {
            fetchProduct();
            return;
        }
        dismissLoading();
        setView();
    }

    private void initNavigationMetrics() {
        // Example: at 3 px per dp with a 72 px status bar, headerHeight is 822, navBarHeight is 72
        // + 117 = 189, and scrollDistance is 633.
        this.headerHeight = CommonUtil.dp2px(this, 274.0f);
        this.navBarHeight = StatusBarUtilsKt.getStatusBarHeight() + CommonUtil.dp2px(this, 39.0f);
        this.scrollDistance = this.headerHeight - this.navBarHeight;
        // The toolbar background and tab bar start fully transparent; updateNavigationAlpha fades
        // them in as the page scrolls.
        this.toolbar.getBackground().mutate().setAlpha(0);
        this.layoutNavigation.setAlpha(0.0f);
    }

    private void fetchProduct() {
        this.progressBar.showProgress();
        // Loads by city id and productId. Failure shows the retry layout. Success replaces
        // product, hides that layout and re-renders through setView.
        this.productService.getProductDetail(CommonBusinessUtil.getCityId(), this.productId).enqueue(new TQNetworkCallback<Product>(Product.class) {
            @Override
            public void onFailure(ErrorType errorType) {
                ProductDetailActivity.this.failedLayout.setVisibility(View.VISIBLE);
                ProductDetailActivity.this.dismissLoading();
            }

            @Override
            public void onSuccess(Result<Product> result, Product body) {
                ProductDetailActivity.this.dismissLoading();
                ProductDetailActivity.this.product = body;
                ProductDetailActivity.this.failedLayout.setVisibility(View.GONE);
                ProductDetailActivity.this.setView();
            }
        });
    }

    /**
     * Requests the car types for this product; a failure leaves the car-type section as it is.
     */
    private void loadCarTypes() {
        RestClient.getInstance().createService(CarTypeService.class)
                .getCarTypes(Integer.valueOf(this.productId), Integer.valueOf(2), null, null)
                .enqueue(new TQNetworkCallback<List<CarType>>(CarType.class, true) {
                    @Override
                    public void onFailure(ErrorType errorType) {
                    }

                    @Override
                    public void onSuccess(Result<List<CarType>> result, List<CarType> body) {
                        // With no types, hides the car-type title, divider, navigation tab and
                        // tip; otherwise lists the types in carDetailView.
                        if (body == null || body.size() <= 0) {
                            ProductDetailActivity.this.tvTitleCarType.setVisibility(View.GONE);
                            ProductDetailActivity.this.carTypeDivider.setVisibility(View.GONE);
                            ProductDetailActivity.this.tvNavigationCarType.setVisibility(View.GONE);
                            ProductDetailActivity.this.tvCarTypeTip.setVisibility(View.GONE);
                            return;
                        }
                        ProductDetailActivity.this.tvTitleCarType.setVisibility(View.VISIBLE);
                        ProductDetailActivity.this.renderCarTypes(body, ProductDetailActivity.this.carDetailView);
                    }
                });
    }

    private void dismissLoading() {
        // Either indicator may be absent; progressDialog exists only after addToCart has shown
        // one.
        if (this.progressBar != null) {
            this.progressBar.hideProgress();
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    // Woven by AspectJ: the body runs through CatchExceptionAspect.
    @CatchException
    private void setView() {
        // Packs this activity and a fresh join point into a closure and hands it to
        // CatchExceptionAspect; when the aspect proceeds, the closure runs setViewBody. Anything
        // that escapes is rethrown unchecked by sneakyThrow.
        try {
            JoinPoint joinPoint = Factory.makeJP(setViewStaticPart, this, this);
            CatchExceptionAspect aspect = CatchExceptionAspect.aspectOf();
            Object[] state = {this, joinPoint};
            aspect.catchException(new ProductDetailActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Shows the store row only to verified users. Then it rebuilds the shipping area with a single
     * 13 sp text view whose stock text ProductViewBinder.bindStockDetail fills in from product.
     */
    private void renderStoreInfo() {
        if (UserModuleFacade.isVerified()) {
            this.layoutStore.setVisibility(View.VISIBLE);
        } else {
            this.layoutStore.setVisibility(View.GONE);
        }
        this.shippingLayout.removeAllViews();
        TextView stock = new TextView(this);
        this.shippingLayout.addView(stock);
        stock.setTextColor(getResources().getColor(R.color.color_stock_02));
        stock.setTextSize(13.0f);
        ProductViewBinder.bindStockDetail(stock, this.product, true, true, false, false);
    }

    /**
     * Rebuilds attrLayout from basicAttrs and then extendAttrs. Each non-empty list gets a bold
     * title followed by one inflated name and value row per attribute; a null or empty list adds
     * nothing. Clearing first stops repeated renders from stacking rows.
     */
    private void renderAttributes() {
        this.attrLayout.removeAllViews();
        List<GoodsAttr> basicAttrs = this.product.basicAttrs;
        int i;
        if (basicAttrs != null && basicAttrs.size() > 0) {
            TextView titleView = new TextView(this);
            this.attrLayout.addView(titleView);
            titleView.setText("基本参数");
            titleView.setTextSize(13.0f);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(getResources().getColor(R.color.color_stock_02));
            for (i = 0; i < basicAttrs.size(); i++) {
                View itemView = this.layoutInflater.inflate(R.layout.item_product_detail_attr, null);
                TextView itemName = itemView.findViewById(R.id.product_detail_attr_item_name);
                TextView itemValue = itemView.findViewById(R.id.product_detal_attr_item_value);
                itemName.setText(basicAttrs.get(i).attrName);
                itemValue.setText(basicAttrs.get(i).attrValue);
                this.attrLayout.addView(itemView);
            }
        }
        List<GoodsAttr> extendAttrs = this.product.extendAttrs;
        if (extendAttrs != null && extendAttrs.size() > 0) {
            TextView titleView = new TextView(this);
            this.attrLayout.addView(titleView);
            titleView.setText("扩展参数");
            // Top padding separates the second title from the basic rows above it.
            titleView.setPadding(0, CommonUtil.dp2px(this, 15.0f), 0, 0);
            titleView.setTextSize(13.0f);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(getResources().getColor(R.color.color_stock_02));
            for (i = 0; i < extendAttrs.size(); i++) {
                View itemView = this.layoutInflater.inflate(R.layout.item_product_detail_attr, null);
                TextView itemName = itemView.findViewById(R.id.product_detail_attr_item_name);
                TextView itemValue = itemView.findViewById(R.id.product_detal_attr_item_value);
                itemName.setText(extendAttrs.get(i).attrName);
                itemValue.setText(extendAttrs.get(i).attrValue);
                this.attrLayout.addView(itemView);
            }
        }
    }

    // Woven by AspectJ: the body runs through CatchExceptionAspect.
    @CatchException
    public void setPriceTextSpan() throws Throwable {
        // Same closure pattern as setView, with ProductDetailActivity$AjcClosure3 running
        // setPriceTextSpanBody; this method declares Throwable instead of rethrowing it unchecked.
        JoinPoint joinPoint = Factory.makeJP(setPriceTextSpanStaticPart, this, this);
        CatchExceptionAspect aspect = CatchExceptionAspect.aspectOf();
        Object[] state = {this, joinPoint};
        aspect.catchException(new ProductDetailActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Hides the activities row and its divider when there are no promotions. Otherwise it shows at
     * most the first two, so five promotions render two rows, and attaches the listeners that open
     * the full list in a sheet.
     */
    private void renderPromotes() {
        if (this.product.promoteList == null || this.product.promoteList.size() <= 0) {
            this.layoutActivities.setVisibility(View.GONE);
            this.activitiesDivider.setVisibility(View.GONE);
            return;
        }
        this.layoutActivities.setVisibility(View.VISIBLE);
        this.activitiesDivider.setVisibility(View.VISIBLE);
        this.purseActivities.removeAllViews();
        int size = this.product.promoteList.size() > 2 ? 2 : this.product.promoteList.size();
        for (int i = 0; i < size; i++) {
            Promote promote = this.product.promoteList.get(i);
            addPromoteView(promote);
        }
        // Each render sets new listeners in place of the earlier ones. Both open the promotion
        // sheet, and the row tap also logs an event.
        this.layoutActivities.setOnClickListener(new ProductDetailActivity$8(this));
        this.tvMoreActivities.setOnClickListener(new ProductDetailActivity$9(this));
    }

    /**
     * Adds one promotion row to purseActivities. The row has width 0 and weight 1, so the parent's
     * weights size it. It gets a padded tag only when tagName is non-empty, then a one-line title
     * ellipsized at the end.
     */
    private void addPromoteView(Promote promote) {
        LinearLayout promoteView = new LinearLayout(this);
        promoteView.setGravity(Gravity.CENTER_VERTICAL);
        this.purseActivities.addView(promoteView);
        LinearLayout.LayoutParams promoteViewLayoutParams = new LinearLayout.LayoutParams(0, -1);
        promoteViewLayoutParams.weight = 1.0f;
        promoteView.setLayoutParams(promoteViewLayoutParams);
        if (!TextUtils.isEmpty(promote.tagName)) {
            TextView tagNameView = new TextView(this);
            promoteView.addView(tagNameView);
            int paddingLeftRight = CommonUtil.dp2px(this, 5.0f);
            int paddingTopBotton = CommonUtil.dp2px(this, 1.0f);
            tagNameView.setPadding(paddingLeftRight, paddingTopBotton, paddingLeftRight, paddingTopBotton);
            tagNameView.setBackground(getResources().getDrawable(R.drawable.ic_tag_name_view_1be));
            tagNameView.setTextColor(getResources().getColor(R.color.color_tag_name_view_116));
            tagNameView.setTextSize(10.0f);
            LinearLayout.LayoutParams tagNameLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            tagNameLayoutParams.rightMargin = CommonUtil.dp2px(this, 5.0f);
            tagNameView.setLayoutParams(tagNameLayoutParams);
            tagNameLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            tagNameView.setText(promote.tagName);
        }
        TextView promoteTitle = new TextView(this);
        promoteTitle.setTextSize(12.0f);
        promoteTitle.setTextColor(getResources().getColor(R.color.color_stock_02));
        promoteView.addView(promoteTitle);
        promoteTitle.setLines(1);
        promoteTitle.setEllipsize(TextUtils.TruncateAt.END);
        promoteTitle.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        promoteTitle.setText(promote.title);
    }

    /**
     * Turns the type list into brand headers and series rows, then updates the count tip. When an
     * item's brand differs from the last one, the loop adds a header, records the brand and steps
     * index back, so the same item is handled again as a series row. Example: A/x, A/y, B/z gives
     * header A, x, y, header B, z, with brandCount 2 and typeCount 3.
     */
    private void renderCarTypes(List<CarType> types, LinearLayout carTypeLayout) {
        carTypeLayout.removeAllViews();
        String lastBrandName = "";
        int index = 0;
        int brandCount = 0;
        int typeCount = 0;
        while (index < types.size()) {
            CarType type = types.get(index);
            String brandName = type.brandName;
            // An empty brand name counts as the current brand, so such items become rows under the
            // previous header, or under no header at the start.
            if (TextUtils.isEmpty(brandName) || TextUtils.equals(lastBrandName, brandName)) {
                String typeName = type.seriesName;
                // Items without a series name add no row and are not counted.
                if (!TextUtils.isEmpty(typeName)) {
                    TextView carView = new TextView(this);
                    carTypeLayout.addView(carView);
                    LinearLayout.LayoutParams carViewLayoutParams = new LinearLayout.LayoutParams(-1, CommonUtil.dp2px(this, 43.0f));
                    carView.setLayoutParams(carViewLayoutParams);
                    carView.setGravity(16);
                    carView.setTextSize(13.0f);
                    carView.setCompoundDrawablePadding(CommonUtil.dp2px(this, 10.0f));
                    carView.setTextColor(getResources().getColor(R.color.color_car_view_06));
                    carView.setPadding(CommonUtil.dp2px(this, 15.0f), 0, CommonUtil.dp2px(this, 15.0f), 0);
                    carView.setLines(1);
                    carView.setEllipsize(TextUtils.TruncateAt.END);
                    carView.setText(typeName);
                    carView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_car_view_f9, 0);
                    // Each row's lambda captures its own CarType, so a tap opens that series.
                    carView.setOnClickListener(v -> onCarTypeClicked(type, v));
                    View dividerView = new View(this);
                    carTypeLayout.addView(dividerView);
                    LinearLayout.LayoutParams dividerViewLayoutParams = new LinearLayout.LayoutParams(-1, CommonUtil.dp2px(this, 0.5f));
                    dividerView.setBackgroundColor(getResources().getColor(R.color.color_divider_view_0d));
                    dividerView.setLayoutParams(dividerViewLayoutParams);
                    typeCount++;
                }
            } else {
                TextView brandView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_product_detail_brand, null);
                carTypeLayout.addView(brandView);
                brandView.setText(brandName);
                View dividerView2 = new View(this);
                carTypeLayout.addView(dividerView2);
                LinearLayout.LayoutParams dividerViewLayoutParams2 = new LinearLayout.LayoutParams(-1, CommonUtil.dp2px(this, 1.0f));
                dividerView2.setBackgroundColor(getResources().getColor(R.color.color_divider_view_0d));
                dividerView2.setLayoutParams(dividerViewLayoutParams2);
                // Undone by index++ below, so this item is read again now that lastBrandName
                // matches it.
                index--;
                brandCount++;
                lastBrandName = brandName;
            }
            index++;
        }

        // The tip text uses the final brand and series counts after the whole list is processed.
        tvCarTypeTip.setText("共适配以下" + brandCount + "个品牌  " + typeCount + "款车系");
    }

    private void onCarTypeClicked(CarType carTypeSeries, View v) {
        showCarTypeSheet(carTypeSeries);
    }

    /**
     * Shows the progress bar and requests the detailed types for the tapped series. On success it
     * opens a bottom sheet titled with the factory and series name over the returned list; on
     * failure it only hides the progress bar.
     */
    private void showCarTypeSheet(CarType carTypeSeries) {
        ProductDetailActivity.this.progressBar.setVisibility(View.VISIBLE);
        RestClient.getInstance().createService(CarTypeService.class)
                .getCarTypes(Integer.valueOf(ProductDetailActivity.this.productId), Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(carTypeSeries.seriesId))
                .enqueue(new TQNetworkCallback<List<CarType>>(CarType.class, true) {
                    @Override
                    public void onFailure(ErrorType errorType) {
                        ProductDetailActivity.this.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(Result<List<CarType>> result, List<CarType> body) {
                        ProductDetailActivity.this.progressBar.setVisibility(View.GONE);
                        new ProductDetailCarTypeBottomSheetDialogView(ProductDetailActivity.this, carTypeSeries.factoryName + " " + carTypeSeries.seriesName, body);
                    }
                });
    }

    /**
     * ButterKnife routes taps on the listed views here. Cases that need a user go through
     * checkLoggedInOrRedirect and do nothing more when it returns false.
     */
    @OnClick({R.id.reload_failed_view, R.id.customerServiceView, R.id.purseNowBtn, R.id.addToPurchaseListBtn, R.id.productDetailDeliveryAddressLayout, R.id.ivBack, R.id.ivCart, R.id.tvDetail, R.id.tvCarType, R.id.tvAfterSale, R.id.tvGoShop, R.id.ivToTop})
    void clickListener(View view) {
        switch (view.getId()) {
            case R.id.addToPurchaseListBtn:
                StatisticsUtil.onEvent("detail_6");
                if (ActivityUtil.checkLoggedInOrRedirect(this)) {
                    addToCart(false);
                    return;
                }
                return;
            case R.id.customerServiceView:
                // Ignored until a product is loaded. The progress bar shown here is hidden again
                // in onPause.
                if (this.product == null) {
                    return;
                }
                StatisticsUtil.onEvent("detail_4");
                this.progressBar.showProgress();
                ActivityUtil.openSellerRoute(ProductDetailActivity.this, ProductDetailActivity.this.product.sellerId);
                return;
            case R.id.ivBack:
                onBackClick();
                return;
            case R.id.ivCart:
                if (ActivityUtil.checkLoggedInOrRedirect(this)) {
                    MyApplicationLike.pushToProcurementList(this);
                    return;
                }
                return;
            case R.id.ivToTop:
                this.mProductDetailScrollView.scrollTo(0, 0);
                return;
            case R.id.failedToLoad:
            case R.id.reload_failed_view:
                // Retry after a failed load shows progress and repeats fetchProduct.
                this.progressBar.showProgress();
                fetchProduct();
                return;
            case R.id.productDetailDeliveryAddressLayout:
                StatisticsUtil.onEvent("detail_3");
                AddressChooseView.getInstance().show(this, UserModuleFacade.getScore(), address -> onDeliveryAddressChosen(address));
                return;
            // Buy now accepts a tap only if more than 1000 ms have passed since the last accepted
            // one, so a second tap 600 ms later is dropped. Add to purchase list has no such
            // check.
            case R.id.purseNowBtn:
                StatisticsUtil.onEvent("detail_5");
                if (ActivityUtil.checkLoggedInOrRedirect(this)) {
                    long clickTime = System.currentTimeMillis();
                    if (clickTime - this.lastAddToCartClickTime > 1000L) {
                        this.lastAddToCartClickTime = clickTime;
                        addToCart(true);
                        return;
                    }
                    return;
                }
                return;
            case R.id.tvAfterSale:
                // The tabs jump to the offsets last computed in updateNavigationState.
                this.mProductDetailScrollView.scrollTo(0, this.afterSaleScrollY);
                return;
            case R.id.tvCarType:
                this.mProductDetailScrollView.scrollTo(0, this.carTypeScrollY);
                return;
            case R.id.tvDetail:
                this.mProductDetailScrollView.scrollTo(0, this.detailScrollY);
                return;
            case R.id.tvGoShop:
                // Opens a search scoped to this product's seller id and seller name.
                ActivityUtil.startSearchBySupplier(this, this.product.sellerId, this.product.sellerName);
                return;
            default:
                return;
        }
    }

    /**
     * Validates the counter value against the product's rules, then posts the item to the cart.
     * directBuy is sent as 1 or 0; on success it chooses between a toast with a stored cart count
     * and going straight to checkout.
     */
    private void addToCart(final boolean directBuy) {
        // Rejects a missing product or one whose id is not positive.
        if (this.product == null || this.product.productId <= 0) {
            CommonUtil.showToast(this, "商品无效!");
            return;
        }

        // The checks run in order and the first failing one shows its toast: zero count, more than
        // stock, below a non-zero starting quantity, then step alignment.
        int count = this.appCounterView.getNumber();
        if (count == 0) {
            CommonUtil.showToast(this, "请输入有效的商品数量!");

        } else if (count > this.product.goodsNumber) {
            CommonUtil.showToast(this, "输入商品的数量不能大于库存量!");

        } else if (this.product.initialNumber != 0 && this.product.initialNumber > count) {
            CommonUtil.showToast(this, "输入的商品数量不能小于起售数量！");

        } else if (this.product.stepSize == 0 || (count - this.product.initialNumber) % this.product.stepSize == 0) {
            // Stored so that dismissLoading can close it from either callback.
            this.progressDialog = CommonUtil.showProgressDialog(this);
            CartAddParams addParams = new CartAddParams(this.product.productId, this.product.activityId, this.product.activityGroupId, this.product.warehouseId, count, directBuy ? 1 : 0);
            this.cartService.addCart(addParams).enqueue(new TQNetworkCallback<CartAddResult>(CartAddResult.class) {
                @Override
                public void onSuccess(Result<CartAddResult> result, CartAddResult body) {
                    ProductDetailActivity.this.dismissLoading();
                    // A null body only dismisses the dialog.
                    if (body != null) {
                        if (!directBuy) {
                            CommonUtil.showToast(ProductDetailActivity.this, "添加成功");
                            // Saves the server's cart count under cart_count and asks BillManager
                            // to refresh its count.
                            SpUtil.putInt2("cart_count", body.cartNumber);
                            BillManager.refreshCartCount();
                            return;
                        }
                        // Direct buy wraps this seller and the returned cart ids into a one-entry
                        // list, passed under cartListStr to the checkout screen.
                        OrderFeeSeller oderFee = new OrderFeeSeller();
                        oderFee.setSellerId(String.valueOf(ProductDetailActivity.this.product.sellerId));
                        oderFee.setSellerNick(ProductDetailActivity.this.product.sellerName);
                        oderFee.setCartIds(body.recIds);
                        ArrayList<OrderFeeSeller> cartList = new ArrayList<>();
                        cartList.add(oderFee);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("cartListStr", cartList);
                        MyApplicationLike.pushToBuy(ProductDetailActivity.this, bundle);
                    }
                }

                @Override
                public void onFailure(ErrorType errorType) {
                    ProductDetailActivity.this.dismissLoading();
                }
            });
        } else {
            CommonUtil.showToast(this, "输入的商品数量不合法，请查看说明");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled or other results are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    fetchProduct();
                    return;
                case REQUEST_ADDRESS:
                    // Address results go back to the shared AddressChooseView instance.
                    AddressChooseView.getInstance().forwardActivityResult(requestCode, resultCode, data);
                    return;
                case REQUEST_SEARCH:
                    // Clearing product makes loadProduct refetch instead of redrawing the old
                    // data.
                    this.product = null;
                    loadProduct();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in initData.
        unregisterReceivers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any progress still showing, such as the one started before opening the seller
        // route.
        this.progressBar.hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart count may have changed on another screen, so the badge is refreshed on every
        // return.
        updateCartBadge();
    }

    static {
        // The static parts must exist before setView or setPriceTextSpan first runs.
        createJoinPoints();
    }

    private static void createJoinPoints() {
        Factory factory = new Factory("ProductDetailActivity.java", ProductDetailActivity.class);
        setViewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setView", "com.dorlera.automobile.activity.ProductDetailActivity", "", "", "", "void"), 688);
        setPriceTextSpanStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setPriceTextSpan", "com.dorlera.automobile.activity.ProductDetailActivity", "", "", "", "void"), 1122);
    }

    /**
     * Renders the whole page from product and returns at once when product is null. The sections
     * are filled in order, and loadCarTypes starts last, after everything else is set.
     */
    static final void setViewBody(ProductDetailActivity productDetailActivity, JoinPoint joinPoint) throws Throwable {
        if (productDetailActivity.product == null) {
            return;
        }
        productDetailActivity.contentLayout.setVisibility(View.VISIBLE);
        ProductGalleryPagerAdapter adapter = new ProductGalleryPagerAdapter(productDetailActivity, productDetailActivity.layoutInflater, productDetailActivity.product.productImgs);
        // The pager tag shows the position over the total, such as 1/5, with the total in grey; it
        // is hidden when there are no images.
        if (productDetailActivity.product.productImgs == null || productDetailActivity.product.productImgs.size() <= 0) {
            productDetailActivity.imagePagerTagView.setVisibility(View.GONE);
        } else {
            productDetailActivity.imagePagerTagView.setText(Html.fromHtml("<b><tt>1</tt></b><font color='#999999'>/" + productDetailActivity.product.productImgs.size() + "</font>"));
            productDetailActivity.imagePagerTagView.setVisibility(View.VISIBLE);
        }
        // Updates the tag with position + 1, so page index 2 of 5 reads 3/5.
        productDetailActivity.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (productDetailActivity.product.productImgs == null || productDetailActivity.product.productImgs.size() <= 0) {
                    productDetailActivity.imagePagerTagView.setVisibility(View.GONE);
                    return;
                }
                productDetailActivity.imagePagerTagView.setText(Html.fromHtml("<b><tt>" + (position + 1) + "</tt></b><font color='#999999'>/" + productDetailActivity.product.productImgs.size() + "</font>"));
                productDetailActivity.imagePagerTagView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        productDetailActivity.mViewPager.setAdapter(adapter);

        // Seller id 1 gets the self tag, two delivery badges, a fixed seller name and no shop
        // button; other sellers get the shop button instead.
        if (productDetailActivity.product.sellerId == 1) {
            // Unspecified specs measure the tag at its natural width; that width plus 5 dp becomes
            // the indent for the product name below.
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            productDetailActivity.selfTagView.measure(width, height);
            productDetailActivity.selfTagWidth = productDetailActivity.selfTagView.getMeasuredWidth() + CommonUtil.dp2px(productDetailActivity, 5.0f);
            productDetailActivity.selfTagView.setVisibility(View.VISIBLE);
            productDetailActivity.tvJDExpress.setVisibility(View.VISIBLE);
            productDetailActivity.tvCashOnDelivery.setVisibility(View.VISIBLE);
            // Overwrites the product's seller name, which purseServiceView and the direct-buy
            // order read later.
            productDetailActivity.product.sellerName = "京东";
            productDetailActivity.tvGoShop.setVisibility(View.GONE);
        } else {
            productDetailActivity.selfTagView.setVisibility(View.GONE);
            productDetailActivity.tvJDExpress.setVisibility(View.GONE);
            productDetailActivity.tvCashOnDelivery.setVisibility(View.GONE);
            productDetailActivity.tvGoShop.setVisibility(View.VISIBLE);
        }
        // The indent reserves selfTagWidth pixels on the first line of the name, and stays 0
        // unless a self tag was measured.
        productDetailActivity.productNameView.setText(TextViewUtils.getIndentText(productDetailActivity.product.productName, productDetailActivity.selfTagWidth, 0));
        productDetailActivity.tvNavigationName.setText(productDetailActivity.product.productName);
        // The activity name shows only when present, and becomes a link only when a target is also
        // present.
        if (TextUtils.isEmpty(productDetailActivity.product.taltelioPriceName)) {
            productDetailActivity.activityName.setVisibility(View.GONE);
        } else {
            productDetailActivity.activityName.setVisibility(View.VISIBLE);
            productDetailActivity.activityName.setText(productDetailActivity.product.taltelioPriceName);
            if (!TextUtils.isEmpty(productDetailActivity.product.priceNameTarget)) {
                productDetailActivity.activityName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.openLink(productDetailActivity, productDetailActivity.product.priceNameTarget);
                    }
                });
            }
        }

        // The price is drawn only when it parses to a non-zero value; INVISIBLE keeps its space in
        // the layout.
        if (CommonUtil.parseFloat(productDetailActivity.product.taltelioPrice) != 0.0f) {
            productDetailActivity.setPriceTextSpan();
            productDetailActivity.priceView.setVisibility(View.VISIBLE);
        } else {
            productDetailActivity.priceView.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(productDetailActivity.product.tipsImg)) {
            productDetailActivity.tipImageView.setVisibility(View.VISIBLE);
            // Loads the tips image at original size into tipImageView with Glide.
            Glide.with(productDetailActivity).load(CommonBusinessUtil.Companion.getImageUrl(productDetailActivity.product.tipsImg, ImgSize.Original)).into(productDetailActivity.tipImageView);
        } else {
            productDetailActivity.tipImageView.setVisibility(View.GONE);
        }

        productDetailActivity.renderPromotes();

        // The delivery address row is shown only to verified users and starts with the nickname
        // from UserModuleFacade.
        if (UserModuleFacade.isVerified()) {
            productDetailActivity.productDetailDeliveryAddressLayout.setVisibility(View.VISIBLE);
            productDetailActivity.productDetailDeliveryAddress.setText(UserModuleFacade.getNickname());
        } else {
            productDetailActivity.productDetailDeliveryAddressLayout.setVisibility(View.GONE);
        }

        // The purchase-rule text gets a starting-quantity part only when initialNumber is above 1,
        // and a group part only when stepSize is above 1; with both at 0 or 1 it stays empty.
        StringBuilder purseRules = new StringBuilder();
        if (productDetailActivity.product.initialNumber > 1) {
            purseRules.append(productDetailActivity.product.initialNumber).append("件起购");
        }
        if (productDetailActivity.product.stepSize > 1) {
            purseRules.append(" ").append(productDetailActivity.product.stepSize).append("件一组 按组购买");
        }
        productDetailActivity.purseRuleView.setText(purseRules.toString());
        // The counter's limits mirror what addToCart checks: the step, a minimum of initialNumber,
        // a maximum equal to stock, no zero, and initialNumber as the starting value.
        productDetailActivity.appCounterView.setStep(productDetailActivity.product.stepSize);
        productDetailActivity.appCounterView.setMin(productDetailActivity.product.initialNumber);
        productDetailActivity.appCounterView.setMax(productDetailActivity.product.goodsNumber);
        productDetailActivity.appCounterView.setCanMinusToZero(false);
        productDetailActivity.appCounterView.setNumber(productDetailActivity.product.initialNumber);
        productDetailActivity.appCounterView.setNumberChangedListener((value, outOfRangeValue) -> onCounterChanged(value, outOfRangeValue));
        // The service line names the seller; for seller id 1 this is the name set above.
        productDetailActivity.purseServiceView.setText("由" + productDetailActivity.product.sellerName + "发货并提供售后");
        productDetailActivity.renderStoreInfo();
        productDetailActivity.renderSellerNotes(productDetailActivity.product.refund, productDetailActivity.serviceDetailView);
        productDetailActivity.renderAttributes();
        productDetailActivity.loadCarTypes();
    }

    /**
     * Replaces the layout's content with one note view. The view holds the trimmed, non-blank
     * notes joined by newlines, or a fixed fallback when the list is null, empty or all blank. A
     * one-shot pre-draw listener then pads tvBottom when the section is shorter than the available
     * space.
     */
    private void renderSellerNotes(List<String> notes, LinearLayout layout) {
        layout.removeAllViews();

        TextView noteView = (TextView) this.layoutInflater.inflate(R.layout.item_product_detail_note, null);
        StringBuilder stringBuffer = new StringBuilder();
        if (notes != null && notes.size() > 0) {
            for (int i = 0; i < notes.size(); i++) {
                String noteString = notes.get(i).trim();
                if (!TextUtils.isEmpty(noteString)) {
                    stringBuffer.append(noteString);
                    // The separator depends on the index, not on whether later notes are blank, so
                    // a blank last note can leave a trailing newline, which the final trim
                    // removes.
                    if (i < notes.size() - 1) {
                        stringBuffer.append("\n");
                    }
                }
            }
        } else {
            stringBuffer.append("请咨询商家");
        }
        noteView.setText(TextUtils.isEmpty(stringBuffer.toString().trim()) ? "请咨询商家" : stringBuffer.toString().trim());
        layout.addView(noteView);
        layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first, so the padding is computed only once, at the first draw after the
                // notes are added.
                layout.getViewTreeObserver().removeOnPreDrawListener(this);
                int height = layout.getHeight() + CommonUtil.dp2px(ProductDetailActivity.this, 72.0f);
                // The available space is the screen height less 46, 76 and 50 dp and the status
                // bar. Example: with bottomHeight 1500, height 600 and 90 px of padding, the
                // bottom padding becomes 990.
                int bottomHeight = (((CommonUtil.getScreenHeight(ProductDetailActivity.this) - CommonUtil.dp2px(ProductDetailActivity.this, 46.0f)) - CommonUtil.dp2px(ProductDetailActivity.this, 76.0f)) - StatusBarUtilsKt.getStatusBarHeight()) - CommonUtil.dp2px(ProductDetailActivity.this, 50.0f);
                int paddingHeight = CommonUtil.dp2px(ProductDetailActivity.this, 30.0f);
                if (height < bottomHeight) {
                    ProductDetailActivity.this.tvBottom.setPadding(0, paddingHeight, 0, (bottomHeight + paddingHeight) - height);
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    /**
     * Prefixes the currency sign and gives an 18 dp pixel size to the sign and to the part from
     * the last dot to the end. Example: for 12.50, the sign and .50 get the span while 12 keeps
     * the view's own text size.
     */
    static final void setPriceTextSpanBody(ProductDetailActivity productDetailActivity, JoinPoint joinPoint) {
        String text = "¥" + productDetailActivity.product.taltelioPrice;
        Spannable sp = new SpannableString(text);
        sp.setSpan(new AbsoluteSizeSpan(CommonUtil.dp2px(productDetailActivity, 18.0f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = text.lastIndexOf(".");
        if (start != -1) {
            sp.setSpan(new AbsoluteSizeSpan(CommonUtil.dp2px(productDetailActivity, 18.0f)), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        productDetailActivity.priceView.setText(sp);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
