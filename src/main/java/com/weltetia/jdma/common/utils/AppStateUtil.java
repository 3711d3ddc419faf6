/*
 * Checks whether the app's own process is in the foreground by finding its pid in the system's
 * list of running processes.
 */
package com.weltetia.jdma.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class AppStateUtil {

    /** Whether the app's own process is the one the user sees. */
    public static boolean isForeground(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // If there is no ActivityManager or no process list, the app counts as not in the
        // foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the exact foreground importance counts, so a visible but lower-importance
            // process reads as background. A pid missing from the list also gives false.
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
