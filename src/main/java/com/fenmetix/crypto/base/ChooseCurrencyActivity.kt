package com.fenmetix.crypto.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import app.coins.dto.CurrencyModel
import app.holders.CurrencyHelper
import app.news.CallbackDispatcher
import app.session.CurrencyChangeCallback
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.search_bar.CSSearchView
import io.realm.Realm
import net.api.ApiClient
import net.api.ResponseCallback

/**
 * The currency the app shows amounts in (Settings > Currency, or the home screen's currency
 * button the first time). Written from its callers: rows are [adapter]'s filtered items; a tap
 * makes that currency the current one, adds it to the user's currencies and closes the screen; the search bar
 * narrows the rows (CallbackDispatcher kind 1).
 */
class ChooseCurrencyActivity : BaseKtActivity() {

    var adapter: CurrencyAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_currency)
        val currencyAdapter = CurrencyAdapter(ArrayList(CurrencyHelper.currencies))
        adapter = currencyAdapter
        val list = findViewById<ListView>(R.id.list_choose_currency)
        list.adapter = currencyAdapter
        list.setOnItemClickListener { _, _, position, _ -> choose(currencyAdapter.filteredItems[position]) }
        findViewById<View>(R.id.action_choose_currency_back).setOnClickListener { finish() }
        // Typed text narrows the rows to the currencies holding it (the first commit's CallbackDispatcher kind 1).
        findViewById<CSSearchView>(R.id.search_choose_currency).addSearchListener(CallbackDispatcher(this, 1))
        // Before the first rates answer the list is empty: they are asked for (as CurrencyHelper
        // does) and the rows follow.
        if (CurrencyHelper.currencies.isEmpty()) {
            ApiClient.instance.get("${ApiClient.baseUrl}v4/currencies", object : ResponseCallback() {
                override fun onResponse(response: String) {
                    CurrencyChangeCallback(1).onResponse(response)
                    runOnUiThread { currencyAdapter.reload() }
                }

                override fun onError(error: String?) {
                }
            })
        }
    }

    private fun choose(currency: CurrencyModel) {
        val settings = UserSettings.get()
        if (!settings.getCurrencies().contains(currency.symbol)) {
            Realm.getDefaultInstance().executeTransaction {
                settings.setCurrencies(settings.getCurrencies() + currency.symbol)
            }
        }
        settings.setNextCurrency(currency.symbol)
        finish()
    }

    inner class CurrencyAdapter(val items: MutableList<CurrencyModel>) : BaseAdapter() {

        val filteredItems: MutableList<CurrencyModel> = ArrayList(items)

        fun reload() {
            items.clear()
            items.addAll(CurrencyHelper.currencies)
            filteredItems.clear()
            filteredItems.addAll(items)
            notifyDataSetChanged()
        }

        override fun getCount(): Int = filteredItems.size

        override fun getItem(position: Int): Any = filteredItems[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = (convertView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.view_item_simple_text_view, parent, false)) as TextView
            val currency = filteredItems[position]
            view.text = currency.getPair()
            val current = currency.symbol == UserSettings.get().getCurrencySymbol()
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (current) R.drawable.ic_check else 0, 0)
            return view
        }
    }
}
