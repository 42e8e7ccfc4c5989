/*
 * Holds an event that has already been serialised, together with its store id. toJson2 returns the
 * kept JSON unchanged instead of serialising again, so a row read by EventTable.queryEvents or
 * copied by MemoryEventStore.query can be passed on as it is.
 */
package com.ixterio.event.model;

import android.text.TextUtils;

public class StoredEvent implements EventRecord {

    private final int id;
    private final String departmentId;
    private final String businessId;
    private final String data;

    public StoredEvent(int id, String departmentId, String businessId, String data) {
        this.id = id;
        this.departmentId = departmentId;
        this.businessId = businessId;
        this.data = data;
    }

    public static StoredEvent of(int id, String departmentId, String businessId, String data) {
        return new StoredEvent(id, departmentId, businessId, data);
    }

    @Override
    public String getDepartmentId() {
        return this.departmentId;
    }

    @Override
    public String getBusinessId() {
        return this.businessId;
    }

    @Override
    public String toJson2() {
        return this.data;
    }

    @Override
    public boolean isValid() {
        // Unlike EventPayload, this also requires non-empty data, because the JSON string is the
        // entire payload.
        return !TextUtils.isEmpty(businessId) && !TextUtils.isEmpty(departmentId) && !TextUtils.isEmpty(data);
    }

    /**
     * This is the key that EventStore.remove expects: the SQLite _id or the MemoryEventStore
     * counter value.
     */
    public int getId() {
        return id;
    }
}
