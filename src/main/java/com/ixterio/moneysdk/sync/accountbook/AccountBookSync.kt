/*
 * Talks to the sync server about account books. queryAccountBookStatus sends one book's id pair
 * and flags as a one-element accountbooks array. It maps the first returned entry to a SyncResult,
 * or returns null when the reply array is empty. ensureAccountBook fetches a book id, pairs it
 * with a fresh random UUID in the caller's SyncContext, and replaces the BookSyncStore contents
 * with that pair. Both throw on network or JSON failure instead of returning an error value.
 */
package com.ixterio.moneysdk.sync.accountbook

import com.ixterio.moneysdk.config.ApiHosts
import com.ixterio.moneysdk.data.BookSyncStore
import com.ixterio.moneysdk.http.RestfulHttpClient
import com.ixterio.moneysdk.sync.exception.NetworkException
import com.ixterio.moneysdk.sync.model.SyncContext
import com.ixterio.moneysdk.sync.model.SyncResult
import com.ixterio.moneysdk.util.IdentifierUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 账本信息
 * @description 写入BookSyncStore；查询账本是否需要后台同步；
 */
object AccountBookSync {

    //从网络服务器查询账本状态
    @Throws(NetworkException::class, JSONException::class)
    fun  queryAccountBookStatus(syncMode:String,syncInfo: SyncContext, hasChanged: Boolean, cloudCheck: Boolean): SyncResult? {

        // syncInfo.timestamp goes out as the book id and syncInfo.url as its unique id, the same
        // pair that ensureAccountBook stores.
        val `object` = JSONObject()
        `object`.put("id", syncInfo.timestamp)
        `object`.put("unique_id", syncInfo.url)
        `object`.put("has_user_data", hasChanged)
        `object`.put("need_server_check", cloudCheck)
        val queryObject = JSONObject()
        queryObject.put("sync_mode", syncMode)
        val jsonArray = JSONArray()
        jsonArray.put(`object`)
        queryObject.put("accountbooks", jsonArray)
        val httpResult = RestfulHttpClient.getInstance().url(ApiHosts.simpleSyncHost + "/v1/accountbook_status").withAuthorization().addHeader("Sync-Version", "1.0").postJson(queryObject.toString()).executeForString()
        val obj = JSONObject(httpResult)
        val array = obj.getJSONArray("accountbooks")
        if (array.length() == 0) {
            return null
        }
        // Only the first entry is read; any further entries in the reply are ignored.
        val ret = array.getJSONObject(0)
        val result = SyncResult()
        result.accountBookId = ret.getLong("id")
        result.hasModified = ret.getBoolean("has_modified")
        result.waitingTime = ret.getLong("waiting_time")
        return result
    }

   //从网络服务器拉取账本信息
    @Throws(NetworkException::class, JSONException::class)
    fun ensureAccountBook(syncInfo: SyncContext): Boolean {
        val params = JSONObject()
        params.put("from", "acme")
        params.put("auto_create", "true")
        params.put("store_id", "YOUR_STORE_ID")
        val httpResult = RestfulHttpClient.getInstance().url(ApiHosts.simpleSyncHost + "/v1/accountbooks_get").withAuthorization().postJson(params.toString()).executeForString()
        val array = JSONArray(httpResult)
        // Only index 0 is read; an empty reply array makes getJSONObject throw JSONException.
        val ret = array.getJSONObject(0)
        syncInfo.timestamp = ret.getLong("book_id")
        syncInfo.url = IdentifierUtil.randomUuid()
        // Clearing before writing drops any earlier book's values, so after commit the store holds
        // only the new id pair.
        BookSyncStore.getStorage().clear()
        BookSyncStore.bookId = syncInfo.timestamp
        BookSyncStore.bookUniqueID = syncInfo.url
        BookSyncStore.getStorage().commit()
        return ret.getBoolean("is_new")
    }
}
