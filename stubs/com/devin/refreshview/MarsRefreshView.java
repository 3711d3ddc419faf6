// Stand-in for com.devin:refreshview: a RecyclerView inside a SwipeRefreshLayout, with header views,
// an empty view, pull-to-refresh and load-more when the list is scrolled to its end.
package com.devin.refreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MarsRefreshView extends FrameLayout {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final FrameLayout emptyContainer;
    private final List<View> headerViews = new ArrayList<>();
    private RecyclerView.Adapter innerAdapter;
    private MarsOnLoadListener listener;
    private boolean pageSizeEnable;
    private boolean preLoadMoreEnable;
    private boolean loadingMore;
    private boolean noMore;
    private int countBeforeLoadMore;

    public MarsRefreshView(Context context) {
        this(context, null);
    }

    public MarsRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarsRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyContainer = new FrameLayout(context);
        emptyContainer.setVisibility(GONE);
        addView(emptyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                noMore = false;
                if (listener != null) {
                    listener.onRefresh();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                maybeLoadMore();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public MarsRefreshView setLinearLayoutManager() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return this;
    }

    public MarsRefreshView setAdapter(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
        recyclerView.setAdapter(new HeaderAdapter());
        return this;
    }

    public MarsRefreshView addHeaderView(View header) {
        headerViews.add(header);
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        return this;
    }

    /** refreshWhenEmpty: whether the empty view can still be pulled to refresh. */
    public MarsRefreshView setEmptyView(View emptyView, boolean refreshWhenEmpty) {
        emptyContainer.removeAllViews();
        emptyContainer.addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    public void showEmptyView() {
        emptyContainer.setVisibility(VISIBLE);
        swipeRefreshLayout.setVisibility(GONE);
        onComplete();
    }

    public void hideEmptyView() {
        emptyContainer.setVisibility(GONE);
        swipeRefreshLayout.setVisibility(VISIBLE);
    }

    public MarsRefreshView setMarsOnLoadListener(MarsOnLoadListener listener) {
        this.listener = listener;
        swipeRefreshLayout.setEnabled(listener != null);
        return this;
    }

    /** When on, a load-more that brings no new rows ends loading more until the next refresh. */
    public MarsRefreshView setPageSizeEnable(boolean enable) {
        pageSizeEnable = enable;
        return this;
    }

    /** When on, the next page is asked for a few rows before the end of the list is reached. */
    public MarsRefreshView setPreLoadMoreEnable(boolean enable) {
        preLoadMoreEnable = enable;
        return this;
    }

    /** Ends the current refresh or load-more. */
    public void onComplete() {
        swipeRefreshLayout.setRefreshing(false);
        if (loadingMore && pageSizeEnable && innerAdapter != null && innerAdapter.getItemCount() <= countBeforeLoadMore) {
            noMore = true;
        }
        loadingMore = false;
    }

    /** Ends the current refresh or load-more after a failed load; scrolling can ask again. */
    public void onError() {
        swipeRefreshLayout.setRefreshing(false);
        loadingMore = false;
    }

    private void maybeLoadMore() {
        if (listener == null || loadingMore || noMore || innerAdapter == null || innerAdapter.getItemCount() == 0
                || swipeRefreshLayout.isRefreshing() || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int threshold = preLoadMoreEnable ? 3 : 1;
        if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - threshold) {
            loadingMore = true;
            countBeforeLoadMore = innerAdapter.getItemCount();
            listener.onLoadMore();
        }
    }

    /** The header views first, then the caller's rows. */
    private class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int HEADER_TYPE_BASE = -1000;

        HeaderAdapter() {
            innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return HEADER_TYPE_BASE - position;
            }
            return innerAdapter.getItemViewType(position - headerViews.size());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int headerIndex = HEADER_TYPE_BASE - viewType;
            if (headerIndex >= 0 && headerIndex < headerViews.size()) {
                View header = headerViews.get(headerIndex);
                LinearLayout holderView = new LinearLayout(parent.getContext());
                holderView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                holderView.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(holderView) {
                };
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position >= headerViews.size()) {
                innerAdapter.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + innerAdapter.getItemCount();
        }
    }
}
