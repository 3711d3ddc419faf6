/*
 * Gives a pager two fixed pages: a savings card bank list and a credit card bank list. The
 * constructor builds them in that order. The fragment list and label list are kept parallel, so
 * index i in each refers to the same page. That label serves as both the fragment tag and the page
 * title.
 */
package com.dorlera.automobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorlera.automobile.fragment.SupportBankListFragment;

import java.util.ArrayList;
import java.util.List;

public class SupportBankListPagerAdapter extends BaseFragmentPagerAdapter {
    private List<Fragment> fragmentList = new ArrayList();
    private List<String> tagList = new ArrayList();

    public SupportBankListPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentList.add(SupportBankListFragment.getInstance(0));
        this.tagList.add("储蓄卡");
        this.fragmentList.add(SupportBankListFragment.getInstance(1));
        this.tagList.add("信用卡");
    }

    public Fragment getItem(int i) {
        return this.fragmentList.get(i);
    }

    protected String getTag(int i) {
        return this.tagList.get(i);
    }

    public int getCount() {
        return this.fragmentList.size();
    }

    public CharSequence getPageTitle(int i) {
        return this.tagList.get(i);
    }
}
