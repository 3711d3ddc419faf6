package com.weltetia.jdma.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltetia.jdma.config.ConfigCenter;
import com.weltetia.jdma.data.ReportRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Events waiting to be reported: "statistic" and "quick_log" hold recorded events, "instant_log"
 * the instant reports that failed (they go out first with the next batch).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String INSTANT = "instant_log";
    private static final List<String> TABLES = Arrays.asList("statistic", "quick_log", INSTANT);
    /** Rows a table keeps at most; the oldest give way. */
    private static final int MAX_ROWS = 10000;
    private static DatabaseHelper instance;

    /** Highest instant_log id handed out by {@link #loadRecords(int)}. */
    private long lastInstantId = -1;

    private DatabaseHelper(Context context) {
        super(context, "jdma.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new DatabaseHelper(app != null ? app : context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, path TEXT, data TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String table(String name) {
        if (!TABLES.contains(name)) {
            throw new IllegalArgumentException("no table " + name);
        }
        return name;
    }

    public synchronized int getCount(String table) {
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table(table), null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Failed instant reports, oldest first; {@link #deleteSentRecords} removes the ones handed out. */
    public synchronized ArrayList<ReportRecord> loadRecords(int limit) {
        ArrayList<ReportRecord> records = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT id, time, path, data FROM " + INSTANT
                + " ORDER BY id LIMIT ?", new String[]{String.valueOf(limit)});
        try {
            while (c.moveToNext()) {
                lastInstantId = c.getLong(0);
                records.add(new ReportRecord(c.getString(3), c.getString(2), c.getLong(1)));
            }
        } finally {
            c.close();
        }
        return records;
    }

    /** The oldest {@code limit} events of the table, in time order. */
    public synchronized ArrayList<ReportRecord> loadRecords(String table, int limit) {
        ArrayList<ReportRecord> records = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT time, path, data FROM " + table(table)
                + " ORDER BY time, id LIMIT ?", new String[]{String.valueOf(limit)});
        try {
            while (c.moveToNext()) {
                records.add(new ReportRecord(c.getString(2), c.getString(1), c.getLong(0)));
            }
        } finally {
            c.close();
        }
        return records;
    }

    /** Deletes the table's events timed from {@code from} to {@code to}, both included. */
    public synchronized int deleteRecords(String table, long from, long to) {
        return getWritableDatabase().delete(table(table), "time >= ? AND time <= ?",
                new String[]{String.valueOf(from), String.valueOf(to)});
    }

    public synchronized void deleteSentRecords() {
        if (lastInstantId >= 0) {
            getWritableDatabase().delete(INSTANT, "id <= ?", new String[]{String.valueOf(lastInstantId)});
        }
    }

    /** Stores an event; {@code count} is how many the table holds already. */
    public synchronized void insert(String table, ReportRecord record, int count) {
        SQLiteDatabase db = getWritableDatabase();
        if (count >= MAX_ROWS) {
            db.execSQL("DELETE FROM " + table(table) + " WHERE id IN (SELECT id FROM " + table
                    + " ORDER BY time, id LIMIT ?)", new Object[]{count - MAX_ROWS + 1});
        }
        db.insert(table(table), null, values(record));
    }

    /** Keeps an instant report that could not be sent. */
    public synchronized void insert(ReportRecord record) {
        getWritableDatabase().insert(INSTANT, null, values(record));
    }

    /** Drops events older than the configured number of storage days. */
    public synchronized void flush() {
        long oldest = System.currentTimeMillis()
                - ConfigCenter.getInstance().getReportConfig().getMaxStorageDays() * 86400000L;
        SQLiteDatabase db = getWritableDatabase();
        for (String table : TABLES) {
            db.delete(table, "time < ?", new String[]{String.valueOf(oldest)});
        }
    }

    private static ContentValues values(ReportRecord record) {
        ContentValues v = new ContentValues();
        v.put("time", record.getTime());
        v.put("path", record.getPath());
        v.put("data", record.getData());
        return v;
    }
}
