/*
 * Runs startup background work on a SerialExecutor: an exchange-rate refresh, then an account
 * refresh when it is close to expiring. Each is wrapped on its own so that a failure in one does
 * not stop the other.
 */
package com.ixterio.moneysdk.startup

import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger
import com.ixterio.worker.task.SerialExecutor

object InitTaskManager {
    private val executor = SerialExecutor()

    @JvmStatic
    fun start() {
        executor.execute {
            doInitTasks()
        }
    }

    private fun doInitTasks() {
        try {
            ExchangeManager.refreshRates()
        } catch (e: Exception) {
            ErrorLogger.logError("InitTaskManager", e)
        }

        try {
            val accountManager = AccountManager2.getInstance()
            accountManager.refreshIfExpiring()
        } catch (e: Exception) {
            ErrorLogger.logError("InitTaskManager", e)
        }
    }
}
