/*
 * One stored event with its JSON text, its path and its time. New records take a time that
 * strictly rises within the process, while records read back keep their stored time.
 */
package com.weltetia.jdma.data;

import com.weltetia.jdma.common.utils.JsonUtils;

import java.util.HashMap;

/** One event: its JSON data, the path it was recorded on, and when (ms, unique per process). */
public class ReportRecord {
    private static long lastTime;

    private String data;
    private String path;
    private long time;

    public ReportRecord() {
        synchronized (ReportRecord.class) {
            // Never repeats a time. Two records made in the same millisecond 1000 get 1000 and
            // 1001, and a clock set back still yields lastTime + 1.
            lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
            time = lastTime;
        }
    }

    public ReportRecord(String data, String path, long time) {
        this.data = data;
        this.path = path;
        this.time = time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Replaces the data with the map's JSON text.
     */
    public void setParams(HashMap<String, String> params) {
        this.data = JsonUtils.toJsonString(params);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }
}
