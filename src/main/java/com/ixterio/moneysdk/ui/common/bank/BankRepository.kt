/*
 * Loads the list of account organisations from account_org.json and splits the entries of one
 * group into sections for the picker. readAccountOrgJson uses a non-empty copy in the app's files
 * directory when it can take the lock, and otherwise reads the bundled asset. loadBankData parses
 * that text and puts each matching entry into the full list, and also into the common and other
 * lists when it qualifies.
 */
package com.ixterio.moneysdk.ui.common.bank

import android.content.Context

import com.ixterio.util.io.closeQuietly

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.concurrent.locks.ReentrantLock

import org.json.JSONObject

object BankRepository {
    private val fileLock = ReentrantLock()
    private fun readAccountOrgJson(context: Context): String {
        var bufferedReader: BufferedReader? = null
        var inputReader: InputStreamReader? = null
        // tryLock does not wait: if another thread holds the lock, this read skips the files-dir
        // copy and uses the asset, and the finally block unlocks only if the lock was taken.
        val tryLock = fileLock.tryLock()
        try {
            val jsonFile = File(context.filesDir, "account_org.json")
            inputReader = if (jsonFile.exists() && jsonFile.length() != 0L && tryLock) {
                FileReader(jsonFile)
            } else {
                // assets目录中
                val assetsManager = context.assets
                // 读出 JSON Text
                InputStreamReader(assetsManager.open("account_org.json"),
                        "UTF-8")
            }

            bufferedReader = BufferedReader(inputReader)
            var line: String?
            var result = StringBuilder()
            // Lines are joined without separators, and the JSON still parses because line breaks
            // only count as whitespace between tokens.
            do {
                line = bufferedReader.readLine()
                if (line != null) {
                    result.append(line)
                }
            } while (line != null)

            return result.toString()
        } finally {
            if (tryLock) {
                fileLock.unlock()
            }
            closeQuietly(inputReader)
            closeQuietly(bufferedReader)
        }
    }

    fun loadBankData(context: Context, type: Int): SelectBankData? {
        val calcSchemeStr = readAccountOrgJson(context)
        val accountOrgList = ArrayList<BankItem>()
        val oftenOrgList = ArrayList<BankItem>()
        val otherOrgList = ArrayList<BankItem>()
        // An empty file gives null rather than an empty SelectBankData.
        if (calcSchemeStr.isEmpty()) {
            return null
        }

        val schemeJson = JSONObject(calcSchemeStr)
        val accountJsonArray = schemeJson.getJSONArray("account-org")
        for (index in 0 until accountJsonArray.length()) {
            val jsonObject = accountJsonArray.getJSONObject(index)
            val group = jsonObject.optInt("group")
            // Only entries whose group equals type are kept; optInt returns 0 when group is
            // missing, so those entries match only type 0.
            if (group == type) {
                val bankItem = BankItem()
                bankItem.common = jsonObject.getInt("common")
                bankItem.name = jsonObject.getString("name")
                bankItem.group = jsonObject.getInt("group")

                bankItem.common?.let {
                    if (bankItem.common == 1) {
                        oftenOrgList.add(bankItem)
                    }
                }

                // An entry can land in several lists: with common == 1 and a name containing this
                // text, it goes into all three.
                if (bankItem.name!!.contains("其他")) {
                    otherOrgList.add(bankItem)
                }

                accountOrgList.add(bankItem)
            }
        }

        return SelectBankData(oftenOrgList, accountOrgList, otherOrgList)
    }

    /**
     * Holds the three sections, each in the order the entries appear in the file.
     */
    data class SelectBankData(val oftenOrgList: MutableList<BankItem>, val accountOrgList: MutableList<BankItem>, val otherOrgList: MutableList<BankItem>)
}
