/*
 * Hosts BindBankCardFragment under a titled action bar with the badge and right action hidden. The
 * orderId, isLop and isSupplierOrder extras, defaulting to 0, false and false, go to the
 * fragment's build method, and the fragment replaces whatever the bind_bank_card_fragment
 * container holds.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.fragment.BindBankCardFragment;

public class BindBankCardActivity extends BaseActivity {


    @Override
    protected int getContentLayout() {
        return R.layout.bind_bank_card_activity;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("绑定银行卡");
        setWillShowBadge(false);
        rightActionLayout.setVisibility(View.GONE);
        int orderId = intent.getIntExtra("orderId",0);
        boolean islop = intent.getBooleanExtra("isLop",false);
        boolean isSupplier = intent.getBooleanExtra("isSupplierOrder",false);
        BindBankCardFragment bindBankCardFragment = BindBankCardFragment.build(orderId,islop,isSupplier);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.bind_bank_card_fragment,bindBankCardFragment);
        // commit schedules the transaction rather than running it at once, so the fragment
        // attaches after this method returns.
        fragmentTransaction.commit();
    }
}
