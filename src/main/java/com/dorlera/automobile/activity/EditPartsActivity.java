/*
 * Hosts an EditPartsFragment that holds the parts form, and gives it a save button, an action-bar
 * shortcut to the demand list and the activity's results. Save calls processForm on the fragment,
 * and onActivityResult forwards every result to it; both depend on the fragment created in
 * onCreateActivity.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.fragment.EditPartsFragment;

import unnamed.Navigator;

/**
 * 编辑配件信息
 */
public class EditPartsActivity extends BaseActivity {
    private EditPartsFragment editPartsFragment;


    /**
     * Save delegates to the fragment; the null check skips clicks that arrive before the fragment
     * field is assigned.
     */
    @OnClick({R.id.edit_parts_save})
    void clickListener(View view) {
        switch (view.getId()) {
            case R.id.edit_parts_save:
                if (editPartsFragment != null) {
                    editPartsFragment.processForm();
                }
                break;
        }
    }

    @Override
    protected void onCreateActivity(@Nullable Bundle savedInstanceState, Intent intent) {
        initActionBar("编辑配件信息");
        rightActionIcon.setBackgroundResource(R.drawable.btn_header_demand);
        rightActionText.setText("需求单");
        // The right action opens the demand list with no extra argument.
        rightActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openDemandList(thisActivity, null);
            }
        });

        setWillShowBadge(false);
        setWillShowActionText(true);
        initView();
    }

    private void initView() {
        addEditPartsFragment();
    }

    /**
     * Each call replaces whatever the container holds with a new fragment; commit runs the
     * transaction asynchronously, not at once.
     */
    private void addEditPartsFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        editPartsFragment = new EditPartsFragment();
        fragmentTransaction.replace(R.id.edit_parts_layout, editPartsFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.edit_parts_parent;
    }

    /**
     * Every result, whatever its request code, is passed on to the fragment by calling its
     * onActivityResult directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (editPartsFragment != null) {
            editPartsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
