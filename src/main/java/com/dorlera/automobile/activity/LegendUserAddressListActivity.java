/*
 * Lists the current user's addresses for the current city, marks the entry whose id arrived as the
 * "addressId" extra, and returns the tapped address's id under that same key. Addresses are
 * fetched on start, on pull-to-refresh, and when the add-address screen returns RESULT_OK for
 * request code 1. Each fetch opens a progress dialog, and hideLoading ends both that dialog and
 * the swipe spinner whatever the outcome.
 */
package com.dorlera.automobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.adapter.LegendUserAddressListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.rest.service.OrderService;
import com.dorlera.automobile.rest.util.TQNetworkCallback;
import com.dorlera.automobile.entity.Address;
import com.dorlera.automobile.util.ActivityUtil;
import com.dorlera.automobile.view.ListRecyclerView;

import java.util.List;

/**
 * 选择地址页面
 *
 */

public class LegendUserAddressListActivity extends BaseActivity {
    @BindView(R.id.address_swipe_layout)
    SwipeRefreshLayout mAddressSwipeLayout;
    @BindView(R.id.address_list)
    ListRecyclerView mAddressList;

    private LegendUserAddressListAdapter addressAdapter;
    private ProgressDialog progressDialog;
    /**
     * userId and cityId are read once in init, and every later load reuses them.
     */
    private int userId;
    private int cityId;

    private OrderService orderService = RestClient.getInstance().create(OrderService.class);


    /**
     * Each call replaces progressDialog with a new dialog. On failure the error body is shown as a
     * toast and the current list is left as it was.
     */
    private void loadAddresses() {
        progressDialog = CommonUtil.showProgressDialog(mContext);
        orderService.getAddressList(userId, cityId)
                .enqueue(new TQNetworkCallback<List<Address>>(Address.class, true) {
                    @Override
                    public void onFailure(ErrorType errorType) {
                        hideLoading();
                        CommonUtil.showToast(mContext, errorType.getErrorBody());
                    }

                    @Override
                    public void onSuccess(Result<List<Address>> result, List<Address> addresses) {
                        hideLoading();
                        addressAdapter.setItems(addresses);
                    }
                });
    }

    /**
     * Called from both callbacks, so a refresh started by a swipe always stops its spinner.
     */
    private void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (mAddressSwipeLayout.isRefreshing()) {
            mAddressSwipeLayout.setRefreshing(false);
        }
    }

    @OnClick(R.id.add_address_btn)
    void addAddress(View view) {
        // Request code 1 must match the check in onActivityResult for the list to reload after an
        // address is added.
        ActivityUtil.startNewAddressForResult(mActivity, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled results do not reload the list.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadAddresses();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_legend_user_address_list;
    }

    @Override
    protected void init(Bundle savedInstanceState, Intent intent) {
        userId = UserModuleFacade.getUserId();
        cityId = CommonBusinessUtil.getCityId();

        // Falls back to 0 when the caller passes no "addressId".
        int selectedId = intent.getIntExtra("addressId", 0);

        setTitleText("请选择收货地址");
        setToolbarBadgeVisible(false);
        // INVISIBLE hides the right toolbar view but keeps its space in the layout.
        mToolbarRightView.setVisibility(View.INVISIBLE);

        addressAdapter = new LegendUserAddressListAdapter();
        mAddressList.setAdapter(addressAdapter);
        addressAdapter.setSelectedId(selectedId);

        addressAdapter.setOnItemClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Address address = addressAdapter.getItems().get(position);
                Intent intent = new Intent();
                // Only the id is returned, so the caller must look up any other address details
                // itself.
                intent.putExtra("addressId", address.addressId);

                setResult(RESULT_OK, intent);
                finishPage();
            }
        });

        mAddressSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAddresses();
            }
        });

        loadAddresses();
    }
}
