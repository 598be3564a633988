/*
 * Shows one coin's transactions within a portfolio as a paged list, fetched from RequestManager 20
 * at a time, with the current list size as the offset. Each page is appended to transactions, then
 * addFilteredTransactions copies the rows matching queryPair into filteredTransactions, which the
 * adapter reads. The adapter adds an optional summary header and a loading footer around those
 * rows. requestGeneration lets reLoadTransactions drop callbacks from requests it has replaced.
 * holdingExtras is read from the arguments in onViewCreated and must be set before any load, click
 * or bind uses it.
 */
package com.fenmetix.crypto.coin_details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.R
import com.fenmetix.crypto.activities.AddTransactionActivity
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.managers.CoinsManager
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetTransactionForPortfolioResponse
import com.fenmetix.crypto.util.DateFormatter
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.getFromJson
import com.fenmetix.crypto.util.getFromJsonConverted
import com.fenmetix.crypto.util.Utils
import com.fenmetix.crypto.util.widgets.ColoredTextView
import java.io.Serializable

class TransactionsFragment : BaseHomeFragment() {
    /**
     * Set while a page request is in flight so the scroll listener does not start a second,
     * overlapping request with the same offset.
     */
    private var isLoading = false
    /**
     * Becomes true once a page returns fewer than 20 rows; it stops further paging and removes the
     * footer row from the adapter count.
     */
    private var isLastPage = false
    /**
     * Each request captures this value, and reLoadTransactions increments it, so responses from
     * requests started before a reload are ignored.
     */
    private var requestGeneration = 0
    /**
     * When non-null, and there are rows to show, the adapter puts a header at position 0; it also
     * short-circuits getCoinById.
     */
    private var mCoin: Coin? = null
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var holdingExtras: HoldingExtras
    /**
     * Every page loaded so far, in arrival order; its size is the offset for the next request.
     */
    private val transactions = ArrayList<TransactionKt>()
    /**
     * The rows the adapter actually displays, always rebuilt from transactions by
     * addFilteredTransactions.
     */
    private val filteredTransactions = ArrayList<TransactionKt>()
    private lateinit var adapter: TransactionAdapter
    /**
     * "All" or empty means no filtering; any other value must equal a transaction's pair exactly.
     */
    private var queryPair = "All"

    override fun getPageTitle() = R.string.label_transactions

    // Holdings of the user's own currency coin are shown in USD
    private val currency: Constants.Currency
        get() {
            val currency = getUserSettings().getCurrency()
            // Compares by symbol, so a coin whose symbol equals the user's currency symbol is
            // displayed in USD instead.
            return if (currency.symbol == holdingExtras.coinSymbol)
                Constants.Currency.USD else getUserSettings().getCurrency()
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The parent is matched by simple class name; when it is a HoldingsFragment the result is
        // only forwarded to it and nothing reloads here. Otherwise only request code 12, the code
        // used by the row click, with RESULT_OK triggers a reload.
        if (parentFragment != null && HoldingsFragment::class.java.simpleName == parentFragment!!.javaClass.simpleName) {
            parentFragment!!.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            reLoadTransactions(true)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_transactions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or wrongly typed extra yields null here, and the non-null assertion below then
        // throws, so callers must always supply this argument.
        val extras = arguments?.getSerializable("EXTRA_KEY_HOLDING_EXTRAS") as? HoldingExtras
        mCoin = arguments?.getParcelable("coin")
        holdingExtras = extras!!
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        layoutManager = LinearLayoutManager(mActivity)
        recyclerView.layoutManager = layoutManager
        adapter = TransactionAdapter()
        recyclerView.adapter = adapter
        // The first load passes true so a server error is shown to the user.
        loadTransactions(true)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                if (!isLoading && !isLastPage) {
                    // Fires when the last visible position reaches the adapter's end. Example: 20
                    // rows plus header and footer make 22 items; once the last of them is visible,
                    // the next page is requested with offset 20. Fewer than 20 adapter items means
                    // no paging.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                            && firstVisibleItemPosition >= 0 && totalItemCount >= 20) {
                        loadTransactions(false)
                    }
                }
            }
        })
    }

    private fun loadTransactions(pShowUI: Boolean) {
        isLoading = true
        // Captured before the call so the callbacks can tell whether a reload happened meanwhile.
        val generation = requestGeneration
        RequestManager.getInstance().getCoinTransactionsForPortfolio(
                holdingExtras.coinId,
                holdingExtras.portfolioId,
                20,
                transactions.size,
                object : GetTransactionForPortfolioResponse() {
                    override fun onResponse(pResponse: List<TransactionKt>) {
                        if (generation != requestGeneration) return
                        isLoading = false
                        // A page of exactly 20 rows leaves paging on; the following request then
                        // returns fewer, possibly zero, and only that sets the flag.
                        if (pResponse.size < 20) {
                            isLastPage = true
                        }
                        transactions.addAll(pResponse)
                        // Refilters the whole accumulated list rather than just the new page, then
                        // refreshes the adapter.
                        addFilteredTransactions()
                    }

                    override fun onError(pErrorMessage: String?) {
                        if (generation != requestGeneration) return
                        // isLastPage stays false after an error, so the footer remains and a later
                        // scroll can request the same offset again.
                        isLoading = false
                        if (pShowUI) {
                            Utils.showServerError(mActivity, pErrorMessage)
                        }
                    }
                })
    }

    private fun reLoadTransactions(pShowUI: Boolean) {
        // Incremented before clearing so an in-flight response from the old load cannot append its
        // rows onto the emptied list.
        requestGeneration++
        isLastPage = false
        transactions.clear()
        filteredTransactions.clear()
        loadTransactions(pShowUI)
    }

    /**
     * Clears and rebuilds filteredTransactions from transactions on every call, so repeated calls
     * never duplicate rows.
     */
    fun addFilteredTransactions() {
        if (TextUtils.isEmpty(queryPair) || "All" == queryPair) {
            filteredTransactions.clear()
            filteredTransactions.addAll(transactions)
        } else {
            filteredTransactions.clear()
            for (transaction in transactions) {
                if (queryPair == transaction.pair) {
                    filteredTransactions.add(transaction)
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Sets the pair filter and rebuilds the displayed rows from everything loaded so far; no new
     * request is made.
     */
    fun sort(pair: String) {
        filteredTransactions.clear()
        queryPair = pair
        addFilteredTransactions()
    }

    /**
     * Distinct pairs of the loaded rows with "/" shown as " - ", for example "BTC/USD" becomes
     * "BTC - USD"; rows on later pages are absent until loaded.
     */
    val pairList: HashSet<String>
        get() {
            val supportedExchanges = HashSet<String>()
            for (transaction in transactions) {
                supportedExchanges.add(transaction.pair.replace("/", " - "))
            }
            return supportedExchanges
        }

    /**
     * Swaps in new holding data and reloads from offset 0 with error messages suppressed.
     */
    fun updateView(he: HoldingExtras) {
        holdingExtras = he
        reLoadTransactions(false)
    }

    private inner class TransactionAdapter :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val TYPE_ITEM = 1
        private val TYPE_HEADER = 2
        private val TYPE_FOOTER = 3

        /**
         * Example: mCoin set, 5 filtered rows, more pages pending gives 5 + 1 header + 1 footer =
         * 7. With no rows and more pages pending, the count is 1, just the footer.
         */
        override fun getItemCount(): Int {
            var count: Int
            if (mCoin != null && !filteredTransactions.isEmpty()) {
                // one extra row for the header
                count = filteredTransactions.size + 1
                if (!isLastPage) {
                    count++
                }
            } else {
                count = filteredTransactions.size
                if (!isLastPage) {
                    count++
                }
            }
            return count
        }

        override fun getItemViewType(position: Int): Int {
            var viewType = TYPE_ITEM
            if (position == 0 && mCoin != null && !filteredTransactions.isEmpty()) {
                viewType = TYPE_HEADER
            } else if (position == filteredTransactions.size + if (mCoin == null || filteredTransactions.isEmpty()) 0 else 1) {
                viewType = TYPE_FOOTER
            }
            return viewType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder
            if (viewType == TYPE_HEADER) {
                val inflater = LayoutInflater.from(parent.context)
                holder = HeaderHolder(inflater.inflate(R.layout.transactions_average, parent, false))
            } else if (viewType == TYPE_FOOTER) {
                val inflater = LayoutInflater.from(parent.context)
                holder = FooterHolder(inflater.inflate(R.layout.item_footer_progress, parent, false))
            } else {
                val inflater = LayoutInflater.from(parent.context)
                holder = TransactionHolder(inflater.inflate(R.layout.item_holding, parent, false))
            }
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is HeaderHolder) {
                holder.bindHolder()
            } else if (holder is TransactionHolder) {
                // Shifts by one only when a header occupies position 0, matching the rule in
                // getItemViewType; footer holders bind nothing.
                val transactionPosition =
                        if (mCoin != null && !filteredTransactions.isEmpty()) position - 1 else position
                holder.bindHolder(
                        filteredTransactions[transactionPosition])
            }
        }
    }

    /**
     * Summary row built entirely from holdingExtras, with its string amounts converted into the
     * display currency chosen by the currency property.
     */
    private inner class HeaderHolder internal constructor(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
        private val totalCountTitleLabel = itemView.findViewById<TextView>(R.id.label_total_count_title)
        private val totalCountLabel = itemView.findViewById<TextView>(R.id.label_total_count)
        private val avgBuyLabel = itemView.findViewById<ColoredTextView>(R.id.label_avg_buy)
        private val avgSellLabel = itemView.findViewById<ColoredTextView>(R.id.label_avg_sell)
        private val totalWorthLabel = itemView.findViewById<TextView>(R.id.label_total_worth)
        private val profitLossLabel = itemView.findViewById<ColoredTextView>(R.id.label_profit_loss)

        fun bindHolder() {
            totalCountTitleLabel.text =
                    String.format(getString(R.string.label_total_), holdingExtras.coinSymbol)
            totalCountLabel.text = FormatterUtils.formatPrice(holdingExtras.total, holdingExtras.coinSymbol)
            // The averages are given the fixed values 1.0 and -1.0, while the profit label below
            // is given the converted profit itself.
            avgBuyLabel.setText(
                    FormatterUtils.formatPriceWithSign(
                            getFromJsonConverted(holdingExtras.averageBuy, "", getUserSettings(), currency), currency),
                    1.0)
            avgSellLabel.setText(
                    FormatterUtils.formatPriceWithSign(
                            getFromJsonConverted(holdingExtras.averageSell, "", getUserSettings(), currency), currency),
                    -1.0)
            val totalWorth = getFromJsonConverted(holdingExtras.totalWorth, "", getUserSettings(), currency)
            val profit = getFromJsonConverted(holdingExtras.profit, "", getUserSettings(), currency)
            // The percentage is read with getFromJson and is not converted, unlike the money
            // amounts above.
            val profitPercent = getFromJson(holdingExtras.profitPercent, currency)
            totalWorthLabel.text = FormatterUtils.formatPriceWithSign(totalWorth, currency)
            val profitString =
                    String.format(
                            "%s (%s)",
                            FormatterUtils.formatPriceWithSign(profit, currency),
                            FormatterUtils.formatPercent(profitPercent))
            profitLossLabel.setText(profitString, profit)
        }


    }

    /**
     * One transaction row; the transaction field keeps the bound item so the click listener sends
     * the row currently shown.
     */
    private inner class TransactionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var transaction: TransactionKt? = null
        private val dateLabel = itemView.findViewById<TextView>(R.id.label_date)
        private val priceLabel = itemView.findViewById<TextView>(R.id.label_price)
        private val priveLiaLayout = itemView.findViewById<View>(R.id.layout_exchange_pair)
        private val priveLiaLabel = itemView.findViewById<TextView>(R.id.label_exhange_pair)
        private val pairTitle = itemView.findViewById<TextView>(R.id.label_pair_title)
        private val amountLabel = itemView.findViewById<ColoredTextView>(R.id.label_amount)
        private val totalWorthLabel = itemView.findViewById<TextView>(R.id.label_total_worth)
        private val profitLossLabel = itemView.findViewById<ColoredTextView>(R.id.label_profit_loss)

        private val typeLayout = itemView.findViewById<View>(R.id.layout_type)
        private val typeLabel = itemView.findViewById<TextView>(R.id.label_type)

        private val notesLayout = itemView.findViewById<View>(R.id.layout_notes)
        private val notesLabel = itemView.findViewById<TextView>(R.id.label_notes)

        fun bindHolder(pTransaction: TransactionKt) {
            transaction = pTransaction
            // The listener is replaced on each bind. A click opens AddTransactionActivity for the
            // transaction with request code 12, which onActivityResult handles.
            itemView.setOnClickListener { v: View? ->
                val coin =
                        getCoinById(pTransaction.coinId)
                                ?: pTransaction.coin
                val context = mActivity
                val intent = AddTransactionActivity.createIntent(
                        context, coin, holdingExtras.portfolioId)
                intent.putExtra("EXTRA_KEY_TRANSACTION", transaction)
                intent.putExtra(
                        "EXTRA_KEY_ALTFOLIO_TYPE", holdingExtras.portfolioType)
                startActivityForResult(
                        intent, 12)
            }

            val userSettings = getUserSettings()
            val currency = currency
            dateLabel.text = pTransaction.addDate?.let { DateFormatter.formatDateAndTime(it) }
            priceLabel.text =
                    FormatterUtils.formatPriceWithSign(pTransaction.getPurchasePriceConverted(userSettings, currency), currency)
            totalWorthLabel.text =
                    FormatterUtils.formatPriceWithSign(pTransaction.getTotalWorthConverted(userSettings, currency), currency)
            // A null count is shown, and passed to the colored label, as 0.
            val count = pTransaction.count ?: 0.0
            amountLabel.setText(FormatterUtils.formatPrice(count, currency), count)
            val profitPercent = pTransaction.getProfitPercentConverted(currency)
            profitLossLabel.setText(FormatterUtils.formatPercent(profitPercent), profitPercent)
            val mainCurrency = pTransaction.mainCurrency
            val purchasePriceByMainCurrency = pTransaction.purchasePriceByMainCurrency
            val mainCurrencySign =
                    Constants.Currency.fromSymbol(mainCurrency, true)?.sign
                            ?: mainCurrency
            val currencySign = currency.sign
            val isLocalCurrency = mainCurrency == currency.symbol
            val mainCurrencyEqualsLocalCurrencySigns = mainCurrencySign.equals(
                    currencySign)
            // True when the transaction's main currency matches the display currency by symbol or
            // by sign; the extra price line then uses the currency symbol instead of its sign.
            val isPriveLia = isLocalCurrency || mainCurrencyEqualsLocalCurrencySigns
            // Rows with no exchange count as trades and show their pair; other rows show
            // "exchange-COIN/MAIN" and the price in the main currency on a second line.
            val isTrade = pTransaction.exchange == null
            var priveLiaText: String
            if (!isTrade) {
                priveLiaText =
                        """${pTransaction.exchange}-${pTransaction.coinSymbol}/$mainCurrency${"\n"}${FormatterUtils.formatCleanPriceWithSign(purchasePriceByMainCurrency, mainCurrencySign)}"""
            } else {
                priveLiaText = pTransaction.pair
            }
            val exchangePriceText = if (isPriveLia)
                currency.symbol else currency.sign
            // Trades whose main currency differs from the display currency get a second line with
            // the purchase price converted to the display currency.
            if (!isLocalCurrency && isTrade) {
                priveLiaText +=
                        "${"\n"}${FormatterUtils.formatCleanPriceWithSign(
                                pTransaction.getPurchasePriceConverted(userSettings, currency),
                                exchangePriceText)}"
            }
            priveLiaLabel.text = priveLiaText
            // For trades the title follows the row type; fee and balance rows show the coin symbol.
            if (isTrade) {
                if (!TextUtils.isEmpty(pTransaction.transactionType) && ("fee" == pTransaction.transactionType ||
                                "balance" == pTransaction.transactionType)) {
                    pairTitle.setText(R.string.label_coin)
                    priveLiaLabel.text = pTransaction.coinSymbol
                } else {
                    pairTitle.setText(R.string.common_pair)
                    priveLiaLabel.text = priveLiaText
                }
            }
            // The type row is hidden whenever no display string is available for the transaction.
            val type = transaction?.getTypeDisplayStringOrNull(mActivity)
            if (type == null) {
                typeLayout.visibility = View.GONE
            } else {
                typeLayout.visibility = View.VISIBLE
                typeLabel.text = type
            }
            // Empty or null notes hide the notes row; otherwise the text is shown as stored.
            if (TextUtils.isEmpty(pTransaction.notes)) {
                notesLayout.visibility = View.GONE
            } else {
                notesLayout.visibility = View.VISIBLE
                notesLabel.text = pTransaction.notes
            }
        }

        /**
         * When mCoin is set it is returned and the id is ignored. Otherwise it tries CoinsManager,
         * then DBHelper, then the manager's currency coins, and may still return null.
         */
        fun getCoinById(id: String?): Coin? {
            var coin = mCoin
            if (coin == null) {
                val manager = CoinsManager.getInstance()
                coin = manager.getCoinByIdentifier(id)
                if (coin == null) {
                    coin = DBHelper.getCoinByIdentifier(id)
                    if (coin == null) {
                        coin = manager.getCurrencyCoinById(id)
                    }
                }
            }
            return coin
        }
    }

    /**
     * Progress row shown while more pages may exist; it has no bound data.
     */
    private inner class FooterHolder constructor(pView: View) :
            RecyclerView.ViewHolder(pView)

    /**
     * Serializable so it can travel in the fragment arguments under "EXTRA_KEY_HOLDING_EXTRAS".
     * The averages, worth and profit are kept as strings and converted only when the header binds.
     */
    class HoldingExtras(val coinId: String, val coinSymbol: String, val portfolioId: String, val portfolioName: String, val portfolioType: Int, val total: Double, val averageBuy: String, val averageSell: String, var isOrderNotifON: Boolean, val supportNotification: Boolean, val totalWorth: String, val profit: String, val profitPercent: String) : Serializable

    companion object {
        /**
         * Exposed as a plain static field for Java callers.
         */
        @JvmField
        val TYPE = "Transactions"
    }
}
