/*
 * Shows a sectioned grid of hot categories and brands for the user's chosen city, with
 * pull-to-refresh and a retry panel when loading fails. afterViews builds the adapter, wires
 * child-item clicks, hooks the swipe layout to the grid and starts the first load with the flag
 * false; refresh and retry reload with the flag true. loadListData either fills the adapter or
 * swaps the grid for the failure panel, and dismissProgress clears both the progress bar and the
 * swipe spinner in each outcome. Taps on a category or brand log an operation entry and open a
 * goods list filtered by that id.
 */
package com.dorlera.automobile.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.SearchCenterGridAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.Brand;
import com.dorlera.automobile.entity.Category;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.FilterComeFrom;
import com.dorlera.automobile.rest.model.HotCategoryBrandResult;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.CategoryService;
import com.dorlera.automobile.view.MySwipeRefreshLayout;
import com.dorlera.sectionrecyclerview.BaseSectionRecyclerViewAdapter;
import com.dorlera.sectionrecyclerview.SectionRecyclerView;

import java.util.HashMap;
import java.util.Map;

import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

/**
 * The fragment itself is handed to the grid adapter at construction, and its onClick dispatches on
 * the scan, all-category and all-brand view ids.
 */
public class SearchCenterFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.search_center_grid) SectionRecyclerView searchCenterGrid;
    @BindView(R.id.loading_fail_layout)    LinearLayout failedLayout;
    @BindView(com.gunner4life.im.R.id.progress)               ProgressBar progressBar;
    @BindView(R.id.search_center_swiperefreshlayout) MySwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created in afterViews; the success callback and the child click listener both read it, so
     * neither may run before afterViews.
     */
    private SearchCenterGridAdapter mAdapter;

    public static SearchCenterFragment build() {
        return new SearchCenterFragment();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.search_center;
    }

    /**
     * Only the retry button of the failure panel is bound here; it shows the progress bar again
     * before reloading, and dismissProgress hides it when the request answers.
     */
    @OnClick({ R.id.loading_fail_retry})
    void clickListener(View view) {
        switch (view.getId()) {
            case R.id.loading_fail_retry:
                progressBar.setVisibility(View.VISIBLE);
                loadListData(true);
                break;
        }
    }

    @Override
    protected void afterViews() {
        mAdapter = new SearchCenterGridAdapter(this);
        mAdapter.setHasHeader(true);
        mAdapter.setOnItemClickListener(new BaseSectionRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onGroupItemClickListener(View view, int groupPosition) {

            }

            @Override
            public void onChildItemClickListener(View view, int groupPosition, int childPosition) {
                // Child items can be Category or Brand objects; any other type falls through both
                // branches and the tap does nothing.
                Object bean = mAdapter.getChildItem(groupPosition,childPosition);
                if (bean instanceof Category) {
                    int categoryId = ((Category) bean).cateId;
                    // -1 stands for the "all categories" entry
                    if (categoryId == -1) {
                        Navigator.startAllCategoryActivity(getActivity(), null);
                    } else {
                        // Any other id logs the tap with the category id and opens the goods list
                        // with that id in the fourth numeric slot and zeros elsewhere, e.g. id 12
                        // gives (0, 0, 0, 12, Category).
                        Map<String, Object> currentNodeProperties = new HashMap<String, Object>();
                        currentNodeProperties.put("categoryId", categoryId);
                        ((BaseActivity) getActivity()).addToOperationLog(3, 1, 27, currentNodeProperties);
                        Navigator.startGoodsListActivity(getActivity(), 0, 0, 0, categoryId, FilterComeFrom.Category, null, null, null, null);
                    }
                } else if (bean instanceof Brand) {
                    // Brand taps work the same way, but the id fills the second numeric slot, e.g.
                    // brand 5 gives (0, 5, 0, 0, Brand).
                    int brandId = ((Brand) bean).brandId;
                    Map<String, Object> currentNodeProperties = new HashMap<String, Object>();
                    currentNodeProperties.put("brandId", brandId);
                    ((BaseActivity) getActivity()).addToOperationLog(3, 1, 27, currentNodeProperties);
                    Navigator.startGoodsListActivity(getActivity(), 0, brandId, 0, 0, FilterComeFrom.Brand, null, null, null, null);
                }
            }
        });
        searchCenterGrid.setAdapter(mAdapter);
        mSwipeRefreshLayout.setView(searchCenterGrid);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.compat_holo_blue_bright,
                R.color.compat_holo_green_light,
                R.color.compat_holo_orange_light,
                R.color.compat_holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched on explicitly here; both request callbacks call
                // dismissProgress, which switches it off once the request answers.
                mSwipeRefreshLayout.setRefreshing(true);
                loadListData(true);
            }
        });
        // The first load passes false; refresh and retry pass true, and the flag goes straight to
        // createRefreshService.
        loadListData(false);
    }

    /**
     * Each listed branch logs an operation entry before navigating, and other ids are ignored. The
     * activity is cast to BaseActivity, so the host must be one.
     */
    @Override
    public void onClick(View v) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        switch (v.getId()) {
            case R.id.search_center_allcategory:
                baseActivity.addToOperationLog(3, 1, 30002, null);
                Navigator.startAllCategoryActivity(baseActivity, null);
                break;
            case R.id.search_center_allbrand:
                baseActivity.addToOperationLog(3, 1, 30003, null);
                Navigator.startAllBrandActivity(baseActivity, null);
                break;
            case R.id.search_center_scan:
                baseActivity.addToOperationLog(3, 1, 30001, null);
                Navigator.startScanActivity(baseActivity, null);
                break;
        }
    }

    /**
     * The city id is read from MyApplicationLike at call time, so a reload after a city change
     * asks for the new city.
     */
    public void loadListData(boolean skipMemCache) {
        // Returns before any request when the fragment has no activity or it is finishing; nothing
        // else changes, so indicators already showing stay as they are.
        if (getActivity() == null || getActivity().isFinishing()) return;
        ServiceFactory.getInstance().createRefreshService(skipMemCache, CategoryService.class)
                .getHotCategoryAndBrandList(MyApplicationLike.getUserChooseCityId())
                .enqueue(new ResultCallback<HotCategoryBrandResult>() {
                    @Override
                    public void onSuccess(Result<HotCategoryBrandResult> result, HotCategoryBrandResult hotCategoryBrandResult) {
                        dismissProgress();
                        // A success with null data only stops the progress indicators; the grid
                        // and failure panel keep their previous visibility.
                        if (hotCategoryBrandResult != null) {
                            // Replaces rather than appends, so repeated refreshes do not duplicate
                            // sections.
                            mAdapter.refreshViewByReplaceData(hotCategoryBrandResult.categoryList, hotCategoryBrandResult.brandList);
                            searchCenterGrid.setVisibility(View.VISIBLE);
                            failedLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType) {
                        // Failure hides the grid entirely, even if an earlier load had filled it,
                        // and shows the panel holding the retry button.
                        searchCenterGrid.setVisibility(View.GONE);
                        failedLayout.setVisibility(View.VISIBLE);
                        dismissProgress();
                    }
                });
    }

    /**
     * Called from both callbacks; the progress bar is null-checked while the swipe layout is used
     * directly.
     */
    private void dismissProgress() {
        if(progressBar != null){
            progressBar.setVisibility(View.GONE);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
