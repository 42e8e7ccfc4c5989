/*
 * Keeps pending log events in a local SQLite table. Callers insert serialized events, read a batch
 * of the oldest ones, then delete that batch by row id once it has been handled. The count lets
 * callers decide when a batch is worth reading. A single shared instance owns the one open helper.
 * Every method swallows database exceptions and answers with zero, an empty list or false instead.
 */
package com.beltezo.kinglogsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.beltezo.kinglogsdk.KingLog;
import com.beltezo.kinglogsdk.model.EventLogItem;
import com.beltezo.kinglogsdk.model.LogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件存储
 */
public class EventStore {
    /**
     * volatile so the double-checked lazy init in getInstance never exposes a half-built store to
     * another thread.
     */
    private volatile static EventStore instance;
    /**
     * Stays null when the first getInstance call passed a null Context. Since that instance is
     * kept, every later call then returns 0, an empty list or false.
     */
    private DbHelper helper;

    public static EventStore getInstance(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore(context);
                }
            }
        }
        return instance;
    }

    private EventStore(Context context) {
        if (context == null) {
            return;
        }
        this.helper = new DbHelper(context);
    }

    private synchronized DbHelper getHelper() {
        return this.helper;
    }

    public int getEventCount() {
        if (getHelper() == null) {
            return 0;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int count = 0;
        try {
            db = getHelper().getWritableDatabase();
            if (db == null || !db.isOpen()) {
                return 0;
            }

            final String sql = "SELECT count(*) FROM " + "t_events";
            cursor = db.rawQuery(sql, null);
            // count(*) always yields one row, so moveToFirst needs no check. Any failure leaves
            // count at 0.
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public List<LogItem> queryEvents(int number) {
        List<LogItem> resultItems = new ArrayList<LogItem>();
        if (getHelper() == null) {
            return resultItems;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = getHelper().getWritableDatabase();
            if (db == null || number <= 0) {
                return resultItems;
            }

            // Sorted by _insert_time ascending with number as the LIMIT, so a call with 50 returns
            // at most the 50 oldest rows. A non-positive number returns an empty list before any
            // query runs.
            cursor = db.query("t_events", new String[]{"_id", "data", "_log_type", "_insert_time"}, null, null, null, null, "_insert_time", String.valueOf(number));
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String data = cursor.getString(cursor.getColumnIndex("data"));
                int logType = cursor.getInt(cursor.getColumnIndex("_log_type"));
                long insertTime = cursor.getLong(cursor.getColumnIndex("_insert_time"));
                resultItems.add(new LogItem(id, data, logType, insertTime));
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultItems;
    }

    public void deleteEvents(List<LogItem> events) {
        if (getHelper() == null) {
            return;
        }
        SQLiteDatabase db = null;

        try {
            db = getHelper().getWritableDatabase();
            if (db == null || events == null || events.isEmpty()) {
                return;
            }

            // All deletions run in one transaction. endTransaction in finally commits only if
            // setTransactionSuccessful was reached, so an exception part-way rolls back every
            // delete in the batch.
            db.beginTransaction();
            for (LogItem logItem: events) {
                db.delete("t_events", "_id=?", new String[]{String.valueOf(logItem.getId())});
            }
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public boolean insertEvent(EventLogItem eventLogItem) {
        if (getHelper() == null || eventLogItem == null) {
            return false;
        }
        // Building the LogItem serializes the event to JSON and maps its type string to an
        // integer, before any database work starts.
        LogItem item = new LogItem(eventLogItem);
        SQLiteDatabase db = null;
        long rowId = -1;
        try {
            db = getHelper().getWritableDatabase();
            if (db == null) {
                return false;
            }

            String data = item.getData();
            if(KingLog.getInstance().isDebug()) {
                Log.d("KingLog", data);
            }

            ContentValues cv = new ContentValues();
            cv.put("data", data);
            cv.put("_insert_time", item.getInsertTime());
            cv.put("_log_type", item.getLogType());
            rowId = db.insert("t_events", null, cv);
        } catch (Exception ignored) {
        }

        // insert returns -1 on failure, and rowId stays -1 when an exception is caught, so true
        // means a row was written.
        return rowId >= 0;
    }


    /**
     * Opens the kinglog database at schema version 1. The autoincrementing _id is what
     * deleteEvents matches on.
     */
    private class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, "kinglog", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE t_events ( " +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "_log_type INTEGER, " +
                    "data TEXT NOT NULL, " +
                    "_insert_time INT8 NOT NULL" +
                    ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table, so all queued events are discarded.
            db.execSQL("DROP TABLE IF EXISTS t_events");
            db.execSQL("CREATE TABLE t_events ( " +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "_log_type INTEGER, " +
                    "data TEXT NOT NULL, " +
                    "_insert_time INT8 NOT NULL" +
                    ");");
        }
    }
}
