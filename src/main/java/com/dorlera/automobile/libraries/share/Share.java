/*
 * Static helpers shared by the share code: toasts, bitmap down-scaling, dp-to-pixel conversion and
 * lenient JSON integer reads. The static context set through setContext is read by dpToPx here,
 * and other share classes toast and broadcast through Share.context, so it must be set before any
 * of them run.
 */
package com.dorlera.automobile.libraries.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * share api ...
 */
public class Share {

    public static Context context;

    /**
     * show toast ...
     */
    public static void showToast(final Context context, final int msgId) {
        Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastText(final Context context, final CharSequence content) {
        // Null or empty text shows no toast at all.
        if (!TextUtils.isEmpty(content)) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        }
    }

    public static void setContext(final Context context) {
        Share.context = context;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float maxWidth, float maxHeight, boolean recycle) {
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Scaling only ever shrinks: an image already within both bounds is returned as is, not
        // copied. Taking the smaller ratio keeps the aspect ratio; a 300x200 bitmap with 150x150
        // bounds gets ratios 0.5 and 0.75, uses 0.5 and becomes 150x100.
        if (width > maxWidth || height > maxHeight) {
            Matrix matrix = new Matrix();

            float scaleWidth = maxWidth / width;
            float scaleHeight = maxHeight / height;

            float scaleRatio = Math.min(scaleWidth, scaleHeight);
            matrix.postScale(scaleRatio, scaleRatio);

            Bitmap output = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            if (recycle) {
                bitmap.recycle();
            }
            return output;
        } else {
            return bitmap;
        }
    }

    public static int dpToPx(float dp) {
        // The cast truncates, so 3 dp at density 2.75 gives 8.25 and returns 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getInt(JSONObject jsonObject, String name) {
        return getIntOrDefault(jsonObject, name, 0);
    }

    /**
     * Returns def for a null object, a missing key, or a value getInt cannot convert, such as a
     * non-numeric string.
     */
    public static int getIntOrDefault(JSONObject jsonObject, String name, int def) {
        try {
            if (jsonObject == null || !jsonObject.has(name)) {
                return def;
            }
            return jsonObject.getInt(name);
        } catch (Exception e) {
            return def;
        }
    }
}
