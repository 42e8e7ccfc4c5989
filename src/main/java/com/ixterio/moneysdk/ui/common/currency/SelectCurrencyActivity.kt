/*
 * Shows an indexed list of currencies and returns the one the user taps to the calling activity.
 * onCreate sets up the adapter and the list, then reads the filter property, which starts a
 * background load. CurrencyListSource converts every cached currency into an IndexCurrencyCode on
 * an io thread. The result arrives on the main thread, where it is appended to the adapter and a
 * header block of ten fixed currencies is added above the list. The subscription handle is kept so
 * that onDestroy can dispose it, and a tap puts the chosen entity into the result intent and
 * finishes.
 */
package com.ixterio.moneysdk.ui.common.currency

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import com.ixterio.moneysdk.R
import com.ixterio.moneysdk.cache.CurrencyCache
import com.ixterio.moneysdk.ui.toobar.BaseToolbarActivity
import com.ixterio.moneysdk.widget.indexablerecyclerview.IndexHeaderItem
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.select_currency_list_layout.*

internal class SelectCurrencyActivity : BaseToolbarActivity() {
    private val currencyList = mutableListOf<IndexCurrencyCode>()
    private lateinit var adapter: CurrencyAdapter
    // Set when the load subscribes. Disposing it in onDestroy stops the main-thread callback from
    // touching the adapter and the list after the activity is gone.
    private var currencyDisposable: Disposable? = null

    /**
     * Loads all currencies in the background, then shows them with the common ones as a header.
     */
    private val filter: Unit
        get() {
            val currencyObservable = Observable.create<List<IndexCurrencyCode>>(CurrencyListSource.INSTANCE)
            currencyDisposable = currencyObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( Consumer<List<IndexCurrencyCode>>{
                        adapter.addAll(it)

                        // The header gets the adapter, two label strings and its own item list
                        // from createDefaultCurrencies, which is kept apart from the entries
                        // loaded from the cache.
                        val headerItem = IndexHeaderItem(adapter, "常用", "常用", createDefaultCurrencies())
                        index_currency_ily.addHeaderItem(headerItem)
                    })

        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_currency_list_layout)
        adapter = CurrencyAdapter(this)
        index_currency_ily.setLayoutManager(LinearLayoutManager(this))
        index_currency_ily.setAdapter(adapter)
        adapter.addAll(currencyList)
        setToolbarTitle("币种")
        // Reading the property runs its getter, and that is what starts the load; the value itself
        // is Unit and is discarded.
        filter
        bindItemClick()
    }

    override fun onDestroy() {
        currencyDisposable?.dispose()
        super.onDestroy()
    }

    private fun bindItemClick() {
        adapter.setOnItemContentClickListener { view, originalPosition, currentPosition, entity ->
            val intent = Intent()
            // The cast needs the entity to be Parcelable through CurrencyCode; if it is not, the
            // cast throws ClassCastException before any result is set.
            intent.putExtra("extra_select_currency_date", entity as Parcelable)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun createDefaultCurrencies(): MutableList<IndexCurrencyCode> {
        var currencies = mutableListOf<IndexCurrencyCode>()
        currencies.add(IndexCurrencyCode("currency_icon_cny", "人民币", "CNY"))
        currencies.add(IndexCurrencyCode("currency_icon_usd", "美元", "USD"))
        currencies.add(IndexCurrencyCode("currency_icon_eur", "欧元 ", "EUR"))
        currencies.add(IndexCurrencyCode("currency_icon_gbp", "英镑", "GBP"))
        currencies.add(IndexCurrencyCode("currency_icon_jpy", "日元", "JPY"))
        currencies.add(IndexCurrencyCode("currency_icon_cad", "加拿大元", "CAD"))
        currencies.add(IndexCurrencyCode("currency_icon_aud", "澳大利亚元", "AUD"))
        currencies.add(IndexCurrencyCode("currency_icon_hkd", "港元", "HKD"))
        currencies.add(IndexCurrencyCode("currency_icon_mop", "澳门元", "MOP"))
        currencies.add(IndexCurrencyCode("currency_icon_twd", "新台币", "TWD"))
        return currencies
    }

    private class CurrencyListSource : ObservableOnSubscribe<List<IndexCurrencyCode>> {
        companion object {
            internal val INSTANCE = CurrencyListSource()
        }

        /**
         * Emits the whole converted list as a single item and then completes, so the subscriber
         * gets exactly one list; an empty cache yields one empty list.
         */
        override fun subscribe(it: ObservableEmitter<List<IndexCurrencyCode>>) {
            val allCurrencies = CurrencyCache.getAllCurrencies()
            val indexCurrencies = mutableListOf<IndexCurrencyCode>()
            for (item in allCurrencies) {
                indexCurrencies.add(IndexCurrencyCode(item.icon,item.name,item.code))
            }
            it.onNext(indexCurrencies)
            it.onComplete()
        }
    }
}
