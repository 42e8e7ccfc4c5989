/*
 * Keeps book sync fields per account: each property access calls getStorage, which returns the
 * LightKV store for the current account, building it once and caching it.
 */
package com.ixterio.moneysdk.data

import com.calveto.delegate.PreferenceHolder
import com.horizon.lightkv.LightKV
import com.ixterio.moneysdk.config.ErrorLogger
import com.ixterio.moneysdk.helper.AppPaths

/**
 * 账本同步信息，每个账号使用各自缓存的存储
 */
object BookSyncStore : PreferenceHolder() {
    private val cachedDatabases = HashMap<String, LightKV>()

    /**
     * Locking the map keeps two threads from both building a store for the same account.
     */
    override fun getStorage(): LightKV = synchronized(cachedDatabases) {
        val tag = UserDataStore.account

        cachedDatabases[tag] ?: LightKV.a(
            AppPaths.getUserDataDirPath(), "user_data"
        ).a(ErrorLogger.getInstance()).b()!!
            .also { cachedDatabases[tag] = it }
    }

    var bookId by longPref(1)
    var bookUniqueID by stringPref(2)
    var lastSyncTime by longPref(3)

}
