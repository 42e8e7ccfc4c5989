package com.calveto.delegate

/**
 * [PreferenceHolder] under the short names its stores use: [a] a boolean, [b] a long and [c] a
 * string property of the given key, and [b] the store itself.
 */
@Suppress("ClassName")
abstract class c_2 : PreferenceHolder() {

    protected fun a(key: Int) = booleanPref(key)

    protected fun b(key: Int) = longPref(key)

    protected fun c(key: Int) = stringPref(key)

    abstract fun b(): PreferenceStorage

    override fun getStorage(): PreferenceStorage = b()
}
