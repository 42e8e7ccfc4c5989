/*
 * Stores one row per app id in a single SQLite table behind a process-wide instance; each row
 * holds a mini-app's launcher class name and its data text. Reads go through read, which returns
 * one column of the matching row. Writes insert or replace, update, or delete by class name.
 */
package com.meizu.creator.commons.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Which launcher slot (activity class) runs which mini-app, with the mini-app's data (its info
 * JSON): one row per app id.
 */
public class DBManager extends SQLiteOpenHelper {
    private static final String TABLE = "mini_apps";
    private static DBManager sInstance;

    private DBManager(Context context) {
        super(context, "creator_apps.db", null, 1);
    }

    /**
     * Keeps the application context, so the shared instance holds no Activity. Later calls ignore
     * their context argument.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBManager(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (appid TEXT PRIMARY KEY, class_name TEXT, app_data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private String read(String column, String appId) {
        try (Cursor c = getReadableDatabase().query(TABLE, new String[] {column}, "appid = ?",
                new String[] {appId}, null, null, null)) {
            // appid is the primary key, so at most one row matches. No matching row gives null, as
            // does a NULL column.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public String getAppDataById(String appId) {
        return read("app_data", appId);
    }

    public String getAppClassName(String appId) {
        return read("class_name", appId);
    }

    public void insert(String appId, String className, String appData) {
        ContentValues values = new ContentValues();
        values.put("appid", appId);
        values.put("class_name", className);
        values.put("app_data", appData);
        // CONFLICT_REPLACE drops any existing row with the same appid before writing this one, so
        // insert also serves as an overwrite.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(String appId, String className, String appData) {
        ContentValues values = new ContentValues();
        values.put("class_name", className);
        values.put("app_data", appData);
        // Changes only an existing row. An unknown appId updates nothing and raises no error.
        getWritableDatabase().update(TABLE, values, "appid = ?", new String[] {appId});
    }

    public void deleteByClassName(String className) {
        // class_name is not unique, so this removes every app id mapped to that class.
        getWritableDatabase().delete(TABLE, "class_name = ?", new String[] {className});
    }
}
