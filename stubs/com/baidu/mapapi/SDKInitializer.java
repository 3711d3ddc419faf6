// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served; its map needs native code and
// online tiles).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context context() {
        if (appContext == null) {
            throw new IllegalStateException("SDKInitializer.initialize was not called");
        }
        return appContext;
    }
}
