/*
 * Exercises PreferenceHolder and its PreferenceDelegate properties against an in-memory
 * PreferenceStorage. The tests check the storage key each typed property writes under, when a
 * write is followed by a commit, and that a key without a type tag is rejected. Store declares
 * three delegates with raw keys and returns a MapStorage from getStorage. The delegates receive
 * the store and one fixed KProperty on every get and set, and MapStorage counts commits so the
 * tests can see whether a write was committed.
 */
package com.calveto.delegate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

public class PreferenceHolderTest {
    /**
     * The delegate calls take a KProperty argument; this one reference is passed for all three
     * properties.
     */
    private static final KProperty<?> PROPERTY = new PropertyReference1Impl(Store.class, "p", "getP()Ljava/lang/Object;", 0);

    /** An int-keyed store that counts its commits. */
    private static class MapStorage implements PreferenceStorage {
        /**
         * Keyed by the full int the delegate passes, type tag included, so the tests look values
         * up as key OR tag.
         */
        final Map<Integer, Object> values = new HashMap<>();
        /**
         * Incremented by commit; the tests' only sign of whether a write was committed.
         */
        int commits;
        /**
         * Starts at 1. The second test raises it to 2 so the storage looks shared by another
         * holder.
         */
        int refCount = 1;

        public int getRefCount() { return refCount; }
        /**
         * These getters cast and unbox straight from the map, so reading a key that was never
         * written throws a NullPointerException; the tests read only keys they have set.
         */
        public boolean getBoolean(int key) { return (Boolean) values.get(key); }
        public int getInt(int key) { return (Integer) values.get(key); }
        public float getFloat(int key) { return (Float) values.get(key); }
        public long getLong(int key) { return (Long) values.get(key); }
        public double getDouble(int key) { return (Double) values.get(key); }
        public String getString(int key) { return (String) values.get(key); }
        public byte[] getBytes(int key) { return (byte[]) values.get(key); }
        public void setBoolean(int key, boolean value) { values.put(key, value); }
        public void setInt(int key, int value) { values.put(key, value); }
        public void setFloat(int key, float value) { values.put(key, value); }
        public void setLong(int key, long value) { values.put(key, value); }
        public void setDouble(int key, double value) { values.put(key, value); }
        public void setString(int key, String value) { values.put(key, value); }
        public void setBytes(int key, byte[] value) { values.put(key, value); }
        /**
         * Only counts. The setters have already put the value in the map, so a read sees a write
         * whether or not it was committed.
         */
        public void commit() { commits++; }
    }

    /** A store declared the way the money SDK's data stores are. */
    private static class Store extends PreferenceHolder {
        final MapStorage storage = new MapStorage();
        final PreferenceDelegate<String> token = stringPref(1048579);
        final PreferenceDelegate<Long> updateTime = longPref(6);
        final PreferenceDelegate<Boolean> readSms = booleanPref(7);

        @Override
        public PreferenceStorage getStorage() {
            return storage;
        }
    }

    /** Each property lands under its key with its type tag, and a write commits while enabled. */
    @Test
    public void typedPropertiesCommitWhileEnabled() {
        Store store = new Store();
        store.token.setValue(store, PROPERTY, "t1");
        store.updateTime.setValue(store, PROPERTY, 42L);
        store.readSms.setValue(store, PROPERTY, true);
        // A string property lands under its key OR 0x60000, a long under OR 0x40000 and a boolean
        // under OR 0x10000.
        assertEquals("t1", store.storage.values.get(1048579 | 0x60000));
        assertEquals(42L, store.storage.values.get(6 | 0x40000));
        assertEquals(true, store.storage.values.get(7 | 0x10000));
        assertEquals("t1", store.token.getValue(store, PROPERTY));
        assertEquals(Long.valueOf(42L), store.updateTime.getValue(store, PROPERTY));
        // One commit per write, since the holder is enabled and refCount is 1.
        assertEquals(3, store.storage.commits);
    }

    /** Disabled, or shared by another holder, writes wait; enable() commits them. */
    @Test
    public void writesWaitWhileDisabledOrShared() {
        Store store = new Store();
        store.disable();
        // Written while disabled, so it is not committed yet.
        store.updateTime.setValue(store, PROPERTY, 1L);
        // enable() commits the waiting write; this is the single commit the test counts.
        store.enable();
        store.storage.refCount = 2;
        // With refCount 2 this write is not committed, so commits stays at 1. getValue still
        // returns 2 because MapStorage holds a value as soon as it is set.
        store.updateTime.setValue(store, PROPERTY, 2L);
        assertEquals(1, store.storage.commits);
        assertEquals(Long.valueOf(2L), store.updateTime.getValue(store, PROPERTY));
    }

    /** A key without a type tag is refused. */
    @Test(expected = IllegalArgumentException.class)
    public void untaggedKeyIsRefused() {
        Store store = new Store();
        // Key 5 has none of the tag bits, so the delegate has no type to read by and getValue
        // throws.
        new PreferenceDelegate<String>(5).getValue(store, PROPERTY);
    }
}
