/*
 * Shows a paged product list for a channel, with a header that holds a banner carousel, a tip text
 * and a sort and filter tab bar. Every reload goes through loadList, which asks for page
 * mPageIndex with 10 items for the user's city, the current sort and cateId. A page-0 response
 * replaces the list and refreshes banners, tip and categories; later pages are appended, and each
 * success advances mPageIndex. Pull-to-refresh, a sort change and a category choice reset
 * mPageIndex to 0 before reloading, while reaching the bottom loads the next page. The banner
 * loops only between onResume and onPause.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.ChannelProductAdapter;
import com.dorlera.automobile.adapter.CircularPagerAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.Banner;
import com.dorlera.automobile.entity.Category;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.Product;
import com.dorlera.automobile.interfaces.FilterProductListListener;
import com.dorlera.automobile.rest.model.HotSaleDetailResult;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.ProductService;
import com.dorlera.automobile.view.BannerViewPager;
import com.dorlera.automobile.view.EndlessListView;
import com.dorlera.automobile.view.IndicatorView;
import com.dorlera.automobile.view.ProductFilterDialog;
import com.dorlera.automobile.view.ProductTabLayout;
import com.dorlera.automobile.view.PullableEndlessListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class ChannelProductActivity extends BaseActivity implements FilterProductListListener {
    /**
     * Zero-based number of the next page to request. Only a successful response increments it, so
     * after a failure the same page is requested again.
     */
    private int mPageIndex = 0;
    @BindView(R.id.channel_product_list)
    PullableEndlessListView listView;
    @BindView(R.id.loading_fail_layout)
    LinearLayout failedLayout;
    @BindView(com.gunner4life.im.R.id.progress)
    ProgressBar progressBar;

    private BannerViewPager mBannerViewPager;
    private IndicatorView mBannerIndicatorView;
    private CircularPagerAdapter mBannerAdapter;
    private View mListHeaderView;
    private TextView mHeaderTipView;
    private ProductTabLayout mProductTabLayout;
    private ChannelProductAdapter mListAdapter;
    private ProductFilterDialog mProductFilterDialog;

    /**
     * Category filter sent with every request; 0 until setChoosedCategoryId changes it.
     */
    private int cateId = 0;

    /**
     * Taken from page-0 responses only, and handed to the filter dialog when it opens; null before
     * the first page arrives.
     */
    private List<Category> mCategoryList;

    @Override
    protected int getContentLayout() {
        return R.layout.channel_product;
    }

    @OnClick({R.id.loading_fail_retry})
    void clickListener(View view) {
        switch (view.getId()) {
            case R.id.loading_fail_retry:
                // mPageIndex is not reset here, so retry re-requests the page whose load failed.
                progressBar.setVisibility(View.VISIBLE);
                loadList(true);
                break;
        }
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        String channelTitle = intent.getStringExtra("channelTitle");
        initActionBar(channelTitle);
        mListAdapter = new ChannelProductAdapter();
        // Runs before setAdapter because it adds the list header; ListView on Android versions
        // before 4.4 rejects addHeaderView after an adapter is set.
        initBannerHeader();
        listView.setAdapter(mListAdapter);
        listView.setFailedView(failedLayout);
        listView.setonRefreshListener(new PullableEndlessListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 0;
                loadList(true);
            }
        });
        listView.setOnListViewScrollBottomListener(new EndlessListView.OnListViewScrollBottomListener() {
            @Override
            public void requestNextPage() {
                loadList(false);
            }
        });
        // The first load runs with mPageIndex at 0, so it fills the header as well as the list.
        loadList(false);
    }

    @OnItemClick(R.id.channel_product_list)
    void itemClickedListener(int position) {
        // Positions include header views. With one header, position 3 maps to adapter item 2, and
        // taps on the header itself are ignored.
        int headerCount = listView.getHeaderViewsCount();
        if (position >= headerCount && mListAdapter.getCount() > position - headerCount) {
            Product product = mListAdapter.getItem(position - headerCount);
            if (product != null) {
                Map<String, Object> logInfo = new HashMap<>();
                logInfo.put("goodsId", product.productId);
                addToOperationLog(28, 1, 1, logInfo);
                Navigator.toProductDetail(thisActivity, product.productId, null, null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mBannerViewPager.startLoopingBanner();
        addToOperationLog(28, 2, 0, null);
    }

    @Override
    public void onPause() {
        // Stopping the loop here pairs with the start in onResume, so the banner does not advance
        // while the screen is hidden.
        mBannerViewPager.stopLoopingBanner();
        addToOperationLog(28, 3, 0, null);
        super.onPause();
    }

    private void initBannerHeader() {
        mListHeaderView = View.inflate(this, R.layout.channel_product_header, null);
        mBannerViewPager = (BannerViewPager) mListHeaderView.findViewById(R.id.product_detail_image_viewpager);
        mBannerIndicatorView = (IndicatorView) mListHeaderView.findViewById(R.id.banner_indicator);
        mHeaderTipView = (TextView) mListHeaderView.findViewById(R.id.channel_product_header_tip);
        mProductTabLayout = (ProductTabLayout) mListHeaderView.findViewById(R.id.product_tab_layout);
        mProductTabLayout.getFilterLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDialog();
                mProductFilterDialog.setCategories(mCategoryList);
                mProductFilterDialog.openPopup(ProductFilterDialog.PopupType.ByCategory);
            }
        });
        mProductTabLayout.setOnSortChangedListener(new ProductTabLayout.SortChangedListener() {
            @Override
            public void sortChanged() {
                mPageIndex = 0;
                progressBar.setVisibility(View.VISIBLE);
                loadList(false);
            }
        });
        listView.addHeaderView(mListHeaderView);
        mBannerAdapter = new CircularPagerAdapter(mBannerViewPager, thisActivity, mBannerIndicatorView);
        mBannerViewPager.setAdapter(mBannerAdapter);
    }

    private void setBannerData(String headerContent, List<Banner> bannerList) {
        if (TextUtils.isEmpty(headerContent)) {
            mHeaderTipView.setVisibility(View.GONE);
        } else {
            mHeaderTipView.setVisibility(View.VISIBLE);
            mHeaderTipView.setText(headerContent);
        }
        // An empty banner list hides both the pager and the indicator instead of showing an empty
        // carousel.
        if (bannerList.size() > 0) {
            mBannerViewPager.setVisibility(View.VISIBLE);
            mBannerIndicatorView.setVisibility(View.VISIBLE);
            mBannerAdapter.setData(bannerList);
            // Looping is paused while the data and current item change, then restarted.
            mBannerViewPager.stopLoopingBanner();
            mBannerViewPager.setCurrentItem(1, false);
            mBannerViewPager.startLoopingBanner();
        } else {
            mBannerViewPager.setVisibility(View.GONE);
            mBannerIndicatorView.setVisibility(View.GONE);
        }
    }

    public void loadList(boolean showProgress) {
        ProductService productService = ServiceFactory.getInstance().createService(showProgress, ProductService.class);
        // The offset is mPageIndex * 10 with a count of 10; page 2 asks for items 20 to 29.
        productService.getActiveProductList(MyApplicationLike.getUserChooseCityId(), mProductTabLayout.getSortType().getValue(),
                mPageIndex * 10, 10, cateId).enqueue(new ResultCallback<HotSaleDetailResult>() {
            @Override
            public void onSuccess(Result<HotSaleDetailResult> result, HotSaleDetailResult data) {
                dismissProgress();
                if (data != null) {
                    if (mPageIndex == 0) {
                        mListAdapter.refreshUIByReplaceData(data.pagingGoods.productList);
                    } else {
                        mListAdapter.refreshUIByAddData(data.pagingGoods.productList);
                    }
                    // Banners, tip and categories come only with the first page, so appended pages
                    // leave the header unchanged.
                    if (mPageIndex == 0) {
                        setBannerData(data.description, data.bannerList);
                        mCategoryList = data.categoryList;
                    }
                    // Tells the list whether this was the first page and that a full page is 10
                    // items.
                    listView.setResultUI(mPageIndex == 0, data.pagingGoods.productList, 10);
                    // Incremented after the UI update; a null data body leaves the page index
                    // unchanged.
                    mPageIndex++;
                }
            }

            @Override
            public void onFailure(ErrorType errorType) {
                // The page index is left as it was, so the next attempt asks for the same page.
                listView.setErrorResponseUI(mPageIndex == 0);
                dismissProgress();
            }
        });
    }

    private void dismissProgress() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        // Runs on both success and failure, so pull-to-refresh is usable again after any response.
        listView.setRefreshable(true);
    }

    private void initDialog() {
        // The dialog is built once, on first opening, so the starting cateId and its vertical
        // offset are taken from that moment. The offset is the title bar height plus the header
        // height at that time.
        if (mProductFilterDialog == null) {
            mProductFilterDialog = new ProductFilterDialog(this, this, cateId, titleBar.getHeight() + mListHeaderView.getHeight());
        }
    }

    @Override
    public void setChoosedCategoryId(int choosedCategoryId) {
        // A new category restarts paging from the first page, which also refreshes the header
        // data.
        cateId = choosedCategoryId;
        mPageIndex = 0;
        progressBar.setVisibility(View.VISIBLE);
        loadList(false);
    }
}
