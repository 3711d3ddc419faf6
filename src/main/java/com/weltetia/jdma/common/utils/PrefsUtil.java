/*
 * Reads and writes long values in the private "jdma_prefs" preferences file. Each get() wraps the
 * same file anew, and putLong saves in the background through apply.
 */
package com.weltetia.jdma.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    private final SharedPreferences prefs;

    private PrefsUtil(Context context) {
        prefs = context.getSharedPreferences("jdma_prefs", Context.MODE_PRIVATE);
    }

    public static PrefsUtil get(Context context) {
        return new PrefsUtil(context);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
