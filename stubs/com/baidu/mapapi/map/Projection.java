// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served; its map needs native code and
// online tiles).
// Map coordinates to screen points (Web Mercator at the map's zoom, centred on its target).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        double scale = 256 * Math.pow(2, status.zoom);
        double dx = (mercatorX(latLng.longitude) - mercatorX(status.target.longitude)) * scale;
        double dy = (mercatorY(latLng.latitude) - mercatorY(status.target.latitude)) * scale;
        return new Point((int) Math.round(map.mapView.getWidth() / 2.0 + dx), (int) Math.round(map.mapView.getHeight() / 2.0 + dy));
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
