/*
 * Moves queued records from memory into the database on its own thread. Each pass takes the
 * store's queue, sorts every record into the quick_log or statistic table, updates the store's
 * counters, clears the queue and asks the store to schedule uploads. It then waits on its own
 * monitor until addRecord or destroy notifies it, and the loop ends when stop is called or the
 * queue is null.
 */
package com.weltetia.jdma.store;

import android.content.Context;

import com.weltetia.jdma.common.utils.LogUtil;
import com.weltetia.jdma.config.ConfigCenter;
import com.weltetia.jdma.data.ReportRecord;
import com.weltetia.jdma.db.DatabaseHelper;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

class ReportSender implements Runnable {
    private Context context;
    private boolean stopped = false;
    private RecordStore store;
    /**
     * Set just before the sender blocks and cleared when a non-empty batch is processed.
     */
    boolean waiting = false;


    ReportSender(Context context, RecordStore store) {
        this.context = context;
        this.store = store;
    }


    public void stop() {
        this.stopped = true;
    }

    @Override
    public void run() {
        while (!this.stopped) {
            Vector<ReportRecord> records = this.store.getRecords();
            // A null queue ends the loop for good.
            if (records == null) {
                this.stopped = true;
            } else {
                // Holding the queue's lock keeps addRecord from adding while the batch is written
                // and cleared, so no record slips in between the loop and clear.
                synchronized (records) {
                    int size = records.size();
                    if (size > 0) {
                        waiting = false;
                        int count = this.store.getCount();
                        int quickCount = 0;
                        for (ReportRecord record : records) {
                            boolean isQuickLog = false;
                            try {
                                // A record whose data is not valid JSON falls through as a
                                // statistic record.
                                isQuickLog = ConfigCenter.getInstance().isQuickLog(record.getPath(), new JSONObject(record.getData()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Quick logs go to their own table; the rest are stored as statistics
                            if (isQuickLog) {
                                quickCount += 1;
                                DatabaseHelper.getInstance(context).insert("quick_log", record, this.store.getQuickCount() + 1);
                            } else {
                                DatabaseHelper.getInstance(context).insert("statistic", record, count);
                            }

                        }

                        LogUtil.d("[db] add record size:" + size + ",quickCount="+quickCount);
                        // Only non-quick records add to the store's statistic count; quick records
                        // are handed on through markSent instead.
                        this.store.addCount(size - quickCount);

                        records.clear();

                        this.store.scheduleUpload();
                        if (quickCount > 0) {
                            this.store.markSent(quickCount);
                        }
                    }

                }
                if (!waiting) {
                    waiting = true;
                    synchronized (this) {
                        try {
                            // Checking emptiness while holding this monitor means a notify from
                            // addRecord cannot land between the check and wait, because addRecord
                            // must take the same monitor to notify.
                            if (records.isEmpty()) {
                                wait();
                            }
                        } catch (InterruptedException e2) {
                        }
                    }
                }
            }
        }
    }
}
