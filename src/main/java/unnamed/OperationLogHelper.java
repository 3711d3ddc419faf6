/*
 * Keeps operation-log entries in one SQLite table behind a single lazily built helper that every
 * static method shares. addLog inserts rows, getRecentLogs reads the lowest ids first up to a
 * limit, and deleteById drops every row at or below an id. SQLite's AUTOINCREMENT ids only grow
 * and are never reused. So rows added while a batch is uploading get higher ids and survive the
 * delete that ends that batch.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlera.automobile.commonbusiness.CommonBusinessStaticValue;
import com.dorlera.automobile.entity.OperationLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored operation log (table operation_log): the oldest entries are read for upload and,
 * once uploaded, removed up to the last uploaded id.
 */
public class OperationLogHelper extends SQLiteOpenHelper {
    public static final String TABLE = "operation_log";
    /**
     * Built on the first get() call and kept for the process, so every caller uses the same open
     * database.
     */
    private static OperationLogHelper instance;

    private OperationLogHelper() {
        // The schema version is 1, so the table comes only from onCreate.
        super(CommonBusinessStaticValue.getContext(), "operation_log.db", null, 1);
    }

    /**
     * Synchronized so that two threads making the first call cannot each build a helper on the
     * same file.
     */
    private static synchronized OperationLogHelper get() {
        if (instance == null) instance = new OperationLogHelper();
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names must match the keys in addLog and the names looked up in
        // getRecentLogs. getColumnIndexOrThrow throws IllegalArgumentException for a missing one.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, cityId INTEGER,"
                + " eventId INTEGER, actionId INTEGER, pageId INTEGER, device TEXT, uid INTEGER,"
                + " eventParams TEXT, system TEXT, appVersion TEXT, deviceId TEXT, date INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** At most limit entries, oldest first. */
    public static List<OperationLog> getRecentLogs(int limit) {
        List<OperationLog> logs = new ArrayList<>();
        // Null columns select every column, and the limit becomes SQLite's LIMIT clause. With 120
        // rows and a limit of 50, the 50 lowest ids come back; a limit of 0 returns an empty list.
        Cursor c = get().getReadableDatabase().query(TABLE, null, null, null, null, null, "id ASC",
                String.valueOf(limit));
        // The finally block closes the cursor even when a column lookup throws.
        try {
            while (c.moveToNext()) {
                OperationLog log = new OperationLog();
                // The row id is kept so the caller can pass the batch's last id to deleteById.
                log.id = c.getInt(c.getColumnIndexOrThrow("id"));
                log.cityId = c.getInt(c.getColumnIndexOrThrow("cityId"));
                log.eventId = c.getInt(c.getColumnIndexOrThrow("eventId"));
                log.actionId = c.getInt(c.getColumnIndexOrThrow("actionId"));
                log.pageId = c.getInt(c.getColumnIndexOrThrow("pageId"));
                log.device = c.getString(c.getColumnIndexOrThrow("device"));
                log.uid = c.getInt(c.getColumnIndexOrThrow("uid"));
                log.eventParams = c.getString(c.getColumnIndexOrThrow("eventParams"));
                log.system = c.getString(c.getColumnIndexOrThrow("system"));
                log.appVersion = c.getString(c.getColumnIndexOrThrow("appVersion"));
                log.deviceId = c.getString(c.getColumnIndexOrThrow("deviceId"));
                log.date = c.getLong(c.getColumnIndexOrThrow("date"));
                logs.add(log);
            }
        } finally {
            c.close();
        }
        return logs;
    }

    /** Stores one entry (BaseActivity.addToOperationLog); its id is assigned here. */
    public static void addLog(OperationLog log) {
        // No id is put, so SQLite assigns the next AUTOINCREMENT value; the id field of the passed
        // log is not changed.
        ContentValues values = new ContentValues();
        values.put("cityId", log.cityId);
        values.put("eventId", log.eventId);
        values.put("actionId", log.actionId);
        values.put("pageId", log.pageId);
        values.put("device", log.device);
        values.put("uid", log.uid);
        values.put("eventParams", log.eventParams);
        values.put("system", log.system);
        values.put("appVersion", log.appVersion);
        values.put("deviceId", log.deviceId);
        values.put("date", log.date);
        get().getWritableDatabase().insert(TABLE, null, values);
    }

    /** Removes the entries up to and including id (an uploaded batch ends at its last id). */
    public static void deleteById(int id) {
        get().getWritableDatabase().delete(TABLE, "id <= ?", new String[]{String.valueOf(id)});
    }
}
