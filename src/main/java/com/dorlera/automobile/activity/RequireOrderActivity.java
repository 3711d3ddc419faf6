/*
 * Shows the user's requirement orders in two tabs, "进行中" and "已完成", with pages supplied by
 * RequireOrderViewPagerAdapter and titles drawn by TabView. initView installs a new adapter each
 * time it runs: once at creation, and again when a "lop_make_order_action" broadcast arrives. The
 * receiver is registered in onCreateActivity after the first initView and unregistered in
 * onDestroy.
 */
package com.dorlera.automobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.RequireOrderViewPagerAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.view.TabView;

/**
 * 我的需求单 Activity
 */
public class RequireOrderActivity extends BaseActivity {
    @BindView(R.id.require_order_tabview)
    TabView mTabView;
    @BindView(R.id.require_order_viewpager)
    ViewPager mViewPager;

    // 标签标题
    private String[] mTitleArray = {"进行中", "已完成"};

    // 收到需求单广播后刷新页面
    private BroadcastReceiver lopOrderReceiveNotify = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initView();
        }
    };

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("我的需求单");
        rightActionLayout.setVisibility(View.GONE);
        setWillShowBadge(false);
        initView();
        initFilter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.require_order;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in initFilter.
        unregisterReceiver(lopOrderReceiveNotify);
    }

    /**
     * 注册需求单广播
     */
    private void initFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("lop_make_order_action");
        registerReceiver(lopOrderReceiveNotify, filter);
    }

    /**
     * Replaces any previous adapter, so each broadcast discards the old pages and builds new ones.
     */
    private void initView() {
        RequireOrderViewPagerAdapter adapter = new RequireOrderViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mTabView.setVisibility(View.VISIBLE);
        mTabView.setViewPagerInfo(mTitleArray, mViewPager);
    }
}
