/*
 * Backs a property with a typed slot in the holder's storage, choosing the getter or setter from
 * type bits carried in the key itself. Reads and writes go through getValue and setValue, and a
 * write may commit at once depending on the storage's refCount and the holder's enabled flag.
 */
package com.calveto.delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferenceDelegate<T>(private val key: Int) :
    ReadWriteProperty<PreferenceHolder, T> {

    @Suppress("unchecked_cast")
    fun read(ref: PreferenceHolder, property: KProperty<*>): T {
        val storage = ref.getStorage()
        // the upper bits of the key select the value type
        return when (key and 0xf0000) {
            0x10000 -> storage.getBoolean(key)
            0x20000 -> storage.getInt(key)
            0x30000 -> storage.getFloat(key)
            0x40000 -> storage.getLong(key)
            0x50000 -> storage.getDouble(key)
            0x60000 -> storage.getString(key)
            0x70000 -> storage.getBytes(key)
            else -> throw IllegalArgumentException("Invalid Key: $key")
        }.let { it as T }
    }

    fun write(ref: PreferenceHolder, property: KProperty<*>, value: T) {
        val storage = ref.getStorage()
        when (key and 0xf0000) {
            // Each cast throws if the value's runtime type does not match the type selected by the
            // key's tag.
            0x10000 -> storage.setBoolean(key, value as Boolean)
            0x20000 -> storage.setInt(key, value as Int)
            0x30000 -> storage.setFloat(key, value as Float)
            0x40000 -> storage.setLong(key, value as Long)
            0x50000 -> storage.setDouble(key, value as Double)
            0x60000 -> storage.setString(key, value as String)
            0x70000 -> storage.setBytes(key, value as ByteArray)
            else -> throw IllegalArgumentException("Invalid Key: $key")
        }

        // Commits only when refCount is 1 and the holder is enabled; otherwise the value waits for
        // a later commit, such as the one in PreferenceHolder.enable.
        if (storage.refCount == 1 && ref.isEnabled()) storage.commit()
    }

    override fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): T = read(thisRef, property)

    override fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: T) =
        write(thisRef, property, value)

}
