/*
 * Schedules uploads of records kept in the quick_log table, apart from the regular statistics
 * upload. A HandlerThread named JDMA_QUICK handles message 1, which wakes a StatisticReportDaemon
 * worker thread by notifying its monitor, and message 2, which closes the database and quits. The
 * worker reports back through QuickCallback: uploads lower quickCount and reschedule, errors delay
 * a retry, and ticks periodically reload the count from the database. start must run before
 * scheduleSend can post anything, since the handler is created there.
 */
package com.weltetia.jdma.quick;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.weltetia.jdma.common.utils.LogUtil;
import com.weltetia.jdma.common.utils.NetworkUtil;
import com.weltetia.jdma.config.ConfigCenter;
import com.weltetia.jdma.config.IntervalPolicy;
import com.weltetia.jdma.db.DatabaseHelper;

public class QuickReport {
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Set whenever the worker is woken; scheduleSend measures the remaining wait from it.
     */
    private long lastSendTime;
    /**
     * Time of the previous tick that found a quick policy, used to throttle database recounts.
     */
    private long lastTick;
    private Context context;
    private final String tag = "QuickReport";
    private StatisticReportDaemon worker;
    private Thread thread;
    /**
     * Records waiting in quick_log as far as this object knows; adds and subtracts are
     * synchronized, and loadQuickCount overwrites it with the database count.
     */
    private volatile int quickCount;
    private boolean destroyed = false;

    /**
     * notify may only be called while holding the worker's monitor, which the synchronized block
     * provides; stop is set first so the flag is already in place when the worker wakes.
     */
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

    /**
     * Clamps at zero, so 5 pending minus 8 uploaded gives 0 rather than -3.
     */
    private synchronized void subtractQuickCount(int number) {
        if (this.quickCount - number > 0) {
            this.quickCount -= number;
        } else {
            this.quickCount = 0;
        }
    }

    /**
     * If the daemon cannot be built, no thread is started, and wakeWorker then finds thread null
     * and does nothing.
     */
    private void startWorker() {
        try {
            worker = new StatisticReportDaemon(context, 1, new QuickCallback());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        thread = new Thread(worker);
        if (thread != null && !thread.isAlive()) {
            thread.start();
        }
    }

    class QuickCallback implements ReportCallback {
        @Override
        public void onTick() {
            long _currentTime = System.currentTimeMillis();
            long _elapsed = _currentTime - lastTick;
            IntervalPolicy _config = ConfigCenter.getInstance().getQuickPolicy();
            if (_config != null) {
                // Recount only when more than the policy's minimum interval has passed; a value of
                // 60 means more than 60000 ms since the last tick.
                if (_elapsed > _config.getMinInterval() * 1000L) {
                    loadQuickCount();
                }
                lastTick = _currentTime;
            }
        }

        @Override
        public void onUploaded(int size) {
            // Keeps the local count in step with what the worker removed, then plans the next send
            // for anything still pending.
            subtractQuickCount(size);
            scheduleSend();
        }

        @Override
        public void onError(int errorId) {
            // An error code of -2 reschedules under the normal rules; any other code retries after
            // a fixed 60 seconds.
            if (errorId != -2) {
                if (handler != null) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 60000L);
                }
            } else {
                scheduleSend();
            }
        }
    }

    public QuickReport(Context context) {
        this.context = context;
    }

    private void wakeWorker() {
        if (this.worker != null && this.thread != null) {
            synchronized (this.worker) {
                try {
                    this.worker.notify();
                    this.lastSendTime = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Double-checked on handlerThread, so the thread, handler and worker are built once per
     * instance; because destroy leaves handlerThread set, later calls, including
     * ReportStore.markSent's call on every batch, return without effect.
     */
    public void start() {
        if (handlerThread == null) {
            synchronized (QuickReport.class) {
                if (handlerThread == null) {
                    this.destroyed = false;
                    this.handlerThread = new HandlerThread("JDMA_QUICK");
                    this.handlerThread.start();
                    this.handler = new Handler(this.handlerThread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 1:
                                    wakeWorker();
                                    return;
                                case 2:
                                    try {
                                        DatabaseHelper.getInstance(context).close();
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
                    startWorker();
                }
            }
        }
    }

    public synchronized void addQuickCount(int quickCount) {
        this.quickCount += quickCount;
    }

    public void flushNow() {
        wakeWorker();
    }

    /**
     * Example: interval 30 s, threshold 20, 5 pending and the last send 10 s ago gives a wake-up
     * in 20000 ms; with 20 or more pending it wakes in 100 ms. The defaults of 30 s and 20 apply
     * when no quick policy is configured.
     */
    public synchronized void scheduleSend() {
        if (!this.destroyed && this.quickCount > 0) {
            long _scheduleTime = 30;
            long _maxCount = 20;
            IntervalPolicy _config = ConfigCenter.getInstance().getQuickPolicy();
            if (_config != null) {
                String _networkType = NetworkUtil.getNetworkType2(this.context);
                // The value from getMaxIntervalForNetwork is used as the wait in seconds and the
                // one from getMinIntervalForNetwork as the count threshold.
                _scheduleTime = _config.getConfig().getMaxIntervalForNetwork(_networkType);
                _maxCount = _config.getConfig().getMinIntervalForNetwork(_networkType);
            }
            if (this.quickCount >= _maxCount) {
                if (this.handler != null) {
                    this.handler.removeMessages(1);
                    this.handler.sendEmptyMessageDelayed(1, 100);
                    return;
                }
                return;
            }
            long _scheduleTimeToMS = _scheduleTime * 1000;
            long _currentTime = System.currentTimeMillis();
            if (_currentTime - this.lastSendTime > _scheduleTimeToMS) {
                _scheduleTime = 0;
            } else {
                _scheduleTime = _scheduleTimeToMS - (_currentTime - this.lastSendTime);
            }
            // Never sooner than 100 ms, so a sender idle longer than the interval wakes after 100
            // ms.
            if (_scheduleTime <= 100) {
                _scheduleTime = 100;
            }
            if (this.handler != null) {
                // Removing any queued message 1 first keeps a single pending wake-up, the latest
                // one.
                this.handler.removeMessages(1);
                this.handler.sendEmptyMessageDelayed(1, _scheduleTime);
            }
        }
    }

    public synchronized void loadQuickCount() {
        // Overwrites rather than adds: the row count of quick_log becomes the current value.
        this.quickCount = DatabaseHelper.getInstance(this.context).getCount("quick_log");
    }

    public int getQuickCount() {
        return this.quickCount;
    }

    /**
     * The worker is stopped at once, but the database close and thread quit through message 2 run
     * 5 seconds later; scheduleSend posts nothing once destroyed is set.
     */
    public void destroy() {
        this.destroyed = true;
        LogUtil.d("QuickReport", "destroy");
        if (this.worker != null) {
            stopWorker(this.worker);
        }
        if (this.handler != null) {
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(2, 5000);
        }
    }
}
