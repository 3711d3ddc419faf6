/*
 * A swipe-refresh container that decides whether pull-to-refresh may start by looking at a
 * RecyclerView supplied through setView, instead of relying on the default check.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MySwipeRefreshLayout  extends SwipeRefreshLayout {

    private RecyclerView mView;

    public MySwipeRefreshLayout(Context context){
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(RecyclerView mView) {
        this.mView = mView;
    }

    @Override
    public boolean canChildScrollUp() {
        // With no view set, or when the list is empty below, the default SwipeRefreshLayout check
        // is used.
        if (null == mView) return super.canChildScrollUp();
        if (mView.getAdapter().getItemCount() > 0) {
            // Requires the RecyclerView to use a GridLayoutManager, because of the cast.
            final int firstVisibleViewIndex = ((GridLayoutManager) mView.getLayoutManager()).findFirstVisibleItemPosition();
            if (firstVisibleViewIndex != 0)
                return true;

            // With item 0 visible, refresh may start only if its top is exactly 0; a top of -20
            // means the list can still scroll up.
            return mView.getChildAt(0).getTop() != 0;
        }
        return super.canChildScrollUp();
    }
}
