package com.ixterio.moneysdk.data

import android.content.Context
import com.horizon.lightkv.LightKV
import com.ixterio.moneysdk.MoneySDK

/**
 * Fills a new user store from the settings file of the same name that older versions kept, so a login
 * survives the change of store.
 */
class UserDataMigration : LightKV.Migration {
    override fun migrate(kv: LightKV) {
        val old = MoneySDK.sApplication.getSharedPreferences("money_data", Context.MODE_PRIVATE)
        if (old.all.isEmpty()) return
        old.getString("udid", null)?.let { kv.setString(0x160001, it) }
        old.getString("account", null)?.let { kv.setString(0x160002, it) }
        old.getString("token", null)?.let { kv.setString(0x160003, it) }
        old.getString("refreshToken", null)?.let { kv.setString(0x160004, it) }
        old.getString("userNumber", null)?.let { kv.setString(0x16000a, it) }
        old.edit().clear().apply()
    }
}
