/*
 * Shows and saves the form for a transfer between two accounts: amount, a first and a second
 * account, trade time, memo and photo. onCreateView registers for bus events and inflates the
 * layout, then onActivityCreated binds views, attaches listeners, builds the adapters, resolves
 * the accounts and fills the screen. All clicks go through onClick, which uses the shared
 * focusedViewId to toggle a bottom panel holding either a two-wheel account picker or a date
 * picker; both are built lazily and kept in cachedViews. onDataReady checks the accounts, writes
 * the transaction through MoneyDatabase and finishes the activity.
 */
package com.ixterio.moneysdk.ui.addtrans.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.ixterio.util.android.finishActivity
import com.ixterio.moneysdk.MoneySDK
import com.ixterio.moneysdk.R
import com.ixterio.moneysdk.cache.DataCache
import com.ixterio.moneysdk.database.MoneyDatabase
import com.ixterio.moneysdk.database.model.Account
import com.ixterio.moneysdk.event.EventBus2
import com.ixterio.moneysdk.event.EventListener
import com.ixterio.moneysdk.helper.AppPaths
import com.ixterio.moneysdk.tracking.EventTracker
import com.ixterio.moneysdk.ui.account.AccountActivity
import com.ixterio.moneysdk.ui.account.AccountGroupListActivity
import com.ixterio.moneysdk.ui.addtrans.adapter.AccountAdapter
import com.ixterio.moneysdk.ui.addtrans.image.BitmapLoader
import com.ixterio.moneysdk.ui.addtrans.launcher.TradeTimeUtil
import com.ixterio.moneysdk.ui.addtrans.widget.AmountTextWatcher
import com.ixterio.moneysdk.ui.addtrans.widget.CostButton
import com.ixterio.moneysdk.ui.addtrans.widget.DigitInputFilter
import com.ixterio.moneysdk.ui.addtrans.widget.wheel.NewWheelDatePicker
import com.ixterio.moneysdk.ui.addtrans.widget.wheel.OnWheelChangedListener
import com.ixterio.moneysdk.ui.addtrans.widget.wheel.WheelView
import com.ixterio.moneysdk.util.MoneyFormatUtil
import com.ixterio.moneysdk.util.TimeUtil2
import com.ixterio.moneysdk.util.ToastUtil

import java.io.File

/**
 * The fragment is both the click listener for every row and panel button and the EventBus2
 * listener; it is registered in onCreateView and unregistered in onDestroy.
 */
class AddTransferFragment : AddTransBaseFragment(), View.OnClickListener, EventListener {

    /**
     * Stays null until the account panel is first opened, because createTwoLevelWheel inflates it
     * lazily.
     */
    private var twoLevelWheelLayout: LinearLayout? = null // 两级账户滚轮的布局
    private var firstLevelWheel: WheelView? = null // 记录一级列表
    private var secondLevelWheel: WheelView? = null // 记录二级列表
    /**
     * Both adapters are later fed the same mAccountList, so the two wheels always offer the same
     * accounts.
     */
    private var firstLevelAdapter: AccountAdapter? = null // 一级Adapter
    private var secondLevelAdapter: AccountAdapter? = null // 二级Adapter

    /**
     * Index into mAccountList for buyerAccount; the first wheel's listener and loadAccountList
     * keep the two in step.
     */
    private var firstAccountIndex = 0
    /**
     * Defaults to 1 so that, with two or more accounts, a new transfer starts with two different
     * accounts; loadAccountList lowers it to 0 when the list has fewer than two.
     */
    private var secondAccountIndex = 1
    /**
     * Lookup cache from view id to found view, created on first use; clearViewCache empties it in
     * onDestroyView so views from a destroyed hierarchy are not handed out.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Assigned only in loadAccountList (and reloaded in loadSecondLevelAccount); reading it before
     * initData has run throws, and the wheel listeners index into it directly.
     */
    private lateinit var mAccountList: MutableList<Account>

    companion object {

        @JvmStatic
        fun newInstance(args: Bundle): AddTransferFragment = AddTransferFragment().apply {
            arguments = args
        }
    }


    /**
     * Returns the view for an id, searching the root view only on a cache miss. A miss that finds
     * nothing stores null, so the next call searches again instead of keeping a permanent miss.
     */
    override fun getCachedView(id: Int): View? {
        val vCache = viewCache ?: hashMapOf<Int, View?>().also {
            viewCache = it
        }
        var view = vCache[id]
        if (view == null) {
            // Before onCreateView has produced a view this returns null without caching; callers
            // cast the result with a non-null `as`, so they may only run once the view exists.
            val rootView = getView() ?: return null
            view = rootView.findViewById<View>(id)
            vCache[id] = view
        }
        return view
    }

    /**
     * Fills the base-class view fields through view!!, so it must run after onCreateView;
     * onActivityCreated calls it before setListeners, which uses costTextView.
     */
    private fun bindViews() {
        remarkEditText = view!!.findViewById<View>(R.id.et_add_trans_transfer_extra) as EditText
        remarkLabel = view!!.findViewById<View>(R.id.tv_add_trans_transfer_extra_label) as TextView
        photoImageView = view!!.findViewById<View>(R.id.iv_add_trans_transfer_photo_picture) as ImageView
        photoNameLabel = view!!.findViewById<View>(R.id.tv_add_trans_transfer_photo_name) as TextView
        photoIconImageView = view!!.findViewById<View>(R.id.iv_add_trans_transfer_photo_icon) as ImageView
        panelLayout = view!!.findViewById<View>(R.id.ll_add_trans_panel_layout) as LinearLayout
        costTextView = view!!.findViewById<View>(R.id.tv_add_trans_transfer_cost) as TextView
        costDetailTextView = view!!.findViewById<View>(R.id.tv_add_trans_transfer_cost_detail) as TextView
    }

    /**
     * Points every row and panel button at this fragment, so onClick has to tell them apart by
     * view id.
     */
    private fun setListeners() {
        // 输入框
        (getCachedView(R.id.tv_add_trans_transfer_cost) as CostButton).setOnClickListener(this)
        // 照片
        (getCachedView(R.id.ll_add_trans_transfer_photo) as LinearLayout).setOnClickListener(this)
        // 交易账户
        (getCachedView(R.id.ll_add_trans_transfer_account) as LinearLayout).setOnClickListener(this)
        // 交易时间
        (getCachedView(R.id.rl_add_trans_transfer_time) as RelativeLayout).setOnClickListener(this)
        // 交易时间收起后块
        (getCachedView(R.id.tv_add_trans_transfer_time_below) as TextView).setOnClickListener(this)

        // 备注块
        (getCachedView(R.id.tv_add_trans_transfer_extra_below) as TextView).setOnClickListener(this)
        // 删除备注小图标
        (getCachedView(R.id.iv_add_trans_transfer_extra_delete) as ImageView).setOnClickListener(this)
        // 删除时间小图标
        (getCachedView(R.id.iv_add_trans_transfer_time_delete) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.et_add_trans_transfer_extra) as EditText).setOnTouchListener { _, event ->
            when (event.action) {
                // When a finger lifts on the memo field, any open panel is closed and the memo
                // becomes the focused row.
                MotionEvent.ACTION_UP -> {
                    closePanels()
                    // Stores the memo field's own id, the same value onRemarkShown and
                    // onRemarkHidden compare against.
                    focusedViewId = (getCachedView(R.id.et_add_trans_transfer_extra) as EditText).id
                    onRemarkFocusChanged(true)
                }
            }
            // Returning false leaves the touch unconsumed, so the EditText still handles it itself
            // (cursor placement, keyboard).
            false
        }

        // 面板按钮
        (getCachedView(R.id.iv_add_trans_panel_close) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.iv_add_trans_panel_edit) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.iv_add_trans_panel_add) as ImageView).setOnClickListener(this)
        //日期选择器切换按钮
        (getCachedView(R.id.tv_add_trans_panel_day) as TextView).setOnClickListener(this)
        (getCachedView(R.id.tv_add_trans_panel_moment) as TextView).setOnClickListener(this)

        // setFilters replaces the whole filter array, so this one filter is the only one on the
        // cost field.
        costTextView.setFilters(arrayOf<InputFilter>(DigitInputFilter()))
        costTextView.addTextChangedListener(AmountTextWatcher(costTextView, context))
    }

    /**
     * 初始化滚轮适配器
     */
    private fun initAdapters() {
        // Both wheels use the same item layout; the icon is turned off for each adapter in
        // createTwoLevelWheel.
        firstLevelAdapter = AccountAdapter(context, R.layout.add_trans_wheelview_second_level_account_item)
        secondLevelAdapter = AccountAdapter(context, R.layout.add_trans_wheelview_second_level_account_item)
    }

    /**
     * 加载数据, 用于显示界面滚轮上的内容
     */
    private fun initData() {
        // Clears any photo state before the accounts are resolved; updateViews may fill it again
        // from transactionVo.photoName.
        photo.reset()
        loadAccountList()
    }

    /**
     * Resolves buyerAccount and sellerAccount and their wheel indices. Example: with accounts [A,
     * B, C] and neither set, firstAccountIndex 0 gives buyer A and secondAccountIndex 1 gives
     * seller B. With the single account X, the second index drops to 0 and both become X, which
     * onDataReady then rejects because the ids match.
     */
    private fun loadAccountList() {
        // With no seller set yet, a database lookup may supply one; a null result leaves the
        // seller unchanged.
        if (sellerAccount.id == 0L) {
            MoneyDatabase.getInstance().getAccount("")?.let {
                sellerAccount = it
            }
        }

        mAccountList = DataCache.getInstance().accounts
        // 没有账户时放入一个空账户，避免取值越界
        if (mAccountList.isEmpty()) {
            mAccountList.add(Account().apply {
                id = 0
                name = ""
            })
        }

        // With fewer than two entries, get(1) would throw, so both sides fall back to the first
        // entry.
        if (mAccountList.size < 2) {
            secondAccountIndex = 0
        }
        // An account that is already set keeps its place and the index follows it; otherwise the
        // default index picks the account.
        if (buyerAccount.id != 0L) {
            firstAccountIndex = mAccountList.indexOf(buyerAccount)
        } else {
            buyerAccount = mAccountList.get(firstAccountIndex)
        }

        if (sellerAccount.id != 0L) {
            secondAccountIndex = mAccountList.indexOf(sellerAccount)
        } else {
            sellerAccount = mAccountList.get(secondAccountIndex)
        }
        // indexOf returns -1 for an account not in the list; clamping to 0 keeps the wheel
        // positions in range. Only the index changes here, not the account field.
        if (firstAccountIndex < 0) {
            firstAccountIndex = 0
        }
        if (secondAccountIndex < 0) {
            secondAccountIndex = 0
        }
    }

    /**
     * 更新界面上所有显示数据
     */
    private fun updateViews() {
        // In edit mode the stored trade time, amount and memo are loaded and the full time and
        // memo rows are shown instead of their collapsed chips. A new transfer starts at the
        // current time with only the chips shown.
        if (isEditMode) {
            // targetId holds the trade time in milliseconds throughout this class, as the time
            // formatters and TradeTimeUtil calls use it.
            targetId = transactionVo.tradeTime

            (getCachedView(R.id.tv_add_trans_transfer_cost) as CostButton)
                    .setText(MoneyFormatUtil.formatPlain(transactionVo.tradeMoney))

            // 备注标题是初始化就要展示
            if (!TextUtils.isEmpty(transactionVo.memo)) {
                (getCachedView(R.id.et_add_trans_transfer_extra) as EditText).setText(transactionVo.memo)
                (getCachedView(R.id.tv_add_trans_transfer_extra_label) as TextView).visibility = View.VISIBLE
            }
            (getCachedView(R.id.fl_add_trans_transfer_extra_below) as FrameLayout).visibility = View.GONE
            (getCachedView(R.id.fl_add_trans_transfer_time_below) as FrameLayout).visibility = View.GONE
            (getCachedView(R.id.rl_add_trans_transfer_extra) as RelativeLayout).visibility = View.VISIBLE
            (getCachedView(R.id.rl_add_trans_transfer_time) as RelativeLayout).visibility = View.VISIBLE
        } else {
            targetId = (System.currentTimeMillis())

            (getCachedView(R.id.fl_add_trans_transfer_extra_below) as FrameLayout).visibility = View.VISIBLE
            (getCachedView(R.id.fl_add_trans_transfer_time_below) as FrameLayout).visibility = View.VISIBLE
            (getCachedView(R.id.rl_add_trans_transfer_extra) as RelativeLayout).visibility = View.GONE
            (getCachedView(R.id.rl_add_trans_transfer_time) as RelativeLayout).visibility = View.GONE

            // performClick goes through onClick's cost branch and opens the digit panel, which
            // only works because setListeners attached the click listener before updateViews runs.
            if (initialFocus == 2 || initialFocus == 3 || initialFocus == 4) {
                costTextView.performClick()
            }
        }


        (getCachedView(R.id.tv_add_trans_transfer_account_first) as TextView).text = buyerAccount.getDisplayName()
        (getCachedView(R.id.tv_add_trans_transfer_account_second) as TextView).text = sellerAccount.getDisplayName()

        (getCachedView(R.id.tv_add_trans_transfer_time_below) as TextView).text = TimeUtil2.formatShortTime(targetId)
        (getCachedView(R.id.tv_add_trans_transfer_time) as TextView).text = if (isDatePickerVisible) {
            TimeUtil2.formatRelativeTime(targetId)
        } else {
            TimeUtil2.formatShortTime(targetId)
        }

        // A stored photo name is turned back into a file URI under the transaction directory and
        // decoded with the fixed limits below; context!! needs the fragment to be attached.
        if (!TextUtils.isEmpty(transactionVo.photoName)) {
            photo.uri = Uri.fromFile(File(AppPaths.getTransDirPath(), transactionVo.photoName))

            val uri = photo.uri

            val bitmap = BitmapLoader.decodeBitmap(1024, 2 * 1024 * 1024, uri, context!!.contentResolver)
            photo.bitmap = bitmap
            refreshPhotoViews()
        }
    }

    /**
     * Always reports the digit panel as hidden, even when no bottom panel was shown, so that only
     * one input surface stays open.
     */
    private fun closePanels() {
        if (isPanelShown) {
            hidePanel()
        }
        panelCallback?.setDigitPanelShow(false)
    }

    // 初始化账户wheelview
    private fun createTwoLevelWheel() {
        // Built once and stored under key 2 of cachedViews; clearViewCache empties that cache, so
        // a new view hierarchy gets a fresh wheel layout.
        if (cachedViews.get(2) == null) {
            twoLevelWheelLayout = LayoutInflater.from(context).inflate(R.layout.add_trans_two_level_newwheelview, null) as LinearLayout
            firstLevelWheel = twoLevelWheelLayout!!.findViewById<View>(R.id.first_level_wv) as WheelView
            secondLevelWheel = twoLevelWheelLayout!!.findViewById<View>(R.id.second_level_wv) as WheelView

            // A selection takes effect at once: the index, the account field and the row label
            // change as the wheel turns, with no confirm step.
            firstLevelWheel?.addChangingListener(object : OnWheelChangedListener {
                override fun onChanged(wheelView: WheelView?, oldValue: Int, newValue: Int) {
                    firstAccountIndex = newValue
                    buyerAccount = mAccountList.get(firstAccountIndex)
                    (getCachedView(R.id.tv_add_trans_transfer_account_first) as TextView).text = buyerAccount.getDisplayName()
                }
            })

            // Same live update for the second wheel, writing into sellerAccount.
            secondLevelWheel?.addChangingListener(object : OnWheelChangedListener {
                override fun onChanged(wheelView: WheelView?, oldValue: Int, newValue: Int) {
                    secondAccountIndex = newValue
                    sellerAccount = mAccountList.get(secondAccountIndex)
                    (getCachedView(R.id.tv_add_trans_transfer_account_second) as TextView).text = sellerAccount.getDisplayName()
                }
            })

            firstLevelWheel?.setVisibleItems(5)
            secondLevelWheel?.setVisibleItems(5)
            firstLevelAdapter?.setShowIcon(false)
            // Each adapter receives the current mAccountList, so an index from loadAccountList
            // points at the same account in the wheel.
            firstLevelAdapter?.setItems(mAccountList)
            firstLevelWheel?.setViewAdapter(firstLevelAdapter)

            secondLevelAdapter?.setShowIcon(false)
            secondLevelAdapter?.setItems(mAccountList)
            secondLevelWheel?.setViewAdapter(secondLevelAdapter)


            // Restores the positions worked out in loadAccountList; the listeners were attached
            // above.
            firstLevelWheel?.setCurrentItem(firstAccountIndex, false)
            secondLevelWheel?.setCurrentItem(secondAccountIndex, false)

            cachedViews.put(2, twoLevelWheelLayout)
        }
    }

    // 初始化时间日历wheelview
    private fun createDatePicker() {
        // Built once and stored under key 3 of cachedViews. It starts from targetId split into
        // fields by TradeTimeUtil.fromLong, and each change is combined back into targetId with
        // TradeTimeUtil.updateTime before both time labels are redrawn.
        if (cachedViews.get(3) == null) {
            datePicker = NewWheelDatePicker(context, isDatePickerVisible)
            val listener = object : NewWheelDatePicker.OnDateChangedListener {
                override fun onDateChanged(view: NewWheelDatePicker, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millisecond: Int) {
                    targetId = TradeTimeUtil.updateTime(targetId, year, month, day, hour, minute, second, millisecond)
                    if (isDatePickerVisible) {
                        (getCachedView(R.id.tv_add_trans_transfer_time) as TextView).text = TimeUtil2.formatRelativeTime(targetId)
                    } else {
                        (getCachedView(R.id.tv_add_trans_transfer_time) as TextView).text = TimeUtil2.formatShortTime(targetId)
                    }
                    (getCachedView(R.id.tv_add_trans_transfer_time_below) as TextView).text = TimeUtil2.formatShortTime(targetId)
                }
            }

            val myMoneyTradeTime = TradeTimeUtil.fromLong(targetId)

            datePicker?.setDate(myMoneyTradeTime.year, myMoneyTradeTime.month, myMoneyTradeTime.day, myMoneyTradeTime.hour,
                    myMoneyTradeTime.minute, myMoneyTradeTime.second, myMoneyTradeTime.millisecond, listener)

            cachedViews.put(3, datePicker)
        }
    }

    // 打开资产账户
    private fun openAccountPage() {
        // Only acts while the account row holds focus, so stray edit-button clicks from another
        // panel do nothing.
        if (focusedViewId == (getCachedView(R.id.ll_add_trans_transfer_account) as LinearLayout).id) {
            val intent = Intent(context, AccountActivity::class.java)
            startActivity(intent)
        }
    }

    // 打开资产分组的添加页面
    private fun openAccountGroupPage() {
        // Request code 5 must match the branch in onActivityResult, which reads the new account's
        // id from the result.
        if (focusedViewId == (getCachedView(R.id.ll_add_trans_transfer_account) as LinearLayout).id) {
            val intent = Intent(context, AccountGroupListActivity::class.java)
            intent.putExtra("extra_is_finish_account_page", 1)
            startActivityForResult(intent, 5)
        }
    }

    /**
     * 加载新增分组的账户的信息
     */
    private fun loadSecondLevelAccount(secondLevelAccountId: Long) {
        // Loads the account whose id came back, reloads the list into both adapters and moves only
        // the first wheel onto it; the second account is left as it was.
        buyerAccount = MoneyDatabase.getInstance().getAccount(secondLevelAccountId)
        mAccountList = DataCache.getInstance().accounts
        firstLevelAdapter?.setItems(mAccountList)
        secondLevelAdapter?.setItems(mAccountList)

        firstAccountIndex = mAccountList.indexOf(buyerAccount)
        firstLevelWheel?.setCurrentItem(firstAccountIndex, false)

    }

    // 选项点击事件
    private fun onItemSelected(viewId: Int) {
        // Focus has to be set before showPanelFor, because showPanelFor calls onRemarkShown, which
        // highlights whichever row focusedViewId names.
        closePanels()
        focusedViewId = viewId
        showPanelFor(viewId)
    }

    // 显示滚轮
    private fun showPanelFor(viewId: Int) {
        // Account panel: the two-wheel layout replaces whatever the shared container held, and
        // only the edit and add buttons are shown.
        if (viewId == (getCachedView(R.id.ll_add_trans_transfer_account) as LinearLayout).id) {
            createTwoLevelWheel()
            (getCachedView(R.id.ll_add_trans_panel_container) as LinearLayout).removeAllViews()
            (getCachedView(R.id.ll_add_trans_panel_container) as LinearLayout).addView(twoLevelWheelLayout, fullLayoutParams)
            (getCachedView(R.id.tv_add_trans_panel_moment) as TextView).visibility = View.GONE
            (getCachedView(R.id.tv_add_trans_panel_day) as TextView).visibility = View.GONE
            (getCachedView(R.id.iv_add_trans_panel_edit) as ImageView).visibility = View.VISIBLE
            (getCachedView(R.id.iv_add_trans_panel_add) as ImageView).visibility = View.VISIBLE
            (getCachedView(R.id.iv_add_trans_panel_search) as ImageView).visibility = View.GONE
        } else if (viewId == (getCachedView(R.id.rl_add_trans_transfer_time) as RelativeLayout).id) {
            // Time panel: the date picker replaces the container content, and the day and moment
            // tabs are shown instead of edit and add.
            createDatePicker()
            (getCachedView(R.id.ll_add_trans_panel_container) as LinearLayout).removeAllViews()
            (getCachedView(R.id.ll_add_trans_panel_container) as LinearLayout).addView(datePicker, fullLayoutParams)
            (getCachedView(R.id.tv_add_trans_panel_moment) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.tv_add_trans_panel_day) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.iv_add_trans_panel_edit) as ImageView).visibility = View.GONE
            (getCachedView(R.id.iv_add_trans_panel_add) as ImageView).visibility = View.GONE
            (getCachedView(R.id.iv_add_trans_panel_search) as ImageView).visibility = View.GONE

            // The tab for the current mode gets the theme color and the other the faded color,
            // matching the toggles in onClick.
            if (isDatePickerVisible) {
                (getCachedView(R.id.tv_add_trans_panel_moment) as TextView).setTextColor(
                        ContextCompat.getColor(MoneySDK.sApplication, R.color.money_sdk_add_trans1))
                (getCachedView(R.id.tv_add_trans_panel_day) as TextView).setTextColor(
                        ContextCompat.getColor(MoneySDK.sApplication, R.color.money_sdk_transparent_black_40))
            } else {
                (getCachedView(R.id.tv_add_trans_panel_moment) as TextView).setTextColor(
                        ContextCompat.getColor(MoneySDK.sApplication, R.color.money_sdk_transparent_black_40))
                (getCachedView(R.id.tv_add_trans_panel_day) as TextView).setTextColor(
                        ContextCompat.getColor(MoneySDK.sApplication, R.color.money_sdk_add_trans1))
            }
        }
        // Steps shared by both panels: mark the panel shown, highlight the focused row, notify the
        // callback, then reveal the panel with the slide-up animation.
        isPanelShown =(true)
        onRemarkShown()
        panelCallback?.onPanelShow(false)
        (getCachedView(R.id.ll_add_trans_panel_layout) as LinearLayout).visibility = View.VISIBLE
        (getCachedView(R.id.ll_add_trans_panel_layout) as LinearLayout).startAnimation(slideUpInAnimation)
    }


    /* ********************************************************************************************* *
     * 底部panel相关
     * ********************************************************************************************* */
    /**
     * 高亮当前获得焦点的项
     */
    override fun onRemarkShown() {
        // Highlights the row whose id matches focusedViewId, copied once into a local: the row is
        // selected, its labels take the theme color, and for the memo the cursor is also shown. An
        // id matching no row changes nothing.
        val themeColor = ContextCompat.getColor(MoneySDK.sApplication, R.color.money_sdk_add_trans1)
        val focusedViewId = focusedViewId

        if (focusedViewId == (getCachedView(R.id.tv_add_trans_transfer_cost) as CostButton).id) {
            (getCachedView(R.id.rl_add_trans_transfer_money) as RelativeLayout).isSelected = (true)
        } else if (focusedViewId == (getCachedView(R.id.ll_add_trans_transfer_account) as LinearLayout).id) {
            (getCachedView(R.id.tv_add_trans_transfer_account_label_first) as TextView).setTextColor(themeColor)
            (getCachedView(R.id.tv_add_trans_transfer_account_label_second) as TextView).setTextColor(themeColor)
            (getCachedView(R.id.ll_add_trans_transfer_account) as LinearLayout).isSelected = (true)
        } else if (focusedViewId == (getCachedView(R.id.rl_add_trans_transfer_time) as RelativeLayout).id) {
            (getCachedView(R.id.tv_add_trans_transfer_time_label) as TextView).setTextColor(themeColor)
            (getCachedView(R.id.rl_add_trans_transfer_time) as RelativeLayout).isSelected = (true)
        } else if (focusedViewId == (getCachedView(R.id.et_add_trans_transfer_extra) as EditText).id) {
            (getCachedView(R.id.tv_add_trans_transfer_extra_label) as TextView).setTextColor(themeColor)
            (getCachedView(R.id.rl_add_trans_transfer_extra) as RelativeLayout).isSelected = (true)
            (getCachedView(R.id.et_add_trans_transfer_extra) as EditText).isCursorVisible = true
        }
    }

    /**
     * 取消当前获得焦点的项的高亮
     */
    override fun onRemarkHidden() {
        (getCachedView(R.id.sv_add_trans_transfer) as ScrollView).smoothScrollTo(0, 0)
        // After scrolling the form back to the top, this undoes onRemarkShown for the focused row,
        // using the grey color for labels.
        val themeColor = ContextCompat.getColor(MoneySDK.sApplication, R.color.money_sdk_transparent_black_60)
        val focusedViewId = focusedViewId

        if (focusedViewId == (getCachedView(R.id.tv_add_trans_transfer_cost) as CostButton).id) {
            (getCachedView(R.id.rl_add_trans_transfer_money) as RelativeLayout).isSelected = (false)
        } else if (focusedViewId == (getCachedView(R.id.ll_add_trans_transfer_account) as LinearLayout).id) {
            (getCachedView(R.id.tv_add_trans_transfer_account_label_first) as TextView).setTextColor(themeColor)
            (getCachedView(R.id.tv_add_trans_transfer_account_label_second) as TextView).setTextColor(themeColor)
            (getCachedView(R.id.ll_add_trans_transfer_account) as LinearLayout).isSelected = (false)
        } else if (focusedViewId == (getCachedView(R.id.rl_add_trans_transfer_time) as RelativeLayout).id) {
            (getCachedView(R.id.tv_add_trans_transfer_time_label) as TextView).setTextColor(themeColor)
            (getCachedView(R.id.rl_add_trans_transfer_time) as RelativeLayout).isSelected = (false)
        } else if (focusedViewId == (getCachedView(R.id.et_add_trans_transfer_extra) as EditText).id) {
            (getCachedView(R.id.tv_add_trans_transfer_extra_label) as TextView).setTextColor(themeColor)
            (getCachedView(R.id.rl_add_trans_transfer_extra) as RelativeLayout).isSelected = (false)
            (getCachedView(R.id.et_add_trans_transfer_extra) as EditText).isCursorVisible = false
            // A memo that is empty after trimming hides its floating label and restores the hint,
            // so a memo of only spaces counts as empty.
            if ((getCachedView(R.id.tv_add_trans_transfer_extra_label) as TextView).visibility == View.VISIBLE) {
                if (TextUtils.isEmpty((getCachedView(R.id.et_add_trans_transfer_extra) as EditText).text.toString().trim())) {
                    (getCachedView(R.id.tv_add_trans_transfer_extra_label) as TextView).clearAnimation()
                    (getCachedView(R.id.tv_add_trans_transfer_extra_label) as TextView).visibility = View.GONE
                    (getCachedView(R.id.et_add_trans_transfer_extra) as EditText).hint = resources.getString(R.string.add_trans_extra)
                }
            }
        }
    }


    /* ********************************************************************************************* *
     * 生命周期相关
     * ********************************************************************************************* */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration here is paired with unregistering in onDestroy, so events can arrive while
        // the view is gone; onEvent only touches fields, not looked-up views.
        EventBus2.register(this)
        return inflater.inflate(R.layout.fragment_add_trans_transfer, container, false)
    }

    /**
     * Order matters: views are bound before listeners use costTextView, adapters exist before
     * wheels use them, accounts are resolved before updateViews reads them, and listeners are
     * attached before updateViews may call performClick.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViews()
        setListeners()
        initAdapters()
        initData()
        updateViews()
    }

    /**
     * Only request 5 with RESULT_OK is handled; the id defaults to 0 when the extra is missing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            5 -> when (resultCode) {
                Activity.RESULT_OK -> {
                    val buyerId = data!!.getLongExtra("extra_add_account", 0L)
                    loadSecondLevelAccount(buyerId)
                }
            }
        }
    }


    override fun onDestroy() {
        EventBus2.unregister(this)
        super.onDestroy()
    }

    /**
     * Clearing the caches after the view is destroyed makes the next view hierarchy look up its
     * views again and rebuild both panels.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Empties both the id-to-view map and the panel cache, so getCachedView and the createX
     * methods start fresh.
     */
    override fun clearViewCache() {
        viewCache?.clear()
        cachedViews.clear()
    }


    /* ********************************************************************************************* *
     * View相关
     * ********************************************************************************************* */
    override fun onClick(v: View?) {
        // Every click first clears the memo focus and hides the keyboard, before the branch for
        // the clicked view runs.
        onRemarkFocusChanged(false)

        hideKeyboard()
        val currentFocusId = focusedViewId
        // Clicking the row that already has focus acts as a toggle: if the bottom panel or the
        // digit panel is open it closes and nothing else happens.
        if (v != null && currentFocusId == v.id) {
            if (isPanelShown) {
                closePanels()
                return
            } else if (panelCallback!!.isDigitPanelShow()) {
                closePanels()
                return
            }
        }

        val viewId = v?.id
        if (viewId != null && viewId == (getCachedView(R.id.ll_add_trans_transfer_photo) as LinearLayout).id) {
            showPhotoDialog()

        } else if (viewId != null && viewId == (getCachedView(R.id.tv_add_trans_transfer_cost) as CostButton).id) {
            // The cost field uses the digit panel from panelCallback instead of the bottom panel,
            // so any bottom panel is closed first.
            closePanels()
            focusedViewId = (getCachedView(R.id.tv_add_trans_transfer_cost) as CostButton).id
            updateCostViews()
            panelCallback?.setDigitPanelShow(true)
        } else if (viewId != null && viewId == (getCachedView(R.id.ll_add_trans_transfer_account) as LinearLayout).id) {
            EventTracker.trackClick("")

            onItemSelected((getCachedView(R.id.ll_add_trans_transfer_account) as LinearLayout).id)
        } else if (viewId != null && viewId == (getCachedView(R.id.rl_add_trans_transfer_time) as RelativeLayout).id) {
            EventTracker.trackClick("")

            onItemSelected((getCachedView(R.id.rl_add_trans_transfer_time) as RelativeLayout).id)
        } else if (viewId != null && viewId == (getCachedView(R.id.iv_add_trans_transfer_time_delete) as ImageView).id) {
            // Deleting the time collapses the full row back into its chip; the panel closes only
            // if the time row was the one being edited.
            animateFrameWidth(getCachedView(R.id.fl_add_trans_transfer_time_below) as FrameLayout,
                    getCachedView(R.id.tv_add_trans_transfer_time_below) as TextView, true)
            animatePanelHeight(getCachedView(R.id.rl_add_trans_transfer_time) as RelativeLayout, false)
            if (focusedViewId == (getCachedView(R.id.rl_add_trans_transfer_time) as RelativeLayout).id) {
                closePanels()
            }
        } else if (viewId != null && viewId == (getCachedView(R.id.iv_add_trans_transfer_extra_delete) as ImageView).id) {
            // Deleting the memo collapses its row the same way but leaves any open panel alone.
            animateFrameWidth(getCachedView(R.id.fl_add_trans_transfer_extra_below) as FrameLayout,
                    getCachedView(R.id.tv_add_trans_transfer_extra_below) as TextView, true)
            animatePanelHeight(getCachedView(R.id.rl_add_trans_transfer_extra) as RelativeLayout, false)
        } else if (viewId != null && viewId == (getCachedView(R.id.tv_add_trans_transfer_extra_below) as TextView).id) {
            // Tapping the memo chip expands the memo row, moves focus to the memo field and brings
            // up the keyboard.
            EventTracker.trackClick("")

            animateFrameWidth(getCachedView(R.id.fl_add_trans_transfer_extra_below) as FrameLayout,
                    getCachedView(R.id.tv_add_trans_transfer_extra_below) as TextView, false)
            animatePanelHeight(getCachedView(R.id.rl_add_trans_transfer_extra) as RelativeLayout, true)
            closePanels()
            focusedViewId = remarkEditText.id
            showKeyboard()
        } else if (viewId != null && viewId == (getCachedView(R.id.tv_add_trans_transfer_time_below) as TextView).id) {
            // Tapping the time chip expands the full time row and opens the date picker panel for
            // it.
            animateFrameWidth(getCachedView(R.id.fl_add_trans_transfer_time_below) as FrameLayout,
                    getCachedView(R.id.tv_add_trans_transfer_time_below) as TextView, false)
            animatePanelHeight(getCachedView(R.id.rl_add_trans_transfer_time) as RelativeLayout, true)
            onItemSelected((getCachedView(R.id.rl_add_trans_transfer_time) as RelativeLayout).id)
        } else if (viewId != null && viewId == (getCachedView(R.id.iv_add_trans_panel_close) as ImageView).id) {
            closePanels()
        } else if (viewId != null && viewId == (getCachedView(R.id.iv_add_trans_panel_edit) as ImageView).id) {
            openAccountPage()
        } else if (viewId != null && viewId == (getCachedView(R.id.iv_add_trans_panel_add) as ImageView).id) {
            openAccountGroupPage()
        } else if (viewId != null && viewId == (getCachedView(R.id.tv_add_trans_panel_day) as TextView).id) {
            // Day mode: the picker stops showing time, and both labels use the short format.
            isDatePickerVisible = (false)

            datePicker?.setShowTime(isDatePickerVisible)
            (getCachedView(R.id.tv_add_trans_transfer_time) as TextView).text = TimeUtil2.formatShortTime(targetId)
            (getCachedView(R.id.tv_add_trans_transfer_time_below) as TextView).text = TimeUtil2.formatShortTime(targetId)
            (getCachedView(R.id.tv_add_trans_panel_moment) as TextView).setTextColor(
                    ContextCompat.getColor(MoneySDK.sApplication, R.color.money_sdk_transparent_black_40))
            (getCachedView(R.id.tv_add_trans_panel_day) as TextView).setTextColor(
                    ContextCompat.getColor(MoneySDK.sApplication, R.color.money_sdk_add_trans1))
        } else if (viewId != null && viewId == (getCachedView(R.id.tv_add_trans_panel_moment) as TextView).id) {
            // Moment mode: the picker shows time and the main label switches to the relative
            // format, while the chip stays short.
            isDatePickerVisible = (true)
            datePicker?.setShowTime(isDatePickerVisible)
            (getCachedView(R.id.tv_add_trans_transfer_time) as TextView).text = TimeUtil2.formatRelativeTime(targetId)
            (getCachedView(R.id.tv_add_trans_transfer_time_below) as TextView).text = TimeUtil2.formatShortTime(targetId)
            (getCachedView(R.id.tv_add_trans_panel_moment) as TextView).setTextColor(
                    ContextCompat.getColor(MoneySDK.sApplication, R.color.money_sdk_add_trans1))
            (getCachedView(R.id.tv_add_trans_panel_day) as TextView).setTextColor(
                    ContextCompat.getColor(MoneySDK.sApplication, R.color.money_sdk_transparent_black_40))
        }
    }

    /* ********************************************************************************************* *
     * 记账相关
     * ********************************************************************************************* */
    override fun onDataReady() {
        // Checks run in order: a missing account (id 0, which includes the placeholder from
        // loadAccountList) fails first, then the same account on both sides.
        if (sellerAccount.id == 0L || buyerAccount.id == 0L) {
            ToastUtil.showShortToast(context, getString(R.string.add_trans_dialog_tip3))
            return
        }

        if (sellerAccount.id == buyerAccount.id) {
            ToastUtil.showShortToast(context, getString(R.string.add_trans_dialog_tip5))
            return
        }

        // The type code, amount, category, both accounts, trade time and untrimmed memo are all
        // written into transactionVo before it is saved.
        transactionVo.type = 3
        transactionVo.tradeMoney = parseAmount(getCachedView(R.id.tv_add_trans_transfer_cost) as CostButton)
        transactionVo.category = category
        transactionVo.buyerAccount = buyerAccount
        transactionVo.sellerAccount = sellerAccount
        transactionVo.tradeTime = targetId
        transactionVo.memo = (getCachedView(R.id.et_add_trans_transfer_extra) as EditText).text.toString()

        val result: Boolean
        if (isEditMode) {
            // Editing reports success as a Boolean; adding returns the new id, and an id of 0
            // counts as failure.
            result = MoneyDatabase.getInstance().updateTrans(transactionVo)
        } else {
            val id = MoneyDatabase.getInstance().addTrans(transactionVo)
            result = id != 0L
        }

        // On failure the form stays open so the user can try again; only a successful save closes
        // the activity.
        if (!result) {
            ToastUtil.showShortToast(context, getString(R.string.add_trans_dialog_tip12))
            return
        }

        ToastUtil.showShortToast(context, getString(R.string.add_trans_dialog_tip4))
        finishActivity()
    }


    /* ********************************************************************************************* *
     * 事件相关
     * ********************************************************************************************* */
    override fun getEventNames(): Array<String> = arrayOf("accountCacheUpdate")

    override fun getSenderFilter(): String = ""

    /**
     * After an account cache change, the accounts are resolved again by id, and both adapters and
     * wheel positions are refreshed; before the wheel has been built the ?. calls do nothing.
     */
    override fun onEvent(event: String?, attachData: Bundle?) {
        when (event) {
            "accountCacheUpdate" -> {
                loadAccountList()
                firstLevelAdapter?.setItems(mAccountList)
                secondLevelAdapter?.setItems(mAccountList)
                firstLevelWheel?.setCurrentItem(firstAccountIndex, false)
                secondLevelWheel?.setCurrentItem(secondAccountIndex, false)
            }
        }
    }
}
