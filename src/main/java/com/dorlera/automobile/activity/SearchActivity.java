package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.CarType;
import com.dorlera.automobile.fragment.FilterGoodsListFragment;
import com.dorlera.automobile.fragment.SearchSplashFragment;

/**
 * The product search. Opened with no filter (ActivityUtil.startSearch) it shows the keyword entry
 * with history and suggestions (SearchSplashFragment); opened with a keyword, category, brand,
 * car type or supplier (ActivityUtil.searchIntent) it shows the filtered goods list at once.
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("搜索");
        if (savedInstanceState != null) {
            return;
        }
        String keyword = intent.getStringExtra("keywords");
        int categoryId = intent.getIntExtra("categoryId", 0);
        int brandId = intent.getIntExtra("brandId", 0);
        int supplierId = intent.getIntExtra("supplierId", 0);
        CarType carType = (CarType) intent.getSerializableExtra("car_type");
        String supplierName = intent.getStringExtra("supplierName");

        if (TextUtils.isEmpty(keyword) && categoryId == 0 && brandId == 0 && supplierId == 0 && carType == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_container, new SearchSplashFragment())
                    .commit();
        } else {
            if (!TextUtils.isEmpty(supplierName)) {
                setTitleText(supplierName);
            }
            search(keyword, categoryId, carType, brandId, supplierId);
        }
    }

    /**
     * Shows the goods matching the keyword and filters (0 and null: no filter). A search from the
     * keyword entry stacks on it, so back returns to the entry.
     */
    public void search(String keyword, int categoryId, CarType carType, int brandId, int sellerId) {
        if (!TextUtils.isEmpty(keyword)) {
            setTitleText(keyword);
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment current = fm.findFragmentById(R.id.search_container);
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction()
                .replace(R.id.search_container,
                        FilterGoodsListFragment.newInstance(keyword, categoryId, carType, brandId, sellerId));
        if (current instanceof SearchSplashFragment) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * The goods list names the single brand it shows in the title.
     */
    public void setBrandTitle(String title) {
        setTitleText(title);
    }
}
