package com.fenmetix.crypto.select_currency

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.select_currency.currency_loader.CurrencyLoader

/**
 * TEMP account_billing_ads: the coin / currency picker (select_currency.SelectCurrencyActivity is
 * missing from the first commit). Lists what the [CurrencyLoader] passed in the intent loads, the
 * search box runs its search, and a tapped row is returned to the caller.
 */
class SelectCurrencyActivity : AppCompatActivity() {

    private val items = ArrayList<Coin>()
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val search = EditText(this)
        val list = ListView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(search)
            addView(list)
        })
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        list.adapter = adapter
        val loader = IntentCompat.getParcelableExtra(intent, EXTRA_LOADER, CurrencyLoader::class.java) ?: return
        loader.loadCurrencies(::show)
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) = loader.search(s.toString(), ::show)
        })
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_CURRENCY, items[position]))
            finish()
        }
    }

    private fun show(coins: ArrayList<Coin>) {
        val copy = ArrayList(coins)
        items.clear()
        items.addAll(copy)
        adapter.clear()
        adapter.addAll(copy.map { "${it.name} (${it.symbol})" })
    }

    companion object {
        private const val EXTRA_LOADER = "EXTRA_KEY_CURRENCY_LOADER"
        private const val EXTRA_CURRENCY = "EXTRA_KEY_CURRENCY"
        private const val EXTRA_SHOW_ADD_TRANSACTION = "show_add_transaction"
        private const val EXTRA_SHOW_ALL_OPTION = "show_all_option"

        /**
         * [showAllOption]: the caller filters by the picked coin (the holdings' order and trade history pages pass
         * true), kept as an extra; the screen offers no "all coins" row of its own.
         */
        @JvmStatic @JvmOverloads
        fun createIntent(context: Context, loader: CurrencyLoader, showAddTransaction: Boolean,
                         showAllOption: Boolean = false): Intent =
            Intent(context, SelectCurrencyActivity::class.java)
                .putExtra(EXTRA_LOADER, loader)
                .putExtra(EXTRA_SHOW_ADD_TRANSACTION, showAddTransaction)
                .putExtra(EXTRA_SHOW_ALL_OPTION, showAllOption)

        fun getCurrencyFromIntent(data: Intent?): Coin =
            IntentCompat.getParcelableExtra(data!!, EXTRA_CURRENCY, Coin::class.java)!!

        /** The picked coin, or null when the result holds none. */
        fun getSelectedCoin(data: Intent?): Coin? =
            data?.let { IntentCompat.getParcelableExtra(it, EXTRA_CURRENCY, Coin::class.java) }
    }
}
