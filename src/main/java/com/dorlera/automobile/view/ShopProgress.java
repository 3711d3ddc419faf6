/*
 * Draws a horizontal step-progress bar: a track with evenly spaced nodes, a colored segment and
 * filled nodes up to the current step, and white inner dots. Unless complete, it also draws a
 * speech-bubble outline above the current node with an icon and caption. Unless cancelled, it
 * draws a label under every node. onDraw stores the canvas in mCanvas, then invalidateLayout
 * computes node spacing and dispatches on orientation, so the drawing helpers may only run inside
 * onDraw. Setters change a field and request a redraw, and the cancel and close flags swap colors,
 * captions and the icon.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorlera.automobile.R;

import unnamed.CommonUtils;

public class ShopProgress extends View {

    private static final int DEFAULT = Color.parseColor("#4183fe");
    /**
     * Five default labels, one per node, matching the default point count of 5 read in the
     * constructor.
     */
    private static final String[] DEFAULTSTRINGS = {"确认", "付款", "发货", "签收", "评价"};
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int mOrientation;
    private int mThemeColor;
    private int mPonitCount;
    private String[] mTextStrings;
    private int mCurrentPoint;
    private float mRingSpace;

    private Canvas mCanvas;
    private boolean isComplete;
    private boolean isCancel;
    /**
     * Read only while isCancel is set: 0 selects the first cancel caption, any other value selects
     * the second.
     */
    private int mCancelStatus;
    private boolean isClose;

    public @interface OrientationMode {

    }

    public ShopProgress(Context context) {
        this(context, null);
    }

    public ShopProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Styled attributes are read by index: 0 is the current point (default 0), 1 is the point
        // count (default 5) and 2 is the theme color (default DEFAULT).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShopProgress);
        mThemeColor = typedArray.getColor(2, DEFAULT);
        mOrientation = HORIZONTAL;
        mPonitCount = typedArray.getInt(1, 5);
        mTextStrings = DEFAULTSTRINGS;
        mCurrentPoint = typedArray.getInt(0, 0);
        isComplete = false;
        isCancel = false;
        isClose = false;
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Kept so the draw helpers can reach the canvas; it is only valid for the duration of this
        // call.
        mCanvas = canvas;
        invalidateLayout();
    }

    private void invalidateLayout() {
        // The fixed span dp(284.33334) is split into mPonitCount - 1 gaps. For 5 points each gap
        // is a quarter of it, so node i sits at dp(38) + mRingSpace * i and the last node lands at
        // dp(38) + dp(284.33334).
        mRingSpace = (float) CommonUtils.dp(284.33334F) / (mPonitCount - 1);
        if (mOrientation == VERTICAL) {
            drawVertical();
        } else {
            drawHorizontal();
        }
    }

    private void drawHorizontal() {
        // One Paint is reconfigured between passes, and pass order matters because each later pass
        // paints over the earlier ones.
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(CommonUtils.sp(12));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(CommonUtils.dp(3));

        //绘制底部进度轴
        paint.setColor(Color.parseColor("#e5e5e5"));
        mCanvas.drawLine(CommonUtils.dp(19), CommonUtils.dp(45), CommonUtils.dp(323), CommonUtils.dp(45), paint);

        //绘制节点区域
        for (int i = 0; i < mPonitCount; i++) {
            mCanvas.drawCircle(CommonUtils.dp(38) + mRingSpace * i, CommonUtils.dp(45), CommonUtils.dp(4), paint);
        }

        //绘制当前进度底色
        paint.setColor((isCancel || isClose) ? Color.parseColor("#666666") : mThemeColor);
        // The colored segment runs from the track start to the centre of the current node; it uses
        // a fixed color instead of the theme when cancelled or closed.
        mCanvas.drawLine(CommonUtils.dp(19), CommonUtils.dp(45), CommonUtils.dp(38) + mRingSpace * mCurrentPoint, CommonUtils.dp(45), paint);

        //绘制当前进度底色节点区域
        for (int i = 0; i < mCurrentPoint + 1; i++) {
            mCanvas.drawCircle(CommonUtils.dp(38) + mRingSpace * i, CommonUtils.dp(45), CommonUtils.dp(4), paint);
        }

        //绘制节点内圈
        paint.setColor(Color.parseColor("#ffffff"));
        // Radius dp(2) dots drawn over the dp(4) discs turn every node into a ring.
        for (int i = 0; i < mPonitCount; i++) {
            mCanvas.drawCircle(CommonUtils.dp(38) + mRingSpace * i, CommonUtils.dp(45), CommonUtils.dp(2), paint);
        }

        if (!isComplete) {
            //绘制气泡框
            paint.setColor((isCancel || isClose) ? Color.parseColor("#fb4f4f") : mThemeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(CommonUtils.dp(1));
            // Outlines a bubble from y dp(11) to dp(31) with half-circle ends and a notch pointing
            // down to dp(36) at x dp(38), above the node. Every x is shifted by mRingSpace *
            // mCurrentPoint so the bubble follows the current node.
            Path path = new Path();
            path.moveTo(CommonUtils.dp(17) + mRingSpace * mCurrentPoint, CommonUtils.dp(11));
            path.lineTo(CommonUtils.dp(60) + mRingSpace * mCurrentPoint, CommonUtils.dp(11));
            path.arcTo(new RectF(CommonUtils.dp(52) + mRingSpace * mCurrentPoint, CommonUtils.dp(11), CommonUtils.dp(68) + mRingSpace * mCurrentPoint, CommonUtils.dp(31)), -90, 180);
            path.lineTo(CommonUtils.dp(41) + mRingSpace * mCurrentPoint, CommonUtils.dp(31));

            path.lineTo(CommonUtils.dp(38) + mRingSpace * mCurrentPoint, CommonUtils.dp(36));
            path.lineTo(CommonUtils.dp(35) + mRingSpace * mCurrentPoint, CommonUtils.dp(31));

            path.lineTo(CommonUtils.dp(17) + mRingSpace * mCurrentPoint, CommonUtils.dp(31));
            path.arcTo(new RectF(CommonUtils.dp(9) + mRingSpace * mCurrentPoint, CommonUtils.dp(11), CommonUtils.dp(25) + mRingSpace * mCurrentPoint, CommonUtils.dp(31)), 90, 180);
            mCanvas.drawPath(path, paint);

            //绘制当前进度图标
            if (!(isCancel || isClose)) {
                mCanvas.drawArc(new RectF(CommonUtils.dp(14) + mRingSpace * mCurrentPoint, CommonUtils.dp(15), CommonUtils.dp(26) + mRingSpace * mCurrentPoint, CommonUtils.dp(27)), -300, 330, false, paint);
                mCanvas.drawLine(CommonUtils.dp(20) + mRingSpace * mCurrentPoint, CommonUtils.dp(22), CommonUtils.dp(20) + mRingSpace * mCurrentPoint, CommonUtils.dp(18), paint);
                mCanvas.drawLine(CommonUtils.dp(20) + mRingSpace * mCurrentPoint, CommonUtils.dp(22), CommonUtils.dp(23) + mRingSpace * mCurrentPoint, CommonUtils.dp(24), paint);
            }

            //绘制当前节点文案
            String text;
            // Cancel takes precedence over close; otherwise the caption is the current node's
            // label.
            if (isCancel) {
                text = mCancelStatus == 0 ? "取消中" : "已取消";
            } else {
                text = isClose ? "已关闭" : mTextStrings[mCurrentPoint];
            }
            paint.setStyle(Paint.Style.FILL);
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            int textWidth = rect.right - rect.left;
            // In the normal state the caption gets a "待" prefix and starts at dp(29). When
            // cancelled or closed it is centred on the node by subtracting half its measured
            // width.
            mCanvas.drawText(!(isCancel || isClose) ? "待" + text : text, (!(isCancel || isClose) ? CommonUtils.dp(29) : (CommonUtils.dp(38) - textWidth / 2F)) + mRingSpace * mCurrentPoint, CommonUtils.dp(25), paint);
        }

        //绘制底部文案
        if (!isCancel) {
            paint.setColor(Color.parseColor("#666666"));
            for (int i = 0; i < mPonitCount; i++) {
                Rect rect = new Rect();
                paint.getTextBounds(mTextStrings[i], 0, mTextStrings[i].length(), rect);
                int textWidth = rect.right - rect.left;
                // Each label is centred under its node at y dp(68) using its measured width.
                mCanvas.drawText(mTextStrings[i], CommonUtils.dp(38) - textWidth / 2F + mRingSpace * i, CommonUtils.dp(68), paint);
            }
        }
    }

    private void drawVertical() {

    }

    public void setOrientation(@OrientationMode int orientation) {
        // Setters skip invalidate() when the value is unchanged, so repeated calls cause no
        // redraw.
        if (mOrientation != orientation) {
            mOrientation = orientation;
            invalidate();
        }
    }

    @OrientationMode
    public int getOrientation() {
        return mOrientation;
    }

    public void setThemeColor(int themeColor) {
        if (mThemeColor != themeColor) {
            mThemeColor = themeColor;
            invalidate();
        }
    }

    public void setPointCount(int pointCount) {
        if (mPonitCount != pointCount) {
            mPonitCount = pointCount;
            // The label array is replaced by one sized to the new count, so its entries start
            // empty until setTexts supplies labels.
            mTextStrings = new String[mPonitCount];
            invalidate();
        }
    }

    public int getPointCount() {
        return mPonitCount;
    }

    public void setCurrentPoint(int currentPoint) {
        if (mCurrentPoint != currentPoint) {
            mCurrentPoint = currentPoint;
            invalidate();
        }
    }

    public int getCurrentPoint() {
        return mCurrentPoint;
    }

    /**
     * Stores the caller's array and always redraws; indices 0 to mPonitCount - 1 and mCurrentPoint
     * are read from it.
     */
    public void setTexts(String[] texts) {
        mTextStrings = texts;
        invalidate();
    }

    public void setComplete(boolean complete) {
        if (isComplete != complete) {
            isComplete = complete;
            invalidate();
        }
    }

    public void setCancel(boolean cancel, int cancelStatus) {
        // cancelStatus is stored only when the cancel flag flips, so a call that repeats the flag
        // keeps the earlier status.
        if (isCancel != cancel) {
            isCancel = cancel;
            mCancelStatus = cancelStatus;
            invalidate();
        }
    }

    public void setClose(boolean close) {
        if (isClose != close) {
            isClose = close;
            invalidate();
        }
    }
}
