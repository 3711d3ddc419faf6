/*
 * Lays out children in wrapping rows. onMeasure and onLayout run the same row-breaking walk over
 * the non-GONE children in child order, so the two passes agree on where rows break when they see
 * the same width. The two margins are the only state both passes read, and each setter calls
 * requestLayout so that both passes run again with the new value.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A flow layout: children are placed left to right and wrap onto a new row when the next one
 * does not fit, with horizontalMargin between neighbours and verticalMargin between rows.
 */
public class AutoWrapLayout extends ViewGroup {
    private int horizontalMargin;
    private int verticalMargin;

    public AutoWrapLayout(Context context) {
        this(context, null);
    }

    public AutoWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Ten dp in pixels, rounded to the nearest pixel: at density 2.75, 10 * 2.75 + 0.5 = 28.0,
        // which gives 28 px.
        horizontalMargin = (int) (10 * density + 0.5f);
        verticalMargin = (int) (10 * density + 0.5f);
    }

    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
        requestLayout();
    }

    public void setVerticalMargin(int verticalMargin) {
        this.verticalMargin = verticalMargin;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width, MAX_VALUE means no row ever breaks. Otherwise a row's room is
        // the given size less the left and right padding.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        boolean rowStarted = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child that starts a row is placed even if it is wider than maxWidth, so an
            // oversized child gets a row of its own. Example: maxWidth 300, x 200, margin 28, w 80
            // gives 308 > 300, so the child wraps.
            if (rowStarted && x + horizontalMargin + w > maxWidth) {
                // Closing a row adds its tallest child plus the row gap. The last row is added
                // after the loop, without a trailing gap.
                height += rowHeight + verticalMargin;
                x = 0;
                rowHeight = 0;
                rowStarted = false;
            }
            x += (rowStarted ? horizontalMargin : 0) + w;
            rowHeight = Math.max(rowHeight, h);
            // widest holds the longest row seen, and the measured width is that row plus the
            // padding.
            widest = Math.max(widest, x);
            rowStarted = true;
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        int width = widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The break test here uses the width actually given (r - l), not the measure spec.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        boolean rowStarted = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (rowStarted && x + horizontalMargin + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalMargin;
                rowHeight = 0;
                rowStarted = false;
            }
            if (rowStarted) {
                x += horizontalMargin;
            }
            // Each child gets exactly its measured size, with its top on the row's top line, so
            // shorter children are top-aligned within a row.
            child.layout(x, y, x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
            rowStarted = true;
        }
    }
}
