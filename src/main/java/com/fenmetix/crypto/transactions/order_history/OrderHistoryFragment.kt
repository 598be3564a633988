/*
 * Shows a paged, filterable list of the current portfolio's order history. The fragment-scoped
 * OrderHistoryViewModel holds the filters (coin, start and end date, portfolio id) and the paging
 * flags, and its LiveData streams drive the list, the progress bar, the empty label, the coin
 * filter row and error dialogs. The activity-scoped HoldingsViewModel supplies the portfolio id;
 * each new id triggers a full reload. Date pickers and the coin picker write filters into the view
 * model and then reload. Scrolling to the bottom asks for the next page, and the adapter adds a
 * footer row while more pages may exist.
 */
package com.fenmetix.crypto.transactions.order_history

import android.app.Activity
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.OrderHistory
import com.fenmetix.crypto.models_kt.PortfolioKt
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
import kotlin.math.abs

class OrderHistoryFragment : BaseHomeFragment() {

    companion object {
        /**
         * Matches the coin picker's result in onActivityResult to the request started from
         * setCoinFilter.
         */
        private const val REQUEST_CODE_COIN = 101
        private const val COIN_EXTRA = "COIN_EXTRA"
        const val TYPE = "order_history"

        /**
         * The coin may be null; the key is still written, so readExtra will push that null into
         * coinLiveData.
         */
        fun newInstance(coin: Coin?) = OrderHistoryFragment().apply {
            arguments = Bundle().apply {
                putParcelable(COIN_EXTRA, coin)
            }
        }
    }

    /**
     * Both calendars start at the current date. The date picker opens on their current value and
     * writes the chosen day back into them, so a second pick starts from the first.
     */
    private val selectedFromDate = Calendar.getInstance()
    private val selectedToDate = Calendar.getInstance()

    private lateinit var holdingsViewModel: HoldingsViewModel
    private lateinit var orderHistoryViewModel: OrderHistoryViewModel
    private lateinit var orderHistoryAdapter: OrderHistoryAdapter
    private lateinit var progressBar: ProgressBar
    private lateinit var noOrderHistoryLabel: TextView
    private lateinit var coinFilterImage: ImageView
    private lateinit var coinFilterLabel: TextView
    private var portfolioType: PortfolioKt.Type? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderHistoryViewModel = ViewModelProvider(this).get(
            OrderHistoryViewModel::class.java
        )
        // Scoped to the hosting activity, so the portfolio id and type observed here come from the
        // same instance any other fragment of that activity gets.
        holdingsViewModel = ViewModelProvider(requireActivity()).get(
            HoldingsViewModel::class.java
        )
        // Must run after orderHistoryViewModel is assigned, because readExtra writes into its
        // coinLiveData.
        readExtra()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code leaves the current coin filter as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_COIN) {
            orderHistoryViewModel.filterByCoin(SelectCurrencyActivity.getCurrencyFromIntent(data))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_order_history,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views are cached in lateinit fields here. subscribeUi runs last in this method
        // because its observers write into these fields.
        coinFilterImage = requireView().findViewById(R.id.image_coin_filter)
        coinFilterLabel = requireView().findViewById(R.id.label_coin_filter)
        requireView().findViewById<TextView>(R.id.label_date_range_from).setOnClickListener {
            openDatePicker(it as TextView, selectedFromDate)
        }
        requireView().findViewById<TextView>(R.id.label_date_range_to).setOnClickListener {
            openDatePicker(it as TextView, selectedToDate)
        }
        progressBar = requireView().findViewById(R.id.progress_bar)
        noOrderHistoryLabel = requireView().findViewById(R.id.label_no_order_history)
        orderHistoryAdapter = OrderHistoryAdapter()
        val linearLayoutManager = LinearLayoutManager(baseActivity())
        view.findViewById<RecyclerView>(com.fenmetix.crypto.portfolio.R.id.recycler_view).apply {
            layoutManager = linearLayoutManager
            adapter = orderHistoryAdapter
        }.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: 5 visible rows, first visible position 15 and 20 items give 5 + 15 >=
                // 20, so the next page loads. itemCount includes the footer row when it is shown.
                val visibleItemCount = linearLayoutManager.childCount
                val totalItemCount = linearLayoutManager.itemCount
                val pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition()
                // The isLoading and isLastPage guards stop onScrolled, which fires many times per
                // fling, from starting a request while one is running or after the last page.
                if (!orderHistoryViewModel.isLoading && !orderHistoryViewModel.isLastPage) {
                    // pastVisibleItems >= 0 skips the NO_POSITION (-1) result of an empty list.
                    // totalItemCount >= 20 keeps a list shorter than 20 rows from asking for more.
                    if (visibleItemCount + pastVisibleItems >= totalItemCount && pastVisibleItems >= 0 && totalItemCount >= 20) {
                        orderHistoryViewModel.loadOrderHistory()
                    }
                }
            }
        })
        subscribeUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun subscribeUi() {
        // All observers are tied to viewLifecycleOwner. They are removed when the view is
        // destroyed and added again in the next onViewCreated, which then gets each stream's
        // latest value again.
        orderHistoryViewModel.orderHistoryLiveData.observe(viewLifecycleOwner, Observer {
            orderHistoryAdapter.setData(it)
        })
        orderHistoryViewModel.noOrderHistoryLiveData.observe(viewLifecycleOwner, Observer {
            noOrderHistoryLabel.visibility = if (it) View.VISIBLE else View.GONE
        })
        orderHistoryViewModel.showProgressLiveData.observe(viewLifecycleOwner, Observer {
            progressBar.visibility = if (it) View.VISIBLE else View.GONE
        })
        orderHistoryViewModel.coinLiveData.observe(viewLifecycleOwner, Observer {
            setCoinFilter(it)
        })
        orderHistoryViewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            Utils.showServerError(baseActivity(), it)
        })
        holdingsViewModel.portfolioType.observe(viewLifecycleOwner, Observer {
            portfolioType = it
        })
        // The id must be set before reloadOrderHistory so the reload uses it. Because a new
        // observer gets the stored value, a re-created view reloads once right away.
        holdingsViewModel.portfolioId.observe(viewLifecycleOwner, Observer {
            orderHistoryViewModel.portfolioId = it
            orderHistoryViewModel.reloadOrderHistory()
        })
    }

    private fun openDatePicker(textView: TextView, calendar: Calendar) {

        // DatePickerDialog and Calendar both count months from 0, so Calendar.MONTH is passed in
        // and written back without adjusting.
        DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                // The branch picks which filter the chosen date sets. The label text gets a
                // coloured prefix in both cases.
                when (textView.id) {
                    com.fenmetix.crypto.portfolio.R.id.label_date_range_from -> {
                        setDateFilterSpannable(
                            textView,
                            getString(R.string.label_from),
                            calendar
                        )
                        orderHistoryViewModel.startDate = getDateMill(calendar)
                    }
                    // 86400000L is 24 × 60 × 60 × 1000 ms, one day added to the parsed millis of
                    // the chosen date.
                    com.fenmetix.crypto.portfolio.R.id.label_date_range_to -> {
                        setDateFilterSpannable(textView, getString(R.string.label_to), calendar)
                        // end of the selected day
                        orderHistoryViewModel.endDate =
                            getDateMill(calendar) + 86400000L
                    }
                }
                // Runs after either branch, and also when the id matches neither branch, so each
                // confirmed pick refetches from the first page.
                orderHistoryViewModel.reloadOrderHistory()
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Gets millis by formatting the calendar with formatTransactionDateRange and parsing that text
     * back, not from calendar.timeInMillis. The value therefore holds only what that formatted
     * text holds.
     */
    private fun getDateMill(calendar: Calendar): Long {
        return DateFormatter.getParsedDateMilliseconds(updateDate(calendar))
    }

    private fun updateDate(calendar: Calendar): String {
        return DateFormatter.formatTransactionDateRange(calendar.time).toString()
    }

    private fun readExtra() {
        arguments?.let {
            // With the key present, the stored coin, null included, replaces coinLiveData's value.
            // With no arguments or no key, the view model's value is left alone.
            if (it.containsKey(COIN_EXTRA)) {
                val coin: Coin? = it.getParcelable(COIN_EXTRA)
                orderHistoryViewModel.coinLiveData.value = coin
            }
        }
    }

    /**
     * Called by the coinLiveData observer. Null means no coin filter: the icon is hidden and the
     * label reads the all-coins string.
     */
    private fun setCoinFilter(coin: Coin?) {
        if (coin == null) {
            coinFilterImage.visibility = View.GONE
        } else {
            coinFilterImage.visibility = View.VISIBLE
            Coin.loadIconInto(coin, coinFilterImage)
        }
        coinFilterLabel.text =
            coin?.name ?: getString(R.string.label_all_coins)
        // Both the icon and the label open the coin picker. It is reattached on each call, so the
        // listener always belongs to the latest state.
        val onClickListener = View.OnClickListener {
            startActivityForResult(
                SelectCurrencyActivity.createIntent(
                    requireContext(),
                    CurrenciesBaseListLoader(),
                    false,
                    true
                ), REQUEST_CODE_COIN
            )
        }
        coinFilterImage.setOnClickListener(onClickListener)
        coinFilterLabel.setOnClickListener(onClickListener)
    }

    /**
     * Only the prefix is coloured. For "From" the span covers indices 0 to 3, while the space and
     * the formatted date after it keep the view's own colour.
     */
    private fun setDateFilterSpannable(textView: TextView, text: String, calendar: Calendar) {
        val color = ContextCompat.getColor(baseActivity(), R.color.f50Color)
        val fullText = "$text ${updateDate(calendar)}"
        val spannableString = SpannableString(fullText)
        spannableString.setSpan(ForegroundColorSpan(color), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannableString
    }

    /**
     * An inner class so showFooter can read orderHistoryViewModel.isLastPage from the fragment.
     */
    private inner class OrderHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var TYPE_ITEM = 0
        private val TYPE_FOOTER = 1

        private var orderHistory: List<OrderHistory> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == TYPE_FOOTER) {
                val footerView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_footer_progress, parent, false)
                FooterHolder(footerView)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_order_history, parent, false)
                OrderHistoryHolder(view)
            }
        }

        /**
         * Footer positions bind nothing. The type check also keeps the index within orderHistory,
         * since the footer position equals its size.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == TYPE_ITEM) {
                val orderHistory = orderHistory[position]
                (holder as OrderHistoryHolder).bindHolder(orderHistory)
            }
        }

        /**
         * Replaces the whole list and rebinds every row, so each page load or reload must pass the
         * full list to show.
         */
        fun setData(orderHistory: List<OrderHistory>) {
            this.orderHistory = orderHistory
            notifyDataSetChanged()
        }

        /**
         * The footer is the single position one past the last item. For example, 20 orders give
         * items at 0–19, the footer at 20 and a count of 21.
         */
        override fun getItemViewType(position: Int): Int {
            return if (showFooter() && orderHistory.size == position) {
                TYPE_FOOTER
            } else TYPE_ITEM
        }

        /**
         * No footer on an empty list, so an empty result shows only the no-history label and not a
         * loading row. After the last page the footer is gone too.
         */
        fun showFooter(): Boolean {
            return orderHistoryViewModel.isLastPage.not() && orderHistory.isNotEmpty()
        }

        override fun getItemCount(): Int {
            return orderHistory.size.plus(if (showFooter()) 1 else 0)
        }
    }

    private inner class OrderHistoryHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        private val coinIcon: ImageView = itemView.findViewById(com.fenmetix.crypto.portfolio.R.id.image_coin_icon)
        private val amountLabel: TextView = itemView.findViewById(com.fenmetix.crypto.portfolio.R.id.label_amount)
        private val sideLabel: ColoredTextView = itemView.findViewById(R.id.label_side)
        private val dateLabel: TextView = itemView.findViewById(R.id.label_date)
        private val pairLabel: TextView = itemView.findViewById(R.id.label_pair_value)
        private val typeLabel: TextView = itemView.findViewById(R.id.label_type_value)
        private val priceLabel: TextView = itemView.findViewById(R.id.label_price_value)
        private val avgPriceLabel: TextView = itemView.findViewById(R.id.label_avg_price_value)
        private val filledLabel: TextView = itemView.findViewById(R.id.label_filled_value)
        private val statusLabel: TextView = itemView.findViewById(R.id.label_status_value)
        private val totalWorthLabel: TextView = itemView.findViewById(R.id.label_total_worth_value)
        private val triggerConditionLabel: TextView =
            itemView.findViewById(R.id.label_trigger_condition_value)

        /**
         * The icon URL is loaded with a placeholder made from the coin symbol, so rows without a
         * usable icon still show something.
         */
        fun bindHolder(item: OrderHistory) {
            val imageLink = item.coinIcon
            val placeholderDrawable =
                TextDrawable.createPlaceholder(itemView.context, item.coinSymbol)
            PicassoUtil.loadOffline(imageLink, placeholderDrawable, coinIcon)

            // The sign of count is dropped for the amount text. Direction is shown by the side
            // label, which gets -1.0 for sells and 1.0 otherwise.
            val amount = abs(item.count)
            amountLabel.text = FormatterUtils.formatCleanPriceWithSymbol(amount, item.coinSymbol)
            sideLabel.setText(item.getSideDisplayValue(itemView.context), if (item.isSell) -1.0 else 1.0)
            // The raw date string is parsed and then formatted again for display.
            dateLabel.text = DateFormatter.formatChartDateAndTime(DateFormatter.getParsedDate(item.date))
            pairLabel.text = item.pair
            typeLabel.text = item.typeUI
            priceLabel.text = FormatterUtils.formatCleanPrice(item.price)
            avgPriceLabel.text = FormatterUtils.formatCleanPriceWithSignIfHas(item.avgPrice, item.currency)
            filledLabel.text = FormatterUtils.formatPercent(item.filledPercent)
            statusLabel.text = item.getStatusDisplayValue(itemView.context)
            totalWorthLabel.text = FormatterUtils.formatCleanPriceWithSignIfHas(item.total, item.currency)
            triggerConditionLabel.text = item.triggerCondition

            // Set on every bind, so a recycled holder opens the details of the order it now shows
            // and not an earlier one.
            itemView.setOnClickListener {
                startActivity(
                    CoinDetailsActivity.createIntent(
                        it.context,
                        item.coinId
                    )
                )
            }
        }
    }

    /**
     * Holds the item_footer_progress row and needs no binding.
     */
    private inner class FooterHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView)
}
