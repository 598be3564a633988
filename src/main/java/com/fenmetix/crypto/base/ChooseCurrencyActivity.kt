package com.fenmetix.crypto.base

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.holders.ChooseCurrencyPresenter
import app.holders.CurrencyHelper
import app.holders.ExchangeCacheStore
import app.news.CallbackDispatcher
import app.session.CurrencyChangeCallback
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.search_bar.CSSearchView
import net.api.ApiClient
import net.api.ResponseCallback
import util.ToastUtils

/**
 * The user's currencies (Settings > Currency, or the home screen's currency button the first time): a multi-select
 * of the currencies the home's currency button cycles through. Rows are [currencyAdapter]'s (ExchangeCacheStore kind 0,
 * CurrencyViewHolder); a tap adds or removes that currency, at least two kept, and saves the list (DispatchClickListener
 * kind 8, RealmTransaction mode 0); the search bar narrows the rows (CallbackDispatcher kind 1).
 */
class ChooseCurrencyActivity : BaseKtActivity() {

    /** The rows' adapter, under the names its search and its row taps use. */
    var currencyAdapter: ExchangeCacheStore? = null
    val adapter: ExchangeCacheStore? get() = currencyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_currency)
        val currencyAdapter = ExchangeCacheStore(ChooseCurrencyPresenter(this))
        this.currencyAdapter = currencyAdapter
        reload()
        val list = findViewById<RecyclerView>(R.id.list_choose_currency)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = currencyAdapter
        findViewById<View>(R.id.action_choose_currency_back).setOnClickListener { finish() }
        // Typed text narrows the rows to the currencies holding it (CallbackDispatcher kind 1).
        findViewById<CSSearchView>(R.id.search_choose_currency).addSearchListener(CallbackDispatcher(this, 1))
        // Before the first rates answer the list is empty: they are asked for (as CurrencyHelper
        // does) and the rows follow.
        if (CurrencyHelper.currencies.isEmpty()) {
            ApiClient.instance.get("${ApiClient.baseUrl}v4/currencies", object : ResponseCallback() {
                override fun onResponse(response: String) {
                    CurrencyChangeCallback(1).onResponse(response)
                    runOnUiThread { reload() }
                }

                override fun onError(error: String?) {
                    runOnUiThread {
                        if (!isFinishing) {
                            Toast.makeText(this@ChooseCurrencyActivity, ToastUtils.getMessage(this@ChooseCurrencyActivity, error), Toast.LENGTH_LONG).show()
                        }
                    }
                }
            })
        }
    }

    /** Every currency in the rows, and the user's ones (as CurrencyModels) chosen. */
    private fun reload() {
        val currencyAdapter = currencyAdapter ?: return
        currencyAdapter.items.clear()
        currencyAdapter.items.addAll(CurrencyHelper.currencies)
        currencyAdapter.filteredItems.clear()
        currencyAdapter.filteredItems.addAll(CurrencyHelper.currencies)
        currencyAdapter.selectedItems.clear()
        currencyAdapter.selectedItems.addAll(UserSettings.get().selectedCurrencies)
        currencyAdapter.notifyDataSetChanged()
    }
}
