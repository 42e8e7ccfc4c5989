/*
 * Builds and starts the intents that open the add-transaction and edit-transaction screens. Each
 * method puts its arguments into extras under fixed keys that the target activity reads. Each one
 * adds FLAG_ACTIVITY_NEW_TASK when the caller's Context is not an Activity, because Android
 * requires a new task when an activity is started from such a context.
 */
package com.ixterio.moneysdk.ui.addtrans.launcher

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.ixterio.moneysdk.database.model.Transaction
import com.ixterio.moneysdk.ui.addtrans.activity.AddTransActivity
import com.ixterio.moneysdk.ui.addtrans.activity.AddTransEditActivity

object AddTransLauncher {
    @JvmStatic
    fun openAddTrans(context: Context, type: Int) {
        with(Intent(context, AddTransActivity::class.java)) {
            putExtra("fragment_index", type)
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
    }

    @JvmStatic
    fun openAddTransWithAccount(context: Context, type: Int, accountId: Long) {
        with(Intent(context, AddTransActivity::class.java)) {
            putExtra("fragment_index", type)
            putExtra("account_id", accountId)
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
    }

    @JvmStatic
    fun openAddTransWithCategory(context: Context, type: Int, categoryId: Long) {
        with(Intent(context, AddTransActivity::class.java)) {
            putExtra("fragment_index", type)
            putExtra("category_id", categoryId)
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
    }

    @JvmStatic
    fun openEditTrans(context: Context, transaction: Transaction) {
        // Transactions of types 8, 10 and 9 are not opened in the edit screen
        if (transaction.type == 8 || transaction.type == 10 || transaction.type == 9)
            return
        // Only the type and the id travel in the intent, not the Transaction object, so the edit
        // screen receives an id rather than the record.
        with(Intent(context, AddTransEditActivity::class.java)) {
            putExtra("type", transaction.type)
            putExtra("transaction_id", transaction.id)
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
    }
}
