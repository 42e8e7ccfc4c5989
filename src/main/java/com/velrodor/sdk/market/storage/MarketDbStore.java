/*
 * Persists market SDK data in SQLite through MarketDatabaseHelper: a key-value config table,
 * server addresses split into test and non-test sets, and rows of the hsgt table grouped by type.
 * One process-wide instance is used. The data methods catch and print exceptions instead of
 * throwing, and report failure by returning false, null or an empty or partial list where they
 * return anything.
 */
package com.velrodor.sdk.market.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velrodor.base.util.ContextUtils;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.model.ServerAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情核心库的数据库
 */
public final class MarketDbStore {
    private static volatile MarketDbStore instance;

    private MarketDatabaseHelper dbHelper;

    /**
     * Uses double-checked locking on a volatile field. The context passed by the first caller
     * builds the instance, and later contexts are ignored.
     */
    public static MarketDbStore getInstance(Context context) {
        if (instance == null) {
            synchronized (MarketDbStore.class) {
                if (instance == null) {
                    instance = new MarketDbStore(context);
                }
            }
        }
        return instance;
    }

    private MarketDbStore(Context context) {
        dbHelper = new MarketDatabaseHelper(ContextUtils.getApplicationContext(context));
    }

    public boolean putConfig(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        try {
            // SQLite REPLACE overwrites an existing row only when the new row conflicts on a
            // unique constraint; without such a conflict a further row is added.
            dbHelper.getWritableDatabase().replace("config", null, values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getConfig(String key) {
        Cursor cursor = null;
        try {
            // Returns the first matching value, or null when no row matches or the query fails.
            cursor = dbHelper.getReadableDatabase().query(false, "config",
                    new String[]{"value"}, "key=?", new String[]{key},
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Writes only failedCount back, matching the row by ip, port and servant name, the same fields
     * ServerAddress.equals compares. The port is concatenated as an int, while the strings are
     * bound as arguments. If no row matches, nothing changes.
     */
    public void updateFailedCount(ServerAddress address) {
        if (address == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("failed_count", address.failedCount);
        String whereClause = "ip=? AND port=" + address.port + " AND servant_name=?";
        String[] whereArgs = new String[]{address.ip, address.servantName};
        try {
            dbHelper.getWritableDatabase().update("address", values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs inside the caller's transaction. A delete error is printed and swallowed, so the
     * caller's inserts still go ahead.
     */
    private void deleteAddresses(SQLiteDatabase db, boolean isTest) {
        String whereClause = "is_test=" + (isTest ? 1 : 0);
        try {
            db.delete("address", whereClause, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteHsgt(SQLiteDatabase db, int type) {
        String whereClause = "type=" + type;
        try {
            db.delete("hsgt", whereClause, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole test or non-test address set in one transaction: the old set is deleted,
     * then each address with a non-empty ip is inserted. A null or empty list returns true and
     * leaves the stored set untouched. On failure the transaction ends without being marked
     * successful, so SQLite rolls back the delete as well.
     */
    public boolean saveAddresses(List<ServerAddress> addrList, boolean isTest) {
        if (addrList == null || addrList.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            deleteAddresses(db, isTest);
            for (ServerAddress addr : addrList) {
                if (TextUtils.isEmpty(addr.ip)) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("ip", addr.ip);
                values.put("port", addr.port);
                values.put("servant_name", addr.servantName);
                values.put("display_name", addr.displayName);
                values.put("is_l2", addr.isL2 ? 1 : 0);
                values.put("is_test", isTest ? 1 : 0);
                values.put("failed_count", addr.failedCount);
                db.insert("address", null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return false;
    }

    /**
     * Reads back the set saved with the same isTest flag; each getter's index follows the column
     * array order. If a read fails midway, the addresses read so far are returned.
     */
    public List<ServerAddress> loadAddresses(boolean isTest) {
        List<ServerAddress> result = new ArrayList<>();
        String[] columns = new String[] {
                "ip", "port", "servant_name",
                "display_name", "is_l2", "failed_count"
        };
        String selection = "is_test=" + (isTest ? 1 : 0);
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query("address", columns, selection,
                    null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ServerAddress addr = new ServerAddress();
                    addr.ip = cursor.getString(0);
                    addr.port = cursor.getInt(1);
                    addr.servantName = cursor.getString(2);
                    addr.displayName = cursor.getString(3);
                    addr.isL2 = (cursor.getInt(4) != 0);
                    addr.failedCount = cursor.getInt(5);
                    result.add(addr);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Follows the same delete-then-insert transaction as saveAddresses, limited to one hsgtType.
     * Entries with an empty code are skipped, and null or empty input leaves the stored rows as
     * they are.
     */
    public boolean saveHsgt(int hsgtType, List<UPMarketData> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            deleteHsgt(db, hsgtType);
            for (UPMarketData data : dataList) {
                if (TextUtils.isEmpty(data.code)) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("setcode", data.setCode);
                values.put("code", data.code);
                values.put("name", data.name);
                values.put("type", hsgtType);
                db.insert("hsgt", null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return false;
    }
}
