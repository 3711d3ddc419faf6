// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served; its map needs native code and
// online tiles).
// Options of a marker.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

    LatLng position;
    float anchorX = 0.5f;
    float anchorY = 1f;
    boolean flat;
    BitmapDescriptor icon;
    Point fixedScreenPosition;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float x, float y) {
        anchorX = x;
        anchorY = y;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions fixedScreenPosition(Point point) {
        fixedScreenPosition = point;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Marker(this);
    }
}
