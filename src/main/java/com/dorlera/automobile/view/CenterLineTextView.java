/*
 * A text view that draws a thin horizontal line across its vertical middle in the light
 * description colour, which makes the text look struck through.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dorlera.automobile.R;

public class CenterLineTextView extends AppCompatTextView {

    private Paint paint;

    public CenterLineTextView(Context context) {
        super(context);
        initPaint(context);
    }

    public CenterLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(context.getResources().getColor(R.color.light_desc_text_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The line is drawn after super.onDraw so it sits on top of the text. getHeight() / 2 uses
        // integer division, so a view 45 px tall gets its line at y = 22.
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
    }
}
