package com.dorlera.automobile.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import unnamed.CommonUtils;

/**
 * Spaces the attachment images of an after-sale item: a 5dp gap between columns and between
 * rows of a grid, with no gap before the first column or above the first row.
 */
public class SaleGridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int space = CommonUtils.dpToPx(5);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        if (position < 0) {
            return;
        }
        outRect.left = position % spanCount == 0 ? 0 : space;
        outRect.top = position < spanCount ? 0 : space;
    }
}
