/*
 * Builds a two-page fragment pager, a hot car-type page and then an all car-type page, both made
 * by CarTypeAlphaFragment.build with the caller's isMyCar flag. getItem, getCount and getTag each
 * read by position from two parallel lists.
 */
package com.dorlera.automobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorlera.automobile.fragment.CarTypeAlphaFragment;

import java.util.ArrayList;
import java.util.List;

public class CarTypeViewPagerAdapter extends BaseFragmentPagerAdapter {
    private List<Fragment> fragmentList;
    /**
     * Holds the tag for the fragment at the same index in fragmentList, so both lists must grow
     * together or getTag will return another page's tag.
     */
    private List<String> tagList;

    public CarTypeViewPagerAdapter(FragmentManager fm, boolean isMyCar) {
        super(fm);

        fragmentList = new ArrayList<>();
        tagList = new ArrayList<>();

        fragmentList.add(CarTypeAlphaFragment.build(false, 0, isMyCar, true));
        tagList.add("cartype_hot");

        fragmentList.add(CarTypeAlphaFragment.build(true, 0, isMyCar, false));
        tagList.add("cartype_all");
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    protected String getTag(int position) {
        return tagList.get(position);
    }
}
