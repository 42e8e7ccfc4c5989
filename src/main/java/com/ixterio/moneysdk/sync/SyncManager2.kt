/*
 * Runs the account-book sync on a background task and reports the outcome through a SyncCallback.
 * startSync checks the network and the shared syncing flag before it starts SyncTask, whose
 * background step calls doSync up to three times and clears the flag in a finally block. doSync
 * chooses a full SyncEngine pass or a photo-only pass from the stored book id, local changes, the
 * server's status and the checksum flag. checkServerResult turns the server's waiting time into
 * permission to proceed or a SyncServerException.
 */
package com.ixterio.moneysdk.sync

import android.content.Context
import com.ixterio.util.android.NetworkUtils
import com.ixterio.moneysdk.MoneySDK
import com.ixterio.moneysdk.R
import com.ixterio.moneysdk.config.ApiHosts
import com.ixterio.moneysdk.data.BookSyncStore
import com.ixterio.moneysdk.data.StatisticDataStore
import com.ixterio.moneysdk.data.UserDataStore
import com.ixterio.moneysdk.database.MoneyDatabase
import com.ixterio.moneysdk.database.DatabaseInitializer
import com.ixterio.moneysdk.exception.ExpiredTokenException
import com.ixterio.moneysdk.exception.InvalidTokenException
import com.ixterio.moneysdk.sync.accountbook.AccountBookSync
import com.ixterio.moneysdk.sync.increment.SyncChecker
import com.ixterio.moneysdk.sync.exception.NetworkException
import com.ixterio.moneysdk.sync.exception.SyncException
import com.ixterio.moneysdk.sync.exception.SyncServerException
import com.ixterio.moneysdk.sync.model.SyncContext
import com.ixterio.moneysdk.sync.photo.AbortCache
import com.ixterio.moneysdk.sync.photo.SessionCache
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger
import com.ixterio.moneysdk.util.ResourceUtil
import com.ixterio.moneysdk.util.ToastUtil
import com.ixterio.worker.ParallelTask
import kotlin.jvm.JvmStatic
import org.json.JSONException

object SyncManager2 {
    /**
     * Set by startSync, written on the background thread and read by startSync and isSyncing on the
     * caller's thread, so it must be volatile for those reads to see the change.
     */
    @Volatile
    private var syncing = false

    @Throws(NetworkException::class, SyncException::class, JSONException::class)
    private fun doSync(syncMode: String, cancelled: Boolean=false): SyncContext? {
        if (UserDataStore.account.isEmpty()) {
            return null
        }

        val db = MoneyDatabase.getInstance()
        val syncDao: SyncChecker = db.syncDao

        val sc = SyncContext()
        sc.cancelled = cancelled  //用户是否取消同步
        sc.beginTime = BookSyncStore.lastSyncTime

        // 初始化或绑定账本
        var complete = false

        var needSync: Boolean //需要同步数据
        // Zero means no book is bound yet; if binding does not complete, the change tracker is
        // wiped. Either way a sync is forced.
        if (BookSyncStore.bookId == 0L) {
            //初始化账本id
            // initialization
            complete = AccountBookSync.ensureAccountBook(sc)
            if (!complete) {
                syncDao.clearAll()
            }

            needSync = true
        } else {
            sc.timestamp = BookSyncStore.bookId
            sc.url = BookSyncStore.bookUniqueID

            // With a bound book, a sync is needed only if local rows changed since the last sync
            // time.
            needSync = syncDao.hasChanges(sc.beginTime)//true:表示有本地的数据变化

            complete = true
        }

        // 询问服务器是否要同步
        var statusInfo = AccountBookSync.queryAccountBookStatus(syncMode, sc, complete, !needSync)

        // A null status triggers a rebind and a reset of the local database to defaults, then one
        // more query with both flags false.
        if (statusInfo == null) {
            //空的数据， 会重置所有的数据
            // Server data lost, run initialization again
            AccountBookSync.ensureAccountBook(sc)

            DatabaseInitializer.resetToDefaults()

            //重新请求一次
            statusInfo = AccountBookSync.queryAccountBookStatus(syncMode, sc, false, false)

            needSync = true
        }

        if (statusInfo == null) {
            return null
        }

        // sc.timestamp holds the local book id here, so a mismatch with the server's id aborts
        // before any data moves.
        if (sc.timestamp != statusInfo.accountBookId) {
            throw SyncException("账本ID不一致, " + "服务端:" + statusInfo.accountBookId + " 客户端:" + sc.timestamp)
        }

        needSync = needSync || statusInfo.hasModified

        sc.retryable = needSync

        if (sc.retryable || StatisticDataStore.checkSumFailed) {
            // Data changed or the last checksum failed: run a full sync
            sc.sessionKey = ApiHosts.simpleSyncHost

            // checkServerResult either returns true or throws, so the engine runs whenever the
            // waiting-time checks pass.
            if (checkServerResult(sc.timestamp, statusInfo.waitingTime, "")) {
                val syncEngine = SyncEngine(sc)
                syncEngine.sync()
                return sc
            }
        } else {
            // Only sync photos
            SyncPhotoManager.syncPhotos(sc.timestamp)
        }

        return null
    }

    /**
     * For example, 3725 gives hrs 1, mins (3725-3600)/60 = 2 and secs 5, while 125 skips the hour
     * part and gives 2 and 5. Each number is followed by its resource string.
     */
    private fun formatDuration(seconds: Long): String {
        val hrs = seconds / 3600
        val mins = (seconds - hrs * 3600) / 60
        val secs = seconds - hrs * 3600 - mins * 60

        if (hrs > 0) {
            return hrs.toString() + ResourceUtil.getStringById(R.string.SyncUserCheckManager_res_id_2) + mins +
                    ResourceUtil.getStringById(R.string.sync_common_res_id_37) + secs + ResourceUtil.getStringById(R.string.sync_common_res_id_38)
        } else if (mins > 0) {
            return mins.toString() + ResourceUtil.getStringById(R.string.sync_common_res_id_37) + secs + ResourceUtil.getStringById(R.string.sync_common_res_id_38)
        } else {
            return secs.toString() + ResourceUtil.getStringById(R.string.sync_common_res_id_38)
        }
    }

    private class SyncTask constructor(
        private val callback: SyncCallback?,
        private val syncMode: String
    ) :
        ParallelTask<Void?, Void?, String>() {

        private var tokenError = false

        override fun doInBackground2(vararg params: Void?): String? {
            var errorMsg: String? = ""
            syncing = true
            try {
                try {
                    val sc: SyncContext? = doSync(syncMode)

                    // A second pass runs when the first full pass marks its context finished, and
                    // a third, flagged cancelled, runs when the checksum flag is still set.
                    if (null != sc && sc.finished) {
                        doSync(syncMode)
                    }

                    if (StatisticDataStore.checkSumFailed) {
                        //总数校验失败
                        doSync(syncMode, true)
                    }
                } catch (e: InvalidTokenException) {
                    // Token failures set tokenError so the callback can tell them apart from other
                    // errors, which are logged instead.
                    errorMsg = e.message
                    tokenError = true
                } catch (e: ExpiredTokenException) {
                    errorMsg = e.message
                    tokenError = true
                } catch (e: Exception) {
                    errorMsg = e.message ?: e.toString()
                    ErrorLogger.log(e)
                }
            } finally {
                syncing = false
            }
            return errorMsg
        }

        override fun onPostExecute(result: String?) {
            // A null or empty result counts as success and records a successful sync after login.
            if (result.isNullOrEmpty()) {
                UserDataStore.syncSuccessAfterLogin = true
                callback?.onSyncComplete()
            } else {
                callback?.onSessionUpdate(result, tokenError)
            }
        }
    }

    @JvmStatic
    fun startSync(callback: SyncCallback?, syncMode: String) {
        val context: Context = MoneySDK.sApplication
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback?.onSessionUpdate("网络未连接，请连接网络", false)
            return
        }
        // The flag is set on the caller's thread before the task starts, so a second call in
        // between gets a toast instead of a parallel sync.
        if (!syncing) {
            syncing = true
            SyncTask(callback, syncMode).execute()
        } else {
            ToastUtil.showShortToast(MoneySDK.sApplication, "正在同步...")
        }
    }

    private fun checkServerResult(
        bookId: Long, sharedBackoff: Long, error: String
    ): Boolean {
        // A negative waiting time is a refusal, and the exception carries the error text passed
        // in, which doSync leaves empty.
        if (sharedBackoff < 0) {
            throw SyncServerException(error)
        }

        // A positive wait blocks only when neither cache holds a valid state for this book. For
        // example, 125 seconds with no cached state throws a message built around formatDuration's
        // text.
        if (sharedBackoff > 0
            && !AbortCache.getInstance().hasValidAbortState(bookId)
            && !SessionCache.getInstance().hasValidSessionState(bookId)
        ) {
            val formatMessage = (ResourceUtil.getStringById(R.string.SyncUserCheckManager_res_id_0) + formatDuration(sharedBackoff) +
                    ResourceUtil.getStringById(R.string.SyncUserCheckManager_res_id_1))
            throw SyncServerException(formatMessage)
        }

        return true
    }

    @JvmStatic
    fun isSyncing(): Boolean {
        return syncing
    }
}
