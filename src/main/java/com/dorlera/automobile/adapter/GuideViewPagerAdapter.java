/*
 * Pages over a fixed list of views. instantiateItem adds the page view to the container and
 * returns that same view as its key, so isViewFromObject is an identity check.
 */
package com.dorlera.automobile.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The guide's pages: one ready-made view per page.
 */
public class GuideViewPagerAdapter extends PagerAdapter {
    private final List<View> pages;

    public GuideViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only removed from the container; the list keeps it, so the page can be added
        // again later.
        container.removeView((View) object);
    }
}
