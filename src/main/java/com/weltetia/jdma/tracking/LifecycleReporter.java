/*
 * Sends a start event when an activity is resumed or stopped, typed "Create", "Active" or "Wakeup"
 * from the last report time and whether the app went to the background. reportStart decides
 * whether to send and which type, and sendStartEvent builds the parameter map and hands it to
 * InstantReporter. InstantReporter's callbacks then flush, store or roll back. The shared state is
 * lastReportTime and wakeup, which are read and written across these callbacks.
 */
package com.weltetia.jdma.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.weltetia.jdma.analytics.AnalyticsManager;
import com.weltetia.jdma.common.utils.AppStateUtil;
import com.weltetia.jdma.common.utils.ClientInfo;
import com.weltetia.jdma.common.utils.DeviceInfoUtil;
import com.weltetia.jdma.data.ReportRecord;
import com.weltetia.jdma.db.DatabaseHelper;
import com.weltetia.jdma.quick.InstantCallback;
import com.weltetia.jdma.quick.InstantReporter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class LifecycleReporter implements Application.ActivityLifecycleCallbacks {

    /**
     * Zero means nothing has been sent yet, which makes the next report a "Create".
     */
    private long lastReportTime = 0;
    /**
     * Set when a stop leaves the app in the background, so the next report on a new day is
     * "Wakeup" rather than "Active".
     */
    private boolean wakeup = false;

    private String appCode;
    private String appVersion;
    private String buildId;

    public LifecycleReporter(String appCode, String appVersion, String buildId) {
        this.appCode = appCode;
        this.appVersion = appVersion;
        this.buildId = buildId;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // reportStart runs before wakeup is cleared, so a resume after the app went to the
        // background still sees wakeup as true.
        reportStart(activity.getApplicationContext());
        wakeup = false;
        AnalyticsManager.getInstance(activity.getApplicationContext()).onForeground();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        reportStart(activity.getApplicationContext());
        // Computed after reportStart, so it only affects the next report.
        wakeup = !AppStateUtil.isForeground(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    // Sends a start event on first run and afterwards at most once per calendar day.
    private void reportStart(Context context) {

        String startType = "Create";

        if (lastReportTime == 0) {
            startType = "Create";
        } else {
            // Compares year, month and day in the default time zone: reports at 23:50 and at 00:10
            // the next day differ in DATE and send, while 10:00 and 18:00 on the same day return
            // early.
            Calendar lastCalendar = Calendar.getInstance(TimeZone.getDefault());
            lastCalendar.setTimeInMillis(lastReportTime);
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

            if (lastCalendar.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)) {
                startType = !wakeup ? "Active" : "Wakeup";
            } else if (lastCalendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)) {
                startType = !wakeup ? "Active" : "Wakeup";
            } else if (lastCalendar.get(Calendar.DATE) != calendar.get(Calendar.DATE)) {
                startType = !wakeup ? "Active" : "Wakeup";
            } else {
                return;
            }
        }

        sendStartEvent(context, startType);
        // Runs even if sending failed to start, because sendStartEvent catches every Throwable;
        // only onCancel resets the time.
        lastReportTime = System.currentTimeMillis();
    }

    private void sendStartEvent(final Context context, final String startType) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("lts", "st");
            params.put("typ", "sr");

            params.put("ims", DeviceInfoUtil.getIms(context));
            params.put("imsi", DeviceInfoUtil.getImsi(context));
            params.put("apc", appCode);
            params.put("apv", appVersion);
            params.put("bld", buildId);
            params.put("ctm", System.currentTimeMillis() + "");
            params.put("jdv", ClientInfo.getInstance(context).jdv);

            params.put("start_type", startType);

            InstantReporter.getInstance(context).reportInstantly(params, new InstantCallback() {
                @Override
                public void onSuccess() {
                    // After a successful send, DatabaseHelper's flush is triggered.
                    DatabaseHelper.getInstance(context).flush();
                }

                @Override
                public void onFailure(String dataStr) {
                    // On failure, the data string is kept as a ReportRecord in the database.
                    ReportRecord record = new ReportRecord();
                    record.setData(dataStr);
                    DatabaseHelper.getInstance(context).insert(record);
                }

                @Override
                public void onCancel() {
                    // Resetting the time to 0 makes the next resume or stop report "Create" again.
                    lastReportTime = 0;
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
