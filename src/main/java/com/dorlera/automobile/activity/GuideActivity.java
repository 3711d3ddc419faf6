/*
 * Shows a four-page image guide in a ViewPager, and tapping any page opens the main page and
 * closes the guide. On init it deletes the local database "automobile.db", builds the pager,
 * clears login info when the logged-in token equals the default token, and asks for fine location
 * permission. Once permission is granted, one location fix stores latitude, longitude and city
 * name through CommonBusinessUtil. Locating is stopped after that fix and again in onDestroy.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.devin.apply.permission.ApplyPermission;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.GuideViewPagerAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.commonbusiness.SOConstants;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.libraries.map.BaiduMapManager;
import com.dorlera.automobile.util.ActivityUtil;
import com.dorlera.automobile.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.guide_viewpager)
    ViewPager mViewPager;
    /**
     * These are drawable ids, applied as image backgrounds in page order.
     */
    private final int[] pageLayoutIds = new int[]{R.drawable.guide_page1, R.drawable.guide_page2, R.drawable
            .guide_page3, R.drawable.guide_page4};

    private View createIntroView(int imageResId) {
        View pageView = LayoutInflater.from(mContext).inflate(R.layout.layout_guide_introduce_page, null);
        ImageView imageView = (ImageView) pageView.findViewById(R.id.guide_introduce_image);
        imageView.setBackgroundResource(imageResId);
        // The listener goes on every page, not only the last, so any tap leaves the guide.
        imageView.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMainPage();
            }
        });
        return pageView;
    }

    private void initPager() {
        List<View> pages = new ArrayList<>();
        for (int pageResId : pageLayoutIds) {
            View pageView = createIntroView(pageResId);
            pages.add(pageView);
        }
        GuideViewPagerAdapter guideViewPagerAdapter = new GuideViewPagerAdapter(pages);
        mViewPager.setAdapter(guideViewPagerAdapter);
        // The version string "7.0.1" is written each time the pager is built.
        SpUtil.putString2("save_version", "7.0.1");
    }

    private void startLocation() {
        BaiduMapManager.getInstance().startLocation(this, new BaiduMapManager.LocationChangedListener() {
            @Override
            public void onLocationChanged(BDLocation location) {
                CommonBusinessUtil.setLatitude(String.valueOf(location.getLatitude()));
                CommonBusinessUtil.setLongitude(String.valueOf(location.getLongitude()));

                String city = location.getCity();
                // When the city is empty, the province is used instead. Every occurrence of the
                // character 市 is then removed and the result trimmed. If both are empty, the empty
                // or null value is stored unchanged.
                if (TextUtils.isEmpty(city)) {
                    city = location.getProvince();
                }
                CommonBusinessUtil.setCityName(!TextUtils.isEmpty(city) ? city.replace("市", "")
                        .trim() : city);
                // Stopping inside the callback limits the work to a single fix.
                BaiduMapManager.getInstance().stopLocation();
            }
        });
    }

    private void enterMainPage() {
        ActivityUtil.startMain(this, true, MainActivity.MainPageType.Main, null);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void init(Bundle savedInstanceState, Intent intent) {
        // The local database is deleted each time the guide starts.
        deleteDatabase("automobile.db");
        initPager();
        // The token is compared only when isLogin is true, and only a login holding the default
        // token is cleared.
        if (UserModuleFacade.isLogin() && UserModuleFacade.getToken().equals(SOConstants.getDefaultToken())) {
            AppUtil.clearLoginInfo();
        }

        ApplyPermission.build().context(this).permission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                .setOnGrantedCallBack(new ApplyPermission.OnGrantedCallBack() {
                    @Override
                    public void onGranted() {
                        startLocation();
                    }
                }).apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also stops locating when the screen closes before any fix has arrived.
        BaiduMapManager.getInstance().stopLocation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the menu key so it does nothing on this screen.
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
