package com.taltelio.crash;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * The app's own crash recorder ("Tq-Crash"). After init, an uncaught exception is written with the
 * app key, user id, device and stack trace to files/crash/crash-&lt;time&gt;.log, then handed on to
 * the handler that was installed before (Bugly, or the system's).
 */
public class CrashReport {
    private static File crashDir;
    private static String appKey;
    private static String userId;

    public static void init(Context context, String appKey, String userId) {
        CrashReport.appKey = appKey;
        CrashReport.userId = userId;
        crashDir = new File(context.getFilesDir(), "crash");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                save(thread, throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    static File save(Thread thread, Throwable throwable) {
        long time = System.currentTimeMillis();
        File file = new File(crashDir, "crash-" + time + ".log");
        try {
            crashDir.mkdirs();
            PrintWriter writer = new PrintWriter(new FileWriter(file));
            writer.println("appKey=" + appKey);
            writer.println("userId=" + userId);
            writer.println("time=" + time);
            writer.println("device=" + Build.MANUFACTURER + " " + Build.MODEL + " sdk " + Build.VERSION.SDK_INT);
            writer.println("thread=" + thread.getName());
            throwable.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
}
