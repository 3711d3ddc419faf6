/*
 * Wraps android.util.Log so that calls write only while a static debug flag is on; the flag starts
 * off. Each overload that takes a tag passes it through getTag, and the one-argument forms use an
 * empty tag.
 */
package com.weltetia.jdma.common.utils;

import android.util.Log;

public final class LogUtil {

    private static boolean isDebug = false;

    /**
     * The flag is static, so this switches logging for every caller in the process.
     */
    public static void debug(boolean debug) {
        isDebug = debug;
    }

    public static void i(String value) {
        if(isDebug) {
            Log.i(getTag(""), value);
        }
    }

    public static void i(String tag, String value) {
        if(isDebug) {
            Log.i(getTag(tag), value);
        }
    }

    public static void v(String value) {
        if(isDebug) {
            Log.v(getTag(""), value);
        }
    }

    public static void v(String tag, String value) {
        if(isDebug) {
            Log.v(getTag(tag), value);
        }
    }

    public static void e(String value) {
        if(isDebug) {
            Log.e(getTag(""), value);
        }
    }

    public static void e(String tag, String value) {
        if(isDebug) {
            Log.e(getTag(tag), value);
        }
    }

    public static void w(String value) {
        if(isDebug) {
            Log.w(getTag(""), value);
        }
    }

    public static void w(String tag, String value) {
        if(isDebug) {
            Log.w(getTag(tag), value);
        }
    }

    public static void d(String value) {
        if(isDebug) {
            Log.d(getTag(""), value);
        }
    }

    public static void d(String tag, String value) {
        if(isDebug) {
            Log.d(getTag(tag), value);
        }
    }

    private static String getTag(String tag) {
        // Builds "JDMASDK:" followed by the tag, so an empty tag gives "JDMASDK:" and "net" gives
        // "JDMASDK:net".
        return "JDMASDK".concat(":").concat(tag);
    }
}
