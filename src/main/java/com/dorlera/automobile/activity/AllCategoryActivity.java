/*
 * Shows the all-categories screen by placing a MainCategoryFragment in the shared container layout
 * under a titled action bar. Each resume and pause is recorded with addToOperationLog using the
 * same first argument and a different second one, like the brand screen but with its own first
 * argument.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.fragment.MainCategoryFragment;

import unnamed.CommonUtils;

public class AllCategoryActivity extends BaseActivity {

    @Override
    protected int getContentLayout() {
        // The status bar is styled at the moment the layout id is requested.
        CommonUtils.setStatusBar(thisActivity);
        return R.layout.container;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("全部分类");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace swaps out any fragment already in the container rather than stacking a second
        // one.
        transaction.replace(R.id.container_layout, MainCategoryFragment.build());
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged after super.onResume, while onPause logs before super.onPause, so both records
        // fall inside the visible period.
        addToOperationLog(11, 2, 0, null);
    }

    @Override
    protected void onPause() {
        addToOperationLog(11, 3, 0, null);
        super.onPause();
    }
}
