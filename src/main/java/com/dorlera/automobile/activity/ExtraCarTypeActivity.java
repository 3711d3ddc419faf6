/*
 * Shows a car-type picker by placing a CarTypeAlphaFragment, built from intent extras, into the
 * container layout.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.fragment.CarTypeAlphaFragment;

public class ExtraCarTypeActivity extends BaseActivity {


    @Override
    protected int getContentLayout() {
        return R.layout.container;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("选择车型");
        initView();
    }

    private void initView() {
        // pid and goodsId default to 0 and both boolean extras default to false when absent. The
        // first and last build arguments are always false here.
        CarTypeAlphaFragment fragment= CarTypeAlphaFragment.build(false,getIntent().getIntExtra("pid", 0),getIntent().getIntExtra("goodsId", 0),getIntent().getBooleanExtra("isChooseUserCar",false),getIntent().getBooleanExtra("isProductView",false),false);
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_layout,fragment);
        transaction.commit();
    }
}
