/*
 * Wraps the Baidu location client behind a lazily created singleton, so any screen can request a
 * position fix and receive it through its own LocationChangedListener. startLocation replaces any
 * running client with a new one, stores the caller's listener, and starts the client with GPS,
 * address details and bd09ll coordinates. Results arrive in the inner MyLocationListener, which
 * forwards them to whichever listener was stored last. stopLocation stops the client and drops the
 * singleton, so the next getInstance call builds a fresh manager.
 */
package com.dorlera.automobile.libraries.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度地图功能管理类
 */
public class BaiduMapManager {

    /**
     * One listener object is kept for the manager's lifetime and registered on each new
     * LocationClient.
     */
    private MyLocationListener locationListener = new MyLocationListener();

    private LocationClient locationClient;

    private LocationChangedListener locationChangedListener;

    private static BaiduMapManager instance;

    public static BaiduMapManager getInstance() {
        if (instance == null) {
            instance = new BaiduMapManager();
        }
        return instance;
    }

    /**
     * 定位监听
     */
    public interface LocationChangedListener {

        void onLocationChanged(BDLocation location);

    }

    /**
     * 定位百度地图
     */
    public void startLocation(Context appContext, LocationChangedListener locationChangedListener) {

        // Stopping the old client first keeps a second startLocation call from leaving the earlier
        // client running alongside the new one.
        if (locationClient != null)
            locationClient.stop();
        locationClient = new LocationClient(appContext);

        this.locationChangedListener = locationChangedListener;

        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setAddrType("all");//返回的定位结果包含地址信息
        option.setCoorType("bd09ll");//设置坐标类型
        option.setScanSpan(0);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 实现实位回调监听
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location == null)
                return;

            System.out.println(">>>>>onReceiveLocation, getLocType: " + location.getLocType());
            System.out.println(">>>>>onReceiveLocation, getLatitude: " + location.getLatitude());
            System.out.println(">>>>>onReceiveLocation, getLongitude: " + location.getLongitude());

            if (locationChangedListener != null) {
                locationChangedListener.onLocationChanged(location);
            }
        }
    }

    public void stopLocation() {
        // 停止定位并释放单例
        if (locationClient != null)
            locationClient.stop();
        instance = null;
    }

}
