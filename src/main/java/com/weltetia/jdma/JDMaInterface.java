package com.weltetia.jdma;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.weltetia.jdma.analytics.AnalyticsManager;
import com.weltetia.jdma.common.utils.AppStateUtil;
import com.weltetia.jdma.common.utils.LogUtil;
import com.weltetia.jdma.minterface.MaInitCommonInfo;
import com.weltetia.jdma.store.ReportStore;
import com.weltetia.jdma.tracking.LifecycleReporter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry: after the user accepted the privacy protocol, {@link #init} starts the store,
 * its upload workers and the start-event reporting; events are then recorded and sent in batches.
 */
public class JDMaInterface {
    private static boolean protocolAccepted;
    private static ReportStore store;

    public static void acceptProtocal(boolean accepted) {
        protocolAccepted = accepted;
    }

    public static void setDebugMode(boolean debug) {
        LogUtil.debug(debug);
    }

    public static synchronized void init(Context context, MaInitCommonInfo info) {
        if (!protocolAccepted || store != null || context == null || info == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        store = ReportStore.getInstance(app, info);
        AnalyticsManager.getInstance(app).bind(store);
        store.init();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new LifecycleReporter(info.site_id, info.appv, info.build));
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityStopped(Activity activity) {
                    if (store != null && !AppStateUtil.isForeground(activity)) {
                        store.startScheduler();
                    }
                }

                public void onActivityCreated(Activity activity, Bundle state) {
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityResumed(Activity activity) {
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                }

                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /**
     * A click (or other action) with the event id, on the page of the given name (or null), with
     * the event's own parameters (or null), sent as a JSON object under "par".
     */
    public static void onEvent(Context context, String eventId, String pageName, Map<String, String> params) {
        record(context, "click", "eid", eventId, pageName, params);
    }

    /** A page view with the page id and name. */
    public static void onPage(Context context, String pageId, String pageName) {
        record(context, "pv", "pid", pageId, pageName, null);
    }

    private static void record(Context context, String type, String idKey, String id, String pageName,
                               Map<String, String> params) {
        ReportStore s = store;
        if (!protocolAccepted || s == null) {
            return;
        }
        HashMap<String, String> event = AnalyticsManager.getInstance(context).newEvent(type);
        event.put(idKey, id);
        if (pageName != null) {
            event.put("pname", pageName);
        }
        if (params != null) {
            event.put("par", new JSONObject(params).toString());
        }
        s.addRecord(event, type);
    }
}
