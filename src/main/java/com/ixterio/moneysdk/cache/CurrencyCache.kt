/*
 * Keeps an in-memory map from currency code to CurrencyCode, built once on first use from the
 * "currency_list" array in the bundled currency.json asset. Lookup by code, the code list without
 * the current currency, and the full list all read that one map.
 */
package com.ixterio.moneysdk.cache

import com.ixterio.moneysdk.MoneySDK
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger
import com.ixterio.moneysdk.util.IdentifierUtil
import com.ixterio.moneysdk.util.IoUtil
import com.ixterio.moneysdk.vo.CurrencyCode
import org.json.JSONObject

object CurrencyCache {

    private var tag: String = "CurrencyCache"

    /**
     * Built on first access from any public method and then kept for the process. A failed load
     * leaves it partial or empty with no retry. If a code appears twice, the later entry wins.
     */
    private val codeToCurrencyMap: HashMap<String, CurrencyCode> by lazy {
        val map = HashMap<String, CurrencyCode>()
        val list = loadCurrencyList()
        for (item in list) {
            map[item.code] = item
        }
        map
    }

    @JvmStatic
    fun getCurrencyByCode(code: String): CurrencyCode? {
        return codeToCurrencyMap[code]
    }

    @JvmStatic
    fun getCodesExceptCurrent(): List<String> {
        // The current currency is read on every call, so a change to it takes effect without
        // rebuilding the map. Order follows HashMap iteration, not file order.
        return codeToCurrencyMap.keys.filter { it != IdentifierUtil.getCurrencyCode() }
    }

    @JvmStatic
    fun getAllCurrencies(): List<CurrencyCode> = codeToCurrencyMap.values.toList()

    private fun loadCurrencyList(): List<CurrencyCode> {
        val result = mutableListOf<CurrencyCode>()
        try {
            val context = MoneySDK.sApplication
            val inputStream = context.assets.open("currency.json")
            val jsonText = IoUtil.readToString(inputStream)
            if (!jsonText.isNullOrEmpty()) {
                val json = JSONObject(jsonText)
                val array = json.getJSONArray("currency_list")
                val length = array.length()
                for (i in 0 until length) {
                    val obj = array.getJSONObject(i)
                    val vo = CurrencyCode().apply {
                        // optString does not throw on a missing key, so an incomplete entry is
                        // still added.
                        code = obj.optString("code")
                        name = obj.optString("name")
                        icon = obj.optString("icon")
                    }
                    result.add(vo)
                }
            }
        } catch (e: Exception) {
            // Any failure (missing asset, bad JSON) is logged, and entries parsed before it are
            // still returned.
            ErrorLogger.logError(tag, e)
        }
        return result
    }
}
