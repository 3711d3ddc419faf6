/*
 * Reports the current connection as "wifi", "2g", "3g", "4g", "5g" or "UNKNOW". getNetworkType2
 * delegates to getNetworkTypeName, which asks getConnectionCode for a code: 0 when there is no
 * ConnectivityManager or no connected network, otherwise 1 or 2 from getMobileOrWifiState. Only
 * for code 2 does it read the telephony network type and map it to a generation label. Most
 * platform errors are caught and treated as not connected.
 */
package com.weltetia.jdma.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class NetworkUtil {
    public NetworkUtil() {
    }

    public static String getNetworkType2(Context context){
        return getNetworkTypeName(context);
    }

    /**
     * Returns true at the first network whose state is CONNECTED; a null manager, a null list or a
     * throwing list call gives false, and a network whose lookup throws is skipped.
     */
    private static boolean isNetworkConnected(ConnectivityManager cm) {
        final int SDK_INT = Build.VERSION.SDK_INT;
        // API level 21 and above enumerates Network objects; older levels fall back to
        // getAllNetworkInfo.
        if(SDK_INT >= 21){
            Network[] networks = null;
            if (cm == null) {
                return false;
            }
            try {
                networks = cm.getAllNetworks();
            } catch (Throwable e) {
            }
            if (networks == null) {
                return false;
            }
            for (Network network : networks) {
                NetworkInfo networkInfo = null;
                try {
                    networkInfo = cm.getNetworkInfo(network);
                    if (null != networkInfo && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                } catch (Throwable e) {
                }
            }
        }else {

            NetworkInfo[] networkInfos = null;
            if (cm == null) {
                return false;
            }
            try {
                networkInfos = cm.getAllNetworkInfo();
            } catch (Throwable e) {
            }
            if (networkInfos == null) {
                return false;
            }
            for (NetworkInfo networkInfo : networkInfos) {
                try {
                    // A null entry throws here, and the catch skips it.
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                } catch (Throwable e) {
                }
            }
        }
        return false;
    }

    // 1 = wifi connected or connecting, 2 = mobile connected or connecting, 0 = neither
    private static int getMobileOrWifiState(ConnectivityManager cm) {
        if (cm == null) {
            return 0;
        }

        NetworkInfo.State mobilestate;
        NetworkInfo.State wifistate;
        NetworkInfo networkinfo = null;

        try {
            networkinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed or null lookup leaves the state null, which matches neither CONNECTED nor
        // CONNECTING.
        mobilestate = networkinfo == null ? null : networkinfo.getState();

        networkinfo = null;
        try {
            networkinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
            e.printStackTrace();
        }
        wifistate = networkinfo == null ? null : networkinfo.getState();

        // Wifi is checked first, so when both wifi and mobile are up the result is 1.
        if (wifistate == NetworkInfo.State.CONNECTED || wifistate == NetworkInfo.State.CONNECTING) {
            return 1;
        }

        if (mobilestate == NetworkInfo.State.CONNECTED || mobilestate == NetworkInfo.State.CONNECTING) {
            return 2;
        }
        return 0;

    }

    private static String getNetworkTypeName(Context context) {
        String networkType = "UNKNOW";
        int mobileType = getConnectionCode(context);

        if (mobileType == 1) {
            return "wifi";
        } else if (mobileType == 2) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int subtype = telephonyManager.getNetworkType();
            // Codes 4, 1, 2, 7, 11 and 16 map to "2g", 13 to "4g", 20 to "5g", 0 to "UNKNOW", and
            // any other code to "3g"; for example, 3 gives "3g".
            if (4 == subtype || 1 == subtype || 2 == subtype || 7 == subtype || 11 == subtype || 16 == subtype) {
                return "2g";
            } else {
                if (13 == subtype) {
                    return "4g";
                } else if (20 == subtype) {
                    return "5g";
                } else if (0 == subtype) {
                    return networkType;
                } else {
                    return "3g";
                }
            }
        }

        return networkType;
    }

    private static int getConnectionCode(Context context) {
        ConnectivityManager manager = null;
        // A null context throws here, and the catch leaves manager null, so the final result is
        // "UNKNOW".
        try {
            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (manager == null) {
            return 0;
        }

        // A connected network is required first, because getMobileOrWifiState on its own also
        // accepts CONNECTING.
        boolean network = isNetworkConnected(manager);
        if (network == false)
            return 0;

        return getMobileOrWifiState(manager);
    }
}
