/*
 * Lets the user pick a city from a server-supplied list, a grid of hot cities, or their located
 * city, and then finishes with RESULT_OK. initData reads the fromAddress extra before initViews
 * starts loadRegions, so that flag chooses both the endpoint and what a selection does.
 * handleRegionResult sorts the received regions, fills the list adapter and side-bar letters, and
 * keeps them in regions for the location lookup. In address mode the chosen Region goes back in
 * the result Intent; otherwise its id and name are stored through CommonBusinessUtil, and
 * updateCart refreshes the cart count before the activity closes.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.SwitchCityListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.entity.Region;
import com.dorlera.automobile.rest.model.RegionCityResult;
import com.dorlera.automobile.rest.service.CartService;
import com.dorlera.automobile.rest.service.RegionService;
import com.dorlera.automobile.rest.util.TQNetworkCallback;
import com.dorlera.automobile.view.BaseGridLayout;
import com.dorlera.automobile.view.CityGridLayout;
import com.dorlera.automobile.view.JDProgress;
import com.dorlera.automobile.view.SideBar;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

/**
 * Registered as the hot-city grid's listener in handleRegionResult, so grid taps arrive through
 * onItemChanged.
 */
public class SwitchCityActivity extends BaseActivity implements BaseGridLayout.ItemChangedListener<Region> {

    @BindView(R.id.dialog)
    TextView mdialogTextView;
    @BindView(R.id.sidebar)
    SideBar mSideBar;

    @BindView(R.id.switch_city_list)
    ListView mSwitchCityListView;

    @BindView(R.id.current_location)
    TextView mLocationView;
    @BindView(R.id.switch_city_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.switch_top_layout)
    RelativeLayout mSwitchTopLayout;

    @BindView(R.id.cityGridLayout)
    CityGridLayout cityGridLayout;

    @BindView(R.id.jdProgress)
    JDProgress jdProgress;

    /**
     * Created in initViews and empty until handleRegionResult supplies the sorted regions.
     */
    private SwitchCityListAdapter adapter;

    /**
     * Null until a region response with a non-null list arrives; onClickListener does nothing
     * while it is null, including after a failed load.
     */
    private List<Region> regions;

    /**
     * Read once from the launching Intent; true returns the picked Region to the caller instead of
     * changing the stored region.
     */
    private boolean fromAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_city;
    }

    @Override
    public void onItemChanged(int position, Region item) {
        selectRegion(item);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        // Must be set before initViews, because loadRegions picks its endpoint from it.
        fromAddress = intent.getBooleanExtra("fromAddress", false);
        setTitleText("选择城市");
        initViews();
    }

    @OnItemClick(R.id.switch_city_list)
    void itemClickedListener(int position) {
        // Ignores a position past the end of the adapter's data, so a tap cannot index outside the
        // list.
        if (adapter.getCount() > position) {
            Region region = adapter.getData().get(position);
            selectRegion(region);
        }
    }

    /**
     * Shared by list taps and hot-grid taps; a null region is ignored and the activity stays open.
     */
    private void selectRegion(Region region) {
        if (region == null) {
            return;
        }
        if (fromAddress) {
            // The caller receives the whole Region under the "region" key; nothing is persisted in
            // this mode.
            setResult(RESULT_OK,new Intent().putExtra("region",region));
            finish();
        } else {
            // Id and name are stored before updateCart, which queries the cart with the new region
            // id.
            CommonBusinessUtil.setRegionId(region.regionId);
            CommonBusinessUtil.setRegionName(region.regionName);
            updateCart();
        }
    }

    @OnClick(R.id.current_location)
    void onClickListener() {
        if (regions == null) {
            return;
        }
        // A trailing 市 is stripped and matching is by prefix, so a location of 杭州市 becomes 杭州 and
        // matches the first region whose name starts with 杭州.
        String localRegionName = CommonBusinessUtil.getLocationCityName();
        if (TextUtils.isEmpty(localRegionName)) {
            return;
        }
        if (localRegionName.endsWith("市")) {
            localRegionName = localRegionName.substring(0, localRegionName.length() - 1);
        }
        boolean isSupport = false;
        // Regions are searched in sorted order and the first prefix match wins; with no match the
        // stored region is left unchanged and a toast is shown.
        for (Region region : regions) {
            if (region.regionName.startsWith(localRegionName)) {
                isSupport = true;
                CommonBusinessUtil.setRegionId(region.regionId);
                CommonBusinessUtil.setRegionName(region.regionName);
                break;
            }
        }
        if (isSupport) {
            updateCart();
        } else {
            CommonUtil.showToast(mActivity, "抱歉，您所在的城市暂未开通服务!");
        }
    }

    private void initViews() {
        mRootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        adapter = new SwitchCityListAdapter();
        mSwitchCityListView.setAdapter(adapter);

        // The located-city row is hidden when no location name is known, so its click handler
        // cannot be reached without one.
        String cityName = CommonBusinessUtil.getLocationCityName();
        if (TextUtils.isEmpty(cityName)) {
            mSwitchTopLayout.setVisibility(View.GONE);
        } else {
            mSwitchTopLayout.setVisibility(View.VISIBLE);
            mLocationView.setText(cityName);
        }
        loadRegions();
        initSideBar();
    }

    private void initSideBar() {
        mSideBar.setTextView(mdialogTextView);
        // Side-bar touches jump the list to the first row with the touched letter; a negative
        // position means no row has that letter, and the list stays where it is.
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetter(String s) {
                //该字母首次出现的位置  
                int position = adapter.findPositionByLetter(s.charAt(0));
                if (position >= 0) {
                    mSwitchCityListView.setSelection(position);
                }
            }
        });
    }

    private void loadRegions() {
        jdProgress.showProgress();
        RegionService service = RestClient.getInstance().create(RegionService.class);
        Call<Result<RegionCityResult>> call;
        TQNetworkCallback<RegionCityResult> callback;
        // The two branches differ only in the endpoint; each callback hides the progress on
        // failure and hands the data to handleRegionResult on success.
        if (fromAddress) {
            call = service.getAddressCityList();
            callback = new TQNetworkCallback<RegionCityResult>(RegionCityResult.class) {
                @Override
                public void onFailure(ErrorType errorType) {
                    hideProgress();
                }

                @Override
                public void onSuccess(Result<RegionCityResult> result, RegionCityResult data) {
                    handleRegionResult(data);
                }
            };
        } else {
            call = service.getSwitchCityList();
            callback = new TQNetworkCallback<RegionCityResult>(RegionCityResult.class) {
                @Override
                public void onFailure(ErrorType errorType) {
                    hideProgress();
                }

                @Override
                public void onSuccess(Result<RegionCityResult> result, RegionCityResult data) {
                    handleRegionResult(data);
                }
            };
        }
        call.enqueue(callback);
    }

    private void handleRegionResult(RegionCityResult data) {
        // Progress is hidden before the null check, so an empty response still clears the spinner;
        // the list, grid and side bar then stay empty.
        hideProgress();
        if (data == null || data.regionList == null) {
            return;
        }
        regions = data.regionList;
        //排序  
        Collections.sort(regions, new Comparator<Region>() {

            // Ranks by first letter, with "@" before every other letter and "#" after every other
            // letter. Equal letters compare as 0, and Collections.sort is stable, so regions that
            // share a letter keep the server's order. For example, "@" against "B" gives -1, and
            // "B" against "#" also gives -1.
            @Override
            public int compare(Region region1, Region region2) {
                //"@"排在最前，"#"排在最后  
                if (region1.getFirstLetter().equals(region2.getFirstLetter())) {
                    return 0;
                } else if (region2.getFirstLetter().equals("@") || region1.getFirstLetter().equals("#")) {
                    return 1;
                } else if (region2.getFirstLetter().equals("#") || region1.getFirstLetter().equals("@")) {
                    return -1;
                } else {
                    return region1.getFirstLetter().compareTo(region2.getFirstLetter());
                }
            }
        });
        // Letters are cleared and re-marked from the sorted list, so the side bar shows only
        // letters that have at least one region.
        mSideBar.clearLetters();
        for (Region region : regions) {
            mSideBar.markLetter(region.getFirstLetter());
        }

        // Hot regions are passed in server order, unsorted; taps on the grid come back through
        // onItemChanged.
        cityGridLayout.setData(mContext, data.hotRegionList, this);

        adapter.setData(regions);
    }

    /**
     * Fetches the cart count for the current user under the newly stored region id. Success caches
     * the count under "cart_count". Both success and failure end with RESULT_OK and finish, so the
     * region change stands even when the count request fails.
     */
    private void updateCart() {
        jdProgress.showProgress();
        RestClient.getInstance().create(CartService.class)
                .getCartCount(UserModuleFacade.getUserId(), CommonBusinessUtil.getRegionId())
                .enqueue(new TQNetworkCallback<Integer>(Integer.class) {
                    @Override
                    public void onFailure(ErrorType errorType) {
                        hideProgress();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onSuccess(Result<Integer> result, Integer data) {
                        hideProgress();
                        SpUtil.putInt2("cart_count", data);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private void hideProgress() {
        jdProgress.hideProgress();
    }
}
