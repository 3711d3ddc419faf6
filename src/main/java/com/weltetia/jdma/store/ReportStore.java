/*
 * Entry point for queuing analytics records and scheduling their upload. addRecord puts records on
 * an in-memory Vector that a ReportSender thread moves into the database; the sender then calls
 * back here to adjust count, schedule the upload and hand quick records on to QuickReport. A
 * HandlerThread named JDMA handles three messages: 0 fetches remote config, 1 wakes the
 * StatisticReportDaemon that uploads statistics, and 2 closes the database and quits. init loads
 * cached config, starts the repeating config fetch and starts the sender and worker; destroy stops
 * them.
 */
package com.weltetia.jdma.store;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.weltetia.jdma.analytics.AnalyticsManager;
import com.weltetia.jdma.common.utils.LogUtil;
import com.weltetia.jdma.common.utils.NetworkUtil;
import com.weltetia.jdma.common.utils.TaskExecutor;
import com.weltetia.jdma.config.ConfigCenter;
import com.weltetia.jdma.config.HttpReportTask;
import com.weltetia.jdma.data.CommonInfoManager;
import com.weltetia.jdma.data.ReportRecord;
import com.weltetia.jdma.db.DatabaseHelper;
import com.weltetia.jdma.minterface.MaInitCommonInfo;
import com.weltetia.jdma.quick.InstantReporter;
import com.weltetia.jdma.quick.QuickReport;
import com.weltetia.jdma.quick.ReportCallback;
import com.weltetia.jdma.quick.ReportDaemon;
import com.weltetia.jdma.quick.StatisticReportDaemon;
import com.weltetia.jdma.timing.SessionTimer;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportStore implements RecordStore {
    private static ReportStore instance;
    private final String tag = "JDMaDbImpl";
    /**
     * Statistic records pending upload; changed under lock and reloaded from the database by
     * loadStatisticCount.
     */
    private int count = 0;
    private Context context;
    private Handler handler;
    private HandlerThread handlerThread;
    private MaInitCommonInfo initInfo;
    private SessionTimer scheduler;
    private Vector<ReportRecord> records;
    private ReportSender sender;
    private Thread senderThread;
    /**
     * Set when the worker is woken; scheduleUpload measures the remaining wait from it.
     */
    private long lastNotifyTime = 0;
    /**
     * Last time StoreCallback.onTick reloaded the statistic count.
     */
    private long lastCheckTime = 0;
    private QuickReport quickReport;
    private ReportDaemon worker;
    private Thread workerThread;
    /**
     * Once the in-memory queue holds this many records, addRecord drops new ones.
     */
    private int maxQueueSize = 256;
    private boolean destroyed = false;
    /**
     * Guards writes to count in addCount, subtractCount and loadStatisticCount.
     */
    private final Object lock;

    /**
     * Receives events from the statistics worker, using this store's count and handler.
     */
    public class StoreCallback implements ReportCallback {
        @Override
        public void onTick() {
            long _currentTime = System.currentTimeMillis();
            // Reload the count from the statistic table only after the configured refresh interval
            // has passed since the last reload.
            if (_currentTime - lastCheckTime > ConfigCenter.getInstance().getCountRefreshInterval()) {
                loadStatisticCount();
                lastCheckTime = _currentTime;
            }
        }

        @Override
        public void onUploaded(int size) {
            subtractCount(size);
            scheduleUpload();
        }

        @Override
        public void onError(int errorId) {
            // -2 reschedules under the normal rules; any other code retries after 60 seconds.
            if (errorId != -2) {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 60000L);
                return;
            }
            scheduleUpload();
        }
    }

    private ReportStore(Context context, MaInitCommonInfo initCommonInfo) {
        // Falls back to the given context when getApplicationContext returns null.
        this.context = context.getApplicationContext();
        if (this.context == null) {
            this.context = context;
        }
        this.initInfo = initCommonInfo;
        scheduler = new SessionTimer(this.context);
        handlerThread = new HandlerThread("JDMA");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        fetchConfig();
                        return;
                    case 1:
                        wakeWorker();
                        return;
                    case 2:
                        LogUtil.d("database close");
                        DatabaseHelper.getInstance(ReportStore.this.context).close();
                        try {
                            handlerThread.quit();
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    default:
                        return;
                }
            }
        };
        AnalyticsManager.getInstance(this.context).setSiteId(initCommonInfo.site_id);
        CommonInfoManager.getInstance(this.context).init(initCommonInfo);
        ConfigCenter.getInstance().setBuild(initCommonInfo.build);
        // A zipFlag of 1 turns on the daemon's encryption and the instant reporter's compression.
        if (this.initInfo.zipFlag == 1) {
            ReportDaemon.enableEncryption();
            InstantReporter.getInstance(this.context).enableCompression();
        }
        lock = new Object();
        if (this.initInfo.domainInterface != null) {
            ConfigCenter.getInstance().setStrategyDomain(this.initInfo.domainInterface.getStrategyDomain());
            ConfigCenter.getInstance().setReportDomain(this.initInfo.domainInterface.getReportDomain());
        }
        records = new Vector<>();
        loadStatisticCount();
        quickReport = new QuickReport(this.context);
        quickReport.loadQuickCount();
        // The quick reporter's thread starts here only if quick records are already pending;
        // otherwise markSent starts it with the first quick batch.
        if (quickReport.getQuickCount() > 0) {
            quickReport.start();
        }
    }

    @Override
    public Vector<ReportRecord> getRecords() {
        return this.records;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    private void startWorker() {
        try {
            worker = new StatisticReportDaemon(this.context, 0, new StoreCallback());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        workerThread = new Thread(worker);
        if (workerThread != null && !workerThread.isAlive()) {
            workerThread.start();
        }
    }

    /**
     * Only the first call's context and init info are used.
     */
    public static ReportStore getInstance(Context context, MaInitCommonInfo initCommonInfo) {
        if (instance == null) {
            synchronized (ReportStore.class) {
                if (instance == null) {
                    instance = new ReportStore(context, initCommonInfo);
                }
            }
        }
        return instance;
    }

    private void stopWorker(ReportDaemon worker) {
        worker.stop();
        synchronized (worker) {
            try {
                worker.notify();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void wakeWorker() {
        if (worker != null && workerThread != null) {
            synchronized (worker) {
                try {
                    worker.notify();
                    lastNotifyTime = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the total after adding, read inside the lock so each concurrent caller sees the
     * value its own add produced.
     */
    @Override
    public int addCount(int count) {
        int _count;
        synchronized (lock) {
            this.count += count;
            _count = this.count;
        }
        return _count;
    }

    public int getStoredValue(String key) {
        return DatabaseHelper.getInstance(this.context).getCount(key);
    }

    public void addRecord(HashMap<String, String> param, String path) {
        // Nothing is queued after destroy or unless the config's report flag is 1.
        if (this.destroyed || ConfigCenter.getInstance().getConfig().getReportFlag() != 1) {
            return;
        }
        // Starts the sender here if init has not done so yet.
        if (this.sender == null) {
            this.sender = new ReportSender(this.context, this);
            this.senderThread = new Thread(this.sender);
            this.senderThread.start();
        }
        ReportRecord _record = new ReportRecord();
        _record.setParams(param);
        _record.setPath(path);
        Vector<ReportRecord> _records = getRecords();
        synchronized (_records) {
            if (_records.size() >= this.maxQueueSize) {
                LogUtil.e("JDMaDbImpl", "drop report from memqueue");
            } else {
                LogUtil.d("[vec]add record:" + _record.getData());
                // Newest records go to the front of the queue.
                _records.add(0, _record);
            }
        }
        // Notified after the queue is let go: the sender checks the queue while it holds its own
        // monitor, so holding both here in the other order could deadlock.
        synchronized (this.sender) {
            this.sender.notify();
        }
    }

    /**
     * Called by the sender with the number of quick records it just stored; start has no effect
     * once the quick reporter is running.
     */
    @Override
    public void markSent(int size) {
        try {
            quickReport.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        quickReport.addQuickCount(size);
        quickReport.scheduleSend();
    }

    /**
     * Clamped at zero; returns the new count.
     */
    public int subtractCount(int count) {
        synchronized (this.lock) {
            if (this.count - count > 0) {
                this.count -= count;
            } else {
                this.count = 0;
            }
            count = this.count;
        }
        return count;
    }

    @Override
    public synchronized void scheduleUpload() {
        if (!this.destroyed) {
            String _networkType = NetworkUtil.getNetworkType2(this.context);
            int _uploadInterval = ConfigCenter.getInstance().getUploadInterval(_networkType);
            int _maxCount = ConfigCenter.getInstance().getUploadThreshold(_networkType);
            if (this.count > 0) {
                long _time;
                // Upload right away once the threshold is reached, otherwise wait for the rest of the interval
                if (this.count >= _maxCount) {
                    this.handler.removeMessages(1);
                    this.handler.sendEmptyMessageDelayed(1, 100L);
                    return;
                }
                this.handler.removeMessages(1);
                Handler _handler = this.handler;
                long _totalTime = _uploadInterval * 1000;
                long _cuurentTime = System.currentTimeMillis();
                if (_cuurentTime - this.lastNotifyTime > _totalTime) {
                    _time = 0;
                } else {
                    _time = _totalTime - (_cuurentTime - this.lastNotifyTime);
                }
                // Never sooner than 100 ms.
                if (_time <= 100) {
                    _time = 100;
                }
                _handler.sendEmptyMessageDelayed(1, _time);
            }
        }
    }

    @Override
    public int getQuickCount() {
        return this.quickReport == null ? 0 : this.quickReport.getQuickCount();
    }

    /**
     * The config work runs on TaskExecutor: it applies any cached config, converting the timer
     * interval from seconds to ms, then posts message 0 so fetchConfig runs on the handler thread.
     */
    public void init() {
        LogUtil.d("JDMaDbImpl", "init,pid=" + Process.myPid());
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ConfigCenter.getInstance().setAppVersion(initInfo.appv);
                String cacheData = ConfigCenter.getInstance().loadCachedConfig(context);
                if (!TextUtils.isEmpty(cacheData)) {
                    ConfigCenter.getInstance().parseConfig(cacheData);
                    scheduler.setInterval(ConfigCenter.getInstance().getConfig().getTimerInterval() * 1000);
                }
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
            }
        });
        if (this.sender == null) {
            this.sender = new ReportSender(this.context, this);
            this.senderThread = new Thread(this.sender);
            this.senderThread.start();
        }
        startWorker();
    }

    /**
     * Each fetch schedules the next through message 0 after getFetchInterval minutes, so 30 gives
     * 1800000 ms; an interval of 0 or less stops the repetition.
     */
    public void fetchConfig() {
        String _stringDomain = ConfigCenter.getInstance().getStrategyDomain();
        String _version = ConfigCenter.getInstance().getConfig().getVersion();
        TaskExecutor.getInstance().execute(new HttpReportTask(_stringDomain, this.initInfo.site_id, _version) {
            @Override
            public void onFinished() {
                long _interval = ConfigCenter.getInstance().getConfig().getFetchInterval();
                if (_interval > 0) {
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, (_interval * 60) * 1000);
                }
            }

            @Override
            public void onResponse(String paramString) {
                long _interval = 0;
                try {
                    if (!TextUtils.isEmpty(paramString)) {
                        JSONObject _obj = new JSONObject(paramString);
                        // Only a reply with code 0 is saved, applied and used to reschedule both
                        // uploads; anything else leaves the current config in place.
                        if (_obj.has("code") && _obj.optInt("code") == 0) {
                            ConfigCenter.getInstance().saveConfig(context, paramString);
                            ConfigCenter.getInstance().parseConfig(paramString);
                            scheduler.setInterval(ConfigCenter.getInstance().getConfig().getTimerInterval() * 1000);
                            scheduleUpload();
                            quickReport.scheduleSend();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                _interval = ConfigCenter.getInstance().getConfig().getFetchInterval();
                if (_interval > 0) {
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, (_interval * 60) * 1000);
                }
            }
        });
    }

    /**
     * The sender is stopped and notified so its loop can end, the worker is stopped, the close is
     * queued, and the quick reporter is destroyed last.
     */
    public void destroy() {
        LogUtil.d("JDMaDbImpl", "destroy");
        destroyed = true;
        handler.removeMessages(0, null);
        if (this.sender != null) {
            this.sender.stop();
            synchronized (this.sender) {
                try {
                    this.sender.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (records != null) {
            // Records still in memory are discarded, not written to the database.
            records.clear();
        }
        this.sender = null;
        if (this.worker != null) {
            stopWorker(this.worker);
            this.handler.removeMessages(1);
        }
        // The database close and thread quit run 5 seconds later on the handler thread.
        handler.sendEmptyMessageDelayed(2, 5000);
        if (quickReport != null) {
            quickReport.destroy();
        }
    }

    public int loadStatisticCount() {
        synchronized (lock) {
            this.count = DatabaseHelper.getInstance(this.context).getCount("statistic");
        }
        return this.count;
    }

    public void startScheduler() {
        scheduler.pause();
    }

    /**
     * When the session timer reports expiry, both the statistics worker and the quick worker are
     * woken to send now; the return value tells whether that happened.
     */
    public boolean tryFlush() {
        boolean _expired = this.scheduler.checkExpired();
        if (_expired) {
            wakeWorker();
            if (this.quickReport != null) {
                this.quickReport.flushNow();
            }
        }
        return _expired;
    }
}
