/*
 * Shows a paged list of require orders, either finished or unfinished according to a flag stored
 * in the fragment's arguments. afterViews reads that flag and sets up the adapter, the empty view,
 * pull-to-refresh and paging on scroll to the bottom, then loads the first page. loadData asks for
 * 10 items starting at pageIndex * 10. A response for the first page replaces the adapter's data
 * and a later page is appended. pageIndex advances only on success, so after a failure the same
 * page is requested again. refreshData resets to page 0 before loading.
 */
package com.dorlera.automobile.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.RequireOrderListAdapter;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.RequireOrder;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.RequireOrderService;
import com.dorlera.automobile.view.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceFactory;
import unnamed.ResultCallback;
import unnamed.Navigator;

public class RequireOrderListFragment extends BaseFragment {
    /**
     * Index of the next page to request. It starts at 0, is reset by refreshData and is
     * incremented after each successful response.
     */
    private int pageIndex = 0;
    private RequireOrderListAdapter listAdapter;
    private boolean hasFinished;

    private static final String FINISHED = "finished";

    @BindView(R.id.wish_list_swipe)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.require_order_list_list)
    ListRecyclerView recyclerView;

    @BindView(com.gunner4life.im.R.id.progress)
    ProgressBar progress;

    @BindView(R.id.lop_empty_root_layout)
    LinearLayout emptyLayout;

    @BindView(R.id.lop_empty_layout_text)
    TextView emptyText;

    @BindView(R.id.lop_empty_layout_next)
    TextView nextView;

    /**
     * Puts the flag in the arguments Bundle rather than in a field, so afterViews reads it from
     * there.
     */
    public static RequireOrderListFragment build(boolean hasFinished) {
        RequireOrderListFragment fragment = new RequireOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(FINISHED, hasFinished);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.require_order_list;
    }

    @Override
    protected void afterViews() {
        // Expects the fragment to come from build, which is where the FINISHED argument is set.
        hasFinished = getArguments().getBoolean(FINISHED);

        listAdapter = new RequireOrderListAdapter(hasFinished);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setEmptyView(emptyLayout);
        emptyText.setText("亲，这里好寂寞啊，连个需求单也没有!");
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.img_expression_quotation);

        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openRequireOrderPublish(getActivity(), null);
            }
        });

        recyclerView.setOnRecyclerViewScrollBottomListener(new ListRecyclerView.OnRecyclerViewScrollBottomListener() {
            @Override
            public void requestNextPage() {
                // Reaching the bottom loads whatever page pageIndex currently points at.
                loadData();
            }
        });

        recyclerView.removeItemDecoration();
        swipeRefreshLayout.setColorSchemeResources(R.color.compat_holo_blue_bright,
                R.color.compat_holo_green_light,
                R.color.compat_holo_orange_light,
                R.color.compat_holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // First load runs with pageIndex 0, so its result replaces the adapter contents.
        loadData();
    }

    private void refreshData() {
        pageIndex = 0;
        loadData();
    }

    private void loadData() {
        // The server status code is 2 for finished orders and 1 otherwise.
        int status = hasFinished ? 2 : 1;
        // Offset and limit come from the page index. For example, pageIndex 2 requests offset 20
        // with limit 10.
        unnamed.ServiceFactory.getInstance().create(RequireOrderService.class).getRequireOrderList(status, pageIndex * 10, 10).enqueue(new unnamed.ResultCallback<List<RequireOrder>>() {
            @Override
            public void onSuccess(Result<List<RequireOrder>> result, List<RequireOrder> data) {
                dismissProgress();

                // A null payload is treated as an empty page, so on page 0 it still clears the
                // list.
                if (null == data) {
                    data = new ArrayList<>();
                }

                if (pageIndex == 0) {//第一页
                    listAdapter.refreshViewByReplaceData(data);
                } else {
                    listAdapter.refreshViewByAddData(data);
                }

                // Passes the page size 10 and whether this page came back empty.
                recyclerView.renderViewByResult(false, 10, data.size() == 0);
                // Increments even when the page was empty, so the next scroll asks for the
                // following offset.
                pageIndex ++;
            }

            @Override
            public void onError(ErrorType code) {
                dismissProgress();
                // Tells the list whether the failure happened on the first page.
                recyclerView.renderViewByResult(pageIndex == 0);
            }
        });
    }

    /**
     * Hides both the initial progress bar and the pull-to-refresh spinner, since either one may be
     * showing when a response arrives.
     */
    private void dismissProgress() {
        progress.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }
}
