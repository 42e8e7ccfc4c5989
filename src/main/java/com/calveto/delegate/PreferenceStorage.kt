package com.calveto.delegate

/**
 * The int-keyed store that a [PreferenceHolder] reads and writes through its delegates. Writes stay
 * pending until [commit]; [refCount] counts the holders that share the store.
 */
interface PreferenceStorage {
    val refCount: Int
    fun getBoolean(key: Int): Boolean
    fun getInt(key: Int): Int
    fun getFloat(key: Int): Float
    fun getLong(key: Int): Long
    fun getDouble(key: Int): Double
    fun getString(key: Int): String?
    fun getBytes(key: Int): ByteArray?
    fun setBoolean(key: Int, value: Boolean)
    fun setInt(key: Int, value: Int)
    fun setFloat(key: Int, value: Float)
    fun setLong(key: Int, value: Long)
    fun setDouble(key: Int, value: Double)
    fun setString(key: Int, value: String?)
    fun setBytes(key: Int, value: ByteArray?)
    fun commit()
}
