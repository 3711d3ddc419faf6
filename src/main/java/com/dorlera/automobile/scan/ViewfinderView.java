/*
 * Paints the scan overlay from CameraManager's framing rect: a translucent mask around it, then
 * either a result bitmap stretched into it or corner marks and a moving scan line. While no bitmap
 * is shown, each draw schedules a redraw of the rect 20 ms later, which keeps the line moving.
 * Setting a bitmap stops that loop until drawViewfinder clears it. Nothing is drawn until
 * setCameraManager has been called.
 */
package com.dorlera.automobile.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: darkens everything outside the framing rect, marks its corners
 * and sweeps a scan line through it. A taken picture, once set, is drawn in the rect instead.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xffd87d61;
    private static final int LASER_COLOR = 0xffd87d61;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    private Bitmap resultBitmap;
    private boolean vinMode;
    private int laserOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * VIN mode uses the camera manager's wide framing rect.
     */
    public void setVinMode(boolean vinMode) {
        // Passing the mode to CameraManager drops its cached framing rect, so the next draw uses
        // the new shape.
        this.vinMode = vinMode;
        if (cameraManager != null) {
            cameraManager.setVinMode(vinMode);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();

        paint.setColor(MASK_COLOR);
        // The four mask strips cover the area above the rect, left of it, right of it and below
        // it, so the rect itself stays clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // A null source rect draws the whole bitmap scaled to the frame; returning here skips
            // the delayed redraw.
            canvas.drawBitmap(resultBitmap, null, frame, paint);
            return;
        }

        // Corner arms are a sixth of the shorter side and 6 px thick. For example, a 675x675
        // square gives 112 px arms and a 945x236 VIN strip gives 39 px.
        int cornerLength = Math.min(frame.width(), frame.height()) / 6;
        int cornerWidth = 6;
        paint.setColor(CORNER_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // The scan line moves down 5px a frame and starts again at the top.
        paint.setColor(LASER_COLOR);
        // Math.max keeps the modulo off zero for an empty rect. For example, with a height of 236,
        // offset 235 becomes 240 % 236 = 4.
        laserOffset = (laserOffset + 5) % Math.max(1, frame.height());
        int laserY = frame.top + laserOffset;
        // The line is 3 px high and inset 2 px from each side.
        canvas.drawRect(frame.left + 2, laserY - 1, frame.right - 2, laserY + 2, paint);

        // Only the rect is invalidated, since only it changes between animation frames.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * Drops a shown picture and goes back to the live scan look.
     */
    public void drawViewfinder() {
        Bitmap old = resultBitmap;
        resultBitmap = null;
        if (old != null) {
            // The field is cleared before recycling, so the next onDraw takes the live branch
            // instead of drawing the recycled bitmap.
            old.recycle();
        }
        invalidate();
    }

    public void drawResultBitmap(Bitmap barcode) {
        // The bitmap is kept as given and is recycled later by drawViewfinder.
        resultBitmap = barcode;
        invalidate();
    }
}
