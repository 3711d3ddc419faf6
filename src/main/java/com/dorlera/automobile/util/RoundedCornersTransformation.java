/*
 * Glide transformation that draws the source, inset by margin on every side, as a rounded
 * rectangle, then squares off the corners that cornerType does not round. The output matches the
 * source size; outWidth and outHeight are not used.
 */
package com.dorlera.automobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角图片。radius 与 margin 以像素计；margin 在四边留出空白。
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        super(context);
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    /**
     * The shader is anchored at the origin, so the image keeps its position and is only clipped by
     * the inset shape, not scaled.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // Example: 200x100 source, margin 10, radius 20 gives the rounded rectangle (10,10) to
        // (190,90).
        float right = width - margin;
        float bottom = height - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // Corners that stay square are painted over with plain rectangles.
        float mid = radius;
        // With those numbers, TOP fills (10,70) to (190,90), squaring the bottom two corners so
        // that only the top ones stay round; each other case squares the opposite side.
        switch (cornerType) {
            case TOP:
                canvas.drawRect(new RectF(margin, bottom - mid, right, bottom), paint);
                break;
            case BOTTOM:
                canvas.drawRect(new RectF(margin, margin, right, margin + mid), paint);
                break;
            case LEFT:
                canvas.drawRect(new RectF(right - mid, margin, right, bottom), paint);
                break;
            case RIGHT:
                canvas.drawRect(new RectF(margin, margin, margin + mid, bottom), paint);
                break;
            // ALL leaves all four corners round.
            default:
                break;
        }
        return result;
    }

    @Override
    public String getId() {
        // The id includes all three settings, so transformations with different settings get
        // separate cache entries.
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType.name() + ")";
    }
}
