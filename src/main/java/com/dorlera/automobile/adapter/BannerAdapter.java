/*
 * A thin wrapper that passes the pager and indicator to CircularPagerAdapter and forwards banner
 * lists to its setData.
 */
package com.dorlera.automobile.adapter;

import android.app.Activity;
import android.content.Context;

import com.dorlera.automobile.entity.Banner;
import com.dorlera.automobile.view.BannerViewPager;
import com.dorlera.automobile.view.IndicatorView;

import java.util.List;

/**
 * The circular banner adapter under the name the product screens use.
 */
public class BannerAdapter extends CircularPagerAdapter {

    public BannerAdapter(BannerViewPager viewPager, Context context, IndicatorView indicatorView) {
        // The context must be an Activity, since it is cast.
        super(viewPager, (Activity) context, indicatorView);
    }

    public void setBanners(List<Banner> banners) {
        setData(banners);
    }
}
