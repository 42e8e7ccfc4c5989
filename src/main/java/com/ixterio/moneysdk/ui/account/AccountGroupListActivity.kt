/*
 * Lists the selectable account groups from AccountGroupCache. Tapping a group opens
 * AddAccountActivity for that group and waits for its result. onCreate reads the finish flag from
 * the launching intent before getFilter builds the list. When the add page returns RESULT_OK this
 * screen closes. If the flag was 1 and a nonzero new account id came back, that id is passed up
 * under EXTRA_ADD_ACCOUNT.
 */
package com.ixterio.moneysdk.ui.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.ixterio.moneysdk.R
import com.ixterio.moneysdk.cache.AccountGroupCache
import com.ixterio.moneysdk.ui.account.group.AccountGroupVo
import com.ixterio.moneysdk.ui.toobar.BaseToolbarActivity

/**
 * 账户分组
 */
class AccountGroupListActivity : BaseToolbarActivity() {
    /**
     * Assigned in getFilter, so it can only be used after onCreate has run.
     */
    private lateinit var mAccountListAdapter: AccountGroupAdapter
    /* 为1时，添加账户成功后把新账户的id返回给上一页面。*/
    private var finishAccountPage: Int = 0

    companion object {
        const val EXTRA_IS_FINISH_ACCOUNT_PAGE = "extra_is_finish_account_page"
        const val EXTRA_ADD_ACCOUNT = "extra_add_account"
        const val EXTRA_ACCOUNT_GROUP = "extra_account_group"
        const val REQUEST_CODE_ADD_ACCOUNT_FROM_PAGE = 0
    }

    private fun getFilter() {
        val recyclerView = findViewById<RecyclerView>(R.id.add_account_list_rv)
        recyclerView.layoutManager = LinearLayoutManager(this@AccountGroupListActivity)
        val accountGroupVos = AccountGroupCache.getSelectGroups()
        mAccountListAdapter = AccountGroupAdapter(this@AccountGroupListActivity,accountGroupVos)
        val recyclerView1 = findViewById<RecyclerView>(R.id.add_account_list_rv)
        recyclerView1.adapter = mAccountListAdapter
        mAccountListAdapter.itemClickListener = object : AccountGroupAdapter.OnItemClickListener {
            override fun onItemClick(accountGroup: AccountGroupVo?) {
                val intent = Intent(this@AccountGroupListActivity, AddAccountActivity::class.java)
                intent.putExtra(EXTRA_ACCOUNT_GROUP, accountGroup)
                this@AccountGroupListActivity.startActivityForResult(intent, REQUEST_CODE_ADD_ACCOUNT_FROM_PAGE)
            }
        }
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as backing out of the add page, keeps this list
        // open.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_ADD_ACCOUNT_FROM_PAGE -> {
                    // A missing or zero id sets no result, so the caller gets the default result,
                    // but the page still finishes.
                    if (finishAccountPage == 1 && data != null) {
                        val assets = data.getLongExtra("extra_result_account_id", 0L)
                        if (assets != 0L) {
                            val intent2 = Intent()
                            intent2.putExtra(com.ixterio.moneysdk.ui.account.AccountGroupListActivity.EXTRA_ADD_ACCOUNT, assets)
                            setResult(Activity.RESULT_OK, intent2)
                        }
                    }
                    finish()
                }
            }
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_group_list_layout)
        setToolbarTitle(getString(R.string.account_group_new))
        val intent = this.intent
        // Without extras the flag stays 0; getInt also yields 0 when the key is absent.
        if (intent.extras != null) {
            val intent1 = this.intent
            finishAccountPage = intent1.extras!!.getInt(EXTRA_IS_FINISH_ACCOUNT_PAGE)
        }
        getFilter()
    }
}
