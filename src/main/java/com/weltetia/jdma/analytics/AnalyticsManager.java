package com.weltetia.jdma.analytics;

import android.content.Context;

import com.weltetia.jdma.store.ReportStore;

import java.util.HashMap;

/**
 * The visit (session) events belong to: a new one starts when the app returns to the front after
 * staying in the background longer than the strategy's timer; that return also flushes the store.
 */
public class AnalyticsManager {
    private static AnalyticsManager instance;
    private String siteId;
    private ReportStore store;
    private long sessionId = System.currentTimeMillis();
    private int sequence;

    private AnalyticsManager() {
    }

    public static synchronized AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void bind(ReportStore store) {
        this.store = store;
    }

    public synchronized void onForeground() {
        if (store != null && store.tryFlush()) {
            sessionId = System.currentTimeMillis();
            sequence = 0;
        }
    }

    /** A new event of the given type in the current session. */
    public synchronized HashMap<String, String> newEvent(String type) {
        HashMap<String, String> event = new HashMap<>();
        event.put("typ", type);
        event.put("std", siteId);
        event.put("sid", String.valueOf(sessionId));
        event.put("seq", String.valueOf(++sequence));
        event.put("ctm", String.valueOf(System.currentTimeMillis()));
        return event;
    }
}
