/*
 * Collects the fields for a new account, builds an Account from them and saves it off the main
 * thread, then returns the new id to the caller. onCreate reads the AccountGroupVo extra and
 * derives a layout code from the group ids through resolveGroupType and accountTypeCode. That code
 * decides which of six reusable rows are shown, what each row holds, and which rows open the bank,
 * currency or icon picker. Picker results come back through onActivityResult, which writes display
 * text and stores the chosen currency code or icon name in view tags. On the toolbar action,
 * buildAccount reads those rows and tags back by the same layout code, and saveAccount runs the
 * insert.
 */
package com.ixterio.moneysdk.ui.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.ixterio.moneysdk.R
import com.ixterio.moneysdk.database.model.Account
import com.ixterio.moneysdk.database.model.AccountGroup
import com.ixterio.moneysdk.helper.IconCatalog
import com.ixterio.moneysdk.ui.account.group.AccountGroupVo
import com.ixterio.moneysdk.ui.account.widget.InputItemData
import com.ixterio.moneysdk.ui.common.bank.SelectBankActivity
import com.ixterio.moneysdk.ui.common.currency.SelectCurrencyActivity
import com.ixterio.moneysdk.ui.common.icon.SelectIconActivity
import com.ixterio.moneysdk.ui.toobar.BaseToolbarActivity
import com.ixterio.moneysdk.ui.toobar.ToolbarMenuItem
import com.ixterio.moneysdk.util.ToastUtil
import com.ixterio.moneysdk.vo.CurrencyCode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.add_account_layout.*

open class AddAccountActivity : BaseToolbarActivity() {
    // Group passed in by the caller. It is lateinit, so readIntentExtras must run before
    // accountTypeCode, defaultIconName or buildAccount are read, or access throws.
    protected lateinit var accountGroupVo: AccountGroupVo
    // Current icon choice. setDefaultValues sets it to the default, each icon-picker result
    // replaces it, and it is sent to the icon picker as the current pick. buildAccount reads the
    // icon from the view tag, not from this field.
    protected lateinit var iconName: String
    // Row currently highlighted; null until the first tap.
    private var selectedItemView: View? = null
    // Handle on the pending save, kept so onDestroy can dispose it and stop the result callback
    // from touching a finished activity.
    private var saveDisposable: Disposable? = null

    // Applies a picker result by request code, matching the startActivityForResult calls below: 0
    // is the bank picker, 1 the currency picker and 2 the icon picker. The receiving row depends
    // on accountTypeCode, because layouts 0, 4 and 6 place icon and currency in rows 2 and 4, and
    // the others in rows 4 and 6. A null data intent is ignored.
    private fun handleActivityResultCode(requestCode: Int, data: Intent?) {
        when (requestCode) {
            0 -> if (data != null) {
                val bankName = data.getStringExtra("extra_select_bank_origin")
                item1_iiv.contentEt.setText(bankName)
                // The name row is overwritten only when it is empty or equals the institution row,
                // so a name typed by hand is kept. For example, bank "Bank" with "1234" in row 2
                // gives the name "Bank1234".
                if (TextUtils.isEmpty(item3_iiv.contentEt.text) || item3_iiv.contentEt.text == item1_iiv.contentEt.text) {
                    item3_iiv.contentEt.setText(bankName + item2_iiv.contentEt.text)
                }
            }
            1 -> if (data != null) {
                val currencyCode = data.getParcelableExtra<CurrencyCode>("extra_select_currency_date")
                // Display text is the name followed by the code in parentheses; for example, name
                // "Euro" and code "EUR" give "Euro(EUR)".
                val currencyInfo = StringBuilder(currencyCode.name)
                currencyInfo.append("(")
                currencyInfo.append(currencyCode.code)
                currencyInfo.append(")")

                if (accountTypeCode == 0 || accountTypeCode == 4 || accountTypeCode == 6) {
                    item4_iiv.contentEt.setText(currencyInfo)
                    // Only the code goes into the tag. buildAccount reads currencyType from this
                    // tag, never from the visible text.
                    item4_iiv.contentEt.tag = currencyCode.code
                } else {
                    item6_iiv.contentEt.setText(currencyInfo)
                    item6_iiv.contentEt.tag = currencyCode.code
                }
            }
            2 -> if (data != null) {
                // Also updates the shared iconName, so reopening the picker starts from this
                // choice.
                iconName = data.getStringExtra("extra_select_icon_date")
                val iconResId = IconCatalog.getIconResId(iconName)

                if (accountTypeCode == 0 || accountTypeCode == 4 || accountTypeCode == 6) {
                    item2_iiv.contentIv.setImageResource(iconResId)
                    // The tag carries the icon name that buildAccount stores on the account.
                    item2_iiv.contentIv.tag = iconName
                } else {
                    item4_iiv.contentIv.setImageResource(iconResId)
                    item4_iiv.contentIv.tag = iconName
                }
            }
        }
    }

    // Groups 14 and 5 keep their own id, all others use the parent group id
    private fun resolveGroupType(accountGroupVo: AccountGroupVo): Int {
        // For example, a group with id 9 and parent 23 yields 23, which accountTypeCode turns into
        // layout 2. Id 14 yields 14 whatever its parent is.
        val type = accountGroupVo.parentAccountGroupId.toInt()
        if (accountGroupVo.id.toInt() == 14) {
            return 14
        } else if (accountGroupVo.id.toInt() == 5) {
            return 5
        }
        return type
    }

    // Keeps a single highlighted row by clearing the previous row's selected state before marking
    // the tapped one.
    private fun selectItemView(view: View) {
        if (selectedItemView != null) selectedItemView!!.isSelected = false
        view.isSelected = true
        selectedItemView = view
    }

    // Sets labels, icons, visibility and focus for the six rows by layout code. Codes 2 and 3
    // share one setup, and a code outside 0 to 6 leaves the rows as inflated.
    private fun setupFieldsForType(typeCode: Int) {
        when (typeCode) {
            0 -> setupCashFields()
            1 -> setupCreditCardFields()
            2, 3 -> setupDepositFields()
            4 -> setupBondFields()
            5 -> setupLoanFields()
            6 -> setupDebtFields()
        }
    }

    // Wires each row's tap for the layout code. Text rows select the row and open the keyboard on
    // it, while picker rows start a picker with the request codes handled in
    // handleActivityResultCode. Layouts 1, 2, 3 and 5 also get the four-digit card field. Code 4
    // shares the wiring of 0 and 6, and any other code wires nothing.
    private fun setupItemClickListeners(typeCode: Int) {
        when (typeCode) {
            0, 4, 6 -> {
                item1_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    showKeyboardUi(item1_iiv.contentEt)
                }
                item2_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    val selectIntent = Intent(this, SelectIconActivity::class.java)
                    selectIntent.putExtra("extra_select_icon_date", iconName)
                    startActivityForResult(selectIntent, 2)
                }
                item3_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    showKeyboardUi(item3_iiv.contentEt)
                }
                item4_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    val selectCurrencyIntent = Intent(this, SelectCurrencyActivity::class.java)
                    startActivityForResult(selectCurrencyIntent, 1)
                }
                // A direct tap on the currency text also opens the currency picker. The row is
                // selected explicitly because v here is the text field, not the row, and the
                // cursor is hidden.
                item4_iiv.contentEt.setOnClickListener { v ->
                    selectItemView(item4_iiv)
                    item4_iiv.contentEt.isCursorVisible = false
                    val intent = Intent(this@AddAccountActivity, SelectCurrencyActivity::class.java)
                    startActivityForResult(intent, 1)
                }
            }
            1 -> {
                setupCardNumberField()
                item1_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    val selectBankIntent = Intent(this, SelectBankActivity::class.java)
                    // The view-type extra sent to the bank picker differs by layout: 3 here and
                    // for layout 5, 1 for layout 2, and 2 for layout 3.
                    selectBankIntent.putExtra("select_bank_view_type", 3)
                    startActivityForResult(selectBankIntent, 0)
                }
                item2_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    showKeyboardUi(item2_iiv.contentEt)
                }
                item3_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    showKeyboardUi(item3_iiv.contentEt)
                }
                item4_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    val selectIntent = Intent(this, SelectIconActivity::class.java)
                    selectIntent.putExtra("extra_select_icon_date", iconName)
                    startActivityForResult(selectIntent, 2)
                }
                item5_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    showKeyboardUi(item5_iiv.contentEt)
                }
                item6_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    val selectCurrencyIntent = Intent(this, SelectCurrencyActivity::class.java)
                    startActivityForResult(selectCurrencyIntent, 1)
                }
                item6_iiv.contentEt.setOnClickListener { v ->
                    selectItemView(item6_iiv)
                    item6_iiv.contentEt.isCursorVisible = false
                    val intent = Intent(this@AddAccountActivity, SelectCurrencyActivity::class.java)
                    startActivityForResult(intent, 1)
                }
            }
            2 -> {
                setupCardNumberField()
                item1_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    val selectBankIntent = Intent(this, SelectBankActivity::class.java)
                    selectBankIntent.putExtra("select_bank_view_type", 1)
                    startActivityForResult(selectBankIntent, 0)
                }
                item2_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    showKeyboardUi(item2_iiv.contentEt)
                }
                item3_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    showKeyboardUi(item3_iiv.contentEt)
                }
                item4_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    val selectIntent = Intent(this, SelectIconActivity::class.java)
                    selectIntent.putExtra("extra_select_icon_date", iconName)
                    startActivityForResult(selectIntent, 2)
                }
                item5_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    showKeyboardUi(item5_iiv.contentEt)
                }
                item6_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    val selectCurrencyIntent = Intent(this, SelectCurrencyActivity::class.java)
                    startActivityForResult(selectCurrencyIntent, 1)
                }
                item6_iiv.contentEt.setOnClickListener { v ->
                    selectItemView(item6_iiv)
                    item6_iiv.contentEt.isCursorVisible = false
                    val intent = Intent(this@AddAccountActivity, SelectCurrencyActivity::class.java)
                    startActivityForResult(intent, 1)
                }
            }
            3 -> {
                setupCardNumberField()
                item1_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    val selectBankIntent = Intent(this, SelectBankActivity::class.java)
                    selectBankIntent.putExtra("select_bank_view_type", 2)
                    startActivityForResult(selectBankIntent, 0)
                }
                item2_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    showKeyboardUi(item2_iiv.contentEt)
                }
                item3_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    showKeyboardUi(item3_iiv.contentEt)
                }
                item4_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    val selectIntent = Intent(this, SelectIconActivity::class.java)
                    selectIntent.putExtra("extra_select_icon_date", iconName)
                    startActivityForResult(selectIntent, 2)
                }
                item5_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    showKeyboardUi(item5_iiv.contentEt)
                }
                item6_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    val selectCurrencyIntent = Intent(this, SelectCurrencyActivity::class.java)
                    startActivityForResult(selectCurrencyIntent, 1)
                }
                item6_iiv.contentEt.setOnClickListener { v ->
                    selectItemView(item6_iiv)
                    item6_iiv.contentEt.isCursorVisible = false
                    val intent = Intent(this@AddAccountActivity, SelectCurrencyActivity::class.java)
                    startActivityForResult(intent, 1)
                }
            }
            5 -> {
                setupCardNumberField()
                item1_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    val selectBankIntent = Intent(this, SelectBankActivity::class.java)
                    selectBankIntent.putExtra("select_bank_view_type", 3)
                    startActivityForResult(selectBankIntent, 0)
                }
                item2_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    showKeyboardUi(item2_iiv.contentEt)
                }
                item3_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    showKeyboardUi(item3_iiv.contentEt)
                }
                item4_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    val selectIntent = Intent(this, SelectIconActivity::class.java)
                    selectIntent.putExtra("extra_select_icon_date", iconName)
                    startActivityForResult(selectIntent, 2)
                }
                item5_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    showKeyboardUi(item5_iiv.contentEt)
                }
                item6_iiv.setOnItemClick { v ->
                    selectItemView(v)
                    val selectCurrencyIntent = Intent(this, SelectCurrencyActivity::class.java)
                    startActivityForResult(selectCurrencyIntent, 1)
                }
                item6_iiv.contentEt.setOnClickListener { v ->
                    selectItemView(item6_iiv)
                    item6_iiv.contentEt.isCursorVisible = false
                    val intent = Intent(this@AddAccountActivity, SelectCurrencyActivity::class.java)
                    startActivityForResult(intent, 1)
                }
            }
        }
    }

    // Both steps read accountTypeCode, which is recomputed from accountGroupVo on each access, so
    // accountGroupVo must already be set.
    private fun setupForCurrentType() {
        setupFieldsForType(accountTypeCode)
        setupItemClickListeners(accountTypeCode)
    }

    // Limits the card number field to four digits and fills the account name once they are entered
    private fun setupCardNumberField() {
        // The length filter blocks input past four characters, so the watcher below can see at
        // most four.
        item2_iiv.contentEt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
        item2_iiv.setKeyBoardType(1)
        item2_iiv.contentEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires only when exactly four characters are present. Deleting a digit afterwards
                // does not clear the name.
                if (s != null && s.length == 4) {
                    this@AddAccountActivity.onLastFourDigitsEntered()
                }
            }
        })
    }

    // Rebuilds the name row as institution text plus the four digits; for example, "Bank" and
    // "1234" give "Bank1234". With no institution chosen, the name row is left alone. Unlike the
    // bank-picker path, this overwrites any name already typed.
    private fun onLastFourDigitsEntered() {
        if (!TextUtils.isEmpty(item1_iiv.contentEt.text)) {
            item3_iiv.contentEt.setText(StringBuilder(item1_iiv.contentEt.text).append(item2_iiv.contentEt.text))
        }
    }

    // Layout 1 row roles: 1 institution, 2 last digits, 3 name, 4 icon, 5 amount, 6 currency.
    // buildAccount reads rows 1, 3 and 5, the row 4 image tag and the row 6 text tag. Rows 1 and 6
    // are made non-focusable, so taps reach their picker listeners instead of opening a keyboard.
    private fun setupCreditCardFields() {
        item1_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_company)!!, null, "发卡行", "无", 1, 1, 1))
        item2_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_last_num)!!, null, "卡号后四位", "<此选项填>", 1, 2, 2))
        item3_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_name)!!, null, "账户名", "<输入名称>", 1, 1, 2))
        item4_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_temp_icon)!!, ContextCompat.getDrawable(this, R.drawable.icon_account_temp_icon)!!, "图标", "输入名称", 2, 2, 1))
        item5_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_amount)!!, null, "欠款金额", "0", 1, 1, 2))
        item6_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_currency)!!, null, "币种", "人民币(CNY)", 1, 2, 1))
        item1_iiv.contentEt.isFocusable = false
        item6_iiv.contentEt.isFocusable = false
    }

    // Layout 0 uses four rows: name, icon, amount and currency. Rows 5 and 6 are hidden, and
    // buildAccount never reads them for this layout.
    private fun setupCashFields() {
        item1_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_name)!!, null, "账户名", "<输入名称>", 1, 1, 2))
        item2_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_temp_icon)!!, ContextCompat.getDrawable(this, R.drawable.icon_account_temp_icon)!!, "图标", "输入名称", 2, 2, 1))
        item3_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_amount)!!, null, "余额", "0", 1, 1, 2, 1))
        item4_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_currency)!!, null, "币种", "人民币(CNY)", 1, 2, 1))
        item5_iiv.visibility = View.GONE
        item6_iiv.visibility = View.GONE
        item4_iiv.contentEt.isFocusable = false
    }

    // Same row roles as layout 1, but here row 1 is disabled rather than made non-focusable.
    private fun setupLoanFields() {
        item1_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_company)!!, null, "发卡行", "无", 1, 1, 1))
        item2_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_last_num)!!, null, "卡号后四位", "<此选项填>", 1, 2, 2))
        item3_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_name)!!, null, "账户名", "<输入名称>", 1, 1, 2))
        item4_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_temp_icon)!!, ContextCompat.getDrawable(this, R.drawable.icon_account_temp_icon)!!, "图标", "输入名称", 2, 2, 1))
        item5_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_amount)!!, null, "金额", "0", 1, 1, 2))
        item6_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_currency)!!, null, "币种", "人民币(CNY)", 1, 2, 1))
        item1_iiv.contentEt.isEnabled = false
        item6_iiv.contentEt.isFocusable = false
    }

    // Layouts 2 and 3 use the same six row roles as layouts 1 and 5. They differ in labels, in the
    // row 2 drawable and in the second drawable of the icon row.
    private fun setupDepositFields() {
        item1_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_company)!!, null, "开户机构", "无", 1, 1, 1))
        item2_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_amount)!!, null, "卡号后四位", "<此选项填>", 1, 2, 2))
        item3_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_name)!!, null, "账户名", "<输入名称>", 1, 1, 2))
        item4_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_temp_icon)!!, ContextCompat.getDrawable(this, R.drawable.icon_account_group_jijin)!!, "图标", "输入名称", 2, 2, 1))
        item5_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_amount)!!, null, "余额", "0", 1, 1, 2))
        item6_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_currency)!!, null, "币种", "人民币(CNY)", 1, 2, 1))
        item1_iiv.contentEt.isEnabled = false
        item6_iiv.contentEt.isFocusable = false
    }

    // Layout 6 follows the same four-row arrangement as layout 0, with a different amount label.
    private fun setupDebtFields() {
        item1_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_name)!!, null, "账户名", "<输入名称>", 1, 1, 2))
        item2_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_temp_icon)!!, ContextCompat.getDrawable(this, R.drawable.icon_account_temp_icon)!!, "图标", "输入名称", 2, 2, 1))
        item3_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_amount)!!, null, "欠款金额", "0", 1, 1, 2, 1))
        item4_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_currency)!!, null, "币种", "人民币(CNY)", 1, 2, 1))
        item5_iiv.visibility = View.GONE
        item6_iiv.visibility = View.GONE
        item4_iiv.contentEt.isFocusable = false
    }

    // Layout 4 follows the same four-row arrangement as layout 0, with a different amount label.
    private fun setupBondFields() {
        item1_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_name)!!, null, "账户名", "<输入名称>", 1, 1, 2))
        item2_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_temp_icon)!!, ContextCompat.getDrawable(this, R.drawable.icon_account_temp_icon)!!, "图标", "输入名称", 2, 2, 1))
        item3_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_amount)!!, null, "债券金额", "0", 1, 1, 2, 1))
        item4_iiv.setAttr(InputItemData(ContextCompat.getDrawable(this, R.drawable.icon_account_currency)!!, null, "币种", "人民币(CNY)", 1, 2, 1))
        item5_iiv.visibility = View.GONE
        item6_iiv.visibility = View.GONE
        item4_iiv.contentEt.isFocusable = false
    }

    // Resolves an icon name in three steps. It uses the bundled resource if IconCatalog has one,
    // else a bitmap it can load for that name, else the default shop icon, so the view always gets
    // an image.
    protected fun loadIcon(imageView: ImageView, iconName: String) {
        if (IconCatalog.hasIcon(iconName)) {
            imageView.setImageResource(IconCatalog.getIconResId(iconName))
        } else {
            val bitmap = IconCatalog.loadIconBitmap(iconName)
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap)
            } else {
                imageView.setImageResource(IconCatalog.DEFAULT_SHOP_ICON)
            }
        }
    }

    open fun saveAccount(account: Account) {
        // AddAccountSubscriber runs on the io scheduler. Its result is observed on the main thread
        // because the handlers finish the activity and show toasts.
        val observable = Observable.create(AddAccountSubscriber(account))
        val scheduler = Schedulers.io()
        val observeOnScheduler = AndroidSchedulers.mainThread()
        saveDisposable = observable.subscribeOn(scheduler).observeOn(observeOnScheduler)
                .subscribe(
                        Consumer<Long> { l ->
                            if (l != 0L) {
                                val intent = Intent()
                                intent.putExtra("extra_result_account_id", l)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        },
                        Consumer<Throwable> { throwable ->
                            ToastUtil.showShortToast(this@AddAccountActivity, throwable.message)
                        })
    }

    // Toolbar action. It builds the account from the rows and saves it only when the trimmed name
    // is non-empty; otherwise it shows a toast and keeps the screen open.
    override fun onRightMenuClick(menuItem: ToolbarMenuItem) {
        super.onRightMenuClick(menuItem)
        val account = buildAccount()
        if (!TextUtils.isEmpty(account.name)) {
            saveAccount(account)
        } else {
            ToastUtil.showLongToast(this, "账户名不能为空")
        }
    }

    // Called from onCreate after readIntentExtras. Because it is open, a subclass can replace the
    // title.
    open fun setTitleNew() {
        setToolbarTitle("新建账户")
    }

    // Seeds the icon and currency rows for the layout: the icon comes from defaultIconName, and
    // the currency text gets the CNY code in its tag. buildAccount reads these tags, so this runs
    // after the rows are configured and before any save.
    open fun setDefaultValues() {
        when (accountTypeCode) {
            0, 4, 6 -> {
                iconName = defaultIconName
                loadIcon(item2_iiv.contentIv, iconName)
                item2_iiv.contentIv.tag = iconName
                item4_iiv.contentEt.setText("人民币(CNY)")
                item4_iiv.contentEt.tag = "CNY"
            }
            1, 2, 3, 5 -> {
                iconName = defaultIconName
                loadIcon(item4_iiv.contentIv, iconName)
                item4_iiv.contentIv.tag = iconName
                item6_iiv.contentEt.setText("人民币(CNY)")
                item6_iiv.contentEt.tag = "CNY"
            }
        }
    }

    // Group 14 takes the icon registered for its own id, and every other group takes the icon of
    // its parent group. This matches resolveGroupType's special case for 14 but not its case for
    // 5.
    protected val defaultIconName: String
        protected get() = if (accountGroupVo.id.toInt() == 14) {
            IconCatalog.getAccountIconName(accountGroupVo.id)
        } else {
            IconCatalog.getAccountIconName(accountGroupVo.parentAccountGroupId)
        }

    // Reads the group from the extra_account_group extra and casts it to AccountGroupVo.
    open fun readIntentExtras() {
        val intent = intent
        accountGroupVo = intent.extras.getParcelable<Parcelable>("extra_account_group") as AccountGroupVo
    }

    // Reads the rows back by layout code. Layouts 0, 4 and 6 take the name from row 1, the amount
    // from row 3, the currency tag from row 4 and the icon tag from row 2. Layouts 1, 2, 3 and 5
    // take the name from row 3, the amount from row 5, the currency from row 6, the institution
    // from row 1 and the icon from row 4. Any other code returns a bare Account with no group set.
    open fun buildAccount(): Account {
        val account = Account()

        val group: AccountGroup

        when (accountTypeCode) {
            0, 4, 6 -> {
                account.name = item1_iiv.contentEt.text.toString().trim()
                // A blank or unparseable amount falls back to 0.0; for example, "12.5" gives 12.5
                // and "12,5" gives 0.0.
                account.balance = if (TextUtils.isEmpty(item3_iiv.contentEt.text.toString())) 0.0 else item3_iiv.contentEt.text.toString().toDoubleOrNull() ?: 0.0
                account.currencyType = item4_iiv.contentEt.tag.toString()
                account.setIconName(item2_iiv.contentIv.tag.toString())
                account.memo = memo_et.text.toString()
                // Both layout branches set hidden and counted-out-assets to 0 on the new account.
                account.setHidden(0)
                account.setCountedOutAssets(0)
                // The group is rebuilt as an AccountGroup from five AccountGroupVo fields: id,
                // name, parent id, type and sort order.
                group = AccountGroup(accountGroupVo.id, accountGroupVo.name,
                        accountGroupVo.parentAccountGroupId,
                        accountGroupVo.type, accountGroupVo.sortOrder)
            }
            1, 2, 3, 5 -> {
                account.name = item3_iiv.contentEt.text.toString().trim()
                account.balance = if (TextUtils.isEmpty(item5_iiv.contentEt.text.toString())) 0.0 else item5_iiv.contentEt.text.toString().toDoubleOrNull() ?: 0.0
                account.currencyType = item6_iiv.contentEt.tag.toString()
                account.setInstitutionName(item1_iiv.contentEt.text.toString().trim())
                account.setIconName(item4_iiv.contentIv.tag.toString())
                account.memo = memo_et.text.toString()
                account.setHidden(0)
                account.setCountedOutAssets(0)
                group = AccountGroup(accountGroupVo.id, accountGroupVo.name,
                        accountGroupVo.parentAccountGroupId,
                        accountGroupVo.type, accountGroupVo.sortOrder)
            }
            else -> return account
        }
        account.accountGroup = group
        return account
    }

    // Maps the account group to the field layout used on this screen
    protected val accountTypeCode: Int
        // Worked example: group id 14 resolves to 14 and gives layout 1, and a group with parent
        // 23 gives layout 2. Group id 5 or parent 7 gives 5, and parents 2 and 8 both give 0. A
        // value not listed, such as parent 99, falls to 1.
        protected get() = when (resolveGroupType(accountGroupVo)) {
            2 -> 0
            5 -> 5
            12 -> 6
            23 -> 2
            7 -> 5
            8 -> 0
            14 -> 1
            15 -> 4
            else -> 1
        }

    // Only RESULT_OK results are applied, so a cancelled picker leaves the rows untouched.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            handleActivityResultCode(requestCode, data)
        }
    }

    // The layout is set before any synthetic row view is accessed, and extras are read before code
    // uses accountGroupVo. setDefaultValues runs last so it fills rows already configured for the
    // layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_account_layout)
        readIntentExtras()
        setTitleNew()
        setRightTitle("完成")
        setupForCurrentType()
        setDefaultValues()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a save still in flight from delivering its result or toast to this
        // destroyed activity.
        if (saveDisposable != null) saveDisposable!!.dispose()
    }
}
