/*
 * Supplies BaseGridLayout with one TextView per Region. setData passes the context on as the
 * activity only when it is a BaseActivity, and null otherwise. BaseGridLayout calls getItemView
 * for each position while it rebuilds the grid. Each cell's click listener keeps the position and
 * region captured when the cell was built.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.Region;

import java.util.List;

/**
 * The hot cities of the city switcher: one boxed name per region; a tap reports the region to the
 * listener.
 */
public class CityGridLayout extends BaseGridLayout<Region> {

    public CityGridLayout(Context context) {
        super(context);
    }

    public CityGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CityGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(Context context, List<Region> regions, ItemChangedListener<Region> listener) {
        setDataList(context instanceof BaseActivity ? (BaseActivity) context : null, regions, listener);
    }

    @Override
    protected View getItemView(BaseActivity activity, final int position, final ItemChangedListener<Region> listener) {
        // dataList is the copy made by setDataList, so position indexes that copy.
        final Region region = dataList.get(position);
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.parseColor("#333333"));
        view.setBackgroundColor(Color.parseColor("#F2F2F2"));
        // Eight dp of vertical padding. The cell's width comes from the grid's layout params.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setText(region.regionName);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing. A tap reports the region captured at
                // build time, so changes to dataList are only seen after a rebuild.
                if (listener != null) {
                    listener.onItemChanged(position, region);
                }
            }
        });
        return view;
    }
}
