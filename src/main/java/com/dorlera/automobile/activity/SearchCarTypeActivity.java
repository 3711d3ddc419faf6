package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.fragment.SearchCarTypeFragment;

/**
 * Hosts SearchCarTypeFragment (the typed car type search, which has its own input and 取消) in the
 * screen; "isChooseUserCar" makes the picked car type go back to the car type picker.
 */
public class SearchCarTypeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_car_type;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_layout, SearchCarTypeFragment.build(intent.getBooleanExtra("isChooseUserCar", false)))
                    .commit();
        } else {
            // The restored fragment is made without build(), so it gets the flag again here.
            ((SearchCarTypeFragment) getSupportFragmentManager().findFragmentById(R.id.container_layout))
                    .isChooseUserCar = intent.getBooleanExtra("isChooseUserCar", false);
        }
    }
}
