/*
 * Creates the separate market database at version 1 with a config table, an address table of ip,
 * port and related fields, and an hsgt table of setcode, code, name and type. The unique index
 * makes a second hsgt row with the same setcode and code conflict. Upgrade and downgrade do
 * nothing, and overriding onDowngrade keeps the default from throwing.
 */
package com.velrodor.sdk.market.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MarketDatabaseHelper extends SQLiteOpenHelper
{
    MarketDatabaseHelper(Context context)
    {
        super(context, "up_sdk_market.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        //配置表
        db.execSQL("CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY,value TEXT)");
        //IP表
        db.execSQL("CREATE TABLE IF NOT EXISTS address (_id INTEGER PRIMARY KEY AUTOINCREMENT,ip TEXT," +
                "port INTEGER,servant_name TEXT,display_name TEXT,is_l2 INTEGER,is_test INTEGER,failed_count INTEGER)");

        //沪深港通代码表
        db.execSQL("CREATE TABLE IF NOT EXISTS hsgt (_id INTEGER PRIMARY KEY AUTOINCREMENT,setcode INTEGER,code TEXT,name TEXT,type INTEGER)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS hsgt_setcode_code ON hsgt (setcode, code);");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
