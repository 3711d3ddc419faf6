/*
 * Lets the user edit a list of product filters in an expandable list and hand it back. The list
 * arrives in the intent and is shown through FilterListAdapter. On confirm it is read back from
 * the adapter and returned to the caller with RESULT_OK, while clear-all resets each filter's
 * selection in place.
 */
package com.dorlera.automobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.FilterListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.ProductFilter;

import java.util.ArrayList;

public class FilterListActivity extends BaseActivity {
    @BindView(R.id.filter_list)
    ExpandableListView filterListView;
    private FilterListAdapter mAdapter;
    private ArrayList<ProductFilter> productFilterList;

    @OnClick({R.id.filter_clear_all, R.id.filter_confirm})
    void onClick(View view) {
        // Reads the adapter's data on every click, so both actions work on the current edited
        // state.
        productFilterList = mAdapter.getData();
        switch (view.getId()) {
            case R.id.filter_clear_all:
                for (ProductFilter productFilter : productFilterList) {
                    // An empty string marks no selection; the cleared list is then set on the
                    // adapter again.
                    productFilter.childSelectedName = "";
                }
                mAdapter.setData(productFilterList);
                break;
            case R.id.filter_confirm:
                Intent intent = new Intent();
                intent.putExtra("filterList", productFilterList);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.filter_layout;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("筛选");
        setWillShowBadge(false);
        productFilterList = (ArrayList<ProductFilter>) intent.getSerializableExtra("productFilterList");
        rightActionLayout.setVisibility(View.GONE);
        mAdapter = new FilterListAdapter(thisActivity);
        filterListView.setAdapter(mAdapter);
        mAdapter.setData(productFilterList);
        // Opens the first group when there is one. The extra must be present, because size() is
        // called on it.
        if (productFilterList.size() > 0) filterListView.expandGroup(0);
    }
}
