/*
 * Drives a RecyclerView that shows one portfolio, or the combined total of all portfolios when
 * portfolio is null. The list is a header row followed either by holdings rows and an
 * add-transaction footer, or by open-position rows. Callers push data through updatePortfolioItems
 * and updateOpenPositions, which copy it into private lists; holdings are re-sorted by the current
 * sortBy and sortMode before each refresh. A single HeaderHolder, created on the first header
 * request, owns the chart, range buttons, sort labels and tabs, and the adapter's public helpers
 * forward to it. The header draws cached GraphRMModel rows keyed by identifier plus range value
 * and requests fresh data when the cache is missing or too old.
 */
package com.fenmetix.crypto.portfolio.adapter


import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.models.GraphRMModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.OpenPosition
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.portfolio.adapter.holder.CoinItemHolder
import com.fenmetix.crypto.portfolio.adapter.holder.FooterHolder
import com.fenmetix.crypto.portfolio.adapter.holder.NoOpenPositionsHolder
import com.fenmetix.crypto.portfolio.adapter.holder.OpenPositionHolder
import com.fenmetix.crypto.portfolio.adapter.holder.PortfolioItemHolder
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import com.fenmetix.crypto.portfolio.qr.QrGeneratorActivity
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.util.DateFormatter
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.OnChartValueSelectedListener
import com.fenmetix.crypto.util.UiUtils
import com.fenmetix.crypto.util.UserPref
import com.fenmetix.crypto.util.Utils
import com.fenmetix.crypto.util.widgets.ColoredTextView
import com.fenmetix.crypto.util.widgets.LineChartMarker
import com.fenmetix.crypto.util.widgets.PortfolioChartMarkerView
import com.fenmetix.crypto.widgets.SortView
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.google.android.material.tabs.TabLayout

import java.util.Date
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * View-type codes. getItemViewType, onBindViewHolder and onCreateViewHolder switch on the literal
 * numbers 0 to 5 rather than these names, so changing a value here must be matched in all three.
 */
internal const val TYPE_HEADER = 0
internal const val TYPE_ITEM = 1

internal const val TYPE_COIN = 2

internal const val TYPE_OPEN_POSITION = 3
internal const val TYPE_FOOTER = 4
internal const val TYPE_NO_OPEN_POSITION = 5

/**
 * A null portfolio selects the combined view: updateValues then totals all portfolios through
 * PortfoliosManager, the chart uses an empty identifier, and the value group and refresh row are
 * hidden. The two optional listeners go straight to setOnClickListener, so passing null leaves the
 * send, receive or refresh views without a click handler.
 */
class PortfolioAdapter(
    var userSettings: UserSettings,
    var portfolio: PortfolioKt?,
    private val onAddTransactionClickListener: View.OnClickListener,
    private val onArkaneSendReceiveClickListener: View.OnClickListener? = null,
    private val onRefreshClickListener: View.OnClickListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values serve both as tab positions and as tab tags. init adds the holdings tab first,
     * so each tag equals its index, which bind relies on when it calls getTabAt(selectedTab).
     */
    companion object {
        const val HOLDINGS = 0
        const val OPEN_POSITIONS = 1
    }

    /**
     * Chooses which list supplies the rows below the header; getItemCount and getItemViewType both
     * branch on it.
     */
    private var selectedTab = HOLDINGS

    var currency: Constants.Currency = userSettings.currency
    /**
     * Defaults to the portfolio's own flag, or, in the combined view, to whether any futures
     * portfolio exists. Turning it off forces the holdings tab: bind hides the tab bar when this
     * is false, so the list cannot stay on open positions with no way back. The setter does not
     * refresh the list itself.
     */
    var isFutures = portfolio?.isFutures ?: PortfolioKt.RAO.hasFuturesPortfolio()
        set(value) {
            if (!value) {
                selectedTab = HOLDINGS
            }
            field = value
        }
    /**
     * When true, holdings rows are bound with CoinItemHolder (type 2) instead of
     * PortfolioItemHolder (type 1); the footer row is unaffected.
     */
    var showCoin = false
    /**
     * Profit mode code: "ch", "lt", "h24" or "all". It feeds both the profit sort key and the
     * profit column title, so changing it needs a re-sort and a rebind, as changeProfitType does.
     */
    internal var profitType = UserPref.getProfitTypeChart()
    /**
     * The one header instance, created lazily in onCreateViewHolder. Until it exists, every
     * forwarding method below (refresh progress, syncing, date range, chart, header values)
     * silently does nothing.
     */
    private var headerHolder: HeaderHolder? = null

    private val portfolioItems = ArrayList<PortfolioItem>()
    private val openPositions = ArrayList<OpenPosition>()
    /**
     * Current sort key and direction, starting at total descending. HeaderHolder.sortBy changes
     * them, and sort applies them.
     */
    private var sortBy = SortBy.TOTAL
    private var sortMode = Constants.SortMode.DESC

    /**
     * Sorts holdings in place by the price property. ASC sorts ascending; any other mode, DESC
     * included, falls through to descending.
     */
    private fun sortByPrice(pSortMode: Constants.SortMode) {
        when (pSortMode) {
            Constants.SortMode.ASC -> portfolioItems.sortWith(compareBy { it.price })
            else -> portfolioItems.sortWith(compareByDescending { it.price })
        }
    }

    /**
     * Sorts by profit converted into the adapter's currency for the active profitType. The order
     * therefore depends on currency, userSettings and profitType at the moment of the call.
     */
    private fun sortByProfit(pSortMode: Constants.SortMode) {
        when (pSortMode) {
            Constants.SortMode.ASC -> portfolioItems.sortBy {
                it.getProfitConverted(
                    userSettings,
                    currency,
                    profitType
                )
            }
            else -> portfolioItems.sortByDescending {
                it.getProfitConverted(
                    userSettings,
                    currency,
                    profitType
                )
            }
        }
    }

    /**
     * Same shape as sortByPrice, but keyed on totalPrice.
     */
    private fun sortByTotalPrice(pSortMode: Constants.SortMode) {
        when (pSortMode) {
            Constants.SortMode.ASC -> portfolioItems.sortWith(compareBy { it.totalPrice })
            else -> portfolioItems.sortWith(compareByDescending { it.totalPrice })
        }
    }

    /**
     * Holdings tab: header, one row per item and the footer, so 3 items give 5 rows and 0 items
     * give 2. Open-positions tab: header plus one row per position, or header plus the empty
     * placeholder, so 0 positions give 2 rows and 4 give 5.
     */
    override fun getItemCount(): Int {
        return if (selectedTab == OPEN_POSITIONS) {
            if (openPositions.isEmpty()) 2 else openPositions.size + 1
        } else {
            portfolioItems.size + 2
        }
    }

    /**
     * The checks run in order. Position 0 is always the header. On the open-positions tab, every
     * other row is the placeholder (5) when the list is empty, or a position (3) otherwise. The
     * footer test is reached only on the holdings tab: with 3 items, position 4 is the footer and
     * positions 1 to 3 are coin (2) or item (1) rows, depending on showCoin.
     */
    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> 0
        selectedTab == OPEN_POSITIONS && openPositions.isEmpty() -> 5
        selectedTab == OPEN_POSITIONS && openPositions.isNotEmpty() -> 3
        position == portfolioItems.size + 1 -> 4
        showCoin -> 2
        else -> 1
    }

    fun getRefreshProgress(): ProgressBar? {
        return headerHolder?.getRefreshProgress()
    }

    fun hideSyncingProgress(pPortfolioId: String?) {
        headerHolder?.hideSyncingProgress(pPortfolioId)
    }

    /**
     * Rows are offset by one for the header, so position 1 binds list index 0. Footer (4) and
     * placeholder (5) rows get no data here; their holders are fully set up in onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> (holder as HeaderHolder).bind()
            1 -> {
                val item = portfolioItems[position - 1]
                (holder as PortfolioItemHolder).bind(item, userSettings, portfolio)
            }
            2 -> {
                val item = portfolioItems[position - 1]
                (holder as CoinItemHolder).bind(item, userSettings)
            }
            3 -> {
                val openPosition = openPositions[position - 1]
                (holder as OpenPositionHolder).bind(openPosition)
            }
        }
    }

    /**
     * The header branch returns the same HeaderHolder every time, and the first call also starts
     * loading the chart through getLineChart. Type 4 and any unlisted type fall to the else branch
     * and produce a footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                if (headerHolder == null) {
                    headerHolder =
                        HeaderHolder(inflater.inflate(R.layout.view_header_altfolio, parent, false))
                    headerHolder!!.getLineChart()
                }
                headerHolder!!
            }
            1 -> PortfolioItemHolder(
                portfolio,
                inflater.inflate(R.layout.item_portfolio, parent, false)
            )
            2 -> CoinItemHolder(inflater.inflate(R.layout.item_coin_in_portfolio, parent, false))
            3 -> OpenPositionHolder(inflater.inflate(R.layout.item_open_position, parent, false))
            5 -> NoOpenPositionsHolder(
                inflater.inflate(
                    R.layout.item_no_open_positions,
                    parent,
                    false
                )
            )
            else -> FooterHolder(
                portfolio,
                onAddTransactionClickListener,
                inflater.inflate(R.layout.item_add_transaction, parent, false)
            )
        }
    }

    /**
     * Forwards an externally chosen range value to the header, which ignores it when it equals the
     * current range.
     */
    fun setDateRange(dateRange: Int) {
        headerHolder?.setDateRange(dateRange)
    }

    fun showSyncingProgress(pPortfolioId: String?) {
        headerHolder?.showSyncingProgress(pPortfolioId)
    }

    /**
     * Applies the stored key and direction to portfolioItems without notifying, so callers follow
     * it with notifyDataSetChanged.
     */
    fun sort() {
        when (sortBy) {
            SortBy.TOTAL -> sortByTotalPrice(sortMode)
            SortBy.PROFIT -> sortByProfit(sortMode)
            SortBy.PRICE -> sortByPrice(sortMode)
            else -> {
            }
        }
    }

    fun updateHeaderValues() {
        headerHolder?.updateValues()
    }

    fun updateLineChart() {
        headerHolder?.getLineChart()
    }

    /**
     * Replaces the open positions with a copy of items. The list is refreshed only while that tab
     * is showing; otherwise the notifyDataSetChanged in onTabSelected picks up the new data on the
     * next switch.
     */
    fun updateOpenPositions(items: List<OpenPosition>) {
        openPositions.clear()
        openPositions.addAll(items)
        if (selectedTab == OPEN_POSITIONS) {
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces holdings with a copy of items and re-sorts them with the current key before any
     * redraw, so new data appears in the chosen order. Like updateOpenPositions, it notifies only
     * when its own tab is visible.
     */
    fun updatePortfolioItems(items: List<PortfolioItem>) {
        portfolioItems.clear()
        portfolioItems.addAll(items)
        sort()
        if (selectedTab == HOLDINGS) {
            notifyDataSetChanged()
        }
    }

    /**
     * An inner class, so it reads and writes the adapter's portfolio, userSettings, selectedTab,
     * sortBy, sortMode and profitType directly. Sorting, tab and profit-type changes made here
     * apply to the whole list and end with notifyDataSetChanged.
     */
    inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val coinToday: TextView =
            itemView.findViewById(R.id.action_fragment_coin_details_today)
        private val coin1W: TextView = itemView.findViewById(R.id.action_fragment_coin_details_1w)
        private val coin1M: TextView = itemView.findViewById(R.id.action_fragment_coin_details_1m)
        private val coin3M: TextView = itemView.findViewById(R.id.action_fragment_coin_details_3m)
        private val coin6M: TextView = itemView.findViewById(R.id.action_fragment_coin_details_6m)
        private val coin1Y: TextView = itemView.findViewById(R.id.action_fragment_coin_details_1y)
        private val coinAll: TextView = itemView.findViewById(R.id.action_fragment_coin_details_all)
        private val chartFullScreenIcon = itemView.findViewById<ImageView>(R.id.action_chart_full_screen)

        private val sendReceiveTransactionsContainer =
            itemView.findViewById<LinearLayout>(R.id.container_send_receive_transactions)
        private val send = itemView.findViewById<TextView>(R.id.action_send)
        private val receive = itemView.findViewById<TextView>(R.id.action_receive)

        private val totalSortLabel = itemView.findViewById<SortView>(R.id.sort_view_total)
        internal val profitSortLabel = itemView.findViewById<SortView>(R.id.sort_view_profit)
        private val priceSortLabel = itemView.findViewById<SortView>(R.id.sort_view_price)
        private val sortContainerView = itemView.findViewById<View>(R.id.container_sort)
        private val actionProfitType = itemView.findViewById<View>(R.id.action_profit_type)

        private val portfolioTitle = itemView.findViewById<TextView>(R.id.label_portfolio_title)
        private val profitLoss =
            itemView.findViewById<ColoredTextView>(R.id.label_fragment_altfolio_profit_lost)
        /**
         * Internal so that LineChartResponse can hide it when its request finishes.
         */
        internal val chartProgressBar = itemView.findViewById<ProgressBar>(R.id.progress_bar_chart)
        private val lineChartPrice = itemView.findViewById<TextView>(R.id.text_view_line_chart_price)
        private val lineChartPriceProgress =
            itemView.findViewById<ProgressBar>(R.id.progress_line_chart_price)
        private val lineChartDate = itemView.findViewById<TextView>(R.id.text_view_line_chart_date)
        private val lineChart = itemView.findViewById<LineChart>(R.id.line_chart)
        private val showQrIcon = itemView.findViewById<ImageView>(R.id.image_show_qr)

        /**
         * The date-range button currently marked selected. handleDateRangeLayout in init replaces
         * this initial value with the button for the stored range.
         */
        private var selectedView: View = coinToday
        /**
         * Read from UserPref on creation. It is used for the cache key (identifier + value), the
         * request interval, the staleness window and the profit baseline.
         */
        internal var selectedDateRange: Constants.DateRange =
            Constants.DateRange.fromValue(UserPref.getPortfolioChartDateRange())

        /**
         * First and last chart values of the current range, in display currency, filled by
         * showLineChart for every range except ALL. updateValues measures change from startEntry,
         * and onValueSelected overwrites currentEntry with the touched value.
         */
        private var startEntry: Double? = null
        private var currentEntry: Double? = null
        /**
         * When true, showLineChart skips the age check. getLineChart sets it only around its
         * synchronous fallback draw after a network reply or error, so an old or placeholder graph
         * is still drawn instead of being refused again.
         */
        private var allowStaleGraph = false

        private val refreshLayout = itemView.findViewById<View>(R.id.layout_refresh)
        private val refreshLabel = itemView.findViewById<TextView>(R.id.label_refresh)
        private val refreshIcon = itemView.findViewById<ImageView>(R.id.icon_refresh)
        private val refreshProgress = itemView.findViewById<ProgressBar>(R.id.progress_refresh)
        private val refreshProgressContainer =
            itemView.findViewById<FrameLayout>(R.id.view_progress_container)

        private val groupValues = itemView.findViewById<Group>(R.id.group_values)
        private val tabLayout = itemView.findViewById<TabLayout>(R.id.tab_layout)

        /**
         * One shared listener for the header controls, dispatching on view id to the range
         * buttons, the three sort labels, the profit-type switch, the QR icon and full screen. Any
         * other id is ignored.
         */
        private val onClickListener = View.OnClickListener {
            when (it.id) {
                R.id.action_fragment_coin_details_1m -> updateDateRange(
                    Constants.DateRange.ONE_MONTH,
                    it
                )
                R.id.action_fragment_coin_details_1w -> updateDateRange(
                    Constants.DateRange.ONE_WEEK,
                    it
                )
                R.id.action_fragment_coin_details_1y -> updateDateRange(
                    Constants.DateRange.ONE_YEAR,
                    it
                )
                R.id.action_fragment_coin_details_3m -> updateDateRange(
                    Constants.DateRange.THREE_MONTH,
                    it
                )
                R.id.action_fragment_coin_details_6m -> updateDateRange(
                    Constants.DateRange.SIX_MONTH,
                    it
                )
                R.id.action_fragment_coin_details_all -> updateDateRange(
                    Constants.DateRange.ALL,
                    it
                )
                R.id.action_fragment_coin_details_today -> updateDateRange(
                    Constants.DateRange.TODAY,
                    it
                )

                R.id.sort_view_total -> sortBy(SortBy.TOTAL)
                R.id.sort_view_profit -> sortBy(SortBy.PROFIT)
                R.id.sort_view_price -> sortBy(SortBy.PRICE)

                R.id.action_profit_type -> changeProfitType(it.context)
                R.id.image_show_qr -> showQr(it.context)

                R.id.action_chart_full_screen -> openFullScreenChart(it.context)

                else -> {
                }
            }
        }

        /**
         * Only selection matters here. The Int tag set in init becomes selectedTab, and because
         * that changes the row count and row types, the whole list is refreshed.
         */
        private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedTab = tab.tag as Int
                notifyDataSetChanged()
            }
        }

        /**
         * handleDateRangeLayout marks the button for the stored range, and setCurrentSortType
         * shows the arrow for the adapter's current key, before any click listener is attached.
         */
        init {
            handleDateRangeLayout()
            setCurrentSortType(sortBy)
            profitSortLabel.setTitle(getProfitTypeLabel())
            coinToday.setOnClickListener(onClickListener)
            coin1W.setOnClickListener(onClickListener)
            coin1M.setOnClickListener(onClickListener)
            coin3M.setOnClickListener(onClickListener)
            coin6M.setOnClickListener(onClickListener)
            coin1Y.setOnClickListener(onClickListener)
            coinAll.setOnClickListener(onClickListener)
            chartFullScreenIcon.setOnClickListener(onClickListener)
            totalSortLabel.setOnClickListener(onClickListener)
            profitSortLabel.setOnClickListener(onClickListener)
            priceSortLabel.setOnClickListener(onClickListener)
            actionProfitType.setOnClickListener(onClickListener)
            send.setOnClickListener(onArkaneSendReceiveClickListener)
            receive.setOnClickListener(onArkaneSendReceiveClickListener)
            showQrIcon.setOnClickListener(onClickListener)
            refreshLayout.setOnClickListener(onRefreshClickListener)
            profitSortLabel.setItemLeftLocate(true)
            priceSortLabel.setItemLeftLocate(true)

            // getLineChart repeats these chart settings each time it loads the chart.
            lineChart.apply {
                setDoubleTapToZoomEnabled(false)
                animateXY(1, 1, Easing.EaseInOutBounce, Easing.EaseInOutBounce)
                setOnChartValueSelectedListener(onChartValueSelectedListener)
            }
            // Inside this block, the local openPositions is a tab object and shadows the adapter's
            // list of the same name.
            tabLayout.apply {
                val holdings = newTab()
                holdings.setText(R.string.label_holdings)
                holdings.tag = HOLDINGS
                val openPositions = newTab()
                openPositions.setText(R.string.label_open_positions)
                openPositions.tag = OPEN_POSITIONS
                tabLayout.addTab(holdings)
                tabLayout.addTab(openPositions)
            }
        }

        /**
         * Opens the profit-type dialog with the radio for the current code pre-checked; an
         * unrecognised code checks none. Picking a radio maps its id back to a code (anything
         * unmatched becomes "ch"), retitles the profit column, re-sorts, refreshes and closes the
         * dialog. The new code is kept only in the adapter; this path does not write it to
         * UserPref.
         */
        private fun changeProfitType(context: Context) {
            val dialog = Dialog(context, UiUtils.getDialogTheme())
            dialog.setContentView(R.layout.dialog_profit)
            when (profitType) {
                "ch" -> {
                    dialog.findViewById<RadioButton>(R.id.radio_dialog_profit_type_current_holdings).isChecked =
                        true
                }
                "lt" -> {
                    dialog.findViewById<RadioButton>(R.id.radio_dialog_profit_type_last_trade).isChecked =
                        true
                }
                "h24" -> {
                    dialog.findViewById<RadioButton>(R.id.radio_dialog_profit_type_24).isChecked =
                        true
                }
                "all" -> {
                    dialog.findViewById<RadioButton>(R.id.radio_dialog_profit_type_all).isChecked =
                        true
                }
            }
            dialog.findViewById<RadioGroup>(R.id.group_dialog_profit_type)
                .setOnCheckedChangeListener { _, checkedId ->
                    profitType = when (checkedId) {
                        R.id.radio_dialog_profit_type_last_trade -> "lt"
                        R.id.radio_dialog_profit_type_24 -> "h24"
                        R.id.radio_dialog_profit_type_all -> "all"
                        else -> "ch"
                    }
                    profitSortLabel.setTitle(getProfitTypeLabel())
                    sort()
                    notifyDataSetChanged()
                    dialog.dismiss()
                }
            dialog.show()
        }

        /**
         * Returns true when the graph has too few points to draw: fewer than two entries, or data
         * that is not a JSON array. showLineChart refuses the graph on true; for example, a single
         * stored point [[t, v, b, e]] returns true.
         */
        private fun checkDataSize(graphRMModel: GraphRMModel): Boolean {
            return try {
                JSONArray(graphRMModel.data).length() < 2
            } catch (e: JSONException) {
                e.printStackTrace()
                true
            }
        }

        /**
         * Returns the cached graph for this id and range, padded to at least two points. With no
         * row or an empty array, it builds a flat two-point series at zero. With one point, it
         * adds a copy one hour earlier. With two or more points, it returns the row as stored. On
         * a JSONException, it returns whatever it had loaded or built up to that point.
         */
        internal fun createDefaultOrGetGraph(portfolioId: String): GraphRMModel? {
            var portfolioGraph: GraphRMModel? =
                DBHelper.getObject(
                    GraphRMModel::class.java,
                    portfolioId + selectedDateRange.value
                )
            try {
                val points = JSONArray(portfolioGraph?.data ?: "[]")
                val data = JSONArray()
                if (portfolioGraph == null || points.length() == 0) {
                    // The first pass stamps now minus 1 h and lowers the offset to 0; the second
                    // pass stamps now, so the points are 3600000 ms apart. Each point follows the
                    // stored layout [time, value, value read for BTC, value read for ETH], filled
                    // with zeros.
                    var nextLabel = TimeUnit.HOURS.toMillis(1L)
                    for (i in 0..1) {
                        val dataItem = JSONArray()
                        dataItem.put(System.currentTimeMillis() - nextLabel)
                        nextLabel -= TimeUnit.HOURS.toMillis(1L)
                        dataItem.put(0.0)
                        dataItem.put(0)
                        dataItem.put(0)
                        data.put(dataItem)
                    }
                    portfolioGraph = GraphRMModel.getPortfolioGraph(
                        portfolioId, selectedDateRange, JSONObject(
                            mapOf(
                                "status" to "success",
                                "data" to data
                            )
                        )
                    )
                } else if (points.length() == 1) {
                    val defData = JSONArray()
                    // Copies the lone point with its timestamp moved one hour back. For example,
                    // [T, 120.5, b, e] becomes [T - 3600000, 120.5, b, e] followed by the
                    // original, so the chart draws a flat segment.
                    defData.put(points.getJSONArray(0).getLong(0) - TimeUnit.HOURS.toMillis(1))
                    for (i in 1 until points.getJSONArray(0).length()) {
                        defData.put(points.getJSONArray(0)[i])
                    }
                    data.put(defData)
                    data.put(points.getJSONArray(0))

                    portfolioGraph = GraphRMModel.getPortfolioGraph(
                        portfolioId,
                        selectedDateRange,
                        JSONObject(
                            mapOf(
                                "status" to "success",
                                "data" to data
                            )
                        )
                    )
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return portfolioGraph
        }

        /**
         * Wraps the entries in a single unlabelled set in the theme accent colour, with no
         * circles, value labels or highlight lines. The fill formatter fills down to the left axis
         * minimum.
         */
        private fun getData(yVals: ArrayList<Entry>): LineData {
            val color = UiUtils.getColorFromTheme(lineChart.context, R.attr.colorAccent)
            val set1 = LineDataSet(yVals, "")
            set1.color = color
            set1.setDrawCircles(false)
            set1.setDrawValues(false)
            set1.fillFormatter =
                IFillFormatter { dataSet, dataProvider -> lineChart.axisLeft.axisMinimum }
            set1.setDrawHorizontalHighlightIndicator(false)
            set1.setDrawVerticalHighlightIndicator(false)
            return LineData(set1)
        }

        /**
         * The longest age, measured from endTime to now, at which a cached graph is still shown;
         * past it, showLineChart refuses the cache and getLineChart refetches. For TODAY, a graph
         * ending 15 minutes ago exceeds 600000 ms and is refetched. The when is exhaustive, so any
         * new DateRange value needs a branch here.
         */
        private fun getShowingInterval(dateRange: Constants.DateRange): Long {
            return when (dateRange) {
                Constants.DateRange.TODAY -> TimeUnit.MINUTES.toMillis(10)
                Constants.DateRange.ONE_WEEK -> TimeUnit.HOURS.toMillis(2)
                Constants.DateRange.ONE_MONTH -> TimeUnit.HOURS.toMillis(8)
                Constants.DateRange.THREE_MONTH, Constants.DateRange.SIX_MONTH, Constants.DateRange.ONE_YEAR -> TimeUnit.DAYS.toMillis(
                    1
                )
                Constants.DateRange.ALL -> TimeUnit.HOURS.toMillis(2)
            }
        }

        /**
         * Passes the current portfolio (null in the combined view) and the selected range to the
         * full-screen chart.
         */
        private fun openFullScreenChart(context: Context) {
            context.startActivity(
                ChartFullScreenActivity.createIntent(
                    context,
                    portfolio,
                    selectedDateRange
                )
            )
        }

        /**
         * Exactly one of the three labels shows the arrow for sortMode; the other two hide theirs.
         */
        private fun setCurrentSortType(pSortBy: SortBy) {
            when (pSortBy) {
                SortBy.TOTAL -> {
                    totalSortLabel.setSortImage(sortMode)
                    profitSortLabel.hideSortImage()
                    priceSortLabel.hideSortImage()
                }
                SortBy.PROFIT -> {
                    totalSortLabel.hideSortImage()
                    profitSortLabel.setSortImage(sortMode)
                    priceSortLabel.hideSortImage()
                }
                SortBy.PRICE -> {
                    totalSortLabel.hideSortImage()
                    profitSortLabel.hideSortImage()
                    priceSortLabel.setSortImage(sortMode)
                }
            }
        }

        /**
         * In the combined view (portfolio null), the chart is pushed down by 70 dp and uses
         * PortfolioChartMarkerView, which also receives the chart width. A single portfolio gets
         * no top offset and uses LineChartMarker. The marker is built inside post so it receives
         * the chart's size after layout.
         */
        private fun setupLineChart(chart: LineChart, data: LineData) {
            val c = if (portfolio == null) Utils.dpToPx(chart.context, 70f) else 0f

            chart.description.isEnabled = false
            chart.setScaleEnabled(true)
            chart.setViewPortOffsets(0f, c, 0f, 0f)
            chart.legend.isEnabled = false
            chart.axisLeft.isEnabled = false
            chart.axisRight.isEnabled = false
            chart.xAxis.isEnabled = false

            chart.animateX(500)
            chart.data = data

            chart.post {
                val marker = if (portfolio == null) {
                    PortfolioChartMarkerView(
                        chart.context,
                        UiUtils.getColorFromTheme(chart.context, R.attr.colorAccent),
                        Utils.dpToPx(chart.context, 4f),
                        chart.width.toFloat(),
                        chart.height.toFloat(),
                        c
                    )
                } else {
                    LineChartMarker(
                        chart.context,
                        UiUtils.getColorFromTheme(chart.context, R.attr.colorAccent),
                        Utils.dpToPx(chart.context, 4f),
                        chart.height.toFloat(),
                        c
                    )
                }
                chart.marker = marker
            }
        }

        /**
         * Draws a graph and returns true. It returns false without touching the chart when the
         * graph is null, has fewer than two points, is older than getShowingInterval for the range
         * (unless allowStaleGraph is set), or fails to parse. getLineChart uses a false result to
         * decide whether to fetch from the network.
         */
        internal fun showLineChart(pGraphRMModel: GraphRMModel?): Boolean {
            if (pGraphRMModel == null || checkDataSize(pGraphRMModel)) {
                return false
            }
            if (!allowStaleGraph && System.currentTimeMillis() - pGraphRMModel.endTime > getShowingInterval(
                    selectedDateRange
                )
            ) {
                return false
            }

            try {
                val data = JSONArray(pGraphRMModel.data)
                val yVals = ArrayList<Entry>()
                for (i in 0 until data.length()) {
                    val dataItem = data.getJSONArray(i)
                    val label = dataItem.getLong(0)
                    var value = dataItem.getDouble(1)
                    // Point index 1 holds the USD value. BTC reads index 2 and ETH reads index 3;
                    // any other currency multiplies the USD value, so 1000 USD at a
                    // currencyExchange of 0.9 becomes 900.
                    if (userSettings.currency != Constants.Currency.USD) {
                        try {
                            value = when {
                                userSettings.currency.isBtc -> dataItem.getDouble(2)
                                userSettings.currency.isEth -> dataItem.getDouble(3)
                                else -> value * userSettings.currencyExchange
                            }
                        } catch (e: IndexOutOfBoundsException) {
                            e.printStackTrace()
                        }

                    }
                    // Each entry carries its own [time, converted value] pair as data, and
                    // startEntry and currentEntry are read back from index 1 of these pairs.
                    val data = JSONArray().apply {
                        put(label)
                        put(value)
                    }
                    yVals.add(Entry(label.toFloat(), value.toFloat(), data))
                }

                lineChart.visibility = View.VISIBLE
                if (yVals.isNotEmpty()) {
                    setupLineChart(lineChart, getData(yVals))
                }
                // For ALL, the previous startEntry and currentEntry are kept, since updateValues
                // does not use them for that range.
                if (yVals.size >= 1 && selectedDateRange != Constants.DateRange.ALL) {
                    startEntry = (yVals[0].data as JSONArray)[1] as Double
                    currentEntry = (yVals[yVals.size - 1].data as JSONArray)[1] as Double
                }
                // Recomputed after the entries change, so the header's change figure uses the new
                // startEntry.
                updateValues()
            } catch (e: JSONException) {
                e.printStackTrace()
                return false
            }

            return true
        }

        /**
         * Does nothing in the combined view. The address comes from the portfolio field
         * "walletAdress" and is sent as an empty string when that field is null.
         */
        private fun showQr(context: Context) {
            portfolio?.run {
                val intent = Intent(context, QrGeneratorActivity::class.java)
                intent.putExtra("TAG_WALLET_ADDRESS", getField("walletAdress") ?: "")
                intent.putExtra("TAG_WALLET_NAME", name)
                context.startActivity(intent)
            }
        }

        /**
         * Tapping the active key flips its direction, and tapping another key switches to it in
         * descending order. Starting from TOTAL DESC, tapping total gives TOTAL ASC, and then
         * tapping profit gives PROFIT DESC. The arrows, the list order and the rows are then
         * updated in that order.
         */
        private fun sortBy(pSortBy: SortBy) {
            if (sortBy == pSortBy) {
                sortMode =
                    if (sortMode == Constants.SortMode.ASC) Constants.SortMode.DESC else Constants.SortMode.ASC
            } else {
                sortBy = pSortBy
                sortMode = Constants.SortMode.DESC
            }
            setCurrentSortType(sortBy)
            sort()
            notifyDataSetChanged()
        }

        /**
         * Runs only when the tapped range differs from the current one. It saves the range to
         * UserPref, broadcasts PORTFOLIO_CHART_DATE_RANGE_CHANGED, moves the selected state from
         * the old button to the tapped one and reloads the chart. Unlike setDateRange, it does not
         * call notifyDataSetChanged.
         */
        private fun updateDateRange(pDateRange: Constants.DateRange, pView: View) {
            if (selectedDateRange != pDateRange) {
                selectedDateRange = pDateRange
                UserPref.setPortfolioChartDateRange(pDateRange.value)
                itemView.context.sendBroadcast(Intent("PORTFOLIO_CHART_DATE_RANGE_CHANGED"))
                selectedView.isSelected = false
                selectedView = pView
                selectedView.isSelected = true
                getLineChart()
            }
        }

        /**
         * Refreshes header visibility each time the header row is bound; chart data and values are
         * loaded separately, by getLineChart and updateValues.
         */
        fun bind() {
            // The percentage progress bar shows only for a single portfolio with percentage
            // holdings enabled.
            lineChartPriceProgress.visibility = when {
                portfolio == null -> View.GONE
                portfolio != null && UserPref.isPercentageHoldingsEnabled() -> View.VISIBLE
                else -> View.GONE
            }

            groupValues.visibility = if (portfolio == null) View.GONE else View.VISIBLE

            portfolio?.let {
                portfolioTitle.text = it.name
                portfolioTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            }

            // The QR icon shows for wallet or ledger portfolios; INVISIBLE keeps its space in the
            // layout.
            showQrIcon.visibility = when {
                portfolio?.isWallet ?: false -> View.VISIBLE
                portfolio?.isLedger ?: false -> View.VISIBLE
                else -> View.INVISIBLE
            }

            // The refresh row is hidden and its label cleared for the combined view, an invalid
            // portfolio or a manual one. Otherwise it shows the portfolio's fetch-date text.
            if (portfolio?.isValid != true || portfolio?.isManual == true) {
                refreshLayout.visibility = View.GONE
                refreshLabel.text = ""
            } else {
                refreshLayout.visibility = View.VISIBLE
                refreshLabel.text = portfolio?.getFetchDateText(itemView.context)
            }

            // The listener is detached while the tab is re-selected from selectedTab, so the
            // programmatic select does not fire onTabSelected and call notifyDataSetChanged from
            // inside binding.
            if (isFutures) {
                tabLayout.visibility = View.VISIBLE
                tabLayout.removeOnTabSelectedListener(onTabSelectedListener)
                tabLayout.getTabAt(selectedTab)?.select()
                tabLayout.addOnTabSelectedListener(onTabSelectedListener)
            } else {
                tabLayout.visibility = View.GONE
            }

            // The sort labels apply only to holdings, so they are hidden on the open-positions
            // tab.
            sortContainerView.visibility = if (selectedTab == HOLDINGS) View.VISIBLE else View.GONE
        }

        /**
         * Loads the chart for the current range. It draws the cached graph when showLineChart
         * accepts it; otherwise it shows the spinner and requests data for the identifier and the
         * range's intervalValue. The combined view uses an empty identifier, so its cache key is
         * just the range value. Both the reply path and the error path draw
         * createDefaultOrGetGraph with the age check off, so a placeholder appears even when
         * nothing usable arrived.
         */
        fun getLineChart() {
            lineChart.setDoubleTapToZoomEnabled(false)
            lineChart.animateXY(1, 1, Easing.EaseInOutBounce, Easing.EaseInOutBounce)
            lineChart.setOnChartValueSelectedListener(onChartValueSelectedListener)

            val identifier = portfolio?.identifier ?: ""

            if (showLineChart(
                    DBHelper.getObject(
                        GraphRMModel::class.java,
                        identifier + selectedDateRange.value
                    )
                )
            ) {
                return
            }
            chartProgressBar.visibility = View.VISIBLE
            RequestManager.getInstance().getPortfolioLineChart(
                identifier, selectedDateRange.intervalValue, object : RequestManager.OnResponse() {
                    override fun onResponse(pResponse: String?) {
                        chartProgressBar.visibility = View.GONE
                        try {
                            // A JSONException here is only logged, and the fallback draw below
                            // still runs.
                            GraphRMModel.getPortfolioGraph(
                                identifier,
                                selectedDateRange,
                                JSONObject(pResponse)
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Set and cleared around one synchronous call, so the age check is off
                        // only for this draw.
                        allowStaleGraph = true
                        showLineChart(createDefaultOrGetGraph(identifier))
                        allowStaleGraph = false
                    }

                    override fun onError(pErrorMessage: String?) {
                        chartProgressBar.visibility = View.GONE
                        allowStaleGraph = true
                        showLineChart(createDefaultOrGetGraph(identifier))
                        allowStaleGraph = false
                    }
                }
            )
        }

        /**
         * Maps profitType to the profit column title; any unknown code gets the same title as
         * "ch".
         */
        fun getProfitTypeLabel(): Int {
            return when (profitType) {
                "ch" -> R.string.label_current_pl
                "lt" -> R.string.label_trade_pl
                "h24" -> R.string.label_24h_pl
                "all" -> R.string.label_alltime_pl
                else -> R.string.label_current_pl
            }
        }

        fun getRefreshProgress(): ProgressBar = refreshProgress

        /**
         * Points selectedView at the button for selectedDateRange and marks it selected. It does
         * not clear the previous button, so setDateRange unselects that button first.
         */
        fun handleDateRangeLayout() {
            selectedView = when (selectedDateRange) {
                Constants.DateRange.TODAY -> coinToday
                Constants.DateRange.ONE_WEEK -> coin1W
                Constants.DateRange.ONE_MONTH -> coin1M
                Constants.DateRange.THREE_MONTH -> coin3M
                Constants.DateRange.SIX_MONTH -> coin6M
                Constants.DateRange.ONE_YEAR -> coin1Y
                Constants.DateRange.ALL -> coinAll
            }
            selectedView.isSelected = true
        }

        /**
         * Acts only when the id matches this header's portfolio identifier. In the combined view
         * the identifier is null, so only a null id matches there.
         */
        fun hideSyncingProgress(pPortfolioId: String?) {
            if (portfolio?.identifier != pPortfolioId) {
                return
            }
            refreshProgressContainer.visibility = View.GONE
            refreshLabel.visibility = View.VISIBLE
            refreshIcon.visibility = View.VISIBLE
        }

        /**
         * Applies a range chosen elsewhere. On a change, it clears the old button, marks the new
         * one, reloads the chart and refreshes the list. Unlike updateDateRange, it neither saves
         * the range nor broadcasts.
         */
        fun setDateRange(dateRangeValue: Int) {
            val dateRange = Constants.DateRange.fromValue(dateRangeValue)
            if (selectedDateRange != dateRange) {
                selectedDateRange = dateRange
                selectedView.isSelected = false
                handleDateRangeLayout()
                getLineChart()
                notifyDataSetChanged()
            }
        }

        /**
         * Same id match as hideSyncingProgress, but it swaps the refresh label and icon for the
         * progress container.
         */
        fun showSyncingProgress(pPortfolioId: String?) {
            if (portfolio?.identifier != pPortfolioId) {
                return
            }
            refreshLabel.visibility = View.GONE
            refreshIcon.visibility = View.GONE
            refreshProgressContainer.visibility = View.VISIBLE
        }

        /**
         * Fills the profit/loss line and the price or percentage line. The combined view takes its
         * totals from PortfoliosManager. A single portfolio uses its own converted figures and
         * leaves the header untouched if it is no longer valid.
         */
        fun updateValues() {
            var price: Double
            var profit: Double
            var profitPercent: Double

            if (portfolio == null) {
                val values = PortfoliosManager.calculatePortfoliosValuesConverted(
                    userSettings, userSettings.currency
                )

                sendReceiveTransactionsContainer.visibility = View.GONE
                price = values.price
                profit = values.profit
                // The overall percent is profit over buy price, so a profit of 50 on a buyPrice of
                // 200 gives 25. A zero buy price yields 0 instead of a division by zero.
                profitPercent = if (values.buyPrice == 0.0) {
                    0.0
                } else {
                    profit / values.buyPrice * 100
                }
            } else {
                if (!portfolio!!.isValid) {
                    return
                }

                // The send and receive buttons show only for Arkane or CS wallet portfolios.
                sendReceiveTransactionsContainer.visibility =
                    if (!portfolio!!.isArkane && !portfolio!!.isCsWallet) View.GONE else View.VISIBLE

                price = portfolio!!.getPriceConverted(userSettings, userSettings.currency)
                profit = portfolio!!.getProfitConverted(userSettings, userSettings.currency)
                profitPercent =
                    portfolio!!.getProfitPercentConverted(userSettings.currency)
            }

            // ALL shows total profit; any other range shows the change since the first chart
            // point.
            when (selectedDateRange) {
                Constants.DateRange.ALL -> {
                    // When profit and percent have opposite signs, their product is negative and
                    // the percent is replaced by " (-%)". For example, a profit of -20 with a
                    // percent of 5 shows " (-%)".
                    profitLoss.setTextWithIcon(
                        FormatterUtils.formatPriceWithSign(
                            profit, userSettings.currency
                        ) + if (profit * profitPercent < 0) {
                            " (-%)"
                        } else {
                            " (${FormatterUtils.formatPercent(profitPercent)})"
                        }, profit
                    )
                }
                else -> {
                    // Change is measured against startEntry: a price of 1100 from a startEntry of
                    // 1000 gives +100 and 10%. A zero startEntry makes the percent NaN or
                    // infinite, which is shown as 0. Until showLineChart has set both entries, the
                    // line shows "-".
                    if (startEntry != null && currentEntry != null) {
                        val changeInValues = price - startEntry!!
                        var percentProfit = changeInValues / startEntry!! * 100
                        percentProfit =
                            if (percentProfit.isNaN() || percentProfit.isInfinite()) {
                                0.0
                            } else {
                                percentProfit
                            }
                        val currencyExchange =
                            userSettings.getCurrencyExchange(userSettings.currency)
                        profitLoss.setTextWithIcon(
                            String.format(
                                "%s (%s)", FormatterUtils.formatPriceWithSign(
                                    changeInValues, userSettings.currency
                                ), FormatterUtils.formatPercent(percentProfit)
                            ), changeInValues
                        )
                    } else {
                        profitLoss.text = "-"
                    }
                }
            }

            // This portfolio's share of the combined total, in percent, used as both the progress
            // value and the text: 250 of 1000 gives 25. In the combined view, price is divided by
            // itself, giving 100.
            val value = price / PortfoliosManager.calculatePortfoliosValuesConverted(
                userSettings, userSettings.currency
            ).price * 100

            if (UserPref.isPercentageHoldingsEnabled()) {
                lineChartPriceProgress.visibility = View.VISIBLE
                lineChartPriceProgress.progress = value.toInt()
                lineChartPrice.text = "${FormatterUtils.formatBigPrice(value)}%"
            } else {
                lineChartPrice.text = FormatterUtils.formatPriceWithSign(price, userSettings.currency)
                lineChartPriceProgress.visibility = View.GONE
            }
        }

        /**
         * Chart touch handling. In the combined view, touching only broadcasts
         * HIDE_PORTFOLIO_VALUES with hide true, and releasing broadcasts it with hide false. For a
         * single portfolio, the header shows the touched value, its date and the change from a
         * baseline.
         */
        private val onChartValueSelectedListener = object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
                if (portfolio == null) {
                    val intent = Intent("HIDE_PORTFOLIO_VALUES").apply {
                        putExtra("hide", false)
                    }
                    itemView.context.sendBroadcast(intent)
                }
                // On release, the date is hidden and the current values are restored.
                lineChartDate.visibility = View.GONE
                updateValues()
            }

            override fun onValueSelected(pValue: Double, pDate: Date) {
                currentEntry = pValue
                if (portfolio == null) {
                    val intent = Intent("HIDE_PORTFOLIO_VALUES").apply {
                        putExtra("hide", true)
                    }
                    itemView.context.sendBroadcast(intent)
                    return
                }
                if (currentEntry == null) {
                    lineChartPrice.text = ""
                    lineChartDate.text = ""
                    profitLoss.text = ""
                    return
                }
                PortfoliosManager.calculatePortfoliosValuesConverted(
                    userSettings, userSettings.currency
                ).price

                // With percentage holdings enabled, the price text keeps its last value and only
                // the progress bar is shown.
                if (UserPref.isPercentageHoldingsEnabled()) {
                    lineChartPriceProgress.visibility = View.VISIBLE
                } else {
                    lineChartPrice.text = FormatterUtils.formatPriceWithSign(
                        pValue, userSettings.currency
                    )
                    lineChartPriceProgress.visibility = View.GONE
                }

                lineChartDate.visibility = View.VISIBLE
                lineChartDate.text = DateFormatter.formatChartDateAndTime(pDate)

                var startPrice = 0.0

                // Sets the baseline for the touched value. For ALL it is the buy price: summed
                // over portfolios not excluded from the total when there is no portfolio,
                // otherwise this portfolio's own. For other ranges it is startEntry, or 0 when
                // that is unset.
                when (selectedDateRange) {
                    Constants.DateRange.ALL -> {
                        if (portfolio == null) {
                            for (p in PortfoliosManager.portfoliosLiveData.value?.values ?: listOf()) {
                                if (!p.isShowOnTotalDisabled) {
                                    startPrice += p.getBuyPriceConverted(
                                        userSettings, userSettings.currency
                                    )
                                }
                            }
                        } else {
                            startPrice = portfolio?.getBuyPriceConverted(
                                userSettings, userSettings.currency
                            ) ?: 0.0
                        }
                    }
                    else -> {
                        startPrice = startEntry ?: 0.0
                    }
                }

                // A touched value of 1200 against a baseline of 1000 gives +200 and 20%. A zero
                // baseline gives an infinite percent, which is shown as 0, and opposite signs show
                // " (-%)".
                val changeInValues = pValue - startPrice
                var percentProfit = changeInValues / startPrice * 100
                percentProfit =
                    if (percentProfit.isNaN() || percentProfit.isInfinite()) 0.0 else percentProfit

                profitLoss.setTextWithIcon(
                    FormatterUtils.formatPriceWithSign(
                        changeInValues, userSettings.currency
                    ) + if (changeInValues * percentProfit < 0) {
                        " (-%)"
                    } else {
                        " (${FormatterUtils.formatPercent(percentProfit)})"
                    }, changeInValues
                )
            }
        }
    }
}
