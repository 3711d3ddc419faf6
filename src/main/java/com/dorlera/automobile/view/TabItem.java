/*
 * A borderless tab button that, when selected, draws a 2dp underline along its bottom edge in the
 * selected text colour, and that sets its text colour on every draw from its selected state. Both
 * colours stay 0 until their setters run.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatButton;

import com.dorlera.automobile.common.util.CommonUtil;

public class TabItem extends AppCompatButton {

    private int selectedTextColor;

    private int unselectedTextColor;

    /**
     * Field initializers run after the superclass constructor, so getContext() is already
     * available here.
     */
    private final int lineHeight = CommonUtil.dip2px(getContext(), 2);

    private Paint paint;

    public TabItem(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isSelected()) {
            // The underline is lineHeight tall and spans the full measured width.
            canvas.drawRect(0, getMeasuredHeight() - lineHeight, getMeasuredWidth(), getMeasuredHeight(), paint);
            setTextColor(selectedTextColor);
        } else {
            setTextColor(unselectedTextColor);
        }
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        // The underline paint shares this colour.
        paint.setColor(selectedTextColor);
    }

    public void setUnSelectedTextColor(int color) {
        this.unselectedTextColor = color;
    }
}
