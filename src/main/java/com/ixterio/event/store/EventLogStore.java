/*
 * Stores events in an SQLite file through EventTable, which is wrapped in a CompositeSchema named
 * "EventLog" at version 1. The inner DbHelper opens that file, creates the table on the first
 * open, and on a version change drops and recreates it, which loses every stored event. Each
 * public method gets the writable database from the helper and hands the work to EventTable. The
 * constructor must assign context and schema before it creates DbHelper, because DbHelper's
 * constructor reads both fields.
 */
package com.ixterio.event.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zenlanix.tlog.Tlog;
import com.ixterio.event.model.EventRecord;
import com.ixterio.event.model.StoredEvent;
import com.ixterio.event.schema.CompositeSchema;
import com.ixterio.event.schema.EventTable;

import java.util.ArrayList;
import java.util.List;

public class EventLogStore implements EventStore {

    private CompositeSchema schema;
    private EventTable eventTable;
    private Context context;
    private DbHelper helper;

    public EventLogStore(Context context) {
        this.context = context;
        this.eventTable = new EventTable();
        this.schema = new CompositeSchema("EventLog", 1, this.eventTable);
        // A null context fails here, before the helper is built.
        if (this.context == null || !this.schema.isValid()) {
            throw new IllegalArgumentException();
        }
        // SQLiteOpenHelper opens the file lazily, so onCreate runs on the first
        // getWritableDatabase call, not here.
        this.helper = new DbHelper();
    }

    @Override
    public int count() {
        // getWritableDatabase can throw if the file cannot be opened, and the exception reaches
        // the caller.
        SQLiteDatabase database = this.helper.getWritableDatabase();
        return this.eventTable.countEvents(database);
    }

    @Override
    public boolean remove(int eventId) {
        SQLiteDatabase database = this.helper.getWritableDatabase();
        if (database == null || eventId < 0) {
            return false;
        }
        return this.eventTable.deleteEvent(database, eventId);
    }

    @Override
    public boolean add(EventRecord record) {
        boolean success = false;
        if (record != null && record.isValid()) {
            SQLiteDatabase database = this.helper.getWritableDatabase();
            if (database == null) {
                return false;
            }
            // The record is serialised once. An EventPayload whose serialisation failed gives "",
            // which is rejected here instead of being passed to insertEvent.
            String content = record.toJson2();
            if (TextUtils.isEmpty(content)) {
                return false;
            }
            long result = this.eventTable.insertEvent(database, record.getDepartmentId(),
                    record.getBusinessId(), content);
            // insertEvent returns -1 both for a rejected argument and for a failed SQLite insert.
            if (result >= 0) {
                success = true;
            }
        }
        return success;
    }

    @Override
    public List<StoredEvent> query(int size) {
        List<StoredEvent> list;
        SQLiteDatabase database = this.helper.getWritableDatabase();
        if (database == null || size <= 0) {
            list = new ArrayList<>();
        } else {
            list = this.eventTable.queryEvents(database, size);
        }
        return list;
    }

    private class DbHelper extends SQLiteOpenHelper {

        public DbHelper() {
            super(context, schema.getName(), null, schema.getVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if (!schema.isValid()) {
                throw new IllegalArgumentException();
            }
            // An exception is logged and swallowed. endTransaction without
            // setTransactionSuccessful then rolls back, leaving no table in the file.
            db.beginTransaction();
            try {
                schema.create(db);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Tlog.error("ActionLog", e);
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (!schema.isValid()) {
                throw new IllegalArgumentException();
            }
            db.beginTransaction();
            try {
                // Drop and create share one transaction, so if an exception is thrown before the
                // commit, the old table stays.
                schema.drop(db);
                schema.create(db);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Tlog.error("ActionLog", e);
            } finally {
                db.endTransaction();
            }
        }
    }

    @Override
    public boolean isReady() {
        // The constructor either throws or sets all three fields to non-null values, so any
        // constructed instance reports ready.
        return this.context != null && this.schema != null && this.eventTable != null;
    }
}
