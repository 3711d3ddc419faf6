// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served; its map needs native code and
// online tiles).
// A marker icon.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    private Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
