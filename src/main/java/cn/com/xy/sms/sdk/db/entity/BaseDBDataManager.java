/*
 * Gives a subclass generic insert, update, delete and query methods over DBManager; the subclass
 * supplies the table name, a cursor-to-item mapper and an invalidity test. Writes return the
 * DBManager result, or -1 when values are empty or a Throwable is caught. Reads return null on
 * failure or when no row matches. queryValidData removes matching rows whose first item the
 * subclass judges invalid, and insertOrUpdate builds on it, so an invalid row is deleted and then
 * inserted afresh instead of updated.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.XyCursor;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDBDataManager {

    /**
     * Called once per row while the cursor is positioned on it, so it should read the current row
     * without moving the cursor.
     */
    protected abstract IDataItem getDataItem(XyCursor cursor);

    /**
     * Returning true makes queryValidData delete the rows; it also receives null when no row
     * matched the selection.
     */
    protected abstract boolean deleteInvalidData(IDataItem item);

    protected abstract String getTableName();

    public String getDefaultOrder() {
        return null;
    }

    /**
     * Null or empty values skip the database call and give -1, the same value as a caught failure.
     */
    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        try {
            if ((values != null) && (values.size() > 0))
                return DBManager.update(getTableName(), values, whereClause, whereArgs);
        } catch (Throwable e) {
            getLogTag();
        }
        return -1;
    }

    public int delete(String whereClause, String[] whereArgs) {
        try {
            return DBManager.delete(getTableName(), whereClause, whereArgs);
        } catch (Throwable e) {
            getLogTag();
        }
        return -1;
    }

    public long insert(ContentValues values) {

        try {
            if ((values != null) && (values.size() > 0))
                return DBManager.insert(getTableName(), values);
        } catch (Throwable e) {
            getLogTag();
        }
        return -1;
    }

    /**
     * If the matched row was invalid, queryValidData has already deleted it and returned null, so
     * this takes the insert branch.
     */
    public void insertOrUpdate(String whereClause, String[] whereArgs, ContentValues values) {
        IDataItem cacheData = queryValidData(whereClause, whereArgs);
        if (cacheData != null) {
            update(values, whereClause, whereArgs);
        } else {
            insert(values);
        }
    }

    protected abstract String getLogTag();

    public IDataItem queryData(String[] projection, String selection, String[] selectionArgs, String orderBy) {
        // Limit "1" makes the database return at most one row, which is then taken as the single
        // result.
        List<IDataItem> cacherowList = queryDataList(projection, selection, selectionArgs, orderBy, "1");

        if ((cacherowList != null) && (cacherowList.size() != 0)) {
            return cacherowList.get(0);
        }
        return null;
    }

    public List<IDataItem> queryDataList(String[] projection, String selection, String[] selectionArgs, String orderBy,
            String limit) {
        XyCursor cursor = null;
        List<IDataItem> cacherowList = null;
        try {

            cursor = DBManager.query(getTableName(), projection, selection, selectionArgs, null, null, orderBy, limit);
            // With no rows the list stays null rather than empty, so callers must check for null.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cacherowList = new ArrayList<IDataItem>();
                while (cursor.moveToNext()) {
                    IDataItem cacheRecord = getDataItem(cursor);
                    cacherowList.add(cacheRecord);
                }
            }
        } catch (Throwable e) {
            getLogTag();
        } finally {
            XyCursor.closeCursor(cursor, true);
        }

        return cacherowList;
    }

    public String querySingleFieldValue(String queryField, String whereClause, String[] whereArgs) {
        XyCursor cursor = null;
        String fieldValue = null;

        try {

            cursor = DBManager.query(getTableName(), new String[] { queryField }, whereClause, whereArgs);
            if ((cursor != null) && (cursor.moveToFirst())) {
                fieldValue = cursor.getString(cursor.getColumnIndex(queryField));

            }
        } catch (Throwable e) {
            getLogTag();
        } finally {
            XyCursor.closeCursor(cursor, true);
        }
        return fieldValue;
    }

    public IDataItem queryValidData(String selection, String[] selectionArgs) {
        IDataItem result = null;
        try {
            IDataItem cacheData = queryData(null, selection, selectionArgs, null);
            // a failure while checking or deleting still yields the queried item
            result = cacheData;
            if (!deleteInvalidData(cacheData)) {
                result = cacheData;
            } else {
                // Removes every row matching the selection, not only the single item that was
                // checked.
                delete(selection, selectionArgs);
                result = null;
            }
        } catch (Throwable e) {
            getLogTag();
        }
        return result;
    }
}
