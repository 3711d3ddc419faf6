/*
 * Pages four offer-list tabs, built once in the constructor with statuses 1 to 4, with a tag list
 * kept index-aligned to the fragment list.
 */
package com.dorlera.automobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorlera.automobile.fragment.OfferListFragment;

import java.util.ArrayList;
import java.util.List;

public class OfferListViewPagerAdapter extends BaseFragmentPagerAdapter {
  private List<Fragment> fragmentList = new ArrayList<>();
  private List<String> tagList = new ArrayList<>();

  public OfferListViewPagerAdapter(FragmentManager fm) {
    super(fm);
    // Order matters: position 0 is status 1 tagged unPaid, through position 3 as status 4 tagged
    // finished.
    fragmentList.add(OfferListFragment.build(1));
    tagList.add("unPaid");
    fragmentList.add(OfferListFragment.build(2));
    tagList.add("unDeliveried");
    fragmentList.add(OfferListFragment.build(3));
    tagList.add("deliveried");
    fragmentList.add(OfferListFragment.build(4));
    tagList.add("finished");
  }

  /**
   * Returns the same instance on every call rather than creating a new fragment.
   */
  @Override public Fragment getItem(int position) {
    return fragmentList.get(position);
  }

  @Override protected String getTag(int position) {
    return tagList.get(position);
  }

  @Override public int getCount() {
    return fragmentList.size();
  }
}
