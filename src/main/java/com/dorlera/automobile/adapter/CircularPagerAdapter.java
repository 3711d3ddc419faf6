/*
 * Looping banner pager that lays the data out as banners.size() + 2 pages. The first page repeats
 * the last banner and the last page repeats the first. Pages map to banners through the same
 * modular formula in instantiateItem and in the page listener that moves the indicator. Page views
 * are cached by pager position and reused across destroy and create; setData clears that cache
 * and, through POSITION_NONE, makes the pager rebuild every page.
 */
package com.dorlera.automobile.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.entity.Banner;
import com.dorlera.automobile.util.AppUtil;
import com.dorlera.automobile.view.IndicatorView;

import java.util.List;

public class CircularPagerAdapter extends PagerAdapter {
    private List<Banner> banners;
    private int count;
    private LayoutInflater inflater;
    private SparseArray<View> views;
    private Activity activity;
    private IndicatorView indicatorView;

    /**
     * The indicator follows the pager: page p shows dot p - 1, the repeated end pages the dots
     * they repeat.
     */
    public CircularPagerAdapter(ViewPager viewPager, Activity activity, IndicatorView indicatorView) {
        this.activity = activity;
        this.indicatorView = indicatorView;
        this.inflater = LayoutInflater.from(activity);
        this.views = new SparseArray<>();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int size = count - 2;
                if (size > 0 && CircularPagerAdapter.this.indicatorView != null) {
                    // With 3 banners: page 0 gives ((-1 % 3) + 3) % 3 = 2, page 2 gives 1, page 4
                    // gives 0.
                    CircularPagerAdapter.this.indicatorView.setCurrent(((position - 1) % size + size) % size);
                }
            }
        });
    }

    /** The banners, with one repeated page at each end; the cached pages are dropped. */
    public void setData(List<Banner> banners) {
        this.banners = banners;
        this.count = banners.size() + 2;
        views.clear();
        if (indicatorView != null) {
            indicatorView.setCount(banners.size());
            indicatorView.setCurrent(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes this page's view. The cache entry itself is kept for reuse.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A single banner gives count 3. Reporting 1 page leaves only position 0, which maps to
        // banner 0, so nothing scrolls.
        return this.count == 3?1:this.count;
    }
    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged destroys and recreates all pages
        // instead of keeping stale banners.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;

        int bannerSize = count - 2;
        // Java's % keeps the sign of the left operand, so page 0 gives -1 here and is shifted up
        // to the last banner; with 4 banners, page 0 becomes index 3.
        int bannerIndex = (position - 1) % bannerSize;
        if (bannerIndex < 0) {
            bannerIndex = bannerIndex + bannerSize;
        }

        // Keyed by pager position, not banner index, so the repeated end pages get views of their
        // own.
        if (views.indexOfKey(position) >= 0) {
            view = views.get(position);
        } else {
            final Banner banner = banners.get(bannerIndex);
            view = inflater.inflate(R.layout.item_circular_pager_image, container, false);
            if (banner != null) {
                ImageView imageView = (ImageView) view.findViewById(R.id.network_image_item_img);
                Glide.with(activity).load(CommonBusinessUtil.Companion.getImageUrl(banner.imgUrl, ImgSize.Original)).placeholder(android.R.color.transparent).error(android.R.color.transparent).crossFade().into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = banner.webUrl;
                        if (!TextUtils.isEmpty(url)) {
                            AppUtil.openLink(activity,url);
                        }
                    }
                });
                // Only pages with a non-null banner are cached; a null banner gets a freshly
                // inflated blank view each time.
                views.put(position, view);
            }
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
