/*
 * Emits the new row id after adding an account whose name is not yet taken, or emits an error when
 * the name exists or the account is null; it never calls onComplete.
 */
package com.ixterio.moneysdk.ui.account

import com.ixterio.moneysdk.database.MoneyDatabase
import com.ixterio.moneysdk.database.model.Account
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 增加账户
 *
 */
internal class AddAccountSubscriber(private val account: Account?) : ObservableOnSubscribe<Long> {

    override fun subscribe(it: ObservableEmitter<Long>) {
        if (account != null) {
            if (!MoneyDatabase.getInstance().accountNameExists(account.name)) {
                val id = MoneyDatabase.getInstance().addAccount(account)
                it.onNext(id)
            } else {
                it.onError(Exception("对不起，主账户名已经存在！"))
            }
        } else {
            it.onError(Exception("参数为空"))
        }
    }

}
