package com.weltetia.jdma.common.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/** What the reports say about the client: OS, model and screen. */
public class ClientInfo {
    private static ClientInfo instance;

    public final String osVersion = Build.VERSION.RELEASE;
    public final String model = Build.MODEL;
    public final String screen;
    /** The client descriptor sent with start events: os|version|model|screen. */
    public final String jdv;

    private ClientInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screen = dm.widthPixels + "*" + dm.heightPixels;
        jdv = "android|" + osVersion + "|" + model + "|" + screen;
    }

    public static synchronized ClientInfo getInstance(Context context) {
        if (instance == null) {
            instance = new ClientInfo(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
