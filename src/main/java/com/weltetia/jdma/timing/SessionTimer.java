/*
 * Tracks whether the app stayed paused longer than a set interval. pause records and stores the
 * pause time, and checkExpired reports expiry once, then marks the timer active again.
 */
package com.weltetia.jdma.timing;

import android.content.Context;

import com.weltetia.jdma.common.utils.PrefsUtil;

public class SessionTimer {
    private long intervalMillis;
    // 将pause调用的时间保存在这里
    private long pauseTime;
    private boolean active;
    private Context context;
    // 最后一次调用checkExpired
    private long lastCheckTime;

    public SessionTimer(Context context) {
        this.context = context;
        pauseTime = System.currentTimeMillis();
        lastCheckTime =System.currentTimeMillis();
        active = true;
        if ( this.context != null )
        {
            pauseTime = PrefsUtil.get(this.context).getLong("pause_time", pauseTime);
        }
    }

    public void pause() {
        active = false;
        pauseTime = System.currentTimeMillis();
        PrefsUtil.get(context).putLong("pause_time",pauseTime);
    }

    public void setInterval(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /**
     * True only after pause, with intervalMillis above 0 and both the time since pause and the
     * time since the last check beyond it; intervalMillis starts at 0, so nothing expires before
     * setInterval. With an interval of 30000, a check 40000 ms after pause gives true, and an
     * immediate second check gives false because active is reset.
     */
    public boolean checkExpired() {
        long now = System.currentTimeMillis();
        boolean expired = !active
                && pauseTime > 0
                && (now - pauseTime) > intervalMillis
                && (now - lastCheckTime) > intervalMillis
                && intervalMillis > 0;
        active = true;
        lastCheckTime = now;
        return expired;
    }
}
