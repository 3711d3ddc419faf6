/*
 * Hosts MainCarTypeFragment and waits for an "update_car_receiver_action" broadcast carrying a
 * CarType. When one arrives, it returns that car type to the caller as RESULT_OK and finishes. The
 * receiver is registered in onCreateActivity and unregistered in onDestroy, so it listens for the
 * whole life of the screen. The "isChooseCar" extra is passed through to the fragment.
 */
package com.dorlera.automobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.CarType;
import com.dorlera.automobile.fragment.MainCarTypeFragment;

public class CarTypeActivity extends BaseActivity {
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "carType" extra gives null, which is put into the result
            // unchanged.
            actionAfterReceiver((CarType) intent.getSerializableExtra("carType"));
        }
    };

    @Override
    protected int getContentLayout() {
        return R.layout.container;
    }

    private void actionAfterReceiver(CarType carType) {
        Intent intent = new Intent();
        intent.putExtra("carType", carType);
        // The caller receives the chosen car under the same "carType" key the broadcast used.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("选择车型");
        initView();
        initIntentFilter();
    }

    private void initView() {
        // Defaults to false when the starting intent lacks "isChooseCar".
        MainCarTypeFragment carTypeFragment = MainCarTypeFragment.build(getIntent().getBooleanExtra("isChooseCar", false));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container_layout, carTypeFragment);
        ft.commit();
    }

    private void initIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_car_receiver_action");
        // RECEIVER_NOT_EXPORTED (API 33+) keeps other apps from answering with their own car type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in initIntentFilter; each onCreateActivity registers once and
        // each onDestroy unregisters once.
        unregisterReceiver(mBroadcastReceiver);
    }
}
