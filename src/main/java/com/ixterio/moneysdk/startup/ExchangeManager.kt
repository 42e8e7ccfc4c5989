/*
 * Refreshes exchange rates into the current currency from the pull host, at most once per 15
 * minutes, using a timestamp kept in StatisticDataStore. It builds a comma-separated list of
 * currency pairs from CurrencyCache and requests them through RestfulHttpClient. It then stores
 * each element's "sell" value and its rate in MoneyDatabase. Errors are logged and swallowed.
 */
package com.ixterio.moneysdk.startup

import com.ixterio.util.android.NetworkUtils
import com.ixterio.moneysdk.MoneySDK
import com.ixterio.moneysdk.cache.CurrencyCache
import com.ixterio.moneysdk.config.ApiHosts
import com.ixterio.moneysdk.data.StatisticDataStore
import com.ixterio.moneysdk.database.MoneyDatabase
import com.ixterio.moneysdk.http.RestfulHttpClient
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger
import com.ixterio.moneysdk.util.IdentifierUtil
import okhttp3.HttpUrl
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

object ExchangeManager {

    fun refreshRates() {
        val context = MoneySDK.sApplication
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return
        }

        val currentTime = System.currentTimeMillis()
        val lastUpdateTime = StatisticDataStore.lastUpdateExchangeTime
        // Refresh at most once every 15 minutes
        if (currentTime - lastUpdateTime < 15 * 60 * 1000L) {
            return
        }

        val sb = StringBuilder(2048)
        val targetCurrency = IdentifierUtil.getCurrencyCode()
        val codes = CurrencyCache.getCodesExceptCurrent()
        for (code in codes) {
            // Source code then target code, so with target CNY and codes USD and EUR the value
            // becomes "USDCNY,EURCNY," before trimming.
            sb.append(code).append(targetCurrency).append(',')
        }
        if (sb.isNotEmpty()) {
            // Drops the trailing comma. With no codes the buffer stays empty and the parameter is
            // sent empty.
            sb.setLength(sb.length - 1)
        }

        try {
            val url = ApiHosts.pullHost + "/v1/exchange_rates"
            val urlBuilder = HttpUrl.parse(url)!!.newBuilder()
            urlBuilder.addQueryParameter("exchanges", sb.toString())
            
            val request = Request.Builder()
                .url(urlBuilder.build())
                .get()
                .build()

            val response = RestfulHttpClient.execute2(request)
            if (response.isSuccessful) {
                val json = response.body()?.string()
                val array = JSONArray(json)
                val count = array.length()
                val rates = HashMap<String, Double>()
                for (i in 0 until count) {
                    val obj = array.get(i) as JSONObject
                    // Duplicate "sell" values keep the last rate. A missing key throws, which
                    // skips the database write and the timestamp update.
                    rates[obj.getString("sell")] = obj.getDouble("rate")
                }
                MoneyDatabase.getInstance().updateRates(rates)
            } else {
                response.close()
            }

            // Reached on both success and non-success status, so either one starts the 15-minute
            // wait. Only an exception leaves the time unchanged, so the next call retries.
            StatisticDataStore.lastUpdateExchangeTime = currentTime
        } catch (e: Exception) {
            ErrorLogger.logError("ExchangeManager", e)
        }
    }
}
