/*
 * Shows the signed-in user's sale records as a paged, scrolling list. onCreateActivity sets up the
 * adapter, the empty and failed views, item clicks and a scroll-to-bottom listener, then calls
 * initData for the first batch. Each later batch comes from the bottom listener calling initData
 * again. initData asks for ten records starting at currentPage, appends them to the adapter and
 * advances currentPage by the number received, so the field works as a running item offset.
 * dismissProgress clears both the progress dialog and any swipe refresh once a request returns or
 * fails.
 */
package com.dorlera.automobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.adapter.SaleListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.Sale;
import com.dorlera.automobile.rest.model.PageResult;
import com.dorlera.automobile.rest.service.SaleService;
import com.dorlera.automobile.view.ListRecyclerView;

import java.util.List;

import retrofit2.Call;

import unnamed.CommonUtils;
import unnamed.Navigator;
import retrofit2.Response;
import unnamed.ServiceFactory;

/**
 * 售后
 */
public class SaleListActivity extends BaseActivity {

    private SaleListAdapter adapter;
    private SaleService saleService = ServiceFactory.getInstance().createService(SaleService.class);
    private ProgressDialog progressDialog;
    /**
     * Offset sent to getSaleList. It starts at 0 and grows by the size of each returned list, for
     * example 0, then 10 after a full first batch, then 20.
     */
    private int currentPage;

    @BindView(R.id.recyclerview)
    ListRecyclerView recyclerView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.loading_fail_layout)
    LinearLayout loadFailLayout;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_sale_list;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent startIntent) {
        initActionBar("售后列表");
        this.setWillShowBadge(false);
        // Hides the right-hand action area that the base activity's action bar provides.
        rightActionLayout.setVisibility(View.GONE);

        adapter = new SaleListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyText);
        recyclerView.setFailedView(loadFailLayout);
        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Positions index the adapter's data, which holds every appended batch in order,
                // so a position maps straight to one Sale.
                Sale saleEntity = adapter.getData().get(position);
                Navigator.toSaleDetail(mContext, saleEntity.billNo);
            }
        });
        recyclerView.setOnRecyclerViewScrollBottomListener(new ListRecyclerView.OnRecyclerViewScrollBottomListener() {
            @Override
            public void requestNextPage() {
                // Reaching the bottom loads the next batch from the current offset.
                initData();
            }
        });
        initData();
    }

    private void initData() {
        // Requests are made only when a user id is set; with id 0 nothing is fetched and no dialog
        // appears.
        if (MyApplicationLike.getUserId() != 0) {
            progressDialog = CommonUtils.showProgressDialog(thisActivity);
            saleService.getSaleList(MyApplicationLike.getUserId(), currentPage, 10).enqueue(new retrofit2.Callback<PageResult<Sale>>() {
                @Override
                public void onResponse(Call<PageResult<Sale>> call, Response<PageResult<Sale>> response) {
                    // Only a non-null, successful body that has a list changes the data; in every
                    // other case the list stays as it was and only the progress UI is cleared.
                    if (response.body() != null && response.body().success && response.body().list != null) {
                        List<Sale> saleEntities = response.body().list;
                        adapter.refreshViewByAddData(saleEntities);
                        // The 10 passed here is the same size that the request above asks for.
                        recyclerView.renderViewByResult(false, 10, saleEntities.isEmpty());
                        // Advancing by the count received, not by one, keeps the offset in line
                        // with the items already shown; an empty list leaves it unchanged.
                        currentPage = currentPage + saleEntities.size();
                    }
                    dismissProgress();
                }

                @Override
                public void onFailure(Call<PageResult<Sale>> call, Throwable t) {
                    dismissProgress();
                }
            });
        }
    }

    /**
     * Runs on every outcome of a request, so neither the dialog nor the swipe indicator is left on
     * screen.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
