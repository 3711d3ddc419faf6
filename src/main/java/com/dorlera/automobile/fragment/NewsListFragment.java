/*
 * Shows one news type's list in pages of 20 fetched from TopNewService. initData runs once the
 * view exists: it wires the list, refresh layout, progress and fail views, then makes the first
 * request. Pull-to-refresh, the retry button and the first load call load(true), and reaching the
 * list's bottom calls load(false). The response callback replaces or appends the adapter's rows,
 * then hands the outcome to ListRecyclerView for its footer and fail states. A tapped row is
 * turned into an Information and opened as an information detail.
 */
package com.dorlera.automobile.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.NewsListAdapter;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.entity.Information;
import com.dorlera.automobile.entity.NewsVO;
import com.dorlera.automobile.rest.service.TopNewService;
import com.dorlera.automobile.rest.util.TQNetworkCallback;
import com.dorlera.automobile.view.ListRecyclerView;

import unnamed.Navigator;

/**
 * One tab of TopNewsFragment: the news of the type in the "typeId" argument, a page at a time,
 * with pull-to-refresh, the next page at the bottom of the list and a retry on failure.
 */
public class NewsListFragment extends BaseFragment {

    /**
     * Rows asked for per request, and also passed to the list view with each successful result.
     */
    private static final int PAGE_SIZE = 20;

    private ListRecyclerView listView;
    private SwipeRefreshLayout refreshLayout;
    private View progressView;
    private NewsListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.listview_layout;
    }

    @Override
    protected void initData() {
        // requireView is used because initData runs after the layout has been inflated; it throws
        // if there is no view yet.
        View root = requireView();
        listView = root.findViewById(R.id.list);
        refreshLayout = root.findViewById(R.id.swipe_refreshLayout);
        progressView = root.findViewById(com.gunner4life.im.R.id.progress);
        // The list view is given its fail and loading views here, so that renderViewByResult can
        // switch between them later.
        listView.setFailedView(root.findViewById(R.id.loading_fail_layout));
        listView.setLoadingView(progressView);
        adapter = new NewsListAdapter(getContext());
        listView.setAdapter(adapter);
        // a row opens its item's detail as the information list does, and shows as read
        adapter.setOnItemClickListener((view, position) -> {
            // Every row is cast to NewsVO.NewsItem, so the adapter must hold only that type.
            NewsVO.NewsItem item = (NewsVO.NewsItem) adapter.getItems().get(position);
            Information information = new Information();
            information.infoId = item.newsId;
            information.title = item.newsTitle;
            information.webUrl = item.newsUrl;
            // Only the first thumbnail is carried over, and a missing or empty list leaves imgUrl
            // unset.
            if (item.imgThumbUrlList != null && item.imgThumbUrlList.size() > 0) {
                information.imgUrl = item.imgThumbUrlList.get(0);
            }
            Navigator.startInformationDetail(getActivity(), null, information, null);
            // Marking the item read and rebinding just that position changes the row's look
            // without reloading the list.
            item.hasRead = true;
            adapter.notifyItemChanged(position);
        });
        refreshLayout.setOnRefreshListener(() -> load(true));
        listView.setOnRecyclerViewScrollBottomListener(() -> load(false));
        root.findViewById(R.id.loading_fail_retry).setOnClickListener(v -> {
            // The progress view is shown before the reload so the user sees the retry start; the
            // failure view is not hidden directly here.
            progressView.setVisibility(View.VISIBLE);
            load(true);
        });
        load(true);
    }

    /** first: reload from the first row; otherwise append the page after the rows shown. */
    private void load(final boolean first) {
        // Without arguments, or without the key, the type is 0.
        long typeId = getArguments() == null ? 0 : getArguments().getLong("typeId");
        // The offset is the count of rows already held, so with 40 rows shown the next page asks
        // for rows 40 to 59.
        int start = first ? 0 : adapter.getDataCount();
        listView.startLoadMore();
        RestClient.getInstance().create(TopNewService.class).getNewsList(typeId, start, PAGE_SIZE)
                .enqueue(new TQNetworkCallback<NewsVO>(NewsVO.class) {
                    @Override
                    public void onSuccess(Result<NewsVO> result, NewsVO data) {
                        refreshLayout.setRefreshing(false);
                        // A null body, a null list and an empty list all count as no data.
                        boolean noData = data == null || data.newsList == null || data.newsList.isEmpty();
                        if (first) {
                            // A first load replaces the rows even when empty, clearing the old
                            // page; an empty load-more leaves the rows untouched.
                            adapter.setItems(noData ? new java.util.ArrayList<>() : data.newsList);
                        } else if (!noData) {
                            adapter.addItems(data.newsList);
                        }
                        listView.renderViewByResult(false, PAGE_SIZE, noData);
                    }

                    @Override
                    public void onFailure(ErrorType errorType) {
                        refreshLayout.setRefreshing(false);
                        // On failure the list is told only whether this was a first load; rows
                        // already shown are kept.
                        listView.renderViewByResult(first);
                    }
                });
    }
}
