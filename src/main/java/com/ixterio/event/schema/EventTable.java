/*
 * Defines the single table t_events and the SQLite operations on it. create and drop run execSQL,
 * log any exception and report false. Inserts store the JSON with both IDs and a millisecond
 * insert time. Deletes match on _id, and queries return the oldest rows first. When the database
 * is null or closed, each operation returns a neutral value instead: -1, false, 0 or an empty
 * list.
 */
package com.ixterio.event.schema;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.zenlanix.tlog.Tlog;
import com.ixterio.event.model.StoredEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 埋点数据表定义。
 *
 */
public class EventTable implements DbSchema {

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean create(SQLiteDatabase db) {
        boolean created = true;
        try {
            // AUTOINCREMENT makes SQLite never reuse an _id after a delete, so an id from
            // queryEvents cannot later point at a different event. _insert_time holds
            // System.currentTimeMillis values.
            final String sql = "CREATE TABLE "
                    + "t_events"
                    + " ( "
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "data TEXT NOT NULL, "
                    + "department_id TEXT NOT NULL, "
                    + "business_id TEXT NOT NULL, "
                    + "_insert_time INT8 NOT NULL"
                    +");";
            db.execSQL(sql);
        } catch (Exception e) {
            Tlog.error("ActionLog", e);
            created = false;
        }

        return created;
    }

    @Override
    public boolean drop(SQLiteDatabase db) {
        boolean dropped = true;
        try {
            // IF EXISTS lets the drop succeed on a database that never had the table, so onUpgrade
            // can always drop and then create.
            final String sql = "DROP TABLE IF EXISTS " + "t_events";
            db.execSQL(sql);
        } catch (Exception e) {
            Tlog.error("ActionLog", e);
            dropped = false;
        }

        return dropped;
    }

    public String getTableName() {
        return "t_events";
    }

    /**
     * 插入一条数据。
     * @param db {@link SQLiteDatabase}实例。
     * @param departmentId 部门ID。
     * @param businessId 业务ID。
     * @param data 数据。
     * @return 行ID。被插入数据行的行ID，失败返回-1。参考{@link SQLiteDatabase#insert(String, String, ContentValues)}
     */
    public long insertEvent(SQLiteDatabase db, String departmentId, String businessId, String data) {
        // isValid is always true for this table, so the rejections come only from the database
        // state and from empty arguments.
        if (!this.isValid() || db == null || !db.isOpen()
                || TextUtils.isEmpty(data)
                || TextUtils.isEmpty(departmentId)
                || TextUtils.isEmpty(businessId)) {
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put("data", data);
        values.put("business_id", businessId);
        values.put("department_id", departmentId);
        // This timestamp is the sort key for queryEvents.
        values.put("_insert_time", System.currentTimeMillis());

        // SQLiteDatabase.insert returns the new row id, or -1 on failure. Since _id starts at 1,
        // EventLogStore.add can take any value of 0 or more as success.
        return db.insert(this.getTableName(), null, values);
    }

    /**
     * 删除埋点记录。
     *
     * @param db   {@link SQLiteDatabase}实例。
     * @param eventId 埋点ID。
     * @return 如果成功返回真，否则返回假。
     */
    public boolean deleteEvent(SQLiteDatabase db, int eventId) {
        // A negative id is rejected here.
        if (!this.isValid() || db == null || !db.isOpen() || eventId < 0) {
            return false;
        }
        String selection = "_id=?";
        String[] selectionArgs = new String[]{String.valueOf(eventId)};
        // The result is true only if a row actually matched. Deleting an id that is already gone
        // removes 0 rows and gives false.
        return db.delete(this.getTableName(), selection, selectionArgs) != 0;
    }

    /**
     * 查询数据表中数据的条数
     */
    public int countEvents(SQLiteDatabase db) {
        if (!this.isValid() || db == null || !db.isOpen()) {
            return 0;
        }

        int count = 0;
        Cursor cursor = null;
        try {
            String sql = "SELECT count(*) FROM " + this.getTableName();
            cursor = db.rawQuery(sql, null);
            // count(*) always yields exactly one row, so moving to the first row is enough. If the
            // query fails, the error is logged and 0 comes back, which looks the same as an empty
            // table.
            cursor.moveToFirst();
            count = cursor.getInt(0);

        } catch (SQLiteException e) {
            Tlog.error("ActionLog", e);
        } catch (Exception e) {
            Tlog.error("ActionLog", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * 查询一定数量的多个埋点记录，按照插入时间升序排列。
     *
     * @param db   {@link SQLiteDatabase}实例。
     * @param size 需要查找的最大的记录条数。
     * @return 如果成功返回埋点记录的列表，否则返回空列表。
     */
    public List<StoredEvent> queryEvents(SQLiteDatabase db, int size) {
        List<StoredEvent> resultSet = new ArrayList<>();
        if (!this.isValid() || db == null || !db.isOpen() || size <= 0) {
            return resultSet;
        }

        String[] columns = new String[]{"_id", "department_id", "business_id", "data"};
        Cursor cursor = null;
        try {
            // Sorts by _insert_time ascending with the limit passed as text. For example, size 50
            // over 200 rows returns the 50 oldest. Rows with the same millisecond come back in no
            // defined order.
            cursor = db.query(this.getTableName(), columns, null, null,
                            null, null, "_insert_time", String.valueOf(size));
            // If reading fails partway, the rows already added stay in resultSet, so the caller
            // can receive a partial list.
            while (cursor.moveToNext()) {
                StoredEvent item = StoredEvent.of(cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("department_id")),
                        cursor.getString(cursor.getColumnIndex("business_id")),
                        cursor.getString(cursor.getColumnIndex("data")));
                resultSet.add(item);
            }
        } catch (SQLiteException e) {
            Tlog.error("ActionLog", e);
        } catch (Exception e) {
            Tlog.error("ActionLog", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return resultSet;
    }

}
