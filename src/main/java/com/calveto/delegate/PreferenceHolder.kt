/*
 * Base for preference classes: subclasses supply the storage and declare properties through these
 * factories, which OR type bits into the key for PreferenceDelegate. While disabled, writes skip
 * their own commit; enable commits once.
 */
package com.calveto.delegate

abstract class PreferenceHolder {

    private var enabled = true

    protected fun booleanPref(key: Int) = PreferenceDelegate<Boolean>(key or 0x10000)

    protected fun longPref(key: Int) = PreferenceDelegate<Long>(key or 0x40000)

    protected fun stringPref(key: Int) = PreferenceDelegate<String>(key or 0x60000)

    fun enable() {
        enabled = true
        getStorage().commit()
    }

    fun disable() {
        enabled = false
    }

    fun isEnabled() = enabled

    abstract fun getStorage(): PreferenceStorage

}
