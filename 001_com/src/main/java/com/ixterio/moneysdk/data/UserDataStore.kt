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

    var udid by c(1048577)
    var account by c(1048578)
    var token by c(1048579)
    var refreshToken by c(1048580)
    var tokenExpiresIn by b(5)
    var tokenUpdateTime by b(6)
    var readSMSBill by a(7)
    var readNoticeBill by a(8)
    var readScreenBill by a(9)
    var userNumber by c(1048586)

    var hasImport by a(11)

    var syncSuccessAfterLogin by a(12)

}
