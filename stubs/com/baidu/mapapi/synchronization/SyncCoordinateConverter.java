// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served; its map needs native code and
// online tiles).
// Converts a coordinate into Baidu's BD09LL: COMMON (GCJ-02) by the usual offset formula; BD09LL
// stays as it is.
package com.baidu.mapapi.synchronization;

import com.baidu.mapapi.model.LatLng;

public class SyncCoordinateConverter {

    public enum CoordType {
        COMMON, BD09LL
    }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private LatLng source;
    private CoordType from = CoordType.COMMON;

    public SyncCoordinateConverter coord(LatLng latLng) {
        source = latLng;
        return this;
    }

    public SyncCoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public LatLng convert() {
        if (source == null) {
            return null;
        }
        if (from == CoordType.BD09LL) {
            return new LatLng(source.latitude, source.longitude);
        }
        double x = source.longitude;
        double y = source.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
