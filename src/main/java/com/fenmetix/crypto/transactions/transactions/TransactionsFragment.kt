/*
 * Shows a paged, filterable list of transactions, either for one coin or for a whole portfolio,
 * and opens the transaction editor when a row is tapped. Fragment arguments are copied into a
 * fragment-scoped TransactionsViewModel and an activity-scoped HoldingsViewModel in onCreate.
 * subscribeUi then drives the view from their LiveData: the list, progress and empty state, the
 * coin and type filter labels, and a reload whenever the portfolio id changes. Filter choices come
 * back through onActivityResult, and date choices come from DatePickerDialog callbacks. Each of
 * these calls a filter or setter on the model and then asks it to reload. The inner adapter places
 * an optional summary header and a paging footer around the transaction rows, and picks a compact
 * row layout for transactions with no worth and no fees.
 */
package com.fenmetix.crypto.transactions.transactions

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.R
import com.fenmetix.crypto.activities.AddTransactionActivity
import com.fenmetix.crypto.coin_details.HoldingsFragment
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.holdings.transactions.SelectTransactionTypeActivity
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.managers.CoinsManager
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.CoinMetadata
import com.fenmetix.crypto.models_kt.HoldingsGroup
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.ProfitLossJson
import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.models_kt.TransactionType
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.select_currency.currency_loader.CurrenciesBaseListLoader
import com.fenmetix.crypto.transactions.HoldingsViewModel
import com.fenmetix.crypto.util.DateFormatter
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.getFromJson
import com.fenmetix.crypto.util.getFromJsonConverted
import com.fenmetix.crypto.util.TextDrawable
import com.fenmetix.crypto.util.Utils
import com.fenmetix.crypto.util.widgets.ColoredTextView

import java.util.Calendar

/**
 * Hosts the list UI; the ViewModels hold the data and paging state, and the fragment translates
 * user actions into their filter and reload calls.
 */
class TransactionsFragment : BaseHomeFragment() {

    /**
     * Set in readExtra during onCreate, which runs before onViewCreated reads it to show or hide
     * the filter bar.
     */
    private var canFilter = true
    /**
     * Kept only so it can be passed as an extra to AddTransactionActivity; updated by the
     * portfolioType observer and by updateView.
     */
    private var portfolioType: PortfolioKt.Type? = null

    private lateinit var transactionsViewModel: TransactionsViewModel
    /**
     * Scoped to the activity, so other fragments of the same activity see and can change the same
     * portfolio id and type, while transactionsViewModel belongs to this fragment alone.
     */
    private lateinit var holdingsViewModel: HoldingsViewModel

    private lateinit var coinFilterImage: ImageView
    private lateinit var coinFilterLabel: TextView
    private lateinit var typeFilterLabel: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var noTransactionsLabel: TextView
    private lateinit var transactionsAdapter: TransactionAdapter
    /**
     * Both calendars start at the current moment and are changed in place by the date picker, so
     * reopening a picker shows the day chosen last.
     */
    private val selectedFromDate = Calendar.getInstance()
    private val selectedToDate   = Calendar.getInstance()


    companion object {
        const val TYPE = "transactions"
        private const val REQUEST_CODE_COIN = 101
        private const val REQUEST_CODE_TYPE = 301
        private const val COIN_EXTRA = "COIN_EXTRA"
        private const val PORTFOLIO_ID_EXTRA = "PORTFOLIO_ID_EXTRA"
        private const val PORTFOLIO_TYPE_EXTRA = "PORTFOLIO_TYPE_EXTRA"
        private const val CAN_FILTER_EXTRA = "CAN_FILTER_EXTRA"

        // Only the coin is stored; with no portfolio keys, readExtra leaves holdingsViewModel
        // untouched and canFilter falls back to true.
        fun newInstance(coin: Coin?): TransactionsFragment {
            val args = Bundle()
            args.putParcelable(COIN_EXTRA, coin)
            val fragment = TransactionsFragment()
            fragment.arguments = args
            return fragment
        }

        // Every key is written even when its value is null, so readExtra finds the key and pushes
        // null into the matching LiveData, replacing any value another fragment had set.
        fun newInstance(
            coin: Coin?,
            portfolioId: String?,
            portfolioType: PortfolioKt.Type?,
            canFilter: Boolean = true,
        ): TransactionsFragment {
            val args = Bundle()
            args.putParcelable(COIN_EXTRA, coin)
            args.putString(PORTFOLIO_ID_EXTRA, portfolioId)
            args.putSerializable(PORTFOLIO_TYPE_EXTRA, portfolioType)
            args.putSerializable(CAN_FILTER_EXTRA, canFilter)
            val fragment = TransactionsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The ViewModels must exist before readExtra writes the arguments into them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        transactionsViewModel = ViewModelProvider(this).get(TransactionsViewModel::class.java)
        holdingsViewModel =
            ViewModelProvider(requireActivity()).get(HoldingsViewModel::class.java)
        // Runs after both ViewModels are obtained, because it writes into them.
        readExtra()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_transactions, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // canFilter is already known here because onCreate precedes onViewCreated.
        requireView().findViewById<HorizontalScrollView>(R.id.layout_filter).visibility =
            if (canFilter) View.VISIBLE else View.GONE

        coinFilterImage = requireView().findViewById(R.id.image_coin_filter)
        coinFilterLabel = requireView().findViewById(R.id.label_coin_filter)
        typeFilterLabel = requireView().findViewById(R.id.label_type_filter)
        // Each date label opens a picker bound to its own Calendar; openDatePicker later uses the
        // clicked view's id to decide whether the start or end bound changes.
        requireView().findViewById<TextView>(R.id.label_date_range_from).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                openDatePicker(p0 as TextView , selectedFromDate)
            }
        })
        requireView().findViewById<TextView>(R.id.label_date_range_to).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                openDatePicker(p0 as TextView , selectedToDate)
            }
        })
        progressBar = requireView().findViewById(R.id.progress_bar)
        noTransactionsLabel = requireView().findViewById(R.id.label_no_transactions)
        transactionsAdapter = TransactionAdapter()
        val layoutManager = LinearLayoutManager(requireActivity())
        val recyclerView : RecyclerView = view.findViewById(com.fenmetix.crypto.portfolio.R.id.recycler_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = transactionsAdapter
        // Asks for the next page when the last adapter item is on screen, no load is running and
        // the model reports more pages. Example: 20 items, first visible position 12, 8 children
        // visible, so 12 + 8 >= 20 triggers a load.
        recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                if (!transactionsViewModel.isLoading && !transactionsViewModel.isLastPage){
                    // firstVisibleItemPosition is -1 when nothing is laid out, and totalItemCount
                    // (header and footer included) must reach 20 before any further page is
                    // requested.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= 20) {
                        transactionsViewModel.loadTransactions()
                    }
                }
            }
        })

        // Called last, because the observers write to the views and adapter assigned above.
        subscribeUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each value is copied only when its key is present, so a fragment made with the coin-only
     * newInstance keeps whatever portfolio values the shared HoldingsViewModel already holds.
     */
    private fun readExtra() {
        if (arguments != null && arguments!!.containsKey(COIN_EXTRA)) {
            transactionsViewModel.coinLiveData.value = requireArguments().getParcelable(COIN_EXTRA)
        }
        if (arguments != null && arguments!!.containsKey(PORTFOLIO_ID_EXTRA)) {
            holdingsViewModel.portfolioId.value = requireArguments().getString(PORTFOLIO_ID_EXTRA)
        }
        if (arguments != null && arguments!!.containsKey(PORTFOLIO_TYPE_EXTRA)) {
            holdingsViewModel.portfolioType.value = requireArguments().getSerializable(
                PORTFOLIO_TYPE_EXTRA
            ) as? PortfolioKt.Type
        }
        // A missing key, or missing arguments, leaves filtering enabled.
        canFilter = arguments?.getBoolean(CAN_FILTER_EXTRA, true) ?: true
    }

    /**
     * When the user's display currency symbol matches the filtered coin's symbol, prices fall back
     * to USD so the coin is not priced in itself. Example: setting BTC with filter BTC gives USD;
     * setting BTC with filter ETH gives the currency for BTC.
     */
    private fun getCurrency(): Constants.Currency {
        return if (getUserSettings().getCurrencySymbol() == transactionsViewModel.coinLiveData.value?.symbol) {
            Constants.Currency.USD
        } else {
            Constants.Currency.fromSymbol(getUserSettings().getCurrencySymbol())
        }
    }

    /**
     * A null coin means no coin filter: the icon is hidden and the "all coins" label is shown. The
     * icon and label get the same listener, and both open the currency picker, whose result
     * returns under REQUEST_CODE_COIN.
     */
    private fun setCoinFilter(coin: Coin?) {
        if (coin == null) {
            coinFilterImage.visibility = View.GONE
        } else {
            coinFilterImage.visibility = View.VISIBLE
            Coin.loadIconInto(coin, coinFilterImage)
        }
        val coinName = coin?.name ?: getString(R.string.label_all_coins)
        coinFilterLabel.text = coinName
        val clickListener: View.OnClickListener = View.OnClickListener {
            val context = requireContext()
            val intent = SelectCurrencyActivity.createIntent(
                context,
                CurrenciesBaseListLoader(),
                false
            )
            startActivityForResult(intent, REQUEST_CODE_COIN)
        }
        coinFilterImage.setOnClickListener(clickListener)
        coinFilterLabel.setOnClickListener(clickListener)
    }

    /**
     * Observers use viewLifecycleOwner, so they stop when the view is destroyed and are registered
     * again, and given the latest values again, when the view is recreated.
     */
    private fun subscribeUi() {
        transactionsViewModel.transactionsLiveData.observe(viewLifecycleOwner) {
            // Each new list replaces the adapter's data completely rather than being appended by
            // the fragment.
            transactionsAdapter.setData(it)
        }
        transactionsViewModel.noTransactionsLiveData.observe(
            viewLifecycleOwner
        ) {
            noTransactionsLabel.visibility = if (it) View.VISIBLE else View.GONE
        }
        transactionsViewModel.showProgressLiveData.observe(viewLifecycleOwner) {
            progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        transactionsViewModel.coinLiveData.observe(viewLifecycleOwner) {
            setCoinFilter(it)
        }
        transactionsViewModel.typesLiveData.observe(viewLifecycleOwner) {
            setTypesFilter(it)
        }
        transactionsViewModel.errorLiveData.observe(viewLifecycleOwner) {
            Utils.showServerError(requireActivity(), it)
        }
        holdingsViewModel.portfolioType.observe(
            viewLifecycleOwner
        ) {
            portfolioType = it
        }
        // Every delivered portfolio id, including the current value redelivered on view creation,
        // resets the model's id and reloads from the first page.
        holdingsViewModel.portfolioId.observe(viewLifecycleOwner
        ) {
            transactionsViewModel.setPortfolioId(it)
            transactionsViewModel.reloadTransactions()
        }
    }

    /**
     * The label reflects how many types are selected. Zero shows the "all types" string, one shows
     * the enum constant's name, and more shows a count. Example: three types give "<label_types>
     * (3)".
     */
    private fun setTypesFilter(selectedTypes: List<TransactionType>) {
        if (selectedTypes.isEmpty()) {
            typeFilterLabel.text = getString(R.string.label_all_types)
        } else if (selectedTypes.size == 1) {
            typeFilterLabel.text = selectedTypes[0].name
        } else if (selectedTypes.size > 1) {
            typeFilterLabel.text = String.format(
                "%s (%s)",
                getString(R.string.label_types),
                selectedTypes.size
            )
        }
        // The listener is replaced on every update; the picker receives the current selection and
        // answers under REQUEST_CODE_TYPE.
        typeFilterLabel.setOnClickListener {
            // With no value in typesLiveData yet, a tap does nothing.
            val types = transactionsViewModel.typesLiveData.value ?: return@setOnClickListener
            val context = requireContext()
            val intent = SelectTransactionTypeActivity.createIntent(context, types)
            startActivityForResult(intent, REQUEST_CODE_TYPE)
        }
    }

    /**
     * Lets a caller push a holdings group. Its JSON aggregates become the header's CoinMetadata,
     * with profit and profit percent wrapped as the "all" entry of ProfitLossJson. Its portfolio
     * id and type replace the current ones, and the list reloads. The header still shows only if a
     * coin filter is also set.
     */
    fun updateView(pHoldingsGroup: HoldingsGroup) {
        transactionsViewModel.setCoinMetadata(
            CoinMetadata(
                pHoldingsGroup.averageBuyJson,
                pHoldingsGroup.averageSellJson,
                pHoldingsGroup.totalCount,
                pHoldingsGroup.totalWorthJson,
                ProfitLossJson(all = pHoldingsGroup.profitJson),
                ProfitLossJson(all = pHoldingsGroup.profitPercentJson),
            )
        )
        transactionsViewModel.setPortfolioId(pHoldingsGroup.portfolioId)
        portfolioType = PortfolioKt.Type.fromValue(pHoldingsGroup.portfolioType)
        transactionsViewModel.reloadTransactions()
    }

    /**
     * If the parent fragment's class has the same simple name as HoldingsFragment, the whole
     * result goes to the parent and is not handled here. Otherwise only RESULT_OK results are
     * handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val parent = parentFragment
        if (parent != null && HoldingsFragment::class.java.simpleName == parent.javaClass.simpleName) {
            parent.onActivityResult(requestCode, resultCode, data)
        } else {
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    REQUEST_CODE_COIN -> {
                        // Expects a non-null Intent with an OK coin result; a null data would
                        // throw here.
                        val currency: Coin = SelectCurrencyActivity.getCurrencyFromIntent(data!!)
                        transactionsViewModel.filterByCoin(currency)
                    }

                    REQUEST_CODE_TYPE -> {
                        val typesArray = SelectTransactionTypeActivity.getTypesArrayFromData(data)
                        transactionsViewModel.filterByType(typesArray)
                    }
                    // The request code both transaction row holders use when opening
                    // AddTransactionActivity; an OK result from the editor reloads the list.
                    12 -> {
                        transactionsViewModel.reloadTransactions()
                    }
                }
            }
        }
    }
    /**
     * When a coin filter is active it is returned whatever the id. Otherwise three lookups run in
     * order: CoinsManager by identifier, then the database, then CoinsManager's currency coins.
     * The first non-null result wins.
     */
    fun getCoinById(id : String?) : Coin? {
        return if (transactionsViewModel.coinLiveData.value != null) {
            transactionsViewModel.coinLiveData.value
        } else {
            CoinsManager.getInstance().getCoinByIdentifier(id) ?: DBHelper.getCoinByIdentifier(id) ?: CoinsManager.getInstance().getCurrencyCoinById(id)
        }
    }

    /**
     * Gives the date as the text shown in the range labels; getDateMill also parses it back.
     */
    private fun updateDate(calendar: Calendar): String {
        return DateFormatter.formatTransactionDateRange(calendar.time).toString()
    }

    /**
     * The value is derived by formatting and then parsing the result, so only the date parts the
     * range format keeps survive the round trip.
     */
    private fun getDateMill(calendar: Calendar): Long {
        return DateFormatter.getParsedDateMilliseconds(updateDate(calendar))
    }

/**
 * The dialog starts on the calendar's stored date. On confirmation it writes year, month and day
 * into that same Calendar, updates the tapped label and the matching model bound, then reloads.
 */
private fun openDatePicker(textView: TextView, calendar: Calendar) {
    val datePickerDialog = DatePickerDialog(
        requireContext(),
        object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                // Update the specified date in the calendar
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                // The tapped view's id, not the Calendar passed in, decides which bound is set.
                when (textView.id) {
                    com.fenmetix.crypto.portfolio.R.id.label_date_range_from -> {
                        val label = getString(com.fenmetix.crypto.R.string.label_from)
                        setDateFilterSpannable(textView, label, calendar)
                        transactionsViewModel.setStartDate(getDateMill(calendar))
                    }

                    com.fenmetix.crypto.portfolio.R.id.label_date_range_to -> {
                        val label = getString(R.string.label_to)
                        setDateFilterSpannable(textView, label, calendar)
                        // 24 * 3600000 = 86,400,000 ms, one day. The end bound is pushed one day
                        // past the parsed value of the chosen day, so transactions later on that
                        // day are still before it.
                        transactionsViewModel.setEndDate(getDateMill(calendar) + (24 * 3600000))
                    }
                }

                // Reloads after either bound changes, applying the new range from the first page.
                transactionsViewModel.reloadTransactions()
            }
        },
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
    )

    datePickerDialog.show()
}
    /**
     * Only the label prefix is coloured. Example: label "From" has length 4, so characters 0 to 3
     * take f50Color and the space and date keep the default colour.
     */
    private fun setDateFilterSpannable(textView: TextView, label: String, calendar: Calendar) {
        val labelColor = ContextCompat.getColor(requireActivity(), R.color.f50Color)
        val fullText = "$label ${updateDate(calendar)}"
        val spannable = SpannableString(fullText)
        spannable.setSpan(
            ForegroundColorSpan(labelColor),
            0,
            label.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spannable
    }

    /**
     * Adapter positions hold an optional summary header at 0, then the transactions, then an
     * optional progress footer at the end.
     */
    private inner class TransactionAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var TYPE_ITEM = 0
        private val TYPE_ITEM_SMALL = 1
        private val TYPE_HEADER = 2
        private val TYPE_FOOTER = 3
        private var transactions: List<TransactionKt> = emptyList()
        override fun getItemCount(): Int {
            // Example: 5 transactions with both header and footer shown gives 7 items; with
            // neither it gives 5.
            return transactions.size + (if (showHeader()) 1 else 0) + (if (showFooter()) 1 else 0)
        }

        /**
         * Example with a header and 5 transactions: position 0 is the header, 1 to 5 map to
         * indices 0 to 4, and 6 is the footer when showFooter is true.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0 && showHeader()) {
                return TYPE_HEADER
            }
            if (transactions.size + (if (showHeader()) 1 else 0) == position && showFooter()) {
                return TYPE_FOOTER
            }
            val index = position - (if (showHeader()) 1 else 0)
            val transaction = transactions[index]
            // The compact row is used only when converted total worth, fee percentage and fee
            // amount are all exactly 0.0.
            return if (transaction.getTotalWorthConverted(
                    getUserSettings(),
                    getCurrency()
                ) == 0.0 && transaction.fee == 0.0 && transaction.feeAmount == 0.0
            ) TYPE_ITEM_SMALL else TYPE_ITEM
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The view type is recomputed for the position; the footer needs no binding, so it has
            // no branch.
            val itemViewType = getItemViewType(position)
            if (itemViewType == TYPE_HEADER) {
                (holder as HeaderHolder).bindHolder()
            } else if (itemViewType == TYPE_ITEM) {
                val index = if (showHeader()) position - (1) else position
                (holder as TransactionHolder).bindHolder(transactions[index])
            } else if (itemViewType == TYPE_ITEM_SMALL) {
                val index = if (showHeader()) position - (1) else position
                (holder as TransactionSmallHolder).bindHolder(transactions[index])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder {
            return if (itemType == TYPE_HEADER) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.transactions_average, parent, false)
                HeaderHolder(view)
            } else if (itemType == TYPE_FOOTER) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_footer_progress, parent, false)
                FooterHolder(view)
            } else if (itemType == TYPE_ITEM) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_transaction, parent, false)
                TransactionHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_transaction_small, parent, false)
                TransactionSmallHolder(view)
            }
        }

        /**
         * Replaces the whole list, and notifyDataSetChanged redraws everything, header and footer
         * visibility included.
         */
        fun setData(it: List<TransactionKt>) {
            transactions = it
            notifyDataSetChanged()

        }

        /**
         * Both a coin filter and metadata are required, since HeaderHolder.bindHolder dereferences
         * both with !!.
         */
        fun showHeader(): Boolean {
            return transactionsViewModel.coinLiveData.value != null && transactionsViewModel.coinMetadata != null
        }

        /**
         * The progress footer shows while more pages remain, but never on an empty list.
         */
        fun showFooter(): Boolean {
            return !transactionsViewModel.isLastPage && !transactions.isEmpty()
        }

    }

    /**
     * Full row for transactions with a worth or a fee: price, profit, worth, pair or exchange
     * line, paid amount, fee and notes.
     */
    private inner class TransactionHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val coinIcon: ImageView = itemView.findViewById(com.fenmetix.crypto.portfolio.R.id.image_coin_icon)
        private val amountLabel: TextView = itemView.findViewById(com.fenmetix.crypto.portfolio.R.id.label_amount)
        private val paidLabel: TextView = itemView.findViewById(R.id.label_paid)
        private val typeLabel: ColoredTextView = itemView.findViewById(R.id.label_type)
        private val dateLabel: TextView = itemView.findViewById(R.id.label_date)
        private val priceLabel: TextView = itemView.findViewById(R.id.label_price)
        private val pairTitle : TextView = itemView.findViewById(R.id.label_pair_title)
        private val priveLiaLabel: TextView = itemView.findViewById(R.id.label_exchange_pair)
        private val profitLossLabel: ColoredTextView = itemView.findViewById(R.id.label_profit_loss)
        private val totalWorthLabel: TextView = itemView.findViewById(R.id.label_total_worth)
        private val feeLabel: TextView = itemView.findViewById(R.id.label_fee)
        private val feeGroup: Group = itemView.findViewById(R.id.group_fee)
        private val notesLabel: TextView = itemView.findViewById(R.id.label_notes)
        private val notesGroup: Group = itemView.findViewById(R.id.group_note)
        /**
         * Display currency and settings are read once per bind and reused for every converted
         * value.
         */
        fun bindHolder(pTransaction: TransactionKt) {
            val settings = getUserSettings()
            val currency = getCurrency()

            // Uses the known coin's icon, or a text placeholder built from the coin symbol when
            // CoinsManager does not know the id.
            val coin = CoinsManager.getInstance().getCoinByIdentifier(pTransaction.coinId)
            if (coin != null) {
                Coin.loadIconInto(coin, coinIcon)
            } else {
                coinIcon.setImageDrawable(TextDrawable.createPlaceholder(itemView.context, pTransaction.coinSymbol))
            }
            // The amount is shown unsigned, and a null count shows as 0; the type label's colour
            // carries the direction instead.
            val amount = Math.abs(pTransaction.count ?: 0.0)
            amountLabel.text =
                FormatterUtils.formatCleanPriceWithSymbol(amount, pTransaction.coinSymbol)
            // 1.0 colours deposits, -1.0 colours withdrawals, and 0.0 leaves other types
            // uncoloured.
            typeLabel.setText(
                pTransaction.getTypeDisplayStringOrNull(itemView.context),
                    if (pTransaction.isDeposit) {
                        1.0
                    } else if (pTransaction.isWithdraw) {
                        -1.0
                    } else {
                        0.0
                    }
            )
            // A null addDate makes let return null, which clears any date left from a recycled
            // row.
            dateLabel.text = pTransaction.addDate?.let { DateFormatter.formatChartDateAndTime(it) }

            priceLabel.text = FormatterUtils.formatPriceWithSign(
                pTransaction.getPurchasePriceConverted(
                    settings,
                    currency
                ), currency
            )

            val profitPercent = pTransaction.getProfitPercentConverted(currency)

            profitLossLabel.setTextWithIcon(
                FormatterUtils.formatPercent(
                    profitPercent, true
                ), profitPercent
            )

            val totalWorth = pTransaction.getTotalWorthConverted(settings, currency)

            totalWorthLabel.text = FormatterUtils.formatPriceWithSign(totalWorth, currency)

            // The currency the trade was priced in, with the purchase price expressed in it.
            val currencySymbol = pTransaction.mainCurrency
            val priceWithCurrency = pTransaction.purchasePriceByMainCurrency

            val mainCurr = Constants.Currency.fromSymbol(currencySymbol, true)
            // When Currency.fromSymbol does not recognise the main currency, its raw symbol stands
            // in for the sign.
            val currSign = mainCurr?.sign ?: currencySymbol

            val isSameCurrency = currencySymbol == currency.symbol
            // isNotCurrent is true when the currencies are the same or merely share a sign.
            val isNotCurrent = isSameCurrency || currSign == currency.sign
            val priceText = FormatterUtils.formatCleanPriceWithSignIfHas(
                priceWithCurrency,
                currencySymbol
            )
            // Without an exchange the stored pair text is used. With one the text becomes
            // "exchange - COIN/MAIN" followed by the price on a new line.
            var priveLia: String? = pTransaction.pair
            val noExchange = pTransaction.exchange == null
            if (!noExchange) {
                priveLia =
                    pTransaction.exchange + " - " + pTransaction.coinSymbol + "/" + currencySymbol + "\n" + priceText
            }
            // Paid value = unsigned count × price in the main currency, e.g. 0.5 × 20000 = 10000.
            // Only buys and sells show it; other types use INVISIBLE, so the row keeps its layout
            // space.
            if (pTransaction.isBuy || pTransaction.isSell) {
                val paidValue = amount * priceWithCurrency
                val paidText = String.format(
                    "%s %s",
                    itemView.context.getString(R.string.label_paid),
                    FormatterUtils.formatCleanPriceWithSignIfHas(paidValue, currencySymbol)
                )
                paidLabel.text = paidText
                paidLabel.visibility = View.VISIBLE
            } else {
                paidLabel.visibility = View.INVISIBLE
            }
            // For rows without an exchange whose main currency differs from the display currency,
            // a line with the price converted to the display currency is added.
            if (!isSameCurrency && noExchange) {
                // isSameCurrency is false here, so the symbol is used exactly when both currencies
                // share a sign; that way the two price lines can be told apart. Otherwise the sign
                // is used.
                var currencyFormatted =
                    if (isNotCurrent) currency.symbol else currency.sign
                priveLia += "\n" + FormatterUtils.formatCleanPriceWithSign(
                    pTransaction.getPurchasePriceConverted(
                        settings,
                        currency
                    ), currencyFormatted
                )
            }
            // Fee and balance rows without an exchange show only the coin symbol under a "coin"
            // title; other rows show the built pair text.
            if (noExchange){
                if (pTransaction.isFee || pTransaction.isBalance){
                    pairTitle.setText(R.string.label_coin)
                    priveLiaLabel.text = pTransaction.coinSymbol
                } else {
                    pairTitle.setText(R.string.common_pair)
                    priveLiaLabel.text = priveLia
                }
            } else {
                pairTitle.setText(R.string.holding_label_exchange_pair)
                priveLiaLabel.text = priveLia
            }
            // A fixed fee amount takes precedence over a fee percentage; when both are 0.0 the fee
            // group is hidden.
            var showFeeGroup = true
            if (pTransaction.feeAmount != 0.0) {
                feeLabel.text = FormatterUtils.formatCleanPriceWithSignIfHas(
                    pTransaction.feeAmount, pTransaction.coinSymbol
                )
            } else if (pTransaction.fee != 0.0) {
                feeLabel.text = FormatterUtils.formatPercent(pTransaction.fee)
            } else {
                showFeeGroup = false
            }
            feeGroup.visibility = if (showFeeGroup) View.VISIBLE else View.GONE
            // Visibility is set in both branches, so a recycled row never keeps another
            // transaction's notes.
            if (TextUtils.isEmpty(pTransaction.notes)) {
                notesGroup.visibility = View.GONE
            } else {
                notesGroup.visibility = View.VISIBLE
                notesLabel.text = pTransaction.notes
            }
            // Opens the editor with this transaction and the portfolio type. The coin comes from
            // getCoinById, or from the transaction itself when no lookup finds one. Request code
            // 12 makes an OK result reload the list.
            itemView.setOnClickListener {
                val intent = AddTransactionActivity.createCoinIntent(
                    itemView.context,
                    getCoinById(pTransaction.coinId) ?: pTransaction.coin,
                    transactionsViewModel.portfolioId
                )
                intent.putExtra("EXTRA_KEY_TRANSACTION", pTransaction)
                intent.putExtra("EXTRA_KEY_ALTFOLIO_TYPE", portfolioType)
                startActivityForResult(
                    intent,
                    12
                )
            }
        }

    }

    /**
     * Compact row used when a transaction has no worth and no fees: symbol, signed amount, type,
     * date and notes.
     */
    private inner class TransactionSmallHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val coinIcon: ImageView = itemView.findViewById(com.fenmetix.crypto.portfolio.R.id.image_coin_icon)
        private val symbolLabel: TextView = itemView.findViewById(R.id.label_symbol)
        private val dateLabel: TextView = itemView.findViewById(R.id.label_date)
        private val typeLabel: TextView = itemView.findViewById(R.id.label_type)
        private val amountLabel: ColoredTextView = itemView.findViewById(com.fenmetix.crypto.portfolio.R.id.label_amount)
        private val notesLabel: TextView = itemView.findViewById(R.id.label_notes)
        private val notesGroup: Group = itemView.findViewById(R.id.group_note)

        fun bindHolder(pTransaction: TransactionKt) {
            val coin = CoinsManager.getInstance().getCoinByIdentifier(pTransaction.coinId)
            if (coin != null) {
                Coin.loadIconInto(coin, coinIcon)
            } else {
                coinIcon.setImageDrawable(TextDrawable.createPlaceholder(itemView.context, pTransaction.coinSymbol))
            }
            symbolLabel.text = pTransaction.coinSymbol
            // The signed count is passed as the colour value, in the way the full row passes ±1.0
            // for its type label; a null count gives 0.0.
            amountLabel.setText(
                FormatterUtils.formatCleanPrice(pTransaction.count),
                pTransaction.count ?: 0.0
            )
            typeLabel.text = pTransaction.getTypeDisplayStringOrNull(itemView.context)
            dateLabel.text = pTransaction.addDate?.let { DateFormatter.formatChartDateAndTime(it) }
            if (TextUtils.isEmpty(pTransaction.notes)) {
                notesGroup.visibility = View.GONE
            } else {
                notesGroup.visibility = View.VISIBLE
                notesLabel.text = pTransaction.notes
            }
            // Same editor launch as the full row, with the same request code 12.
            itemView.setOnClickListener {
                val intent = AddTransactionActivity.createCoinIntent(
                    itemView.context,
                    getCoinById(pTransaction.coinId) ?: pTransaction.coin,
                    transactionsViewModel.portfolioId
                )
                intent.putExtra("EXTRA_KEY_TRANSACTION", pTransaction)
                intent.putExtra("EXTRA_KEY_ALTFOLIO_TYPE", portfolioType)
                startActivityForResult(
                    intent, 12
                )
            }
        }

    }

    /**
     * Shows the loading layout only; onBindViewHolder binds nothing for it.
     */
    private inner class FooterHolder(itemView: View) :
        RecyclerView.ViewHolder(
            itemView
        )

    /**
     * Summary of the filtered coin: total count, average buy and sell, total worth and profit or
     * loss, taken from the model's coinMetadata.
     */
    private inner class HeaderHolder(itemView: View) :
        RecyclerView.ViewHolder(
            itemView
        ) {
        private val totalCountTitleLabel: TextView =
            itemView.findViewById(R.id.label_total_count_title)
        private val totalCountLabel: TextView = itemView.findViewById(R.id.label_total_count)
        private val avgBuyLabel: TextView = itemView.findViewById(R.id.label_avg_buy)
        private val avgSellLabel: TextView = itemView.findViewById(R.id.label_avg_sell)
        private val totalWorthLabel: TextView = itemView.findViewById(R.id.label_total_worth)
        private val profitLossLabel: TextView = itemView.findViewById(R.id.label_profit_loss)
        private val profitLossPercentLabel: ColoredTextView =
            itemView.findViewById(R.id.label_profit_loss_percent)

        /**
         * Relies on showHeader having confirmed that coinLiveData and coinMetadata are non-null;
         * if either were null here, the !! would throw.
         */
        fun bindHolder() {
            val currency: Coin = transactionsViewModel.coinLiveData.value!!

            totalCountTitleLabel.text = String.format(
                "%s %s", getString(R.string.label_total),
                currency.symbol
            )
            totalCountLabel.text = FormatterUtils.formatPrice(
                transactionsViewModel.coinMetadata!!.totalCount, transactionsViewModel.coinLiveData.value!!.symbol
            )
            avgBuyLabel.text = FormatterUtils.formatPriceWithSign(
                getFromJsonConverted(
                    transactionsViewModel.coinMetadata!!.averageBuyJson,
                    "", getUserSettings(), getCurrency()
                ), getCurrency()
            )
            avgSellLabel.text = FormatterUtils.formatPriceWithSign(
                getFromJsonConverted(
                    transactionsViewModel.coinMetadata!!.averageSellJson,
                    "", getUserSettings(), getCurrency()
                ), getCurrency()
            )
            // Averages, worth and profit are converted into the display currency from getCurrency
            // before formatting.
            val totalWorth =
                getFromJsonConverted(
                    transactionsViewModel.coinMetadata!!.totalWorthJson,
                    "", getUserSettings(), getCurrency()
                )
            val profitLoss =
                getFromJsonConverted(
                    transactionsViewModel.coinMetadata!!.profitLossJson.all,
                    "", getUserSettings(), getCurrency()
                )
            // The percentage is read with getFromJson and not converted, while the icon's
            // direction comes from the absolute profit amount rather than from the percentage.
            val percent =
                getFromJson(transactionsViewModel.coinMetadata!!.profitPercentLossJson.all, getCurrency())
            totalWorthLabel.text = FormatterUtils.formatPriceWithSign(totalWorth, getCurrency())
            profitLossLabel.text = FormatterUtils.formatPriceWithSign(profitLoss, getCurrency())
            profitLossPercentLabel.setTextWithIcon(
                FormatterUtils.formatPercent(percent, true), profitLoss
            )
        }

    }
}
