/*
 * Keeps one process-wide instance, built on first use, over MarketDbHelper's database, and reads
 * single string values from its config table by key.
 */
package com.velrodor.market.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrodor.base.util.ContextUtils;

public final class ConfigStore {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ConfigStore instance;
    private MarketDbHelper dbHelper;

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(context);
                }
            }
        }
        return instance;
    }

    private ConfigStore(Context context) {
        dbHelper = new MarketDbHelper(ContextUtils.getAppContext(context));
    }

    public String getConfigValue(String key){
        Cursor c = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            c = db.query(false, "config", new String[]{"value"}, "key=?", new String[]{key}, null, null, null, null);
            // Returns the value column of the first matching row. With no row, or any exception
            // during the query, it returns null. The cursor is closed in finally on every path.
            if(c != null && c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (Exception ignore){
            ignore.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }
}
