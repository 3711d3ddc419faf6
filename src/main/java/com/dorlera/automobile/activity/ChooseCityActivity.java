/*
 * Lets the user drill down through province, city, district and town lists fetched from a REST
 * region service, then returns the chosen regions to the caller as intent extras. init loads the
 * top level with parent id 1. Each item tap records the selection for the current level and loads
 * that region's children by its regionId. showRegions then bumps level and reveals a breadcrumb
 * view for the level just left. Tapping a breadcrumb restores that level's cached list and resets
 * level. Because level is shared by showRegions, clickListener and the item listener, it must
 * match whichever list the adapter currently holds.
 */
package com.dorlera.automobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.adapter.RegionListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.entity.Region;
import com.dorlera.automobile.rest.service.RegionService;
import com.dorlera.automobile.rest.util.TQNetworkCallback;

import java.util.List;

public class ChooseCityActivity extends BaseActivity {
    @BindView(R.id.choose_city_listview)
    RecyclerView mRegionListView;
    @BindView(R.id.choose_city_province)
    TextView mProvinceView;
    @BindView(R.id.choose_city_city)
    TextView mCityView;
    @BindView(R.id.choose_city_district)
    TextView mDistrictView;
    @BindView(R.id.choose_city_district_line)
    ImageView mDistrictLine;
    @BindView(R.id.choose_city_city_line)
    ImageView mCityLine;
    @BindView(R.id.choose_city_province_line)
    ImageView mProvinceLine;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    private Region selectedProvince;
    private Region selectedCity;
    private Region selectedDistrict;
    /**
     * Number of lists shown so far: 0 before the first load, 1 while provinces are listed, 2 for
     * cities, 3 for districts and 4 for towns.
     */
    private int level = 0;
    private RegionListAdapter regionAdapter;
    private ProgressDialog progressDialog;
    /**
     * The three cached lists let breadcrumb taps bring a level back without another request.
     */
    private List<Region> provinceList;
    private List<Region> cityList;
    private List<Region> districtList;


    private RegionService regionService = RestClient.getInstance().create(RegionService.class);

    /**
     * On failure only the progress is hidden and level is unchanged, so tapping the same item
     * again retries the load. A null success body is ignored in the same way.
     */
    private void loadRegions(int parentId) {
        regionService.getRegions(parentId).enqueue(new TQNetworkCallback<List<Region>>(Region.class, true) {
            @Override
            public void onFailure(ErrorType errorType) {
                hideProgress();
            }

            @Override
            public void onSuccess(Result<List<Region>> result, List<Region> regions) {
                hideProgress();

                if (regions != null) {
                    showRegions(regions);
                }
            }

        });
    }

    /**
     * The district goes under the key "region", and the tapped town goes under "town".
     */
    private void finishWithResult(Region townRegion) {
        Intent data = new Intent();
        data.putExtra("province", selectedProvince);
        data.putExtra("city", selectedCity);
        data.putExtra("region", selectedDistrict);
        data.putExtra("town", townRegion);

        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The adapter is filled before level is incremented, so the switch runs against the new level.
     * For example, after a province tap at level 1 the children are cities: level becomes 2,
     * cityList is cached and the province breadcrumb shows the chosen province.
     */
    private void showRegions(List<Region> regions) {
        try {
            regionAdapter.setItems(regions);
            mRegionListView.smoothScrollToPosition(0);

            level++;
            switch (level) {
                case 1:
                    this.provinceList = regions;
                    break;
                case 2:
                    this.cityList = regions;
                    mProvinceView.setText(selectedProvince.regionName);
                    mProvinceView.setVisibility(View.VISIBLE);
                    mProvinceLine.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    this.districtList = regions;
                    mCityView.setText(selectedCity.regionName);
                    mCityView.setVisibility(View.VISIBLE);
                    mCityLine.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    // a district without towns finishes the selection right away
                    if (regions.size() == 0) {
                        // The caller still gets a non-null "town" extra, with an empty name, when
                        // the district has no towns.
                        Region placeholderRegion = new Region();
                        placeholderRegion.regionName = "";
                        finishWithResult(placeholderRegion);
                    } else {
                        mDistrictView.setText(selectedDistrict.regionName);
                        mDistrictView.setVisibility(View.VISIBLE);
                        mDistrictLine.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the tapped breadcrumb and every deeper one, then restores that level's list. Tapping
     * the city breadcrumb while towns are shown sets level to 2. The next item tap picks a new
     * city and loads districts, which moves level to 3 again.
     */
    @OnClick({R.id.choose_city_province, R.id.choose_city_city, R.id.choose_city_district})
    void clickListener(View view) {
        switch (view.getId()) {
            case R.id.choose_city_province:
                regionAdapter.setItems(provinceList);
                mProvinceView.setVisibility(View.GONE);
                mProvinceLine.setVisibility(View.GONE);
                mCityView.setVisibility(View.GONE);
                mCityLine.setVisibility(View.GONE);
                mDistrictView.setVisibility(View.GONE);
                mDistrictLine.setVisibility(View.GONE);
                level = 1;
                break;
            case R.id.choose_city_city:
                regionAdapter.setItems(cityList);
                mDistrictView.setVisibility(View.GONE);
                mDistrictLine.setVisibility(View.GONE);
                mCityView.setVisibility(View.GONE);
                mCityLine.setVisibility(View.GONE);
                level = 2;
                break;
            case R.id.choose_city_district:
                regionAdapter.setItems(districtList);
                mDistrictView.setVisibility(View.GONE);
                mDistrictLine.setVisibility(View.GONE);
                level = 3;
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_city;
    }

    @Override
    protected void init(Bundle savedInstanceState, Intent intent) {
        setTitleText("选择所在地区");

        regionAdapter = new RegionListAdapter();

        regionAdapter.setOnItemClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemClickListener() {
            // Level decides what a tap means: at levels 1 to 3 it stores the selection and loads
            // children, and at level 4 it finishes at once with the tapped town.
            @Override
            public void onItemClickListener(View view, int position) {
                switch (level) {
                    case 1:
                        selectedProvince = regionAdapter.getItems().get(position);
                        // The dialog is created before the request so either callback can dismiss
                        // it through hideProgress.
                        progressDialog = CommonUtil.showProgressDialog(mContext);
                        loadRegions(selectedProvince.regionId);
                        break;
                    case 2:
                        progressDialog = CommonUtil.showProgressDialog(mContext);
                        selectedCity = regionAdapter.getItems().get(position);
                        loadRegions(selectedCity.regionId);
                        break;
                    case 3:
                        progressDialog = CommonUtil.showProgressDialog(mContext);
                        selectedDistrict = regionAdapter.getItems().get(position);
                        loadRegions(selectedDistrict.regionId);
                        break;
                    case 4:
                        finishWithResult(regionAdapter.getItems().get(position));
                        break;
                }
            }
        });
        mRegionListView.setAdapter(regionAdapter);

        // No dialog is created for this first load, which is why hideProgress checks
        // progressDialog for null. On success level becomes 1.
        loadRegions(1);
    }

    /**
     * Ends both loading indicators, the layout's progress bar and the dialog shown on item taps,
     * whichever are present.
     */
    private void hideProgress() {
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


}
