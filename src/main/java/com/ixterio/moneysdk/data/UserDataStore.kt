/*
 * Holds the user's identity, token state and bill-reading switches in the single money_data
 * LightKV store, which is opened once with UserDataMigration attached. BookSyncStore reads account
 * from here on every access to pick its per-account store, so changing account also redirects
 * those book values.
 */
package com.ixterio.moneysdk.data

import com.calveto.delegate.PreferenceHolder
import com.horizon.lightkv.LightKV
import com.ixterio.moneysdk.MoneySDK
import com.ixterio.moneysdk.config.ErrorLogger
import com.ixterio.worker.task.BoundedExecutor

/**
 * 用户数据存储
 */
object UserDataStore : PreferenceHolder() {
    /**
     * Opened on first property access, so MoneySDK.sApplication must already be set; every later
     * access reuses the same instance.
     */
    private val database by lazy {
        LightKV.a(MoneySDK.sApplication, "money_data")
            .a(ErrorLogger.getInstance())
            .a(UserDataMigration())
            .a(BoundedExecutor.secondaryPool)
            .b()
    }

    override fun getStorage(): LightKV {
        return database
    }

    @get:JvmName("getUdid2") var udid by stringPref(1048577)
    @JvmStatic @get:JvmName("getAccount2") var account by stringPref(1048578)
    @get:JvmName("getToken2") var token by stringPref(1048579)
    @get:JvmName("getRefreshToken2") var refreshToken by stringPref(1048580)
    @get:JvmName("getTokenExpiresIn2") var tokenExpiresIn by longPref(5)
    @get:JvmName("getTokenUpdateTime2") var tokenUpdateTime by longPref(6)
    @get:JvmName("getReadSMSBill2") var readSMSBill by booleanPref(7)
    @get:JvmName("getReadNoticeBill2") var readNoticeBill by booleanPref(8)
    @get:JvmName("getReadScreenBill2") var readScreenBill by booleanPref(9)
    @get:JvmName("getUserNumber2") var userNumber by stringPref(1048586)

    @get:JvmName("getHasImport2") var hasImport by booleanPref(11)

    @get:JvmName("getSyncSuccessAfterLogin2") var syncSuccessAfterLogin by booleanPref(12)

}
