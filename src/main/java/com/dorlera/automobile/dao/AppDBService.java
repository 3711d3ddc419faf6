package com.dorlera.automobile.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlera.automobile.commonbusiness.CommonBusinessStaticValue;
import com.dorlera.automobile.entity.AdvertisingData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The app's SQLite store (app.db). It keeps the advertisements the home page receives: one row per
 * ad with its lookup key (name: 1 start-up, 2 main pop-up), the remaining show count (showTime; 0
 * = used up, a negative count never runs out), the optional display window (startTime/endTime in
 * seconds, 0 = open) and the whole ad as JSON. It opens on the application context that
 * MyApplicationLike.onCreate hands to CommonBusinessStaticValue.
 */
public class AppDBService {
    private static final String DB_NAME = "app.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_ADVERTISING = "advertising";
    private static final Gson GSON = new Gson();
    private static SQLiteOpenHelper helper;

    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(CommonBusinessStaticValue.getContext(), DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE_ADVERTISING + " (id INTEGER PRIMARY KEY, name INTEGER,"
                            + " show_time INTEGER, start_time INTEGER, end_time INTEGER, data TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADVERTISING);
                    onCreate(db);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static long timeField(JsonObject json, String key) {
        JsonElement element = json.get(key);
        try {
            return element == null || element.isJsonNull() ? 0 : element.getAsLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Stores the ad, replacing a stored one with the same id.
     */
    public static void saveAdvertisingData(AdvertisingData data) {
        JsonObject json = GSON.toJsonTree(data).getAsJsonObject();
        ContentValues values = new ContentValues();
        values.put("id", data.id);
        values.put("name", data.name);
        values.put("show_time", data.showTime);
        values.put("start_time", timeField(json, "startTime"));
        values.put("end_time", timeField(json, "endTime"));
        values.put("data", json.toString());
        db().insertWithOnConflict(TABLE_ADVERTISING, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The newest stored ad under the key name, whether or not it has shows left; null when none.
     */
    public static AdvertisingData getAdvertisingData(int name) {
        Cursor cursor = db().query(TABLE_ADVERTISING, new String[]{"data", "show_time"}, "name = ?",
                new String[]{String.valueOf(name)}, null, null, "id DESC", "1");
        try {
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    private static AdvertisingData read(Cursor cursor) {
        AdvertisingData data = GSON.fromJson(cursor.getString(0), AdvertisingData.class);
        data.showTime = cursor.getInt(1);
        return data;
    }

    public static void deleteAdvertisingData(int id) {
        db().delete(TABLE_ADVERTISING, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The newest stored ad under the key name (and with this id, unless id is -1) that still has
     * shows left and whose window contains currentTime (seconds); null when there is none.
     */
    public static AdvertisingData queryAdvertisingData(int name, int id, long currentTime) {
        String now = String.valueOf(currentTime);
        String selection = "name = ? AND show_time != 0"
                + " AND (start_time = 0 OR start_time <= ?) AND (end_time = 0 OR end_time >= ?)";
        String[] args = new String[]{String.valueOf(name), now, now};
        if (id != -1) {
            selection += " AND id = ?";
            args = new String[]{String.valueOf(name), now, now, String.valueOf(id)};
        }
        Cursor cursor = db().query(TABLE_ADVERTISING, new String[]{"data", "show_time"}, selection, args,
                null, null, "id DESC", "1");
        try {
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public static void updateAdvertisingShowTime(int id, int showTime) {
        ContentValues values = new ContentValues();
        values.put("show_time", showTime);
        db().update(TABLE_ADVERTISING, values, "id = ?", new String[]{String.valueOf(id)});
    }
}
