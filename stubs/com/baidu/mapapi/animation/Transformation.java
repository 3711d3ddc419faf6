// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served; its map needs native code and
// online tiles).
// Moves a marker through the given screen points.
package com.baidu.mapapi.animation;

import android.graphics.Point;

public class Transformation extends Animation {

    final Point[] points;

    public Transformation(Point... points) {
        this.points = points;
    }
}
