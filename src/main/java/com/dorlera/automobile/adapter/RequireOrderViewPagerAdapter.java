/*
 * Supplies a pager with two fixed pages of RequireOrderListFragment, ongoing at position 0 and
 * finished at position 1. Each page has its own tag for BaseFragmentPagerAdapter. Both fragments
 * are built once in the constructor, and getItem returns those same instances.
 */
package com.dorlera.automobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorlera.automobile.fragment.RequireOrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class RequireOrderViewPagerAdapter extends BaseFragmentPagerAdapter {

    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tagList = new ArrayList<>();

    public RequireOrderViewPagerAdapter(FragmentManager fragmentManager){
        super(fragmentManager);
        // The two lists are filled in step, so one index gives a fragment and its tag.
        fragmentList.add(RequireOrderListFragment.build(false));
        tagList.add("ongoing_order");
        fragmentList.add(RequireOrderListFragment.build(true));
        tagList.add("finished_order");
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    protected String getTag(int position) {
        return tagList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

}
