/*
 * Draws grey dividers between the items of a RecyclerView and reserves space for them.
 * getItemOffsets gives every item room below and gives items at odd adapter positions room on
 * their right. onDraw paints a full-width bar under each attached child except adapter position 0,
 * and a full-height bar to the right of each attached child except the first. setHeaderViewShown
 * removes the offsets from the first attached child.
 */
package com.dorlera.automobile.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import unnamed.CommonUtils;

/** {@link RecyclerView.ItemDecoration} implementation that can be used for manually
 * drawing dividers between items within a {@link RecyclerView}. */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private ShapeDrawable mDivider;
    private boolean isHeaderViewShown;

    public void setHeaderViewShown(boolean headerViewShown) {
        isHeaderViewShown = headerViewShown;
    }

    public GridDividerItemDecoration() {
        mDivider = new ShapeDrawable();
        mDivider.setIntrinsicHeight(CommonUtils.dpToPx(3));
        mDivider.setIntrinsicWidth(CommonUtils.dpToPx(3));
        mDivider.getPaint().setColor(Color.parseColor("#eaeced"));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // This skips the item at adapter position 0, wherever it is attached.
            if (parent.getChildAdapterPosition(parent.getChildAt(i)) == 0) continue;
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            // The bar's thickness uses the intrinsic width, which equals the intrinsic height
            // because both are set from dpToPx(3).
            final int bottom = top + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // This skips the first attached child by its index, and after scrolling that child
            // need not be adapter position 0.
            if (i == 0) continue;
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The check compares with the first attached child, not with adapter position 0.
        if (view == parent.getChildAt(0) && isHeaderViewShown) return;
        int left = 0;
        int i = parent.getChildAdapterPosition(view);
        if (i%2 != 0) {
            left = mDivider.getIntrinsicWidth();
        }
        // The value named left goes into the right inset. Positions 1 and 3 get the divider width
        // on their right, positions 0 and 2 get none, and every item gets the divider height below
        // it.
        outRect.set(0, 0, left, mDivider.getIntrinsicHeight());
    }

}
