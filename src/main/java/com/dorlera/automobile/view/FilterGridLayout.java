/*
 * A multi-select grid of product filter options with two control items and an exclusive first
 * item. Clicking an ordinary option toggles its selection through changeCheckState. The items
 * whose id is ALL_ID or PART_ID only set isOpen, and the listener is told about every click.
 * setDataList keeps the activity and listener so the one-argument overload can rebuild the grid
 * later with the same ones. Both overloads then size the cells through applySpaces, and
 * setCheckedPositionList reselects cells that match a given item name.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.ProductFilter;

import java.util.List;

import unnamed.ProductFilterDialog;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;

public class FilterGridLayout extends BaseGridLayout<ProductFilter> {

    private BaseActivity mActivity;
    private ItemChangedListener<ProductFilter> mListener;

    public FilterGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FilterGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterGridLayout(Context context) {
        super(context);
    }


    public final static String ALL_ID = "-2";
    public final static String PART_ID = "-1";
    public final static int PART_COUNT = 10;

    /**
     * The ALL_ID item sets this to false and the PART_ID item sets it to true. The listener runs
     * after the change, so it sees the new value.
     */
    public boolean isOpen = false;

    /**
     * Position 0 acts as the option that excludes every other selection.
     */
    private final static int All_BRANDS = 0;

    @Override
    protected View getItemView(final BaseActivity activity, final int position,
            final ItemChangedListener<ProductFilter> listener) {
        final ProductFilter ProductFilter = dataList.get(position);
        TextView brandTextView = new TextView(MyApplicationLike.mContext);
        brandTextView.setGravity(Gravity.CENTER);
        brandTextView.setSelected(false);
        brandTextView.setMaxLines(2);
        brandTextView.setTag(ProductFilter.name);
        brandTextView.setTextSize(COMPLEX_UNIT_DIP, 12);
        brandTextView.setTextColor(getResources().getColor(R.color.light_desc_text_color));
        brandTextView.setBackgroundResource(R.drawable.brand_grid_selector);
        brandTextView.setText(ProductFilter.name);
        brandTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A String switch compares with equals, so an id must be exactly "-2" or "-1" to
                // match. A null id throws NullPointerException here.
                switch (ProductFilter.id) {
                    case ALL_ID:
                        isOpen = false;
                        break;
                    case PART_ID:
                        isOpen = true;
                        break;
                    default:
                        changeCheckState(position);
                        break;
                }
                listener.itemChanged(position, ProductFilter);
            }
        });

        return brandTextView;
    }

    public void changeCheckState(int pos) {
        setCheckState(pos);
        invalidate();
    }

    private void setCheckState(int pos) {
        if (dataList != null && pos >= 0 && pos <= dataList.size() - 1) {
            // Choosing position 0 first clears every cell, so the toggle below always leaves it
            // selected. Choosing any other cell deselects position 0 and then flips that cell; for
            // example, tapping an already selected cell at position 3 deselects it.
            if (Integer.valueOf(pos) == All_BRANDS) {
                clearCheckState();
            } else {
                if (getChildAt(All_BRANDS).isSelected()) {
                    getChildAt(All_BRANDS).setSelected(false);
                }
            }
            if (getChildAt(pos).isSelected()) {
                getChildAt(pos).setSelected(false);
            } else {
                getChildAt(pos).setSelected(true);
            }
        }
    }

    public void clearCheckState() {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        }
    }

    public void setCheckedPositionList(String itemName) {
        if (!TextUtils.isEmpty(itemName)) {
            for (int i = 0; i < dataList.size(); i++) {
                // A cell is selected when ProductFilterDialog.isChosen accepts it for this name.
                // Cells that are already selected are kept as they are, not cleared first.
                if (ProductFilterDialog.isChosen(itemName, dataList.get(i), dataList)) {
                    getChildAt(i).setSelected(true);
                }
            }
        }
    }

    @Override
    public void setDataList(BaseActivity activity, List<ProductFilter> mList,
            ItemChangedListener<ProductFilter> listener) {
        dataList = mList;
        mActivity = activity;
        mListener = listener;
        super.setDataList(activity, mList, listener);
        applySpaces();
    }

    private int horizontalSpace;
    private int verticalSpace;

    /** Spacing for a grid made in code (FilterListAdapter); applied with the column count set then. */
    public void setHorizontalSpace(int space) {
        horizontalSpace = space;
    }

    public void setVerticalSpace(int space) {
        verticalSpace = space;
    }

    private void applySpaces() {
        int columns = getColumnCount();
        // The cells share the screen width left after columns + 1 gaps. For example, 1080 px, 4
        // columns and a 10 px space give (1080 - 50) / 4 = 257 px, and the remainder is dropped. A
        // column count of 0 would throw on the division.
        int width = (getResources().getDisplayMetrics().widthPixels - (columns + 1) * horizontalSpace) / columns;
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            params.width = width;
            params.leftMargin = horizontalSpace;
            // Every cell gets a left margin, but only the last column gets a right margin and only
            // the first row a top margin. Each gap then appears once between neighbours and once
            // at each edge, vertically as well as horizontally.
            params.rightMargin = (i + 1) % columns == 0 ? horizontalSpace : 0;
            params.topMargin = i < columns ? verticalSpace : 0;
            params.bottomMargin = verticalSpace;
        }
        requestLayout();
    }

    public void setDataList(List<ProductFilter> mList) {
        dataList = mList;
        super.setDataList(mActivity, mList, mListener);
        applySpaces();
    }

}
