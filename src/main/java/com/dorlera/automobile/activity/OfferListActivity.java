/*
 * Shows the four order tabs, from pending payment to completed, in a ViewPager switched by
 * TabView, and forwards each activity result to the fragment on the current page.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.OfferListViewPagerAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.view.TabView;

/**
 * 我的需求订单
 */
public class OfferListActivity extends BaseActivity {
    @BindView(R.id.offer_tabview)
    TabView mTabView;
    @BindView(R.id.offer_viewpager)
    ViewPager mViewPager;

    /**
     * Tab titles in display order: pending payment, pending shipment, shipped, completed.
     */
    private String[] mTitleArray = {"待付款", "待发货", "已发货", "已完结"};
    private OfferListViewPagerAdapter mAdapter;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("我的需求订单");
        rightActionLayout.setVisibility(View.GONE);
        setWillShowBadge(false);
        initView();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.all_offer_list;
    }

    private void initView() {
        mAdapter = new OfferListViewPagerAdapter(getSupportFragmentManager());
        // With four pages, a limit of 3 keeps every page alive from any position, so switching
        // tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);
        mTabView.setVisibility(View.VISIBLE);
        mTabView.setViewPagerInfo(mTitleArray, mViewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment that mAdapter.getItem returns for the visible position gets the
        // result; other pages do not.
        Fragment fragment = mAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
