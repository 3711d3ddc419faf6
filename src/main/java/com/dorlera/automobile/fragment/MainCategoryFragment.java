/*
 * Shows a two-level expandable list of categories fetched from CategoryService. Once views exist,
 * the top level is loaded with parent id 0, and that reply creates the adapter. Expanding a group
 * with no cached children fetches them by the group's cateId and shows a progress dialog until the
 * reply. The reply stores the children in the adapter's sparse array under that id. Tapping a
 * child logs an operation and opens the goods list filtered by that child's category. A failed
 * top-level load shows a retry layout whose button repeats it.
 */
package com.dorlera.automobile.fragment;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.CategoryListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.Category;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.FilterComeFrom;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.CategoryService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommonUtils;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class MainCategoryFragment extends BaseFragment {
    @BindView(R.id.main_category_list)
    ExpandableListView mExpandableListView;
    @BindView(R.id.loading_fail_layout)
    LinearLayout mFailedLayout;
    @BindView(com.gunner4life.im.R.id.progress)
    ProgressBar mProgressBar;
    /**
     * Shown while a child-level load is in flight; dismissProgress closes it on success and on
     * failure.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Set only by a successful top-level load, which is also what gives the list groups to expand
     * or click.
     */
    private CategoryListAdapter mAdapter;
    private CategoryService categoryService = ServiceFactory.getInstance().create(CategoryService.class);

    public static MainCategoryFragment build() {
        return new MainCategoryFragment();
    }

    @OnClick(R.id.loading_fail_retry)
    void clickListener() {
        // The spinner is hidden again by dismissProgress whichever way the call ends.
        mProgressBar.setVisibility(View.VISIBLE);
        loadData(0);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.main_category;
    }

    @Override
    protected void afterViews() {
        // Parent id 0 asks for the top level, which builds the adapter.
        loadData(0);
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                List<Category> firstLayer = mAdapter.getFirstLayer();
                if (firstLayer.size() >= groupPosition) {
                    int cateId = firstLayer.get(groupPosition).cateId;
                    // Children are cached per group under the group's cateId; null or empty means
                    // not yet loaded. For example, expanding a group with cateId 5 and no entry
                    // calls loadData(5), whose reply is stored under key 5.
                    List<Category> secondLayer = mAdapter.getSecondLayerSparseArray().get(cateId);
                    if (secondLayer == null || secondLayer.size() <= 0) {
                        loadData(cateId);
                        mProgressDialog = CommonUtils.showProgressDialog(getActivity());
                        // Keeps the group just expanded selected while its children load.
                        mExpandableListView.setSelectedGroup(groupPosition);
                    }
                }
            }
        });

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                int firstCateId = mAdapter.getFirstLayer().get(groupPosition).cateId;
                // Looks children up under the same cateId key that loadData stores them with.
                List<Category> secondCategory = mAdapter.getSecondLayerSparseArray().get(firstCateId);
                if (secondCategory.size() >= childPosition) {
                    Category category = secondCategory.get(childPosition);
                    int cateId = category.cateId;

                    Map<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put("categoryId", cateId);
                    ((BaseActivity) getActivity()).addToOperationLog(11, 1, 27, paramMap); // 埋点

                    Navigator.navigateToGoodsList(getActivity(), 0, 0, 0, cateId, FilterComeFrom.Category, null, null, null, null);
                    // Returning true marks the click as handled by this listener.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * parentId 0 loads the top level and replaces the adapter; any positive id loads that
     * category's children into the existing adapter.
     */
    private void loadData(final int parentId) {
        categoryService.getCategoryListByParentId(parentId).enqueue(new ResultCallback<List<Category>>() {
            @Override
            public void onSuccess(Result<List<Category>> result, List<Category> categories) {
                // Indicators are cleared first so they close even when the view checks below end
                // the callback.
                dismissProgress();
                // The binding's unbind nulls these fields, so a reply arriving after the views are
                // gone is ignored here.
                if (mFailedLayout == null || mExpandableListView == null)
                    return;
                mFailedLayout.setVisibility(View.GONE);
                // A null list leaves the current adapter and cache unchanged.
                if (categories != null) {
                    if (parentId > 0) {
                        mAdapter.getSecondLayerSparseArray().put(parentId, categories);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // 初始化
                        mAdapter = new CategoryListAdapter(categories);
                        mExpandableListView.setAdapter(mAdapter);
                    }
                }
            }

            @Override
            public void onFailure(ErrorType errorType) {
                dismissProgress();
                // Only a failed top-level load shows the retry layout. A failed child load just
                // closes the dialog, and the group stays empty, so expanding it again fetches once
                // more.
                if (parentId == 0 && mFailedLayout != null) {
                    mFailedLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Each indicator is checked for null on its own, since either may be absent when a callback
     * lands.
     */
    private void dismissProgress() {
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE)
            mProgressBar.setVisibility(View.GONE);
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }
}
