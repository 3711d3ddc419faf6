package com.dorlera.automobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose subclasses supply one view per item of dataList (getItemView). Attributes
 * column_count (default 2), horizontal_space, vertical_space, item_width and item_height; without
 * item_width the items share the screen width. setDataList and refreshView rebuild the
 * children.
 */
public abstract class BaseGridLayout<T> extends GridLayout {

    /** Implementers override one of the two names; each hands on to the other. */
    public interface ItemChangedListener<T> {
        default void onItemChanged(int position, T item) {
            itemChanged(position, item);
        }

        default void itemChanged(int position, T item) {
            onItemChanged(position, item);
        }
    }

    protected List<T> dataList;
    protected final LayoutInflater mLayoutInflater;
    private BaseActivity lastActivity;
    private ItemChangedListener<T> lastListener;
    private final int columns;
    private final int horizontalSpace;
    private final int verticalSpace;
    private final int itemWidth;
    private final int itemHeight;

    public BaseGridLayout(Context context) {
        this(context, null);
    }

    public BaseGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLayoutInflater = LayoutInflater.from(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseGridLayout, defStyleAttr, 0);
        columns = Math.max(1, a.getInteger(R.styleable.BaseGridLayout_column_count, 2));
        horizontalSpace = a.getDimensionPixelSize(R.styleable.BaseGridLayout_horizontal_space, 0);
        verticalSpace = a.getDimensionPixelSize(R.styleable.BaseGridLayout_vertical_space, 0);
        itemWidth = a.getDimensionPixelSize(R.styleable.BaseGridLayout_item_width, 0);
        itemHeight = a.getDimensionPixelSize(R.styleable.BaseGridLayout_item_height, 0);
        a.recycle();
        setColumnCount(columns);
        setOrientation(HORIZONTAL);
    }

    protected abstract View getItemView(BaseActivity activity, int position, ItemChangedListener<T> listener);

    /** Replaces the items (a copy of list; null clears them) and rebuilds the grid. */
    public void setDataList(BaseActivity activity, List<T> list, ItemChangedListener<T> listener) {
        dataList = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        lastActivity = activity;
        lastListener = listener;
        refreshView();
    }

    /** Rebuilds the grid from dataList as it is now, with the last activity and listener given. */
    public void refreshView() {
        removeAllViews();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int width = itemWidth != 0 ? itemWidth : (screenWidth - (columns + 1) * horizontalSpace) / columns;
        for (int i = 0; i < dataList.size(); i++) {
            View item = getItemView(lastActivity, i, lastListener);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = width;
            params.height = itemHeight != 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.setGravity(Gravity.CENTER | Gravity.FILL);
            params.leftMargin = horizontalSpace;
            params.rightMargin = (i + 1) % columns == 0 ? horizontalSpace : 0;
            params.topMargin = i < columns ? verticalSpace : 0;
            params.bottomMargin = verticalSpace;
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1);
            addView(item, params);
        }
    }
}
