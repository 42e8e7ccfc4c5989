/*
 * Groups several DbSchema members under one database name and version and applies create or drop
 * to each member in constructor order. A run stops at the first member that returns false, and
 * members already handled are not undone here; any rollback is left to the caller's transaction.
 */
package com.ixterio.event.schema;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CompositeSchema implements DbSchema {

    private String name;
    private int version;
    private List<DbSchema> schemas = new ArrayList<>();

    public CompositeSchema(String name, int version, DbSchema... schemas) {
        this.name = name;
        this.version = version;
        // Null or invalid members are dropped at construction. With none left, the composite is
        // still valid whenever the name is non-empty, and create and drop then succeed without
        // doing anything.
        if (schemas != null && schemas.length > 0) {
            for (DbSchema info : schemas) {
                if (info != null && info.isValid()) {
                    this.schemas.add(info);
                }
            }
        }
    }


    public String getName() {
        return this.name;
    }

    @Override
    public boolean isValid() {
        if (TextUtils.isEmpty(this.name)) {
            return false;
        }
        // Iterates over a copy of the list.
        for (DbSchema info : new ArrayList<>(this.schemas)) {
            if (info == null || !info.isValid()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean create(SQLiteDatabase db) {
        if (!isValid()) {
            return false;
        }
        for (DbSchema info : new ArrayList<>(this.schemas)) {
            if (info == null || !info.isValid()) {
                continue;
            }
            // Members after the one that fails are never created, and the composite reports false.
            if (!info.create(db)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean drop(SQLiteDatabase db) {
        if (!isValid()) {
            return false;
        }

        for (DbSchema info : new ArrayList<>(this.schemas)) {
            if (info == null || !info.isValid()) {
                continue;
            }
            if (!info.drop(db)) {
                return false;
            }
        }
        return true;
    }


    public int getVersion() {
        return version;
    }
}
