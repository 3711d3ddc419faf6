package com.dorlera.automobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * An EndlessListView that can also be pulled down from its top to refresh (when refreshable):
 * a pull longer than 60dp, released, calls the refresh listener once until the result comes in.
 * setResultUI / setErrorResponseUI report each page: a page shorter than the page size ends
 * the paging (the loading footer goes away), and a failed first page shows the failed view.
 */
public class PullableEndlessListView extends EndlessListView {
    private OnRefreshListener onRefreshListener;
    private View failedView;
    private boolean refreshable = true;
    private boolean refreshing;
    private boolean hasFooter = true;
    private float downY = -1;

    public PullableEndlessListView(Context context) {
        super(context);
    }

    public PullableEndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableEndlessListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public void setFailedView(View failedView) {
        this.failedView = failedView;
    }

    @Override
    public void removeFooter() {
        super.removeFooter();
        hasFooter = false;
    }

    @Override
    public void addFooter() {
        if (!hasFooter) {
            super.addFooter();
            hasFooter = true;
        }
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                float pulled = downY < 0 ? 0 : ev.getY() - downY;
                downY = -1;
                if (pulled > 60 * getResources().getDisplayMetrics().density && refreshable && !refreshing
                        && onRefreshListener != null) {
                    refreshing = true;
                    onRefreshListener.onRefresh();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A page came in: fewer than pageSize rows means there is no next page. */
    public void setResultUI(boolean firstPage, List<?> list, int pageSize) {
        refreshing = false;
        hideFooter();
        if (failedView != null) {
            failedView.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
        if (list == null || list.size() < pageSize) {
            removeFooter();
        } else {
            addFooter();
        }
    }

    /** A request failed: a first page shows the failed view in place of the list. */
    public void setErrorResponseUI(boolean firstPage) {
        refreshing = false;
        hideFooter();
        if (firstPage && failedView != null) {
            failedView.setVisibility(VISIBLE);
            setVisibility(GONE);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
