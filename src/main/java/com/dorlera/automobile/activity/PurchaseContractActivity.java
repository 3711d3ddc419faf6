/*
 * Shows purchase contract orders in a tabbed pager with five fixed status tabs. Each tab is backed
 * by its own fragment, which receives the tab's id as the "typeId" argument. onCreateActivity sets
 * up the action bar and then calls getTabData. getTabData builds the tab list in memory and hands
 * it to getTabDataSuccess, which installs a new adapter and links the tab strip to the pager. When
 * a started screen returns RESULT_OK or result code 3, the tabs are rebuilt and the page that was
 * showing is selected again.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.NewTypeVO;
import com.dorlera.automobile.fragment.PurchaseContractFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购合约订单
 */

public class PurchaseContractActivity extends BaseActivity {
    /**
     * Both views are assigned by PurchaseContractActivity_ViewBinding. getTabDataSuccess
     * dereferences them, so binding must happen before getTabData runs.
     */
    @BindView(R.id.tab_view)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("采购合约");
        rightActionLayout.setVisibility(View.GONE);
        setWillShowBadge(false);
        getTabData();
    }

    /**
     * Builds the tab list synchronously, with ids 0 to 4 in display order, so each tab's position
     * equals its id: "待付款" has id 2 and sits at position 2.
     */
    public void getTabData() {
        List<NewTypeVO> strings = new ArrayList<>();
        NewTypeVO newTypeVO = new NewTypeVO();
        newTypeVO.id = 0;
        newTypeVO.typeName = "全部";
        strings.add(newTypeVO);
        NewTypeVO newTypeVO1 = new NewTypeVO();
        newTypeVO1.id = 1;
        newTypeVO1.typeName = "待确认";
        strings.add(newTypeVO1);
        NewTypeVO newTypeVO2 = new NewTypeVO();
        newTypeVO2.id = 2;
        newTypeVO2.typeName = "待付款";
        strings.add(newTypeVO2);
        NewTypeVO newTypeVO3 = new NewTypeVO();
        newTypeVO3.id = 3;
        newTypeVO3.typeName = "待收货";
        strings.add(newTypeVO3);
        NewTypeVO newTypeVO4 = new NewTypeVO();
        newTypeVO4.id = 4;
        newTypeVO4.typeName = "待评价";
        strings.add(newTypeVO4);
        // No request is made here; the fixed list is passed straight on.
        getTabDataSuccess(strings);
    }

    /**
     * Each call creates a fresh adapter with new fragments, replacing whatever the pager held
     * before.
     */
    private void getTabDataSuccess(List<NewTypeVO> strings) {
        PurchaseTypeAdapter topicAdapter = new PurchaseTypeAdapter(getSupportFragmentManager(), strings);
        mViewPager.setAdapter(topicAdapter);
        // Must follow setAdapter, because the tab strip takes its tab count and titles (from
        // getPageTitle) from the adapter attached at that moment.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_purchase_contract;
    }

    /**
     * 适配器
     */
    class PurchaseTypeAdapter extends FragmentStatePagerAdapter {

        // 每个标签对应的Fragment
        private List<Fragment> mFragmentList;
        /**
         * getCount and getPageTitle read this list while getItem reads mFragmentList, so the two
         * lists must stay the same length; the constructor keeps them in step.
         */
        private List<NewTypeVO> mList;


        /**
         * Builds every fragment up front, one per entry in list order, each with a Bundle holding
         * "typeId" set to the entry's id. For example, the entry "待收货" with id 3 yields a fragment
         * whose arguments hold typeId 3.
         */
        public PurchaseTypeAdapter(FragmentManager fm, List<NewTypeVO> list) {
            super(fm);
            mList = list;
            mFragmentList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                NewTypeVO test = list.get(i);
                PurchaseContractFragment testFragment = new PurchaseContractFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("typeId", test.id);
                testFragment.setArguments(bundle);
                mFragmentList.add(testFragment);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in the constructor rather than creating one, so position
            // must lie in 0 to getCount() - 1.
            return mFragmentList.get(position);
        }

        /**
         * ViewPager的标题
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mList.get(position).typeName;
        }

        @Override
        public int getCount() {
            return mList.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The position is read before the tabs are rebuilt so that the same page can be selected
        // once the new adapter is installed. For example, a user on tab 2 who comes back with
        // RESULT_OK lands on "待付款" again.
        int index = mViewPager.getCurrentItem();
        // Any other result code, including RESULT_CANCELED, leaves the pager and its fragments
        // untouched.
        if (resultCode == RESULT_OK || resultCode == 3) {
            getTabData();
            mViewPager.setCurrentItem(index);
        }
    }
}
