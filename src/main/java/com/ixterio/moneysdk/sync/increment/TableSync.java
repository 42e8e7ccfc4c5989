/*
 * Generic per-table sync logic; subclasses supply the table name, key column, row/JSON conversion
 * and queries. collectChanges turns local rows into a JSON object with insert, update and delete
 * arrays, and applyChanges applies the same shape from the remote side. collectAll sends every row
 * as an update. Rows with a negative key are treated as local rows not yet known remotely.
 */
package com.ixterio.moneysdk.sync.increment;

import android.database.Cursor;

import com.ixterio.moneysdk.database.DbConfig;
import com.ixterio.moneysdk.database.account.BaseDao;
import com.ixterio.moneysdk.exception.DatabaseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class TableSync extends BaseDao {

    protected boolean dirty = false;

    public TableSync(DbConfig config) {
        super(config);
    }

    protected abstract void applyRow(JSONObject update, long key, long lastSyncTime) throws JSONException, DatabaseException;

    protected abstract String getKeyColumn();

    protected abstract String selectChanged(long lastSyncTime);

    protected abstract String getTableName();

    protected abstract void updateKey(long oldKey, long newKey);

    protected abstract JSONObject rowToJson(Cursor cursor) throws JSONException;

    protected abstract String getDeletedQuery();

    protected abstract JSONObject deletedRowToJson(Cursor cursor) throws JSONException;

    /**
     * Rows from selectChanged with a negative key go to insert and the rest to update; rows from
     * getDeletedQuery go to delete. Arrays that stay empty are left out, so no changes gives an
     * empty object, which callers skip.
     */
    final JSONObject collectChanges(long lastSyncTime) throws JSONException {
        JSONArray array1 = new JSONArray();
        JSONArray array2 = new JSONArray();
        JSONArray array3 = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = rawQuery2(selectChanged(lastSyncTime), null);

            while (cursor.moveToNext()) {
                JSONObject jsonObj = rowToJson(cursor);
                if (jsonObj.getLong(getKeyColumn()) < 0) {
                    array1.put(jsonObj);
                } else {
                    array2.put(jsonObj);
                }
            }
        } finally {
            closeCursor(cursor);
        }

        //st 收集删除了的帐户，分类，交易
        try {
            // The cursor variable is reused: the first cursor was closed above, and this finally
            // closes the second.
            cursor = rawQuery2(getDeletedQuery(), null);
            while (cursor.moveToNext()) {
                array3.put(deletedRowToJson(cursor));
            }
        } finally {
            closeCursor(cursor);
        }

        JSONObject result = new JSONObject();
        if (array1.length() > 0) {
            result.put("insert", array1);
        }
        if (array2.length() > 0) {
            result.put("update", array2);
        }
        if (array3.length() > 0) {
            result.put("delete", array3);
        }
        return result;
    }

    /**
     * Applies deletes, then inserts, then updates. Deletes and updates find the row by the key in
     * the nested where object; inserts take the key from the row itself.
     */
    protected void applyChanges(JSONObject changes, long lastSyncTime) throws JSONException, DatabaseException {
        JSONArray array;
        array = changes.optJSONArray("delete");
        if (array != null) {
            for (int i = 0, c = array.length(); i < c; i++) {
                JSONObject d = array.getJSONObject(i);
                JSONObject w = d.getJSONObject("where");
                long key = w.getLong(getKeyColumn());
                execSql("delete from " + getTableName() + " where " + getKeyColumn() + "="
                    + key);
            }
        }

        array = changes.optJSONArray("insert");
        if (array != null) {
            for (int i = 0, c = array.length(); i < c; i++) {
                JSONObject d = array.getJSONObject(i);
                long key = d.getLong(getKeyColumn());
                applyRow(d, key, lastSyncTime);
            }
        }

        array = changes.optJSONArray("update");
        if (array != null) {
            for (int i = 0, c = array.length(); i < c; i++) {
                JSONObject d = array.getJSONObject(i);
                JSONObject w = d.getJSONObject("where");
                long key = w.getLong(getKeyColumn());
                // A positive where key marks a row known to both sides, which applyRow rewrites.
                // Any other key is a local temporary id, and the row is only renamed to the key
                // sent in the body (for example -3 becomes 1042); its other fields stay unchanged.
                if (key > 0) {
                    applyRow(d, key, lastSyncTime);
                }
                else {
                    long newKey = d.getLong(getKeyColumn());
                    updateKey(key, newKey);
                }
            }
        }
    }

    boolean isDirty() {
        return dirty;
    }

    /**
     * Sends every row of the table under update, whatever its key; an empty table gives an empty
     * object.
     */
    final JSONObject collectAll() throws JSONException {
        JSONArray array1 = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = rawQuery2("select * from " + getTableName(), null);
            while (cursor.moveToNext()) {
                JSONObject jsonObj = rowToJson(cursor);
                array1.put(jsonObj);
            }
        } finally {
            closeCursor(cursor);
        }

        JSONObject result = new JSONObject();
        if (array1.length() > 0) {
            result.put("update", array1);
        }
        return result;
    }

}
