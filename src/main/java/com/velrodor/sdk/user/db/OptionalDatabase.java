/*
 * Defines and opens the up_user.db SQLite file at schema version 1 for OptionalDao. All tables and
 * unique indexes are created in onCreate, which runs only when the file does not exist yet; the
 * unique indexes are what let the DAO's replace calls overwrite rows instead of adding more.
 */
package com.velrodor.sdk.user.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户及自选数据库
 */
public class OptionalDatabase extends SQLiteOpenHelper {

    OptionalDatabase(Context context) {
        super(context, "up_user.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS optional_config (uid TEXT PRIMARY KEY,version TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_account (id INTEGER,account TEXT,password TEXT,open_id TEXT,union_id TEXT,platform_name TEXT)");
        // The unique index on id lets rows saved with a fixed id replace each other.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_account_id ON user_account (id);");
        db.execSQL("CREATE TABLE IF NOT EXISTS optional (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uid TEXT," +
                "platform TEXT," +
                "group_id INTEGER," +
                "position TEXT," +
                "status INTEGER," +
                "delete_time LONG," +
                "update_time LONG," +
                "create_time LONG," +
                "setcode INTEGER," +
                "code TEXT," +
                "name TEXT," +
                "category INTEGER," +
                "precise INTEGER," +
                "now_price DOUBLE," +
                "change_value DOUBLE," +
                "change_ratio DOUBLE," +
                "total_marketvalue DOUBLE," +
                "hasmargin_mark INTEGER," +
                "hassecurities_mark INTEGER," +
                "trade_status INTEGER," +
                "need_sync INTEGER)");
        // Allows one row per uid, setcode and code; a replace on a matching triple overwrites that
        // row.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS optional_setcode_code ON optional (uid, setcode, code);");

        db.execSQL("CREATE TABLE IF NOT EXISTS user (id INTEGER,cid TEXT,uid TEXT,rd TEXT,hqrights TEXT,super_L2 INTEGER,super_L2_days INTEGER,mobile_L2 INTEGER,mobile_L2_days INTEGER,my_rights TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_id ON user (id);");
        db.execSQL("CREATE TABLE IF NOT EXISTS market_refresh (id INTEGER,mobile_refresh INTEGER,wifi_refresh INTEGER)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS market_refresh_id ON market_refresh (id);");

        db.execSQL("CREATE TABLE IF NOT EXISTS user_info (id INTEGER,Userid TEXT,Name TEXT,Sex TEXT,Phone TEXT,Email TEXT,Birthday TEXT,Stockage TEXT,Investtype TEXT,Province TEXT,City TEXT,Remarks TEXT,Createdate TEXT,Headpic TEXT,UserName TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_info_id ON user_info (id);");
    }

    /**
     * Left empty: tables are built only in onCreate, so raising the version passed to super would
     * leave existing files on their old schema unless steps are added here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Overriding this drops the base class default, which throws on a lower version, so opening
     * with an older version number keeps the existing file unchanged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
