/*
 * Opens the SDK's SQLite database lazily and sends every insert, replace, update, delete and query
 * through it. The first call to any method builds the open helper from the context stored by
 * Constant.init, so that init must come first. On a new file, onCreate builds the seven tables.
 * Queries come back wrapped in an XyCursor, which the caller closes with XyCursor.closeCursor.
 */
package cn.com.xy.sms.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.xy.sms.sdk.constant.Constant;

/** The SDK's own database, opened with the context given to ParseManager.initSdk. */
public class DBManager {
    /**
     * Schema of version 1; IF NOT EXISTS lets each statement run without failing when the table is
     * already there.
     */
    private static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS tb_update_task (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, text TEXT, extra TEXT, update_time INTEGER)",
            "CREATE TABLE IF NOT EXISTS tb_url_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, date INTEGER, data TEXT)",
            "CREATE TABLE IF NOT EXISTS tb_movie_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, movie_name TEXT, content TEXT, status INTEGER, update_time INTEGER)",
            "CREATE TABLE IF NOT EXISTS tb_flight_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, flight_md5 TEXT, air_line TEXT, check_status INTEGER, flight_num TEXT, flight_date TEXT, arrive_city TEXT, depart_city TEXT, phone_list TEXT, result_json TEXT)",
            "CREATE TABLE IF NOT EXISTS tb_pubid (pub_id TEXT PRIMARY KEY, version TEXT, data TEXT)",
            "CREATE TABLE IF NOT EXISTS tb_phone_pubid (phone TEXT PRIMARY KEY, pub_id TEXT)",
            "CREATE TABLE IF NOT EXISTS tb_sysparam (p_key TEXT PRIMARY KEY, p_value TEXT)",
    };
    /**
     * Created once on first use and shared by all callers; it is set only inside the synchronized
     * db().
     */
    private static SQLiteOpenHelper sHelper;

    /**
     * Synchronized so that two threads making the first call together create a single helper.
     */
    private static synchronized SQLiteDatabase db() {
        if (sHelper == null) {
            Context context = Constant.getContext();
            if (context == null) {
                // Before Constant.init there is no context, so every database call throws here
                // instead of opening a file.
                throw new IllegalStateException("SDK not initialised");
            }
            // File name and version 1; onCreate runs only when the file does not exist yet.
            sHelper = new SQLiteOpenHelper(context, "xy_sms_sdk.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (String sql : TABLES) {
                        db.execSQL(sql);
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // After the first call the helper hands back the database it already opened, so calling
        // this on every operation does not reopen the file.
        return sHelper.getWritableDatabase();
    }

    public static long insert(String table, ContentValues values) {
        // Returns the new row id, or -1 when the Android insert call fails.
        return db().insert(table, null, values);
    }

    public static long replace(String table, ContentValues values) {
        // SQLite REPLACE deletes any row with the same primary key before inserting, so a second
        // save for the same phone in tb_phone_pubid overwrites its pub_id.
        return db().replace(table, null, values);
    }

    public static int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db().update(table, values, whereClause, whereArgs);
    }

    public static int delete(String table, String whereClause, String[] whereArgs) {
        return db().delete(table, whereClause, whereArgs);
    }

    /**
     * Short form with no grouping, having, ordering or limit.
     */
    public static XyCursor query(String table, String[] columns, String selection, String[] selectionArgs) {
        return query(table, columns, selection, selectionArgs, null, null, null, null);
    }

    public static XyCursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        // The caller owns the returned cursor and must close it.
        return new XyCursor(db().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }
}
