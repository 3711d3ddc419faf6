package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlera.automobile.commonbusiness.CommonBusinessStaticValue;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.entity.AdvertisingData;
import com.google.gson.Gson;

/**
 * The stored advertisements (table advertising: id, name = the kind the caller sets, data = the
 * advertisement as JSON) and the time of the last advertisement request.
 */
public class AdvertisingManager extends SQLiteOpenHelper {
    public static final String TABLE = "advertising";
    private static AdvertisingManager instance;

    private AdvertisingManager(Context context) {
        super(context, "advertising.db", null, 1);
    }

    private static synchronized AdvertisingManager get() {
        if (instance == null) instance = new AdvertisingManager(CommonBusinessStaticValue.getContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, name INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored advertisement of the given kind, or null. */
    public static AdvertisingData getAdvertisement(int name) {
        Cursor c = get().getReadableDatabase().query(TABLE, new String[]{"data"}, "name = ?",
                new String[]{String.valueOf(name)}, null, null, "id DESC", "1");
        try {
            return c.moveToFirst() ? new Gson().fromJson(c.getString(0), AdvertisingData.class) : null;
        } finally {
            c.close();
        }
    }

    public static void saveAdvertisement(AdvertisingData data) {
        ContentValues values = new ContentValues();
        values.put("id", data.id);
        values.put("name", data.name);
        values.put("data", new Gson().toJson(data));
        get().getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void deleteAdvertisement(int id) {
        get().getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Seconds since the epoch of the last advertisement request. */
    public static void saveLastRequestTime(long seconds) {
        SpUtil.putLong2("advertisingLastRequestTime", seconds);
    }
}
