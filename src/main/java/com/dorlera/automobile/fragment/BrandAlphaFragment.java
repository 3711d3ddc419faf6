/*
 * Shows every brand as a group in an expandable list, with the brand's categories as children
 * loaded on demand. loadData fills the adapter and the letter sidebar. Expanding a group with no
 * stored categories calls loadChildData, which puts them into the adapter's map keyed by brandId,
 * or opens the brand filter at once when the list is empty. Tapping a category logs the choice and
 * opens the filter for that brand and category. Both loads share the progress bar and the failure
 * layout, but only a failed brand-list load shows the retry layout.
 */
package com.dorlera.automobile.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BrandListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.Brand;
import com.dorlera.automobile.entity.Category;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.FilterComeFrom;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.BrandService;
import com.dorlera.automobile.rest.service.CategoryService;
import com.dorlera.automobile.view.SideBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class BrandAlphaFragment extends BaseFragment {
    @BindView(R.id.brand_alpha_list) ExpandableListView mExpandableListView;
    @BindView(R.id.sidebar) SideBar mSideBar;
    @BindView(R.id.dialog) TextView mDialogTextView;
    @BindView(R.id.loading_fail_layout) LinearLayout mFailedLayout;
    /**
     * The brand-list load and the category loads both use this progress bar.
     */
    @BindView(com.gunner4life.im.R.id.progress) ProgressBar mProgressBar;

    private CategoryService categoryService = ServiceFactory.getInstance().createService(CategoryService.class);
    private BrandListAdapter mAdapter;

    /**
     * isSortByAlpha is handed to the adapter and decides whether the letter sidebar is shown and
     * wired.
     */
    public boolean isSortByAlpha;
    @OnClick(R.id.loading_fail_retry)
    void clickListener(){
        // A retry shows the progress bar again. Whatever the brand request returns then hides it,
        // and a successful request also hides the failure layout.
        mProgressBar.setVisibility(View.VISIBLE);
        loadData();
    }

    public static BrandAlphaFragment build(boolean isSortByAlpha){
        BrandAlphaFragment fragment = new BrandAlphaFragment();

        fragment.isSortByAlpha = isSortByAlpha;

        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.brand_alpha;
    }

    @Override
    protected void afterViews() {
        loadData();
        mAdapter = new BrandListAdapter(isSortByAlpha);
        mExpandableListView.setAdapter(mAdapter);

        if (isSortByAlpha){
            mSideBar.setVisibility(View.VISIBLE);
            mSideBar.setTextView(mDialogTextView);
            mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetter(String s) {
                    // The touched letter's first character is mapped to a group position. A
                    // negative result means no group matches, so the list stays where it is.
                    int position = mAdapter.getPositionForSection(s.charAt(0));
                    if(position >= 0){
                        mExpandableListView.setSelectedGroup(position);
                    }
                }
            });
        }else {
            mSideBar.setVisibility(View.GONE);
        }

        // categories of a brand are loaded lazily when its group is first expanded
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                List<Brand> list = mAdapter.getFirstLayer();
                // A null or empty entry in the map means the categories are not loaded. Empty
                // results are never stored, so a brand with no categories is requested again on
                // every expand. setSelectedGroup scrolls the expanding group to the top while its
                // children load.
                if (list.size() >= groupPosition){
                    int brandId = list.get(groupPosition).brandId;
                    List<Category> cateList = mAdapter.getSecondLayerCategory().get(brandId);
                    if ((cateList == null) || (cateList.size() <= 0)){
                        mExpandableListView.setSelectedGroup(groupPosition);
                        mProgressBar.setVisibility(View.VISIBLE);
                        loadChildData(brandId);
                    }
                }

            }
        });

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning true marks the click as handled. false is returned when the position
                // check fails.
                boolean result = false;
                List<Brand> brandList = mAdapter.getFirstLayer();
                int brandId = brandList.get(groupPosition).brandId;
                List<Category> cateList = mAdapter.getSecondLayerCategory().get(brandId);
                if (cateList.size() >= childPosition){
                    // The tapped category's id goes, with the brand id, into both the operation
                    // log and the filter page. The other id arguments of openBrandFilter are 0.
                    int cateId = cateList.get(childPosition).cateId;

                    Map<String,Object> logParams = new HashMap<>();
                    logParams.put("categoryId",cateId);
                    logParams.put("brandId",brandId);
                    ((BaseActivity) getActivity()).addToOperationLog(12,1,27,logParams);
                    Navigator.openBrandFilter(BrandAlphaFragment.this.getActivity(),
                            0,brandId,
                            0,cateId,FilterComeFrom.Brand,null,
                            null,null,null);
                    result = true;
                }
                return result;
            }
        });
    }

    private void loadChildData(final int brandId){

        categoryService.getCategoryListByBrandId(brandId)
                .enqueue(new ResultCallback<List<Category>>() {
                    @Override
                    public void onSuccess(Result<List<Category>> response, List<Category> result) {
                        // Hiding the spinner with false means a failed or empty category load
                        // never shows the retry layout, which reloads only the brand list.
                        dismissProgress(false);
                        if (result != null){
                            if (result.size() > 0){
                                // Refreshing the adapter makes the expanded group draw its newly
                                // stored children.
                                mAdapter.getSecondLayerCategory().put(brandId,result);
                                mAdapter.notifyDataSetChanged();
                            }else {
                                // a brand without categories opens its filter page directly
                                Map<String,Object> logParams = new HashMap<>();
                                logParams.put("brandId",brandId);
                                ((BaseActivity) getActivity()).addToOperationLog(12,1,27,logParams);
                                Navigator.openBrandFilter(BrandAlphaFragment.this.getActivity(),
                                        0,brandId,
                                        0,0,FilterComeFrom.Brand,null,
                                        null,null,null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType) {
                        dismissProgress(false);
                    }
                });
    }

    private void loadData(){
        BrandService brandService = ServiceFactory.getInstance().createService(BrandService.class);

        ResultCallback<List<Brand>> callback = new ResultCallback<List<Brand>>() {

            @Override
            public void onSuccess(Result<List<Brand>> response, List<Brand> result) {
                dismissProgress(false);

                if (result != null){
                    // resetLetters runs before the new letters are added, so reloading after a
                    // retry does not append the letters a second time.
                    mAdapter.setData(result);

                    mSideBar.resetLetters();

                    // The sidebar gets one addLetter call per brand, in list order, taken from
                    // getFirstWord.
                    for (Brand brand : result){
                        mSideBar.addLetter(brand.getFirstWord());
                    }

                }
            }

            @Override
            public void onFailure(ErrorType error) {
                // Only a failed brand-list request shows the failure layout with its retry button.
                dismissProgress(true);
            }

        };

        brandService
                .getAllBrandList()
                .enqueue(callback);
    }

    private void dismissProgress(boolean showFailed){
        // mProgressBar is cleared by unbind, so it is checked before use in case a response
        // arrives after the views are gone.
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE){
            mProgressBar.setVisibility(View.GONE);
        }

        mFailedLayout.setVisibility(showFailed ? View.VISIBLE : View.GONE);
    }
}
