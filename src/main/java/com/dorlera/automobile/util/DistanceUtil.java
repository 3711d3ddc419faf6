/*
 * Haversine distance in metres between two map points, treating the earth as a sphere.
 */
package com.dorlera.automobile.util;

import com.baidu.mapapi.model.LatLng;

/**
 * Great-circle distance between two map points.
 */
public class DistanceUtil {
    /**
     * In metres, so the result is in metres.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Distance in metres (haversine).
     */
    public static double getDistance(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Clamping sqrt(a) to 1 keeps rounding from pushing asin out of its domain. Example: two
        // points one degree of longitude apart on the equator give about 111,319 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
