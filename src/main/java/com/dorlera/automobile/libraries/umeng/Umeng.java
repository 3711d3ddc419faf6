package com.dorlera.automobile.libraries.umeng;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计与在线参数
 * <p>
 * Statistics go through the Umeng SDK (MobclickAgent). Online parameters are read from the local
 * parameter cache ("umeng_online_config"); an unknown key gives "" and the callers fall back to
 * their defaults.
 */
public class Umeng {
    private static final String TAG = "Umeng";
    private static final String CONFIG_FILE = "umeng_online_config";
    private static boolean debugMode;

    /**
     * 初始化
     */
    public static void init(Context context, String appKey, String channel) {
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, appKey, channel));
    }

    public static void setDebugMode(boolean debugMode) {
        Umeng.debugMode = debugMode;
        MobclickAgent.setDebugMode(debugMode);
    }

    /**
     * Whether Umeng records uncaught exceptions; the app turns this off and leaves crashes to its
     * own reporters.
     */
    public static void setCatchUncaughtExceptions(boolean catchUncaughtExceptions) {
        MobclickAgent.setCatchUncaughtExceptions(catchUncaughtExceptions);
    }

    /**
     * 获取在线参数，没有时返回 ""
     */
    public static String getConfigParam(Context context, String key) {
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
        String value = preferences.getString(key, "");
        if (debugMode) {
            Log.d(TAG, key + "=" + value);
        }
        return value;
    }

    public static String getValue(Context context, String key) {
        return getConfigParam(context, key);
    }

    public static String getOnlineParam(Context context, String key) {
        return getConfigParam(context, key);
    }
}
