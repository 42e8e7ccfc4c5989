/*
 * Reads and writes tb_sysparam string settings by key; getLongParam adds a numeric read that falls
 * back to a default.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;
import android.content.Context;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.XyCursor;

/** The SDK's own key/value settings (tb_sysparam). */
public class SysParamEntityManager {
    public static String getParam(String key) {
        XyCursor cursor = null;
        try {
            cursor = DBManager.query("tb_sysparam", new String[]{"p_value"}, "p_key = ?", new String[]{key});
            // Gives null when the key has no row or its value is NULL.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            XyCursor.closeCursor(cursor, true);
        }
    }

    public static long getLongParam(String key, long defValue, Context context) {
        try {
            String value = getParam(key);
            // A missing key gives defValue. A non-numeric value such as "12a" throws in parseLong
            // and also yields defValue, as does a database error.
            return value == null ? defValue : Long.parseLong(value);
        } catch (Throwable e) {
            return defValue;
        }
    }

    public static void setParam(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("p_key", key);
        values.put("p_value", value);
        // REPLACE overwrites any earlier value for the key; a null value stores NULL, which
        // getParam then reads back as null.
        DBManager.replace("tb_sysparam", values);
    }
}
