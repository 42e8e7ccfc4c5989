/*
 * Keeps events in a HashMap in memory, keyed by an integer taken from a counter that all instances
 * share, so ids stay unique within the process. Every access to the map synchronizes on it. query
 * copies the map while holding the lock and builds its StoredEvents after releasing it.
 */
package com.ixterio.event.store;

import com.ixterio.event.model.EventRecord;
import com.ixterio.event.model.StoredEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MemoryEventStore implements EventStore{

    private final Map<Integer, EventRecord> records;
    private static final AtomicInteger nextId = new AtomicInteger();

    public MemoryEventStore() {
        this.records = new HashMap<>();
    }

    @Override
    public int count() {
        synchronized (this.records) {
            return this.records.size();
        }
    }

    @Override
    public boolean remove(int eventId) {
        synchronized (this.records) {
            return this.records.remove(eventId) != null;
        }
    }

    @Override
    public boolean add(EventRecord event) {
        if (event == null || !event.isValid()) {
            return false;
        }
        // The id is taken before the lock is acquired. Two threads can therefore insert in either
        // order, but each id is still unique.
        int index = nextId.getAndIncrement();
        synchronized (this.records) {
            this.records.put(index, event);
            return true;
        }
    }

    @Override
    public List<StoredEvent> query(int size) {
        // Returns every valid record whatever size is, in HashMap iteration order rather than in
        // insertion order.
        Map<Integer, EventRecord> temp = new HashMap<>();
        synchronized (this.records) {
            temp.putAll(this.records);
        }
        List<StoredEvent> list = new ArrayList<>();
        for (Map.Entry<Integer, EventRecord> entry : temp.entrySet()) {
            if (entry == null) {
                continue;
            }
            int key = entry.getKey();
            EventRecord event = entry.getValue();
            if (event == null || !event.isValid()) {
                continue;
            }
            // toJson2 runs again on each query, so an EventPayload is serialised anew each time.
            StoredEvent stored = new StoredEvent(key, event.getDepartmentId(), event.getBusinessId(), event.toJson2());
            list.add(stored);
        }
        return list;
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
