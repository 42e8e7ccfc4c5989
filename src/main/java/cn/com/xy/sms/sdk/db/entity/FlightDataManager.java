/*
 * Reads and writes tb_flight_data rows keyed by flight_md5 through DBManager; queryByMd5 turns the
 * first matching row into a FlightData.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.XyCursor;

public class FlightDataManager {
    private static final String TABLE = "tb_flight_data";

    public static long insert(ContentValues values) {
        return DBManager.insert(TABLE, values);
    }

    public static int update(String md5, ContentValues values) {
        // Changes every row with that md5 and returns how many changed. flight_md5 has no unique
        // constraint, so more than one row may match.
        return DBManager.update(TABLE, values, "flight_md5 = ?", new String[]{md5});
    }

    public static FlightData queryByMd5(String md5) {
        XyCursor cursor = null;
        try {
            cursor = DBManager.query(TABLE, null, "flight_md5 = ?", new String[]{md5});
            // An md5 with no row gives null; when several rows match, only the first one read is
            // used.
            if (!cursor.moveToFirst()) {
                return null;
            }
            FlightData data = new FlightData();
            // md5 comes from the argument; isCancelled, checkTime and the other result fields keep
            // their default values.
            data.md5 = md5;
            data.airLine = cursor.getString(cursor.getColumnIndex("air_line"));
            data.flightNum = cursor.getString(cursor.getColumnIndex("flight_num"));
            data.flightDate = cursor.getString(cursor.getColumnIndex("flight_date"));
            data.arriveCity = cursor.getString(cursor.getColumnIndex("arrive_city"));
            data.departCity = cursor.getString(cursor.getColumnIndex("depart_city"));
            data.phoneList = cursor.getString(cursor.getColumnIndex("phone_list"));
            data.resultJson = cursor.getString(cursor.getColumnIndex("result_json"));
            // check_status is read as text and parsed, so a NULL column throws
            // NumberFormatException out of this method after the cursor is closed.
            data.checkStatus = Integer.parseInt(cursor.getString(cursor.getColumnIndex("check_status")));
            return data;
        } finally {
            XyCursor.closeCursor(cursor, true);
        }
    }
}
