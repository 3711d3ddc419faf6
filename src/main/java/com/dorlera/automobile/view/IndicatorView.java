/*
 * Redraws the dots from two fields, count and current, whose setters invalidate the view. With one
 * dot or none, nothing is drawn.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dots under a banner: one per banner, the current one filled red.
 */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 8 * density;
        // Centres the row, with dot centres 2r + gap apart. Example at density 2: r is 6, gap is
        // 16, so the step is 28. With count 3 and width 200, start is (200 - 56) / 2 = 72, giving
        // centres at 72, 100 and 128.
        float start = (getWidth() - (count - 1) * (2 * radius + gap)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.parseColor("#E83624") : Color.parseColor("#CCFFFFFF"));
            canvas.drawCircle(start + i * (2 * radius + gap), getHeight() / 2f, radius, paint);
        }
    }
}
