package com.fenmetix.crypto.select_currency

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.news.ScrollDispatcher
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.select_currency.currency_loader.CurrencyLoader
import currency.select.CurrencyListAdapter
import currency.select.CurrencyRequestCallback

/**
 * The coin / currency picker: lists what the [CurrencyLoader] passed in the intent loads (a loading header
 * until it answers), the search box runs the loader's search (a footer while it runs, the empty state when it
 * finds nothing), a tapped coin is returned to the caller, and the percent row (show_add_transaction, or the
 * fee pickers' EXTRA_KEY_ISPERCENT) hands back EXTRA_KEY_PERCENT for the add-transaction form's fee.
 */
class SelectCurrencyActivity : AppCompatActivity() {

    /** The coins shown, in the adapter's order. */
    val coins = ArrayList<Coin>()

    var adapter: CurrencyListAdapter? = null

    lateinit var emptyStateGroup: View

    /** The caller asked for the percent row (show_add_transaction or EXTRA_KEY_ISPERCENT). */
    var showAddTransaction = false

    /** Until the loader first answers: the loading row above the coins. */
    var showHeader = true

    /** While a search runs: the row below the coins. */
    var showFooter = false

    private var query = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_currency)
        showAddTransaction = intent.getBooleanExtra(EXTRA_SHOW_ADD_TRANSACTION, false) ||
            intent.getBooleanExtra("EXTRA_KEY_ISPERCENT", false)
        emptyStateGroup = findViewById(R.id.select_currency_empty)
        val list = findViewById<RecyclerView>(R.id.select_currency_list)
        list.layoutManager = LinearLayoutManager(this)
        adapter = CurrencyListAdapter(this, coins)
        list.adapter = adapter
        list.addOnScrollListener(ScrollDispatcher(this, 2))
        val loader = IntentCompat.getParcelableExtra(intent, EXTRA_LOADER, CurrencyLoader::class.java) ?: return
        loader.loadCurrencies { show(it, "") }
        findViewById<EditText>(R.id.select_currency_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                query = text
                showFooter = text.isNotEmpty()
                adapter?.notifyDataSetChanged()
                loader.search(text) { show(it, text) }
            }
        })
    }

    /** A list the loader answered ([forQuery]: the search it answers; an older search's answer is dropped). */
    private fun show(found: ArrayList<Coin>, forQuery: String?) {
        if (forQuery != null && forQuery != query) return
        showHeader = false
        showFooter = false
        CurrencyRequestCallback(0, coins, this).invoke(ArrayList(found))
    }

    companion object {
        private const val EXTRA_LOADER = "EXTRA_KEY_CURRENCY_LOADER"
        const val EXTRA_CURRENCY = "EXTRA_KEY_CURRENCY"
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
