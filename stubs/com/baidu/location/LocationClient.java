// Stand-in for the Baidu Location SDK (com.baidu.location, not served).
// Gets fixes from the platform's LocationManager (GPS when the option opens it, and the network
// provider) and hands them to the listeners; a scan span of 0 asks for one fix.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        try {
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    deliver(last);
                    // A scan span from 1 to 999 ms keeps listening here, with updates at 1000 ms,
                    // while the Baidu SDK treats any span under 1000 ms as a request for a single
                    // fix.
                    if (option.scanSpan <= 0) {
                        return;
                    }
                }
            }
            for (String provider : providers) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, platformListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // No location permission: no fix is delivered.
        }
    }

    public void stop() {
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(platformListener);
        }
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        BDLocation result = new BDLocation();
        // Latitude and longitude are the platform's values as received; the option's coorType is
        // never applied, unlike the Baidu SDK, which returns coordinates in the requested system,
        // such as gcj02 or bd09ll.
        result.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        result.setLatitude(location.getLatitude());
        result.setLongitude(location.getLongitude());
        if (option.addrType != null && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    result.setCity(addresses.get(0).getLocality());
                    result.setProvince(addresses.get(0).getAdminArea());
                }
            } catch (Exception e) {
                // No address for this fix.
            }
        }
        if (option.scanSpan <= 0) {
            stop();
            started = true;
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(result);
        }
        if (option.scanSpan <= 0) {
            started = false;
        }
    }
}
