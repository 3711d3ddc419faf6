/*
 * Shows the address list through a MultiTypeAdapter over one shared Items list, filled by
 * loadAddresses on start, on pull-to-refresh and after an editor returns OK. Each load shows a
 * progress dialog, and hideLoading clears both that dialog and the swipe spinner whichever started
 * the load. Editing and adding both go through editAddress with the same request code, so one
 * onActivityResult check covers both.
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
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.entity.Address;
import com.dorlera.automobile.entity.AddressActionType;
import com.dorlera.automobile.rest.model.AddressListResult;
import com.dorlera.automobile.rest.service.UserService;
import com.dorlera.automobile.rest.util.TQNetworkCallback;
import com.dorlera.automobile.view.ListRecyclerView;
import com.dorlera.automobile.viewbinder.AddressViewBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 收货地址: the user's delivery addresses. Each editable one opens the address editor; the button
 * at the bottom adds one. Either editor answering OK reloads the list.
 */
public class AddressListActivity extends BaseActivity {
    /**
     * The code both editAddress and onActivityResult use, so edits and additions are told apart
     * from no other result.
     */
    private static final int REQUEST_EDIT_ADDRESS = 1;

    @BindView(R.id.address_swipe_layout)
    SwipeRefreshLayout mAddressSwipeLayout;
    @BindView(R.id.address_list)
    ListRecyclerView mAddressList;

    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * The adapter holds this same list, so loadAddresses changes it in place and then notifies the
     * adapter.
     */
    private final Items items = new Items();
    private ProgressDialog progressDialog;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("收货地址");
        setWillShowBadge(false);
        setRightButtonVisible(false);

        // Only the EDIT action opens the editor; any other action type from the row binder is
        // ignored here.
        adapter.register(Address.class, new AddressViewBinder(new Function2<AddressActionType, Address, Unit>() {
            @Override
            public Unit invoke(AddressActionType type, Address address) {
                if (type == AddressActionType.EDIT) {
                    editAddress(address.addressId);
                }
                return Unit.INSTANCE;
            }
        }));
        adapter.setItems(items);
        mAddressList.setAdapter(adapter);
        mAddressSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAddresses();
            }
        });
        loadAddresses();
    }

    private void loadAddresses() {
        // Shown on every load, pull-to-refresh included; hideLoading dismisses it in both
        // callbacks.
        progressDialog = CommonUtil.showProgressDialog(mContext);
        RestClient.getInstance().create(UserService.class)
                .withCache(false)
                .enqueue(new TQNetworkCallback<AddressListResult>(AddressListResult.class) {
                    @Override
                    public void onFailure(ErrorType errorType) {
                        hideLoading();
                        // On failure the old items stay on screen; only the error body is shown.
                        CommonUtil.showToast(mContext, errorType.getErrorBody());
                    }

                    @Override
                    public void onSuccess(Result<AddressListResult> result, AddressListResult addressListResult) {
                        hideLoading();
                        // The list is replaced, not appended; a null result or null addressList
                        // leaves it empty.
                        items.clear();
                        if (addressListResult != null && addressListResult.addressList != null) {
                            items.addAll(addressListResult.addressList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Stops whichever indicator the load started, so neither stays up after a reply.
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
        // Address id 0 opens the editor on a new address.
        editAddress(0);
    }

    /**
     * The id travels as the "addressId" extra: a row's own id to edit it, 0 to create one.
     */
    private void editAddress(int addressId) {
        Intent intent = new Intent(mContext, EditAddressActivity.class);
        intent.putExtra("addressId", addressId);
        startActivityForResult(intent, REQUEST_EDIT_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor leaves the list as it is; only RESULT_OK from this request reloads
        // it.
        if (requestCode == REQUEST_EDIT_ADDRESS && resultCode == RESULT_OK) {
            loadAddresses();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
