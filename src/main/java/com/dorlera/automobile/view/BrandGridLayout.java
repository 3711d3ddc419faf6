package com.dorlera.automobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.Brand;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;

public class BrandGridLayout extends BaseGridLayout<Brand> {
    /**
     * -1 means nothing is selected yet.
     */
    private int mLastSelectedPos = -1;

    public BrandGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BrandGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrandGridLayout(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(final BaseActivity activity, final int position,final ItemChangedListener<Brand> listener) {
        final Brand brand = dataList.get(position);
        TextView brandTextView = new TextView(MyApplicationLike.mContext);
        brandTextView.setGravity(Gravity.CENTER);
        brandTextView.setSelected(false);
        brandTextView.setMaxLines(2);
        // The view's tag holds the brand id, not the name.
        brandTextView.setTag(brand.brandId);
        brandTextView.setTextSize(COMPLEX_UNIT_DIP, 12);
        brandTextView.setTextColor(getResources().getColor(R.color.light_desc_text_color));
        brandTextView.setBackgroundResource(R.drawable.brand_grid_selector);
        brandTextView.setText(brand.brandName);
        brandTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is updated before the listener runs, so the listener can read
                // getCheckedPosition().
                changeCheckState(position);
                listener.itemChanged(position, brand);
            }
        });

        return brandTextView;
    }

    public void changeCheckState(int pos) {
        // Out-of-range positions are ignored. A negative brandId leaves the current selection
        // unchanged but still invalidates.
        if (dataList != null && pos >= 0 && pos <= dataList.size() - 1) {
            int brandId = dataList.get(pos).brandId;
            if (brandId >= 0) {
                clearCheckState();
                mLastSelectedPos = pos;
                // Child index is assumed to equal the data position.
                getChildAt(pos).setSelected(true);
            }
            invalidate();
        }
    }

    public int getCheckedPosition() {
        return mLastSelectedPos;
    }

    /**
     * This only unselects the view. mLastSelectedPos keeps its old value.
     */
    public void clearCheckState() {
        if (mLastSelectedPos >= 0) {
            getChildAt(mLastSelectedPos).setSelected(false);
        }
    }
}
