// Stand-in for the Baidu Location SDK (com.baidu.location, not served).
// What a LocationClient asks for.
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    String addrType;
    String coorType = "gcj02";
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
