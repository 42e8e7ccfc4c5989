/*
 * Reads the GUID and the original channel from an older SQLite database, taf.db, whose config
 * table maps keys to values, so that LoginDataManager can migrate them. The helper creates and
 * upgrades nothing, so it relies on the table already being there. Callers open the store, read
 * both values and then close it.
 */
package com.tormetra.login;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Base64;

import com.tormetra.util.Logger2;

/**
 * Legacy config database storing the GUID and the origin channel
 *
 * @deprecated Use {@link LoginDataManager}
 */
@Deprecated
final class LegacyConfigStore {

    // database version
    private static final int DATABASE_VERSION = 2;

    // database name
    private static final String DATABASE_NAME = "taf.db";

    // config table
    private static final String CONFIG_TABLE = "config";

    /**
     * the context
     */
    private final Context context;

    /**
     * the database helper
     */
    private final ConfigDbHelper dbHelper;

    public LegacyConfigStore(Context context) {
        this.context = context;
        this.dbHelper = new ConfigDbHelper(this.context);
    }

    public byte[] getGuid() {
        final String guid = getConfig("guid");
        // The GUID is stored as Base64 text. A missing or empty value gives null rather than an
        // empty array.
        return TextUtils.isEmpty(guid) ? null : Base64.decode(guid, Base64.DEFAULT);
    }

    public String getChannelOrigin() {
        return this.getConfig("channel_origin");
    }

    public void close() {
        try {
            this.dbHelper.close();
        } catch (Exception e) {
            Logger2.getInstance(this.context).errorWithException(e, "close failed");
        }
    }

    //------------------------------------
    //
    // Private Methods
    //
    //------------------------------------

    private String getConfig(String key) {
        Cursor c = null;
        // If the table is absent, the query below throws. The exception is logged and null is
        // returned.
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        try {
            c = db.query(false, CONFIG_TABLE, new String[]{"value"}, "key = ?", new String[]{key}, null, null, null, null);
            // Only the first matching row is used; any further rows with the same key are ignored.
            if (c != null && c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (Exception e) {
            Logger2.getInstance(this.context).errorWithException(e, "getConfig failed: %s", key);
        } finally {
            if (c != null) {
                // The cursor is closed here on every path, including the early return of a found
                // value.
                c.close();
            }
        }
        return null;
    }

    /**
     * Config database helper
     */
    class ConfigDbHelper extends SQLiteOpenHelper {

        public ConfigDbHelper(Context context) {
            // Opening with version 2 runs onUpgrade or onDowngrade when the file has a different
            // version. Both are empty, so the existing data stays untouched.
            super(context, LegacyConfigStore.DATABASE_NAME, null, LegacyConfigStore.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Do nothing
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Do nothing
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Do nothing
        }

    }
}
