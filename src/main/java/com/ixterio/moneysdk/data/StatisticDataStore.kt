/*
 * Keeps app-wide statistic values in the single statistic_data LightKV store. Every delegated
 * property reads and writes through getStorage, which returns that one lazily opened instance, and
 * nothing here depends on the current account.
 */
package com.ixterio.moneysdk.data

import com.calveto.delegate.PreferenceHolder
import com.horizon.lightkv.LightKV
import com.ixterio.moneysdk.MoneySDK
import com.ixterio.moneysdk.config.ErrorLogger
import com.ixterio.worker.task.BoundedExecutor

/**
 * 统计数据存储
 */
object StatisticDataStore : PreferenceHolder() {
    /**
     * Opened lazily on first access, so MoneySDK.sApplication must be set first.
     */
    private val database by lazy {
        LightKV.a(MoneySDK.sApplication, "statistic_data")
            .a(ErrorLogger.getInstance())
            .a(BoundedExecutor.secondaryPool)
            .a()
    }

    override fun getStorage(): LightKV {
        return database
    }

    var lastUpdateExchangeTime by longPref(1)
    /**
     * From Java this getter is getCheckSumFailed2, and the one below is getLastAutoSyncTime2,
     * while the setters keep their default names.
     */
    @get:JvmName("getCheckSumFailed2") var checkSumFailed by booleanPref(2)

    @get:JvmName("getLastAutoSyncTime2") var lastAutoSyncTime by longPref(3)

}
