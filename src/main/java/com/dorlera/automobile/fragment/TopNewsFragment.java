/*
 * Fetches the list of news types and shows one tab page per type, each a NewsListFragment given
 * that type's id. initData sets up the toolbar and starts the request. A non-empty reply goes to
 * showTabs, which builds the adapter and links the tab strip to the pager; a failure or an empty
 * reply shows a short toast instead. The adapter creates every page fragment up front and serves
 * them by position, with titles read from the same list.
 */
package com.dorlera.automobile.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.entity.NewTypeVO;
import com.dorlera.automobile.rest.service.TopNewService;
import com.dorlera.automobile.rest.util.TQNetworkCallback;
import com.dorlera.automobile.util.ToolbarUtilsKt;
import com.dorlera.automobile.view.AppToolbar;

import java.util.ArrayList;
import java.util.List;

public class TopNewsFragment extends BaseFragment {


    @BindView(R.id.top_new_list_tab_view)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.company_toolbar)
    AppToolbar mAppToolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_top_news;
    }

    @Override
    protected void initData() {

        ToolbarUtilsKt.initToolbar(mAppToolbar);
        mAppToolbar.setLeftBtnVisible(false);
        mAppToolbar.setTitle("头条");
        mAppToolbar.setLifecycle(getLifecycle());
        // The request is asynchronous, so the tabs appear only once its callback runs.
        loadTypes();
    }

    private void showTabs(List<NewTypeVO> list) {
        // The child fragment manager makes the page fragments belong to this fragment, not to the
        // activity.
        TopNewsListViewPagerAdapter adapter = new TopNewsListViewPagerAdapter
                (getChildFragmentManager(), list);
        mViewPager.setAdapter(adapter);
        // Called after setAdapter so the TabLayout builds its tabs from the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public void loadTypes() {
        RestClient.getInstance().create(TopNewService.class).getNewsTypes().enqueue(new TQNetworkCallback<List<NewTypeVO>>(NewTypeVO.class, true) {
            @Override
            public void onFailure(ErrorType errorType) {
                showEmptyMessage();
            }

            @Override
            public void onSuccess(Result<List<NewTypeVO>> result, List<NewTypeVO> data) {
                // A null or empty list counts as no data, the same as a failed request.
                if (data != null && data.size() > 0) {
                    showTabs(result.realData);
                } else {
                    showEmptyMessage();
                }

            }
        });
    }

    /**
     * Shared by the failure path and the empty-reply path.
     */
    public void showEmptyMessage() {
        CommonUtil.showToast(getContext(), "暂无数据");
    }

    /**
     * Pager adapter over a fixed set of pages, all built in its constructor.
     */
    public class TopNewsListViewPagerAdapter extends FragmentStatePagerAdapter {

        private List<NewTypeVO> fragmentTitleList;
        private List<Fragment> fragmentsList;

        /**
         * One fragment per type, in list order, so that page positions line up with the titles.
         */
        private TopNewsListViewPagerAdapter(FragmentManager fm, List<NewTypeVO> data) {
            super(fm);
            this.fragmentTitleList = data;
            this.fragmentsList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                NewTypeVO bo = data.get(i);
                NewsListFragment fragment = new NewsListFragment();
                Bundle bundle = new Bundle();
                // The id is stored in the fragment's arguments under "typeId", so it can be read
                // back if the fragment is recreated.
                bundle.putLong("typeId", bo.id);
                fragment.setArguments(bundle);
                fragmentsList.add(fragment);
            }
        }

        @Override
        public int getCount() {
            // This count equals the number of fragments, since the constructor adds one fragment
            // per entry.
            return fragmentTitleList.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the pre-built instance instead of creating a new one, so the pager gets the
            // same fragment object for a position each time.
            return fragmentsList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the type's typeName at the same position.
            return fragmentTitleList.get(position).typeName;
        }
    }
}
