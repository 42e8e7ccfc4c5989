/*
 * Wraps an Android Cursor from DBManager and passes through the few calls the SDK uses;
 * closeCursor is the close step callers put in their finally blocks.
 */
package cn.com.xy.sms.sdk.db;

import android.database.Cursor;

/** A cursor of the SDK's database. */
public class XyCursor {
    private final Cursor cursor;

    public XyCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public int getCount() {
        return cursor.getCount();
    }

    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    public int getColumnIndex(String name) {
        return cursor.getColumnIndex(name);
    }

    public String getString(int index) {
        return cursor.getString(index);
    }

    /**
     * Closes only when close is true and a cursor exists, so it can run from finally even when the
     * query threw before assignment.
     */
    public static void closeCursor(XyCursor xyCursor, boolean close) {
        if (xyCursor != null && close) {
            xyCursor.cursor.close();
        }
    }
}
