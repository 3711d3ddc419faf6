/*
 * Shows either the online shopping cart or the list of unavailable items in one fragment
 * container, with the toolbar title and right action switched to match. The unavailable list is
 * pushed onto the back stack over the cart. Back, from the key or backToOnlineShoppingCart, pops
 * it, and the activity closes through popView only when the stack is empty. The toolbar's right
 * button and activity results go to the most recently built fragment. Resume and pause write
 * paired operation log entries.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.fragment.OnlineShoppingCartFragment;
import com.dorlera.automobile.view.AppToolbar;

public class CartListActivity extends BaseActivity {
    @BindView(R.id.app_toolbar)
    AppToolbar appToolbar;
    /**
     * Replaced on every showCartList call, so it refers to the fragment built last, not
     * necessarily the one on screen after a pop.
     */
    private OnlineShoppingCartFragment cartFragment;

    @Override
    protected int getContentLayout() {
        return R.layout.container_with_toolbar;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        boolean isUnAvailableCartList = intent.getBooleanExtra("isUnAvailableCartList", false);
        appToolbar.setWillShowBadge(false);
        appToolbar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cartFragment.deleteCarts();
            }
        });
        showCartList(isUnAvailableCartList);
    }

    public void toggleToolbar(boolean isUnAvailableCartList) {
        if (!isUnAvailableCartList) {
            appToolbar.setTitle("购物车");
            appToolbar.setRightBtnText("\ue6bc");
        } else {
            appToolbar.setTitle("失效商品");
            appToolbar.setRightBtnText("");
        }
    }

    public void hideRightActionLayout() {
        appToolbar.setRightBtnText("");
    }

    public void showCartList(boolean isUnAvailableCartList) {
        toggleToolbar(isUnAvailableCartList);

        cartFragment = OnlineShoppingCartFragment.build(isUnAvailableCartList);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only the unavailable list goes on the back stack, so popping it brings back the cart and
        // the cart itself is never popped.
        if (isUnAvailableCartList) {
            ft.addToBackStack(null);
        }
        ft.replace(R.id.container_layout, cartFragment);
        ft.commit();
    }

    public void backToOnlineShoppingCart() {
        backAction();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backAction();
            // Returning true consumes the key, so the system's default back handling never runs;
            // backAction decides between popping and leaving.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backAction() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            popView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by hand to cartFragment after the base handling.
        cartFragment.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same first argument as onPause, with 2 here and 3 there, so each visit logs a
        // start and an end.
        addToOperationLog(22, 2, 0, null);
    }

    @Override
    protected void onPause() {
        // Logged before super.onPause so the entry is written while the activity is still resumed.
        addToOperationLog(22, 3, 0, null);
        super.onPause();
    }
}
