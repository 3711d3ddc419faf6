/*
 * A fragment that shows groups of recommended search words for the user's chosen city, above five
 * buttons that each open a search screen. afterViews gives the badge view this fragment's
 * lifecycle registry, installs a fresh adapter on the list and registers a scroll listener that
 * switches the title and badge text between two colors at half the app bar's scroll range, then
 * starts loadData. loadData opens a progress dialog and sends an asynchronous request through
 * CategoryService. On success, each item's keyword objects are turned into plain name strings
 * before the adapter's data is replaced. Success and error both dismiss the dialog, and
 * refreshData repeats the same load.
 */
package com.dorlera.automobile.fragment;

import android.app.ProgressDialog;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.PickGoodsListAdapter;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.PickGoodsItem;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.CategoryService;
import com.dorlera.automobile.view.IconFontTextView;
import com.dorlera.automobile.view.ListRecyclerView;
import com.dorlera.automobile.view.ToolbarBadgeView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class PickGoodsFragment extends BaseFragment implements LifecycleRegistryOwner {
    /**
     * Registry that getLifecycle returns; afterViews passes it to toolbarBadgeView, so the badge
     * follows whatever state this registry holds.
     */
    LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @BindColor(android.R.color.white)
    int whiteColor;

    @BindColor(R.color.desc_text_color)
    int lightBlackColor;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.app_toolbar)
    Toolbar mAppToolbar;

    @BindView(R.id.title)
    IconFontTextView titleView;

    @BindView(R.id.message)
    ToolbarBadgeView toolbarBadgeView;

    @BindView(R.id.list)
    ListRecyclerView recyclerView;

    private PickGoodsListAdapter adapter;
    private ProgressDialog progressDialog;

    @Override
    protected int getContentLayout() {
        return R.layout.pick_goods;
    }

    /**
     * One handler serves all five search views and branches on the clicked view's id; any id
     * outside these cases does nothing.
     */
    @OnClick({R.id.search_brand, R.id.search_car, R.id.search_category, R.id.search_input, R.id.search_lop})
    void onClick(View v){
        switch (v.getId()){
            case R.id.search_brand:
                Navigator.toSearchBrand(getContext(), null);
                break;
            case R.id.search_category:
                Navigator.toSearchCategory(getContext(), null);
                break;
            case R.id.search_car:
                Navigator.toSearchCar(getContext(), false, null);
                break;
            case R.id.search_lop:
                Navigator.toSearchLop(getContext(), null);
                break;
            case R.id.search_input:
                Navigator.toSearchInput(getContext(), false, null);
                break;
        }
    }

    @Override
    protected void afterViews() {
        // Colors start white to match the fully expanded app bar, where the offset is zero.
        toolbarBadgeView.setLifecycle(getLifecycle());
        switchToolbarTextColor(whiteColor);
        adapter = new PickGoodsListAdapter();
        // Called before setAdapter so the list is shown without the ListRecyclerView's default
        // decoration.
        recyclerView.removeItemDecoration();
        recyclerView.setAdapter(adapter);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Integer division rounds the threshold down. With a scroll range of 301 it is
                // 150, so offset -150 keeps white and -151 switches to the dark description color.
                // verticalOffset is zero or negative while collapsing, hence Math.abs.
                if (Math.abs(verticalOffset) <= appBarLayout.getTotalScrollRange() / 2) {
                    switchToolbarTextColor(whiteColor);
                } else {
                    switchToolbarTextColor(lightBlackColor);
                }
            }
        });

        loadData();
    }

    private void switchToolbarTextColor(int color) {
        titleView.setTextColor(color);
        toolbarBadgeView.setTextColor(color);
    }

    private void loadData() {
        // Each call replaces the stored dialog, so dismissProgress can only reach the most
        // recently created one.
        progressDialog = CommonUtils.createProgressDialog(getActivity());
        ServiceFactory
                .getInstance()
                .createService(CategoryService.class)
                .getRecommendSearchWordsResult(MyApplicationLike.getUserChooseCityId())
                .enqueue(new ResultCallback<List<PickGoodsItem>>() {
                    @Override
                    public void onSuccess(Result<List<PickGoodsItem>> result, List<PickGoodsItem> recommendSearchWords) {
                        dismissProgress();
                        // A null body leaves the list exactly as it was, with no error path taken.
                        if (recommendSearchWords != null) {
                            for (PickGoodsItem item : recommendSearchWords) {
                                // keywordList is derived per item from keywords; an item whose
                                // keywords is null gets a null keywordList.
                                item.keywordList = mapKeywordItemToString(item.keywords);
                            }
                            // Replaces the adapter's whole data set rather than appending, so
                            // repeated refreshes do not duplicate rows.
                            adapter.refreshViewByReplaceData(recommendSearchWords);
                        }
                    }

                    @Override
                    public void onError(ErrorType errorType) {
                        dismissProgress();
                    }
                });
    }

    public void refreshData() {
        loadData();
    }

    /**
     * Keeps order and duplicates, so keywords named "oil" and "oil" become ["oil", "oil"]. A null
     * list returns null, and an empty list returns a new empty list.
     */
    private List<String> mapKeywordItemToString(List<PickGoodsItem.PickGoodsItemKeyword> keywordList) {
        if (keywordList == null) {
            return null;
        }

        List<String> keywords = new ArrayList<>();
        for (PickGoodsItem.PickGoodsItemKeyword item : keywordList) {
            keywords.add(item.name);
        }

        return keywords;
    }

    /**
     * Guards against a dialog that was never created.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }
}
