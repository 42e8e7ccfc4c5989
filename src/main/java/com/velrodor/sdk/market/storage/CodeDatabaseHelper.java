/*
 * Defines the version 3 schema of the code database: a key-value config table and code_entity with
 * a unique index on setcode, code and used_name_id. Upgrade steps are guarded by oldVersion and
 * run in order, so a version 1 file receives both.
 */
package com.velrodor.sdk.market.storage;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CodeDatabaseHelper extends SQLiteOpenHelper
{
    CodeDatabaseHelper(Context context, final DatabaseErrorHandler errorHandler)
    {
        super(context, "up_sdk_market_code.db", null, 3, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        //配置表
        db.execSQL("CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY,value TEXT)");
        //行情代码表
        String createCodeEntity = "CREATE TABLE IF NOT EXISTS code_entity (_id INTEGER PRIMARY KEY AUTOINCREMENT,setcode INTEGER,code TEXT,"
                + "normalized_code TEXT,name TEXT,normalized_name TEXT,pinyin TEXT,simple_pinyin TEXT,normalized_pinyin TEXT,category INTEGER,unit INTEGER,precise INTEGER,"
                + "status INTEGER,weight INTEGER,used_name_id INTEGER)";
        db.execSQL(createCodeEntity);
        createIndex(db);
    }

    private void createIndex(SQLiteDatabase db)
    {
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS code_entity_setcode_code_used ON code_entity (setcode, code, used_name_id)");
    }

    /**
     * The empty override replaces SQLiteOpenHelper's default, which throws on downgrade, so
     * opening a file with a higher version does not fail.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        if(oldVersion < 2)
        {
            db.execSQL("ALTER TABLE code_entity ADD COLUMN status INTEGER;");
        }
        if(oldVersion < 3)
        {
            // Default 0 makes existing rows count as current names in CodeSearch's duplicate
            // filter; the index is rebuilt to include the new column.
            db.execSQL("ALTER TABLE code_entity ADD COLUMN used_name_id INTEGER DEFAULT 0;");
            db.execSQL("DROP INDEX code_entity_setcode_code");
            createIndex(db);
            // Because of ABS, a large negative stored version is capped as well.
            db.execSQL("UPDATE config SET value='402731' WHERE key = 'code_version' AND ABS(value) > 402731");
        }
    }
}
