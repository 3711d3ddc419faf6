// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served; its map needs native code and
// online tiles).
// A marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private LatLng position;
    private final BitmapDescriptor icon;
    private Animation animation;
    private boolean animating;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
        animating = animation != null;
    }

    public void cancelAnimation() {
        animating = false;
    }
}
