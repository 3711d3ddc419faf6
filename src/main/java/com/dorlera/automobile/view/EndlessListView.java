/*
 * A list view that asks for the next page when the user stops scrolling at the end. A loading
 * footer is added at construction and hidden. When scrolling settles with the footer row in view,
 * the footer is shown and requestNextPage is called on the registered listener. The footer stays
 * visible until hideFooter is called, and only then can another request be made.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dorlera.automobile.R;

public class EndlessListView extends ListView {
    private View footerView;

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Once a footer is added, the adapter count includes the footer row, so the last
            // visible position plus 1 equals the count only while that row is on screen. A visible
            // footer means a page is already loading, which blocks duplicate requests. After
            // removeFooter the footer count is 0 and paging stops.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && view.getLastVisiblePosition() + 1 == getAdapter().getCount()
                    && getFooterViewsCount() != 0 && footerView.getVisibility() != VISIBLE) {
                footerView.setVisibility(VISIBLE);
                if (scrollBottomListener != null) {
                    scrollBottomListener.requestNextPage();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
    private OnListViewScrollBottomListener scrollBottomListener;

    public EndlessListView(Context context) {
        super(context);
        initFooterView(context);
    }

    public EndlessListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFooterView(context);
    }

    public EndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooterView(context);
    }

    private void initFooterView(Context context) {
        setOnScrollListener(onScrollListener);
        setFooterDividersEnabled(false);
        footerView = LayoutInflater.from(context).inflate(R.layout.loading_cell, null);
        addFooter();
        // The footer is added but hidden, so its row exists for the count check yet shows nothing
        // until loading starts.
        footerView.setVisibility(GONE);
    }

    public void setOnListViewScrollBottomListener(OnListViewScrollBottomListener listener) {
        scrollBottomListener = listener;
    }

    public void removeFooter() {
        removeFooterView(footerView);
    }

    public void addFooter() {
        addFooterView(footerView);
    }

    public void hideFooter() {
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    public interface OnListViewScrollBottomListener {
        void requestNextPage();
    }
}
