/*
 * Base class for the DAOs: each helper fetches the shared database through
 * DatabaseHelper.getInstance(config).openDatabase(), so every call re-checks the file and reuses
 * the per-path helper. The query helpers close their own cursors, but callers of rawQuery2 must
 * close theirs with closeCursor. Transactions go through beginTransaction,
 * setTransactionSuccessful2 and endTransaction2, which must be called in that order on the same
 * thread.
 */
package com.ixterio.moneysdk.database.account;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixterio.moneysdk.database.DatabaseHelper;
import com.ixterio.moneysdk.database.DbConfig;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;

public abstract class BaseDao {
    protected DbConfig config;

    public BaseDao(DbConfig config) {
        this.config = config;
    }

    private SQLiteDatabase getDatabase() {
        return DatabaseHelper.getInstance(config).openDatabase();
    }

    protected int updateRows(String table, ContentValues data, String where, String[] sqlArgs) {
        return getDatabase().update(table, data, where, sqlArgs);
    }

    protected int deleteRows(String table, String where, String[] sqlArgs) {
        return getDatabase().delete(table, where, sqlArgs);
    }

    /**
     * Turns SQLite insert failures into the SDK's checked DatabaseException, so callers get the
     * cause instead of a -1 return.
     */
    protected long insertRow(String table, String nullColumnHack, ContentValues data) throws DatabaseException {
        try {
            return getDatabase().insertOrThrow(table, nullColumnHack, data);
        } catch (SQLException e) {
            throw new DatabaseException("数据插入失败", e);
        }
    }

    protected Cursor rawQuery2(String sql, String[] sqlArgs) {
        return getDatabase().rawQuery(sql, sqlArgs);
    }

    protected void closeCursor(Cursor cursor) {
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    protected void execSql(String sql, Object[] sqlArgs) throws SQLException {
        getDatabase().execSQL(sql, sqlArgs);
    }

    protected void execSql(String sql) {
        getDatabase().execSQL(sql);
    }

    protected int queryInt(String sql) {
        Cursor cursor = null;
        try {
            cursor = rawQuery2(sql, null);
            // Reads the first column of the first row; an empty result yields 0.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }

    protected String queryString(String sql) {
        Cursor cursor = null;
        try {
            cursor = rawQuery2(sql, null);
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            closeCursor(cursor);
        }
        // No row gives an empty string rather than null.
        return "";
    }

    public final void beginTransaction() {
        // Starts an IMMEDIATE-mode transaction, which must be ended with endTransaction2 on the
        // same thread.
        getDatabase().beginTransactionNonExclusive();
    }

    /**
     * 获取增长种子ID
     */
    protected long nextIdSeed(String tableName) {
        long nextSeed = 1;
        Cursor cursor = null;
        try {
            cursor = rawQuery2("select idSeed from t_id_seed where tableName = ?", new String[] {tableName});
            // The first request for a table creates its seed row at 1 and returns -1; if that
            // insert fails it is only logged and -1 is still returned.
            if (cursor.getCount() == 0) {
                ContentValues values = new ContentValues();
                values.put("tableName", tableName);
                values.put("idSeed", 1);
                try {
                    insertRow("t_id_seed", null, values);
                } catch (DatabaseException e) {
                    ErrorLogger.warn("getIdSeed", e);
                }
            } else {
                // Otherwise the stored seed is bumped and saved: a seed of 3 becomes 4 and the
                // method returns -4.
                long seed = 1;
                if (cursor.moveToNext()) {
                    seed = cursor.getLong(cursor.getColumnIndex("idSeed"));
                }
                nextSeed = seed + 1;
                ContentValues values = new ContentValues();
                values.put("idSeed", nextSeed);
                updateRows("t_id_seed", values, "tableName = ?", new String[] {tableName});
            }
        } finally {
            closeCursor(cursor);
        }
        // ids handed out from the seed table are negative
        return 0 - nextSeed;
    }

    public final void setTransactionSuccessful2() {
        getDatabase().setTransactionSuccessful();
    }

    public final void endTransaction2() {
        getDatabase().endTransaction();
    }

    /**
     * Overridable clock for the lastUpdateTime stamps that AccountDao writes.
     */
    protected long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
