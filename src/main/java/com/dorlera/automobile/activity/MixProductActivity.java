/*
 * Shows a list of combination deals under a header that holds a banner carousel and sort tabs, and
 * sends the chosen quantities to the cart. init builds the adapter and the header, hands this
 * activity to the load-more, pull-refresh and sort listener classes, then makes the first load.
 * Auto-scroll of the carousel follows onResume and onPause.
 */
package com.dorlera.automobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BannerAdapter;
import com.dorlera.automobile.adapter.MixProductAdapter;
import com.dorlera.automobile.api.CartApi;
import com.dorlera.automobile.api.WBProductInfo;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.Banner;
import com.dorlera.automobile.entity.MixProduct;
import com.dorlera.automobile.entity.UploadTocart;
import com.dorlera.automobile.util.ProductUtil;
import com.dorlera.automobile.view.BannerViewPager;
import com.dorlera.automobile.view.IndicatorView;
import com.dorlera.automobile.view.ProductTabLayout;
import com.dorlera.automobile.view.PullableEndlessListView;

import java.util.ArrayList;
import java.util.List;

public class MixProductActivity extends BaseActivity {

    /**
     * Created only when a cart submission starts; hideLoading dismisses it but leaves the
     * reference set.
     */
    private ProgressDialog progressDialog;
    @BindView(R.id.product_loading) ProgressBar progressBar;
    @BindView(R.id.product_list) PullableEndlessListView listView;
    @BindView(R.id.product_failed_open) LinearLayout failedLayout;

    private BannerViewPager bannerViewPager;
    private BannerAdapter bannerAdapter;
    private ProductTabLayout productTabLayout;
    private TextView emptyText;

    @Override protected int getLayoutId() {
        return R.layout.activity_product;
    }

    @Override public void onPause() {
        super.onPause();
        // Keeps the carousel from advancing while the activity is paused; onResume restarts it.
        bannerViewPager.stopAutoScroll();
    }

    @Override public void onResume() {
        super.onResume();
        bannerViewPager.startAutoScroll();
    }

    /**
     * Always hides the empty-state text, then shows the carousel only for a list with at least one
     * banner. banners must be non-null because size() is called on it.
     */
    private void showBanners(List<Banner> banners) {
        emptyText.setVisibility(View.GONE);
        if( banners.size() > 0 ) {
            bannerViewPager.setVisibility(View.VISIBLE);
            bannerAdapter.setBanners(banners);
            bannerViewPager.stopAutoScroll();
            bannerViewPager.setCurrentPage(1, false);// 从第一张重新开始轮播
            bannerViewPager.startAutoScroll();
        }
        else
            bannerViewPager.setVisibility(View.GONE);
    }

    /**
     * Page index passed to loadMixProducts; nothing in this class changes it.
     */
    int pageNo = 0;
    MixProductAdapter mixProductAdapter;

    /**
     * Builds one UploadTocart for each product whose buyCount is non-zero. For example, counts 2,
     * 0 and 1 give two entries with goodsNumber "2" and "1", each tagged with that product's actId
     * and groupId. With no such product it shows a toast and returns before any dialog or request.
     * wingsPay goes to both the request and its callback.
     */
    private void submitCart(boolean wingsPay) {
        List<MixProduct> list = mixProductAdapter.getProducts();
        int count = list.size();
        List<UploadTocart> uploadList = new ArrayList<UploadTocart>();
        for (int i = 0; i < count; i++) {
            MixProduct product = list.get(i);
            if (product.buyCount != 0) {// 只需要加入购买数量不为0的组合商品
                UploadTocart upload = new UploadTocart();
                upload.goodsNumber = String.valueOf(product.buyCount);
                upload.activityId = product.actId;
                upload.activityGroupId = product.groupId;
                uploadList.add(upload);
            }
        }
        boolean hasProduct = uploadList.size() != 0;
        if( !hasProduct ) {
            ProductUtil.showToast(activity, "请选择至少一件商品");
            return;
        }
        // Shown before the request starts; hideLoading is what dismisses it.
        progressDialog = ProductUtil.showProgressDialog(activity);
        CartApi.addToCart(getLocalClassName(), UserModuleFacade.getUserId(), UserModuleFacade.getToken(), wingsPay,
                uploadList, new BidWingsCallback(this, wingsPay));
    }

    /**
     * Inflates the header with no parent and caches its pager, empty text and tab layout. It hides
     * header_sell, then attaches the header to the list.
     */
    private void initHeaderView() {
        View header = View.inflate(this, R.layout.product_header, null);
        bannerViewPager = (BannerViewPager) header.findViewById(R.id.banner_viewpager);
        IndicatorView indicatorView =
            (IndicatorView) header.findViewById(R.id.banner_indicator);
        emptyText = (TextView) header.findViewById(R.id.product_empty_tip);
        productTabLayout = (ProductTabLayout) header.findViewById(R.id.product_tab_layout);
        header.findViewById(R.id.header_sell).setVisibility(View.GONE);
        productTabLayout.setOnSortChangedListener(new MixProductTabListener(this));

        listView.addHeaderView(header);
        bannerAdapter = new BannerAdapter(bannerViewPager, activity, indicatorView);
        bannerViewPager.setBannerAdapter(bannerAdapter);
    }

    /**
     * Ends every loading indicator. It hides the inline bar only if it is visible and dismisses
     * the cart dialog only if one was ever created. listView is not null-checked, so it must
     * already be bound.
     */
    final void hideLoading() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);

        if (progressDialog != null)
            progressDialog.dismiss();

        listView.hideFooter();
    }

    @Override
    protected void init(Bundle savedInstanceState, Intent intent) {
        // getStringExtra returns null when channelTitle is absent.
        String title = intent.getStringExtra("channelTitle");
        setTitleText(title);
        mixProductAdapter = new MixProductAdapter(this);
        // Must run before loadProducts, which reads the sort type from the productTabLayout
        // created here.
        initHeaderView();
        listView.setAdapter(mixProductAdapter);
        listView.setFailedView(failedLayout);
        listView.setOnListViewScrollBottomListener(new MixProductLoadMoreListener(this));
        listView.setonRefreshListener(new MixProductRefreshListener(this));
        loadProducts(false);
    }

    /**
     * Each call creates a new callback bound to this activity and sends the current tab's sort
     * value; fromPull is passed through unchanged.
     */
    public void loadProducts(boolean fromPull) {
            MixProductLoadCallback callback = new MixProductLoadCallback(this);
            WBProductInfo.loadMixProducts(getLocalClassName(), fromPull,
                    UserModuleFacade.getToken(), 0, pageNo, productTabLayout.getSortType().getValue(), callback);
    }

    // 界面布局元素点击事件处理：
    @OnClick({ R.id.product_button_reload, R.id.wings_pay, R.id.bid_wings }) void clickListener(View view) {
        // One method serves all three buttons. reload shows the inline bar and loads with fromPull
        // true; wings_pay submits with wingsPay false and bid_wings with true.
        switch (view.getId()) {
        case R.id.product_button_reload:
            progressBar.setVisibility(View.VISIBLE);
            loadProducts(true);
            break;
        case R.id.wings_pay:
            submitCart(false);
            break;
        case R.id.bid_wings:
            submitCart(true);
            break;
        }
    }

}
