/*
 * Reuses the add-account screen for editing. readIntentExtras loads the account by the id extra
 * and sets its group. setDefaultValues fills the form from that account, and buildAccount turns
 * the form back into an Account with the stored id. saveAccount runs the update on an IO thread
 * and handles the outcome on the main thread, closing the screen on success. readIntentExtras must
 * have run before the other two, since both read mAccount.
 */
package com.ixterio.moneysdk.ui.account

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.ixterio.moneysdk.R
import com.ixterio.moneysdk.cache.CurrencyCache
import com.ixterio.moneysdk.database.MoneyDatabase
import com.ixterio.moneysdk.database.model.Account
import com.ixterio.moneysdk.ui.account.group.AccountGroupVo
import com.ixterio.moneysdk.ui.account.widget.InputItemView
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger
import com.ixterio.moneysdk.util.ToastUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EditAccountActivity : AddAccountActivity() {

    /**
     * Null until readIntentExtras loads the account; stays null when the extra is missing or
     * getAccount returns null.
     */
    private var mAccount: Account? = null
    private val logTag = "EditAccountActivity"

    companion object {
        /**
         * 打开编辑账户页面。
         */
        fun start(context: Context, id: Long) {
            // The id goes under the key that readIntentExtras reads back.
            val intent = Intent(context, EditAccountActivity::class.java)
            intent.putExtra("extra_edit_account", id)
            context.startActivity(intent)
        }
    }

    override fun saveAccount(account: Account) {
        // Errors from the subscriber, such as a duplicate name, are shown as a toast and logged,
        // and the screen stays open.
        Observable.create(EditAccountSubscriber(account))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result) {
                        finish()
                    } else {
                        // A false result from updateAccount keeps the screen open so the user can
                        // retry.
                        ToastUtil.showLongToast(this@EditAccountActivity, "更新账户失败，请重试！")
                    }
                }, { e ->
                    ToastUtil.showLongToast(this@EditAccountActivity, e.message)
                    ErrorLogger.error(logTag, e)
                })
    }

    public override fun setTitleNew() {
        setToolbarTitle("编辑账户")
    }

    public override fun setDefaultValues() {
        setRightTitle("保存")
        val acCard = this.mAccount
        //加载默认数据:
        if (acCard != null) {
            val accountName = acCard.name
            val iconName = acCard.iconName
            this.iconName = iconName

            val balance = acCard.balance
            //币种
            val currencyCode = acCard.currencyType
            // When the code is not in the cache, a fixed label is shown instead, but the tag still
            // keeps the original code.
            val codeItem = CurrencyCache.getCurrencyByCode(currencyCode)
            val currencyDisplay: String
            if (codeItem != null) {
                currencyDisplay = StringBuilder(codeItem.name).append("(").append(codeItem.code).append(")").toString()
            } else {
                currencyDisplay = "人民币(CNY)"
            }
            val mMemoEt = findViewById<EditText>(R.id.memo_et)
            mMemoEt.setText(acCard.memo)

            val acInputNameView: InputItemView
            val acBalance: InputItemView
            var acInputIconView: InputItemView
            val acCurrencyView: InputItemView

            // Field slots depend on the account type code. Types 0, 4 and 6 use item1 to item4 for
            // name, icon, balance and currency. Types 1, 2, 3 and 5 put the institution name in
            // item1, hide item2, and shift name, icon, balance and currency to item3 through
            // item6. Any other code returns before the icon is loaded.
            when (accountTypeCode) {
                0, 4, 6 -> {
                    acInputNameView = findViewById(R.id.item1_iiv)
                    acInputNameView.contentEt.setText(accountName)
                    acInputIconView = findViewById(R.id.item2_iiv)
                    val iv = acInputIconView.contentIv
                    iv.tag = iconName
                    acBalance = findViewById(R.id.item3_iiv)
                    acBalance.getContentEt().setText(balance.toString())
                    acCurrencyView = findViewById(R.id.item4_iiv)
                    acCurrencyView.getContentEt().setText(currencyDisplay)
                    acCurrencyView.getContentEt().setTag(currencyCode)

                    acInputIconView = findViewById(R.id.item2_iiv)
                }
                1, 2, 3, 5 -> {
                    //bankName
                    val bankName = acCard.institutionName
                    val mInputInsView = findViewById<InputItemView>(R.id.item1_iiv)
                    mInputInsView.getContentEt().setText(bankName)
                    findViewById<InputItemView>(R.id.item1_iiv).setLineStatus(2)
                    val acOtherIconView = findViewById<InputItemView>(R.id.item2_iiv)
                    acOtherIconView.visibility = View.GONE
                    acInputNameView = findViewById(R.id.item3_iiv)
                    acInputNameView.contentEt.setText(accountName)

                    acInputIconView = findViewById(R.id.item4_iiv)
                    val iv = acInputIconView.contentIv
                    iv.tag = iconName
                    val acBalanceView = findViewById<InputItemView>(R.id.item5_iiv)
                    acBalanceView.getContentEt().setText(balance.toString())

                    acCurrencyView = findViewById(R.id.item6_iiv)
                    acCurrencyView.getContentEt().setText(currencyDisplay)
                    acCurrencyView.getContentEt().setTag(currencyCode)
                    acInputIconView = findViewById(R.id.item4_iiv)
                }
                else -> return
            }
            // Each branch assigns acInputIconView to the view that holds the icon, so the icon
            // loads into item2 or item4.
            loadIcon(acInputIconView.getContentIv(), iconName)

        }
    }

    override fun readIntentExtras() {
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            val id = extras.getLong("extra_edit_account")
            mAccount = MoneyDatabase.getInstance().getAccount(id)
            val acCard = mAccount
            if (acCard != null) {
                // The group comes from the stored account, not from the intent.
                val accountGroup = AccountGroupVo.fromAccountGroup(acCard.accountGroup)
                accountGroupVo = accountGroup
            }
        }
    }

    override fun buildAccount(): Account {
        val account = super.buildAccount()
        val acCard = account
        // Throws if readIntentExtras did not load an account.
        val ac = this.mAccount!!
        acCard.id = ac.id
        var acBalance = acCard.balance
        // totalBalance holds the change from the stored balance; editing 100 to 150 gives 50.
        acCard.totalBalance = acBalance - ac.balance
        return account
    }

    private class EditAccountSubscriber(private val account: Account) : ObservableOnSubscribe<Boolean> {

        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            // A row with the same name conflicts only when it is a different account, so keeping
            // the current name passes.
            val exsit = MoneyDatabase.getInstance().getAccount(this.account.name)
            if (exsit != null && exsit.id != account.id) {
                emitter.onError(Exception("对不起，主账户名已经存在！"))
            } else {
                val result = MoneyDatabase.getInstance().updateAccount(this.account)
                // updateAccount's result is emitted as is; saveAccount treats false as a failed
                // update.
                emitter.onNext(result)
            }
        }
    }


}
