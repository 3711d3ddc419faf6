package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.SupportBankListPagerAdapter;
import com.dorlera.automobile.base.BaseActivity;

/**
 * 支持的银行卡: the banks LianLian supports, a SupportBankListPagerAdapter tab for savings cards and
 * one for credit cards. Opened from the bank-card form (Navigator.showSupportBankList).
 */
public class SupportBankListActivity extends BaseActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_support_bank_list;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("支持的银行卡");
        ViewPager viewPager = findViewById(R.id.supportBankViewPager);
        viewPager.setAdapter(new SupportBankListPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.supportBankTabLayout)).setupWithViewPager(viewPager);
    }
}
