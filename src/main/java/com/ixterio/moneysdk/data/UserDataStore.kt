package com.ixterio.moneysdk.data

import com.calveto.delegate.c_2
import com.horizon.lightkv.LightKV
import com.ixterio.moneysdk.MoneySDK
import com.ixterio.moneysdk.config.ErrorLogger
import com.ixterio.worker.task.BoundedExecutor

/**
 * 用户数据存储
 */
object UserDataStore : c_2() {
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

    override fun b(): LightKV {
        return database
    }

    @get:JvmName("getUdid2") var udid by c(1048577)
    @JvmStatic @get:JvmName("getAccount2") var account by c(1048578)
    @get:JvmName("getToken2") var token by c(1048579)
    @get:JvmName("getRefreshToken2") var refreshToken by c(1048580)
    @get:JvmName("getTokenExpiresIn2") var tokenExpiresIn by b(5)
    @get:JvmName("getTokenUpdateTime2") var tokenUpdateTime by b(6)
    @get:JvmName("getReadSMSBill2") var readSMSBill by a(7)
    @get:JvmName("getReadNoticeBill2") var readNoticeBill by a(8)
    @get:JvmName("getReadScreenBill2") var readScreenBill by a(9)
    @get:JvmName("getUserNumber2") var userNumber by c(1048586)

    @get:JvmName("getHasImport2") var hasImport by a(11)

    @get:JvmName("getSyncSuccessAfterLogin2") var syncSuccessAfterLogin by a(12)

}
