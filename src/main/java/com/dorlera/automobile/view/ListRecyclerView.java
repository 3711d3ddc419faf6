package com.dorlera.automobile.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical list (LinearLayoutManager with a thin divider, which removeItemDecoration() takes
 * away) that loads page after page: when the last row scrolls into view and a next page may
 * exist, the scroll-bottom listener is asked for it once; renderViewByResult then reports the
 * outcome. Optional empty, failed and loading views are shown and hidden by the results.
 */
public class ListRecyclerView extends RecyclerView {
    private ItemDecoration divider;
    private OnRecyclerViewScrollBottomListener scrollBottomListener;
    private View emptyView;
    private View failedView;
    private View loadingView;
    private boolean loading;
    private boolean hasMore = true;
    private boolean pagingEnabled = true;

    public ListRecyclerView(Context context) {
        this(context, null);
    }

    public ListRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    checkScrollBottom();
                }
            }
        });
    }

    /** Puts back the default vertical list layout and its divider. */
    public void initLayout() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        if (divider == null) {
            DividerItemDecoration line = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            ColorDrawable drawable = new ColorDrawable(Color.parseColor("#E5E5E5")) {
                @Override
                public int getIntrinsicHeight() {
                    return 1;
                }
            };
            line.setDrawable(drawable);
            divider = line;
            addItemDecoration(divider);
        }
    }

    /** Removes the default divider between rows. */
    public void removeItemDecoration() {
        if (divider != null) {
            removeItemDecoration(divider);
            divider = null;
        }
    }

    private void checkScrollBottom() {
        if (loading || !hasMore || scrollBottomListener == null || getAdapter() == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (last >= getAdapter().getItemCount() - 1) {
            startLoadMore();
            scrollBottomListener.requestNextPage();
        }
    }

    public void setOnRecyclerViewScrollBottomListener(OnRecyclerViewScrollBottomListener listener) {
        scrollBottomListener = listener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setFailedView(View failedView) {
        this.failedView = failedView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    /** Marks a next-page request as running. */
    public void startLoadMore() {
        loading = true;
    }

    /** A next-page request is over; the next scroll to the bottom may ask again. */
    public void onLoadNextComplete() {
        loading = false;
    }

    /** No next pages (a list that arrives whole). */
    public void hideFooterView() {
        pagingEnabled = false;
        hasMore = false;
    }

    private int dataCount() {
        Adapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * A page arrived. failed is whether the answer was unusable; a page that brought nothing,
     * or a list that holds fewer rows than one page, ends the paging. With no rows at all the
     * empty view shows in place of the list.
     */
    public void renderViewByResult(boolean failed, int pageSize, boolean noData) {
        loading = false;
        hide(loadingView);
        if (failed) {
            renderViewByResult(dataCount() == 0);
            return;
        }
        hide(failedView);
        hasMore = pagingEnabled && !noData && dataCount() >= pageSize;
        boolean empty = dataCount() == 0;
        setVisibility(empty && emptyView != null ? GONE : VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(empty ? VISIBLE : GONE);
        }
    }

    /**
     * A request failed. For the first page the failed view replaces the list; for a later page
     * the list stays and the next scroll to the bottom asks for the same page again.
     */
    public void renderViewByResult(boolean firstPage) {
        loading = false;
        hide(loadingView);
        if (firstPage) {
            if (failedView != null) {
                failedView.setVisibility(VISIBLE);
                setVisibility(GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }
        }
    }

    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    public interface OnRecyclerViewScrollBottomListener {
        void requestNextPage();
    }
}
