/*
 * Defines market.db at schema version 2, with a key/value config table and a search_history table
 * that has a unique index over setcode, code and name.
 */
package com.velrodor.market.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class MarketDbHelper extends SQLiteOpenHelper {
    MarketDbHelper(Context context) {
        super(context, "market.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY," +
                "value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "setcode INTEGER," +
                "code TEXT," +
                "name TEXT," +
                "category INTEGER," +
                "modify_time INTEGER)");
        createSearchIndex(db);
    }

    private void createSearchIndex(SQLiteDatabase db) {
        // IF NOT EXISTS lets both onCreate and onUpgrade run this even if the index is already
        // present.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS search_history_setcode_code_name ON search_history (setcode, code, name);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A database from version 1 has its two-column index replaced by the three-column one, so
        // rows may share setcode and code if their names differ.
        if (oldVersion < 2) {
            db.execSQL("DROP INDEX search_history_setcode_code");
            createSearchIndex(db);
        }
    }

    /**
     * This empty override replaces SQLiteOpenHelper's default, which throws on a downgrade, so an
     * older schema version opens the newer file as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
