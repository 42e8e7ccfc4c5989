/*
 * Restores the accounting tables to a default state. resetToDefaults empties the transaction,
 * account, category and id-seed tables, refills accounts and categories from bundled raw resources
 * through importTable, and reseeds the id table. All of this runs in one SQLite transaction, so it
 * either completes or leaves the tables as they were.
 */
package com.ixterio.moneysdk.database;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixterio.moneysdk.MoneySDK;
import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.util.IoUtil;

import java.io.InputStream;

public class DatabaseInitializer {
    /**
     * Each line of the raw resource must hold a complete VALUES tuple, because it is appended to a
     * fixed "INSERT INTO <name> VALUES" prefix and run as its own statement.
     */
    public static void importTable(SQLiteDatabase db, int resId, String name) {
        StringBuilder sql = new StringBuilder(128);
        sql.append("INSERT INTO ").append(name).append(" VALUES");
        // Remembering the prefix length lets each loop pass cut the builder back to the prefix and
        // reuse it for the next line.
        int prefixLen = sql.length();

        String rawSql;
        try {
            InputStream input = MoneySDK.sApplication.getResources().openRawResource(resId);
            rawSql = IoUtil.readToString(input);
        } catch (Exception e) {
            // A failed read is logged and treated as empty text, so the import inserts nothing
            // instead of throwing.
            ErrorLogger.log("DatabaseUpgrade1", e);
            rawSql = "";
        }

        if (!TextUtils.isEmpty(rawSql)) {
            // String.split drops trailing empty strings, so a final newline in the resource does
            // not produce an extra statement.
            String[] lines = rawSql.split("\n");

            for (String line : lines) {
                sql.setLength(prefixLen);
                sql.append(line);
                db.execSQL(sql.toString());
            }
        }

    }

    public static void resetToDefaults() {
        MoneyDatabase mi = MoneyDatabase.getInstance();
        DbConfig helper = mi.getDbHelper();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(helper);
        SQLiteDatabase db = databaseHelper.openDatabase();
        // The deletes, imports and reseed must all commit together. endTransaction in the finally
        // block rolls everything back unless setTransactionSuccessful was reached.
        db.beginTransaction();

        try {
            //1 清空表
            db.execSQL("DELETE FROM t_transaction");
            db.execSQL("DELETE FROM t_account");
            db.execSQL("DELETE FROM t_category");
            db.execSQL("DELETE FROM t_id_seed");

            //2 导入默认的账户和分类
            importTable(db, R.raw.t_account, "t_account");
            importTable(db, R.raw.t_category, "t_category");

            //3 重置表id (默认的id)
            db.execSQL("insert into t_id_seed values('t_account', 15)");
            db.execSQL("insert into t_id_seed values('t_category', 70)");

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

}
