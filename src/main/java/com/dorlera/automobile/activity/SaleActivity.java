/*
 * Hosts a SaleFragment. initData hides the layout's own toolbar back button and title, then puts a
 * new SaleFragment into contentLayout.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.fragment.SaleFragment;

public class SaleActivity extends BaseActivity {
  FragmentManager fragmentManager = getSupportFragmentManager();


  @Override
  protected int getLayoutId() {
    return R.layout.activity_sale;
  }

  @Override
  protected void initData(Bundle params, Intent intent) {
    // activity_sale's title bar is SaleDetailsActivity's; here SaleFragment brings the bar.
    findViewById(R.id.toolbar_left_btn).setVisibility(View.GONE);
    findViewById(R.id.toolbar_title).setVisibility(View.GONE);
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // replace removes any fragment already in contentLayout before adding the new one.
    transaction.replace(R.id.contentLayout, SaleFragment.newInstance(true));
    // Unlike commit, this does not throw if the activity state is already saved; the transaction
    // can then be lost on restore.
    transaction.commitAllowingStateLoss();
  }
}
