/*
 * Keeps recently searched stocks in SearchDbHelper's history table behind one lazily built
 * instance. saveHistory writes a row stamped with the current time. getRecentHistory reads the
 * newest rows back into UPMarketData objects, and clearHistory deletes every row.
 */
package com.velrodor.market.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryStore {
    private static volatile SearchHistoryStore instance;
    private SearchDbHelper dbHelper;

    /**
     * Only the first caller's context is used; later arguments are ignored once the instance
     * exists.
     */
    public static SearchHistoryStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchHistoryStore.class) {
                if (instance == null) {
                    instance = new SearchHistoryStore(context);
                }
            }
        }
        return instance;
    }

    private SearchHistoryStore(Context context) {
        // Falls back to the given context only when no application context is available, so the
        // helper normally holds the application context rather than an activity.
        context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        dbHelper = new SearchDbHelper(context);
    }

    public boolean saveHistory(UPMarketData data) {
        // Null data or an empty code returns false without opening the database.
        if (data == null || TextUtils.isEmpty(data.code)) {
            return false;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("setcode", data.setCode);
        cv.put("code", data.code);
        cv.put("name", data.name);
        cv.put("category", data.category);
        cv.put("modify_time", System.currentTimeMillis());
        // replace removes any row with the same setcode and code and inserts a fresh one, so a
        // repeated stock moves to the top of getRecentHistory. It returns the new row id, or -1 on
        // failure, which becomes false.
        return db.replace("history", null, cv) > 0;
    }

    public void clearHistory() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("history", null, null);
    }

    public List<UPMarketData> getRecentHistory(int count) {
        List<UPMarketData> list = new ArrayList<>();
        String[] projection = new String[]{"setcode", "code", "name", "category"};
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Newest first, limited to count rows; for example, count 10 returns at most 10
            // stocks.
            cursor = db.query("history", projection,
                    null, null, null, null, "modify_time DESC", String.valueOf(count));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    UPMarketData data = new UPMarketData();
                    data.setCode = cursor.getInt(0);
                    data.code = cursor.getString(1);
                    data.name = cursor.getString(2);
                    data.category = cursor.getInt(3);
                    list.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On a query error the rows read so far are returned, possibly none. The result is
            // never null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
