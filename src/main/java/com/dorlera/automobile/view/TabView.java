/*
 * setTabs rebuilds the row from scratch. It drops the old tabs and the old pager's listener, adds
 * one TabItem per title with weight 1, then listens to the new pager and selects its current page.
 * Both pager page changes and tab clicks go through onPageSelected, so highlighting is handled in
 * one place.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal-width tabs (TabItem, tag = index) with the selected one underlined. Tied to a
 * ViewPager (setViewPagerInfo, or setTabs with a pager) a tap turns the pager and a page change
 * selects its tab; a TabClickListener also hears each tap.
 */
public class TabView extends LinearLayout implements ViewPager.OnPageChangeListener {

    public interface TabClickListener {
        void onTabClick(TabItem tabItem);
    }

    private final List<TabItem> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private TabClickListener tabClickListener;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabClicListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setViewPagerInfo(String[] titles, ViewPager pager) {
        setTabs(titles, pager);
    }

    /** Builds one tab per title and selects the first (or the pager's current page). */
    public void setTabs(String[] titles, ViewPager pager) {
        removeAllViews();
        tabs.clear();
        if (viewPager != null) {
            // Without this, the previous pager would keep driving this view's selection.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        for (int i = 0; i < titles.length; i++) {
            TabItem tab = new TabItem(getContext());
            tab.setText(titles[i]);
            // The index is boxed into the tag and cast back to int on click, mapping a tap to its
            // page.
            tab.setTag(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setSelectedTextColor(Color.parseColor("#E83624"));
            tab.setUnSelectedTextColor(Color.parseColor("#333333"));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabItem item = (TabItem) v;
                    int index = (int) item.getTag();
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                    // Selecting directly covers the cases where there is no pager, or where index
                    // is already the pager's current item and no page change is reported.
                    onPageSelected(index);
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(item);
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly, so three tabs each get a third.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
        // With no pager, the first tab is selected.
        onPageSelected(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    @Override
    public void onPageSelected(int position) {
        // A position outside 0..size-1 leaves every tab unselected. invalidate redraws each tab
        // after its selected state changes.
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
            tabs.get(i).invalidate();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
