/*
 * Shows the organisations of one group in an indexed list and returns the tapped name to the
 * caller. onCreate binds an empty adapter and reads the group from the select_bank_view_type
 * extra, where the default of 3 also picks the bank title. It then loads the data off the main
 * thread. The result fills the adapter, with the common entries added as a header section and the
 * other entries as a footer. A tap puts the name into extra_select_bank_origin, sets RESULT_OK and
 * finishes.
 */
package com.ixterio.moneysdk.ui.common.bank

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.support.v7.widget.LinearLayoutManager

import com.ixterio.moneysdk.R
import com.ixterio.moneysdk.ui.toobar.BaseToolbarActivity
import com.ixterio.moneysdk.widget.indexablerecyclerview.IndexFooterItem
import com.ixterio.moneysdk.widget.indexablerecyclerview.IndexHeaderItem
import com.ixterio.moneysdk.widget.indexablerecyclerview.IndexableAdapter

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.select_bank_list_layout.*

class SelectBankActivity : BaseToolbarActivity() {
    private lateinit var mAdapter: BankAdapter
    private val bankList: MutableList<BankItem> = ArrayList()
    private var viewType: Int = 3
    private var loadDisposable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_bank_list_layout)
        mAdapter = BankAdapter(this)
        index_ily.setLayoutManager(LinearLayoutManager(this))
        index_ily.setAdapter(mAdapter)
        mAdapter.setDatas(bankList)
        viewType = intent.extras.getInt("select_bank_view_type", 3)
        setToolbarTitle(getString(if (viewType == 3) R.string.select_bank_ori else R.string.select_origin))
        loadBanks(viewType)
        getFilter()
    }

    private fun getFilter() {
        mAdapter.setOnItemClickListener(IndexableAdapter.ItemClickListener<BankItem> { _, _, _, item ->
            val intent = Intent()
            intent.putExtra("extra_select_bank_origin", item.name)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
    }

    private fun loadBanks(type: Int) {
        // Loading runs on the io scheduler and the result arrives on the main thread; the
        // disposable is kept so that onDestroy can cancel it.
        loadDisposable = Observable.create(ObservableOnSubscribe<BankRepository.SelectBankData> { emitter ->
            val data = BankRepository.loadBankData(this@SelectBankActivity, type)
            data?.let {
                emitter.onNext(data)
            } ?: emitter.onError(Exception("读取数据为空，请求数据失败！"))

            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { bankData ->
                    mAdapter.setDatas(bankData.accountOrgList)
                    index_ily.addHeaderAdapter(IndexHeaderItem(mAdapter, "常用", "常用", bankData.oftenOrgList))
                    index_ily.addFooterAdapter(IndexFooterItem(mAdapter, "其他", "其他", bankData.otherOrgList))
                }, Consumer<Throwable> { e ->
                    Log.w("SelectBankActivity", e)
                })
    }

    override fun onDestroy() {
        // Disposing stops delivery once the activity is destroyed, so the consumer does not touch
        // views that are gone.
        loadDisposable?.dispose()
        super.onDestroy()
    }
}
