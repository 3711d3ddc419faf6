/*
 * Operations the background sender uses to read the in-memory queue, update record counters and
 * trigger upload scheduling.
 */
package com.weltetia.jdma.store;

import com.weltetia.jdma.data.ReportRecord;

import java.util.Vector;

public interface RecordStore {

    int getQuickCount();

    int getCount();

    Vector<ReportRecord> getRecords();

    int addCount(int count);

    void markSent(int count);

    void scheduleUpload();
}
