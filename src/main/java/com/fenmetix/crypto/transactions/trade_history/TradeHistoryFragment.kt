/*
 * Shows a portfolio's trade history as a paged list that can be filtered by coin and by a from/to
 * date range. onCreate gets a fragment-scoped TradeHistoryViewModel and an activity-scoped
 * HoldingsViewModel, then seeds the coin filter from the arguments. onViewCreated binds the views,
 * wires the date pickers and a scroll listener that asks for the next page, then subscribes to the
 * LiveData streams. Date picks, the coin picker's result and each new portfolio id push filters
 * into the view model and reload it. The adapter draws the rows and adds a progress footer while
 * more pages remain.
 */
package com.fenmetix.crypto.transactions.trade_history

import android.app.Activity.RESULT_OK
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.TradeHistory
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.select_currency.currency_loader.CurrenciesBaseListLoader
import com.fenmetix.crypto.transactions.HoldingsViewModel
import com.fenmetix.crypto.util.DateFormatter
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.TextDrawable
import com.fenmetix.crypto.util.Utils
import com.fenmetix.crypto.util.picasso.PicassoUtil
import com.fenmetix.crypto.util.widgets.ColoredTextView
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class TradeHistoryFragment : BaseHomeFragment() {

    private lateinit var tradeHistoryViewModel: TradeHistoryViewModel
    /**
     * Scoped to the host activity, so this fragment sees the same portfolio id and type as other
     * users of that activity's HoldingsViewModel.
     */
    private lateinit var holdingsViewModel: HoldingsViewModel

    private lateinit var tradeHistoryAdapter: TradeHistoryAdapter
    private lateinit var progressBar: ProgressBar
    private lateinit var coinFilterImage: ImageView
    private lateinit var coinFilterLabel: TextView
    private lateinit var noTradeHistoryLabel: TextView
    /**
     * Latest value from holdingsViewModel.portfolioType, assigned only by the observer in
     * subscribeUi.
     */
    private var portfolioType: PortfolioKt.Type? = null

    /**
     * Both calendars start at the current time and are changed in place by openDatePicker, so
     * reopening a picker shows the last date chosen.
     */
    private val selectedFromDate = Calendar.getInstance()
    private val selectedToDate = Calendar.getInstance()

    companion object {

        private const val COIN_EXTRA = "COIN_EXTRA"
        private const val REQUEST_CODE_COIN = 101

        const val TYPE = "trade_history"

        // A null coin is still stored under COIN_EXTRA, so readExtra finds the key and sets the
        // coin filter to null, which means all coins.
        fun newInstance(coin: Coin?): TradeHistoryFragment {
            val args = Bundle()
            args.putParcelable(COIN_EXTRA, coin)
            val fragment = TradeHistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Formats the calendar with the same date-range text the label shows and parses it back, so
     * the millis come only from what that text keeps.
     */
    private fun getDateMill(calendar: Calendar): Long {
        return DateFormatter.getParsedDateMilliseconds(updateDate(calendar))
    }

    /**
     * Writes the picked date into b and decides which bound to update by the id of the clicked
     * label.
     */
    private fun openDatePicker(c: TextView, b: Calendar) {
        DatePickerDialog(requireContext(),
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                b[Calendar.YEAR] = year
                b[Calendar.MONTH] = month
                b[Calendar.DAY_OF_MONTH] = dayOfMonth
                when (c.id) {
                    R.id.label_date_range_from -> {
                        setDateFilterSpannable(c, getString(com.fenmetix.crypto.R.string.label_from), b)
                        tradeHistoryViewModel.setStartDate(getDateMill(b))
                    }
                    R.id.label_date_range_to -> {
                        setDateFilterSpannable(c, getString(com.fenmetix.crypto.R.string.label_to), b)
                        // Moves the end bound one day past the parsed date, so trades made later
                        // on the chosen day still fall inside the range.
                        tradeHistoryViewModel.setEndDate(getDateMill(b) + TimeUnit.DAYS.toMillis(1))
                    }
                }
                // Runs after either branch, so the list reloads whenever a bound changes.
                tradeHistoryViewModel.reloadTradeHistory()
            },
            b[Calendar.YEAR], b[Calendar.MONTH], b[Calendar.DAY_OF_MONTH]
        ).show()
    }

    /**
     * Runs in onCreate, before any views exist; the value waits in coinLiveData until the observer
     * in subscribeUi passes it to setCoinFilter.
     */
    private fun readExtra() {
        if (arguments != null && arguments!!.containsKey(COIN_EXTRA)) {
            tradeHistoryViewModel.coinLiveData.value = arguments?.getParcelable(COIN_EXTRA)
        }
    }

    /**
     * Null shows the "all coins" label and hides the icon. The click listeners are set again on
     * every emission, and both open the currency picker.
     */
    private fun setCoinFilter(coin: Coin?) {
        if (coin == null) {
            coinFilterImage.visibility = View.GONE
        } else {
            coinFilterImage.visibility = View.VISIBLE
            Coin.loadIconInto(coin, coinFilterImage)
        }
        val coinName = coin?.name ?: getString(com.fenmetix.crypto.R.string.label_all_coins)
        coinFilterLabel.text = coinName
        val coinFilterClick = View.OnClickListener {
            // The picked currency comes back through onActivityResult under REQUEST_CODE_COIN.
            startActivityForResult(
                SelectCurrencyActivity.createIntent(
                    requireContext(),
                    CurrenciesBaseListLoader(),
                    false,
                    true
                ), REQUEST_CODE_COIN
            )
        }
        coinFilterImage.setOnClickListener(coinFilterClick)
        coinFilterLabel.setOnClickListener(coinFilterClick)
    }

    /**
     * Colors only the label prefix. For example, with label "From" the span covers characters 0 to
     * 4, and the space and date after it keep the default color.
     */
    private fun setDateFilterSpannable(textView: TextView, label: String, calendar: Calendar) {
        val labelColor = ContextCompat.getColor(mActivity, com.fenmetix.crypto.R.color.f50Color)
        val message = "$label ${updateDate(calendar)}"
        val spannable = SpannableString(message)
        spannable.setSpan(ForegroundColorSpan(labelColor), 0, label.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannable
    }

    /**
     * Observers are bound to viewLifecycleOwner and touch views, so this must run after
     * onViewCreated has found them. They detach when the view is destroyed.
     */
    private fun subscribeUi() {
        tradeHistoryViewModel.tradeHistoryLiveData.observe(viewLifecycleOwner,
            { t -> tradeHistoryAdapter.setData(t) })

        tradeHistoryViewModel.noTradeHistoryLiveData.observe(viewLifecycleOwner,
            { t -> noTradeHistoryLabel.visibility = if (t) View.VISIBLE else View.GONE })

        tradeHistoryViewModel.showProgressLiveData.observe(viewLifecycleOwner,
            { t -> progressBar.visibility = if (t) View.VISIBLE else View.GONE })

        tradeHistoryViewModel.coinLiveData.observe(viewLifecycleOwner,
            { t -> setCoinFilter(t) })

        tradeHistoryViewModel.errorLiveData.observe(viewLifecycleOwner,
            { t -> Utils.showServerError(mActivity, t) })

        holdingsViewModel.portfolioType.observe(viewLifecycleOwner,
            {
                portfolioType = it;
            })

        // Each portfolio id emission sets the id and reloads from scratch, including the value
        // delivered when the observer first attaches.
        holdingsViewModel.portfolioId.observe(viewLifecycleOwner,
            { portfolioId ->
                tradeHistoryViewModel.setPortfolioId(portfolioId)
                tradeHistoryViewModel.reloadTradeHistory()
            })
    }

    private fun updateDate(calendar: Calendar): String {
        return DateFormatter.formatTransactionDateRange(calendar.time).toString()
    }

    /**
     * Acts only on an OK result for the coin request. Other request codes, or a cancelled picker,
     * leave the filter unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_COIN) {
            tradeHistoryViewModel.filterByCoin(SelectCurrencyActivity.getCurrencyFromIntent(data))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragment scope gives each fragment instance its own paging and filter state.
        tradeHistoryViewModel = ViewModelProvider(this).get(TradeHistoryViewModel::class.java)
        holdingsViewModel = ViewModelProvider(requireActivity()).get(HoldingsViewModel::class.java)
        readExtra()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.fenmetix.crypto.R.layout.fragment_trade_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        coinFilterImage = requireView().findViewById(com.fenmetix.crypto.R.id.image_coin_filter)
        coinFilterLabel = requireView().findViewById(com.fenmetix.crypto.R.id.label_coin_filter)

        requireView().findViewById<TextView>(com.fenmetix.crypto.R.id.label_date_range_from).setOnClickListener {
            openDatePicker(it as TextView, selectedFromDate)
        }
        requireView().findViewById<TextView>(com.fenmetix.crypto.R.id.label_date_range_to).setOnClickListener {
            openDatePicker(it as TextView, selectedToDate)
        }

        progressBar = requireView().findViewById(com.fenmetix.crypto.R.id.progress_bar)
        noTradeHistoryLabel = requireView().findViewById(com.fenmetix.crypto.R.id.label_no_trade_history)
        tradeHistoryAdapter = TradeHistoryAdapter()

        val layoutManager = LinearLayoutManager(mActivity)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = tradeHistoryAdapter

        // Paging trigger. Say 20 rows are loaded, the first visible position is 12 and 8 rows are
        // on screen: 12 + 8 >= 20, so the next page loads. The isLoading and isLastPage checks
        // stop repeat or useless requests while scrolling continues. The count of 20 or more keeps
        // a short first page from triggering a load.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val visibleItemCount = layoutManager.childCount
                // itemCount includes the footer row when showFooter is true.
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                if (!tradeHistoryViewModel.isLoading
                    && !tradeHistoryViewModel.isLastPage
                    && visibleItemCount + firstVisibleItemPosition >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount >= 20
                ) {
                    tradeHistoryViewModel.loadTradeHistory()
                }
            }
        })

        subscribeUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //region Holder classes
    private inner class TradeHistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val coinIcon: ImageView = itemView.findViewById(R.id.image_coin_icon)
        private val amountLabel: TextView = itemView.findViewById(R.id.label_amount)
        private val sideLabel: ColoredTextView = itemView.findViewById(com.fenmetix.crypto.R.id.label_side)
        private val dateLabel: TextView = itemView.findViewById(com.fenmetix.crypto.R.id.label_date)
        private val priceLabel: TextView = itemView.findViewById(com.fenmetix.crypto.R.id.label_price_value)
        private val realisedProfitLabel: ColoredTextView = itemView.findViewById(com.fenmetix.crypto.R.id.label_realised_profit_value)
        private val pairLabel: TextView = itemView.findViewById(com.fenmetix.crypto.R.id.label_pair_value)
        private val feeLabel: TextView = itemView.findViewById(com.fenmetix.crypto.R.id.label_fee_value)

        /**
         * Binds one trade. The icon falls back to a text placeholder built from the coin symbol.
         */
        fun bindHolder(item: TradeHistory) {
            val drawable = TextDrawable.createPlaceholder(itemView.context, item.coinSymbol)
            PicassoUtil.loadOffline(item.coinIcon, drawable, coinIcon)

            // Shows quantity without its sign, since the side label shows buy or sell.
            val amount = abs(item.qty)
            amountLabel.text = FormatterUtils.formatCleanPriceWithSymbol(amount, item.coinSymbol)

            // Passes -1.0 for sells and 1.0 otherwise as the numeric argument of
            // ColoredTextView.setText. realizedPnl fills the same argument below.
            sideLabel.setText(item.getSideDisplayValue(itemView.context), if (item.isSell) -1.0 else 1.0)

            dateLabel.text = DateFormatter.formatChartDateAndTime(DateFormatter.getParsedDate(item.addDate))
            priceLabel.text = FormatterUtils.formatCleanPriceWithSignIfHas(item.price, item.currency)
            realisedProfitLabel.setText(FormatterUtils.formatCleanPriceWithSignIfHas(item.realizedPnl, item.currency), item.realizedPnl)
            pairLabel.text = item.pair
            feeLabel.text = FormatterUtils.formatCleanPriceWithSignIfHas(item.fee, item.feeAsset)

            // Opens coin details for this row's coinId.
            itemView.setOnClickListener { startActivity(CoinDetailsActivity.createIntent(it.context, item.coinId)) }
        }
    }

    /**
     * Holds the progress footer layout and needs no binding.
     */
    private inner class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    //endregion

    //region Adapter
    private inner class TradeHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var tradeHistory: List<TradeHistory> = emptyList()
        private var TYPE_ITEM = 0
        private val TYPE_FOOTER = 1

        /**
         * Adds one slot for the footer. For example, 30 trades with more pages to come give 31
         * positions.
         */
        override fun getItemCount(): Int {
            return tradeHistory.size + if (showFooter()) 1 else 0
        }

        override fun getItemViewType(position: Int): Int {
            // Only the position just past the last trade becomes the footer, and only while
            // showFooter holds.
            return if (tradeHistory.size == position && showFooter()) TYPE_FOOTER else TYPE_ITEM
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Footer positions are skipped, since FooterHolder has nothing to bind.
            if (getItemViewType(position) == TYPE_ITEM) {
                (holder as TradeHistoryHolder).bindHolder(tradeHistory[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == TYPE_FOOTER) {
                FooterHolder(
                    LayoutInflater.from(parent.context).inflate(com.fenmetix.crypto.R.layout.item_footer_progress, parent, false)
                )
            } else {
                TradeHistoryHolder(
                    LayoutInflater.from(parent.context).inflate(com.fenmetix.crypto.R.layout.item_trade_history, parent, false)
                )
            }
        }

        /**
         * Replaces the whole list and redraws every row. The view model is expected to pass the
         * full list collected so far, not just the newest page.
         */
        fun setData(data: List<TradeHistory>) {
            tradeHistory = data
            notifyDataSetChanged()
        }

        /**
         * No footer for an empty list, so an empty result shows only noTradeHistoryLabel and no
         * spinner row.
         */
        fun showFooter() = !tradeHistoryViewModel.isLastPage && tradeHistory.isNotEmpty()
    }
    //endregion
}
