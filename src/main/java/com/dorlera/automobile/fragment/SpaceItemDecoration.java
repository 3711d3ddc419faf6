/*
 * Adds a fixed top gap above RecyclerView items past a chosen position; the gap is given in dp and
 * converted to pixels once, in the constructor.
 */
package com.dorlera.automobile.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * -1 means no skip count, and getItemOffsets treats it the same as 0.
     */
    private int skipCount = -1;
    private int spacing;

    public SpaceItemDecoration(Context context, float space, int skipCount) {
        spacing = dpToPx(context, space);
        this.skipCount = skipCount;
    }

    /**
     * dp转px
     *
     * @return int
     */
    private int dpToPx(Context context, float dp) {
        // applyDimension multiplies dp by the display density and the cast drops the fraction:
        // 8.5dp at density 2.0 gives 17px, and 8.3dp gives 16px.
        DisplayMetrics r = context.getResources().getDisplayMetrics();//获取屏幕信息
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Items whose adapter position is above the threshold get the gap. With skipCount 2,
        // positions 0 to 2 get none and position 3 onward get it; with -1 or 0, only the first
        // item goes without. A view with no adapter position returns -1 and also gets no gap.
        if (parent.getChildAdapterPosition(view) > (skipCount == -1 ? 0 : skipCount)) {
            outRect.top = spacing;
        }
    }
}
