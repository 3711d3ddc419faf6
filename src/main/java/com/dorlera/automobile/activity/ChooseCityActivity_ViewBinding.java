/*
 * Binds ChooseCityActivity's view fields from the inflated layout and connects the three
 * breadcrumb views to its clickListener. The constructor looks up each required view by id and
 * casts it to the field's type. The three breadcrumb views are also kept here so that unbind can
 * detach their listeners. unbind nulls every bound field and clears the listeners. It may run only
 * once: target is set to null on the first call, so a second call throws IllegalStateException.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class ChooseCityActivity_ViewBinding implements Unbinder {
    private ChooseCityActivity target;

    /**
     * These references exist only so unbind can remove the click listeners set on these views.
     */
    private View provinceTarget;
    private View cityTarget;
    private View districtTarget;

    @UiThread
    public ChooseCityActivity_ViewBinding(ChooseCityActivity target, View source) {
        this.target = target;

        target.mRegionListView = Utils.findRequiredViewAsType(source, R.id.choose_city_listview, "field 'mRegionListView'", RecyclerView.class);
        // Each breadcrumb view is both a field and a click source, so it is found once and then
        // cast for the field.
        provinceTarget = Utils.findRequiredView(source, R.id.choose_city_province, "field 'mProvinceView' and method 'clickListener'");
        target.mProvinceView = Utils.castView(provinceTarget, R.id.choose_city_province, "field 'mProvinceView'", TextView.class);
        // The ButterKnife debouncing listener drops clicks that arrive in quick succession, so a
        // fast double tap calls clickListener only once.
        provinceTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickListener(clickedView);
            }
        });
        cityTarget = Utils.findRequiredView(source, R.id.choose_city_city, "field 'mCityView' and method 'clickListener'");
        target.mCityView = Utils.castView(cityTarget, R.id.choose_city_city, "field 'mCityView'", TextView.class);
        cityTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickListener(clickedView);
            }
        });
        districtTarget = Utils.findRequiredView(source, R.id.choose_city_district, "field 'mDistrictView' and method 'clickListener'");
        target.mDistrictView = Utils.castView(districtTarget, R.id.choose_city_district, "field 'mDistrictView'", TextView.class);
        districtTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickListener(clickedView);
            }
        });
        target.mDistrictLine = Utils.findRequiredViewAsType(source, R.id.choose_city_district_line, "field 'mDistrictLine'", ImageView.class);
        target.mCityLine = Utils.findRequiredViewAsType(source, R.id.choose_city_city_line, "field 'mCityLine'", ImageView.class);
        target.mProvinceLine = Utils.findRequiredViewAsType(source, R.id.choose_city_province_line, "field 'mProvinceLine'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseCityActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes any later unbind call fail fast.
        this.target = null;

        target.mRegionListView = null;
        target.mProvinceView = null;
        target.mCityView = null;
        target.mDistrictView = null;
        target.mDistrictLine = null;
        target.mCityLine = null;
        target.mProvinceLine = null;
        target.mProgressBar = null;

        // Removing the listeners means the views no longer hold callbacks that call into the
        // activity.
        provinceTarget.setOnClickListener(null);
        provinceTarget = null;
        cityTarget.setOnClickListener(null);
        cityTarget = null;
        districtTarget.setOnClickListener(null);
        districtTarget = null;
    }
}
