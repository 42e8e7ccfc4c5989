/*
 * Defines market_search.db at version 1, with a history table of stocks that is unique on setcode
 * and code.
 */
package com.velrodor.market.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class SearchDbHelper extends SQLiteOpenHelper {
    SearchDbHelper(Context context) {
        super(context, "market_search.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS history (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "setcode INTEGER," +
                "code TEXT," +
                "name TEXT," +
                "category INTEGER," +
                "modify_time INTEGER)");
        // Because of this unique index, SearchHistoryStore's replace overwrites the row for an
        // already stored stock, refreshing its modify_time, instead of adding a duplicate.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS history_setcode_code ON history (setcode, code);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
