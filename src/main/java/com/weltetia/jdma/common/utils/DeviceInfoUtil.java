package com.weltetia.jdma.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfoUtil {

    /** The SIM's operator code (MCC+MNC), "" without a SIM. */
    public static String getIms(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    /** The subscriber id; "" without the phone-state permission or a SIM. */
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }
}
