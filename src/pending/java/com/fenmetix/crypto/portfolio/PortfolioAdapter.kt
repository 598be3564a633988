/*
 * Drives the list on the portfolio screen. Position 0 is one cached header with the value summary,
 * range chart and sort controls, and the last position is an add-transaction footer. The rows in
 * between show portfolioItems as holdings or, when showCoin is set, as coin rows. The adapter
 * keeps the list plus sortBy and sortMode, so sort() can reapply them after updatePortfolioItems.
 * The header holder keeps the date range, the profit type and the chart points. Charts come from a
 * Realm cache keyed by portfolio id plus range value, and are fetched through RequestManager when
 * the cached graph can't be shown. A null portfolio selects the combined view.
 */
package com.fenmetix.crypto.portfolio


import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.activities.AddTransactionActivity
import com.fenmetix.crypto.base.BaseKtActivity
import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import com.fenmetix.crypto.coin_details.CoinDetailsActivity
import com.fenmetix.crypto.transactions.HoldingsActivity
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.GraphRMModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.qr.QrGeneratorActivity
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.util.DateFormatter
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.OnChartValueSelectedCustomListener
import com.fenmetix.crypto.util.UiUtils
import com.fenmetix.crypto.util.UserPref
import com.fenmetix.crypto.util.Utils
import com.fenmetix.crypto.util.widgets.ChartMarkerView
import com.fenmetix.crypto.util.widgets.ColoredTextView
import com.fenmetix.crypto.util.widgets.LineChartMarker
import com.fenmetix.crypto.widgets.SortView
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter

import io.realm.Realm

import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * These numbers equal the values of the ViewTypes enum below, which is what getItemViewType
 * actually returns.
 */
const val TYPE_HEADER = 0

const val TYPE_FOOTER = 1

const val TYPE_ITEM = 2

const val TYPE_COIN = 3

/**
 * portfolio is nullable, and null means the combined view across portfolios. That choice changes
 * the header values, the chart marker, the broadcasts sent on chart touch, the QR icon and the
 * footer visibility. onRefreshClickListener may be null, which leaves the refresh row without a
 * listener.
 */
class PortfolioAdapter(
    val activity: BaseKtActivity,
    var userSettings: UserSettings,
    var portfolio: PortfolioKt?,
    val onAddTransactionClickListener: View.OnClickListener,
    val onRefreshClickListener: View.OnClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Switches every body row between CoinHolder and PortfolioItemHolder. Setting it does not
     * notify the adapter by itself.
     */
    var showCoin = false

    /**
     * Body rows in display order. The header occupies adapter position 0, so list index i is shown
     * at position i + 1.
     */
    private val portfolioItems: MutableList<PortfolioItem> = mutableListOf()
    /**
     * Created once in onCreateViewHolder and returned for every later header request. Until then
     * it is null, so updateHeaderValues, updateLineChart, setDateRange, setProfitType and the
     * syncing methods do nothing.
     */
    private var headerHolder: HeaderHolder? = null
    /**
     * Current sort column and direction. They are reset to TOTAL/DESC when the header holder is
     * built and changed through its sort views.
     */
    private var sortBy: SortBy = SortBy.TOTAL
    private var sortMode = Constants.SortMode.DESC

    /**
     * Example with three items: itemCount is 5, so position 0 is the header, 4 is the footer and 1
     * to 3 are body rows. With no items, position 1 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                ViewTypes.HEADER.value
            }
            itemCount - 1 -> {
                ViewTypes.FOOTER.value
            }
            else -> {
                if (showCoin) {
                    ViewTypes.COIN.value
                } else {
                    ViewTypes.ITEM.value
                }
            }
        }
    }

    /**
     * Always at least 2, because the header and footer exist even when the list is empty.
     */
    override fun getItemCount(): Int {
        return 2 + portfolioItems.size
    }

    fun updateHeaderValues() {
        headerHolder?.updateValues()
    }

    fun updateLineChart() {
        headerHolder?.getLineChart()
    }

    fun setDateRange(dateRange: Int) {
        headerHolder?.setDateRange(dateRange)
    }

    fun setProfitType(pProfitType: String) {
        headerHolder?.setProfitType(pProfitType)
    }

    /**
     * Replaces the list, treating null as empty, and re-sorts it with the stored column and mode.
     * It calls no notify method, so the caller must refresh the views.
     */
    fun updatePortfolioItems(pPortfolioItems: List<out PortfolioItem>?) {
        portfolioItems.clear()
        if (pPortfolioItems != null) {
            portfolioItems.addAll(pPortfolioItems)
        }
        sort()
    }

    /**
     * Reapplies the stored column and direction. Like updatePortfolioItems, it only reorders the
     * list and does not notify.
     */
    fun sort() {
        when(sortBy) {
            SortBy.PROFIT -> sortByProfit(sortMode)
            SortBy.PRICE -> sortByPrice(sortMode)
            SortBy.TOTAL -> sortByTotalPrice(sortMode)
            else -> {
            }
        }
    }

    /**
     * The header ignores ids that don't match the portfolio it shows.
     */
    fun showSyncingProgress(pPortfolioId: String?) {
        headerHolder?.showSyncingProgress(pPortfolioId)
    }

    fun hideSyncingProgress(pPortfolioId: String?) {
        headerHolder?.hideSyncingProgress(pPortfolioId)
    }

    /**
     * Null until the header has been created.
     */
    fun getRefreshProgress(): ProgressBar? {
        return headerHolder?.refreshProgress
    }

    /**
     * The header and footer bind from adapter and portfolio state. Item and coin rows take their
     * element from the list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is HeaderHolder) {
            holder.bindHolder()
        } else if (holder is FooterHolder) {
            holder.bindHolder()
        } else if (holder is PortfolioItemHolder) {
            //Subtract Header
            holder.bindHolder(portfolioItems[position - 1])
        } else if (holder is CoinHolder) {
            holder.bindHolder(portfolioItems[position - 1])
        }
    }

    /**
     * For the header type, the view is inflated only the first time. Every later call returns the
     * same HeaderHolder, so exactly one header instance exists per adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: RecyclerView.ViewHolder
        when(viewType) {
            ViewTypes.HEADER.value -> {
                if (headerHolder == null) {
                    val view = inflater.inflate(R.layout.view_header_altfolio, parent, false)
                    headerHolder = HeaderHolder(view)
                    // Values and chart are loaded here, not in bindHolder, so this happens once.
                    // Later refreshes come through updateHeaderValues and updateLineChart.
                    headerHolder?.updateValues()
                    headerHolder?.getLineChart()
                }
                holder = headerHolder!!
            }
            ViewTypes.FOOTER.value -> {
                val view = inflater.inflate(R.layout.add_new_transaction_layout, parent, false)
                holder = FooterHolder(view)
            }
            ViewTypes.COIN.value -> {
                val view = inflater.inflate(R.layout.item_coin_in_portfolio, parent, false)
                holder = CoinHolder(view)
            }
            else -> {
                //ViewTypes.ITEM
                val view = inflater.inflate(R.layout.item_portfolio, parent, false)
                holder = PortfolioItemHolder(view)
            }
        }
        return holder
    }

    /**
     * Each sortBy method picks the ascending or descending comparator for its column. Any mode
     * other than ASC counts as descending.
     */
    private fun sortByProfit(pSortMode: Constants.SortMode) {
        if (pSortMode == Constants.SortMode.ASC) {
            portfolioItems.sortWith(profitComparatorAsc())
        } else {
            portfolioItems.sortWith(profitComparatorDesc())
        }
    }

    private fun sortByPrice(pSortMode: Constants.SortMode) {
        if (pSortMode == Constants.SortMode.ASC) {
            portfolioItems.sortWith(priceComparatorAsc())
        } else {
            portfolioItems.sortWith(priceComparatorDesc())
        }
    }

    private fun sortByTotalPrice(pSortMode: Constants.SortMode) {
        if (pSortMode == Constants.SortMode.ASC) {
            portfolioItems.sortWith(totalPriceComparatorAsc())
        } else {
            portfolioItems.sortWith(totalPriceComparatorDesc())
        }
    }

    private fun sortByName(pSortMode: Constants.SortMode) {
        if (pSortMode == Constants.SortMode.ASC) {
            portfolioItems.sortWith(nameComparatorAsc())
        } else {
            portfolioItems.sortWith(nameComparatorDesc())
        }
    }

    /**
     * Holds the summary, chart and controls at position 0, together with the state behind them:
     * the selected range, the profit type, the chart's start and current values, and the
     * highlighted range button. As an inner class it reads portfolio and userSettings and changes
     * the adapter's sortBy and sortMode directly.
     */
    inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Public so LineChartResponse can hide it when a request finishes.
         */
        val chartProgressBar: ProgressBar
        val refreshProgress: ProgressBar
        private val lineChartPrice: TextView
        private val lineChartDate: TextView
        private val lineChart: LineChart
        private val totalSort: SortView
        private val profitSort: SortView
        private val priceSort: SortView
        private val chartFullScreenButton: Button

        private val portfolioTitle: TextView
        private val profitLoss: ColoredTextView
        /**
         * Profit type code ("h24", "all", "lt" or "ch"). It is read from preferences when the
         * holder is built, and each item row passes it to its profit calculation.
         */
        private var profitType = UserPref.getProfitTypeChart()
        private val coinToday: TextView
        private val coin1W: TextView
        private val coin1M: TextView
        private val coin3M: TextView
        private val coin6M: TextView
        private val coin1Y: TextView
        private val coinAll: TextView
        private val actionProfitType: View
        private val refreshLayout: View
        private val refreshLabel: TextView
        private val refreshIcon: ImageView
        private val refreshProgressContainer: FrameLayout
        private val showQrIcon: ImageView
        private val arkaneTransactionsContainer: LinearLayout
        private val send: TextView
        private val receive: TextView
        private val groupValues: Group
        /**
         * The range button currently marked as selected.
         */
        private var selectedView: View? = null

        /**
         * Part of every cached graph key. LineChartResponse reads it when its response arrives.
         */
        var selectedDateRange = Constants.DateRange.fromValue(UserPref.getPortfolioChartDateRange())

        /**
         * Value written into the placeholder points built by createDefaultOrGetGraph.
         */
        private var totalValue: Double = 0.0

        /**
         * First value of the last chart drawn for a range other than ALL, set by showLineChart. It
         * is the base for period profit, both in updateValues and on chart touch.
         */
        private var startEntry: Double? = null
        /**
         * Last value of that chart, overwritten with the touched value by onValueSelected.
         * updateValues shows a period change only when both entries are set.
         */
        private var currentEntry: Double? = null

        /**
         * Routes taps from the seven range buttons, the full-screen button, the profit-type
         * selector, the three sort views and the QR icon. The view with id
         * sort_view_heder_altfolio_name sorts by TOTAL.
         */
        private val onClickListener = View.OnClickListener { view ->
            when (view.id) {
                R.id.action_fragment_coin_details_today -> updateDateRange(Constants.DateRange.TODAY, view)
                R.id.action_fragment_coin_details_1w -> updateDateRange(Constants.DateRange.ONE_WEEK, view)
                R.id.action_fragment_coin_details_1m -> updateDateRange(Constants.DateRange.ONE_MONTH, view)
                R.id.action_fragment_coin_details_3m -> updateDateRange(Constants.DateRange.THREE_MONTH, view)
                R.id.action_fragment_coin_details_6m -> updateDateRange(Constants.DateRange.SIX_MONTH, view)
                R.id.action_fragment_coin_details_1y -> updateDateRange(Constants.DateRange.ONE_YEAR, view)
                R.id.action_fragment_coin_details_all -> updateDateRange(Constants.DateRange.ALL, view)
                R.id.action_chart_full_screen -> openFullScreenChart()
                R.id.action_select_profit_type -> changeProfitType()
                R.id.sort_view_heder_altfolio_name -> sortBy(SortBy.TOTAL)
                R.id.sort_view_heder_altfolio_profit -> sortBy(SortBy.PROFIT)
                R.id.sort_view_heder_altfolio_price -> sortBy(SortBy.PRICE)
                R.id.image_show_qr -> showQr()
            }
        }

        /**
         * While a chart point is selected, the header shows that point instead of the live values.
         * Clearing the selection restores the live values.
         */
        private val onChartValueSelectedListener = object : OnChartValueSelectedCustomListener {
            override fun onNothingSelected() {
                // In the combined view, HIDE_PORTFOLIO_VALUES is broadcast with hide=false. In
                // either view the date label is hidden and the live values are refilled.
                if (portfolio == null) {
                    val intent = Intent("HIDE_PORTFOLIO_VALUES")
                    intent.putExtra("hide", false)
                    activity.sendBroadcast(intent)
                }
                lineChartDate.visibility = View.GONE
                updateHeaderValues()
            }

            // For a single portfolio, the header shows the touched value, its date and its profit.
            // In the combined view it only broadcasts hide=true and leaves the labels unchanged.
            override fun onValueSelected(pValue: Double, pDate: Date) {
                currentEntry = pValue
                if (portfolio == null) {
                    val intent = Intent("HIDE_PORTFOLIO_VALUES")
                    intent.putExtra("hide", true)
                    activity.sendBroadcast(intent)
                } else {
                    if (currentEntry == null) {
                        lineChartPrice.text = ""
                        lineChartDate.text = ""
                        profitLoss.text = ""
                        return
                    }

                    lineChartDate.visibility = View.VISIBLE
                    lineChartPrice.text = FormatterUtils.formatPriceWithSign(pValue, userSettings.currency)
                    lineChartDate.text = DateFormatter.formatChartDateAndTime(pDate)

                    val sign: String

                    // ALL measures profit against the cost basis rather than against the chart's
                    // first point.
                    if (selectedDateRange == Constants.DateRange.ALL) {
                        val buyPrice: Double
                        if (portfolio == null) {
                            val portfolios = PortfoliosManager.getPortfoliosLiveData().value
                            buyPrice = if (portfolios == null) {
                                0.0
                            } else {
                                portfolios.values.filterNot { it.isSharedPortfolio || it.isShowOnTotalDisabled }.sumByDouble { it.getBuyPriceConverted(userSettings, userSettings.currency) }
                            }
                        } else {
                            buyPrice = portfolio!!.getBuyPriceConverted(userSettings, userSettings.currency)
                        }
                        // Example: a buy price of 800 and a touched value of 1000 give a profit of
                        // 200 and a change of 25%.
                        val profitChange = (pValue - buyPrice) / buyPrice * 100
                        val profit = pValue - buyPrice
                        val profitLabelValue = FormatterUtils.formatPriceWithSign(profit, userSettings.currency);

                        // The product is negative only when the buy price is negative. For
                        // example, a base of -100 and a value of 50 give a profit of 150 and a
                        // change of -150%, and then "(-%)" is shown in place of the percent.
                        sign = if (profit * profitChange < 0) {
                            "$profitLabelValue (-%)"
                        } else {
                            "$profitLabelValue (${FormatterUtils.formatPercent(profitChange)})"
                        }
                        profitLoss.setTextWithIcon(sign, profit)
                    } else {
                        // Other ranges compare against the first point of the drawn chart, falling
                        // back to 0.0 when none was set. Example: start 1000 and touched 900 give
                        // -100 and -10%.
                        val startValue = headerHolder?.startEntry ?: 0.0
                        val currentValue = pValue - startValue
                        val percentChange = currentValue / startValue * 100

                        if (currentValue * percentChange < 0) {
                            sign = FormatterUtils.formatPriceWithSign(currentValue, userSettings.currency) + " (-%)"
                        } else {
                            sign = FormatterUtils.formatPriceWithSign(currentValue, userSettings.currency) + " (${FormatterUtils.formatPercent(percentChange)})"
                        }
                        profitLoss.setTextWithIcon(sign, currentValue)
                    }


                }
            }
        }

        /**
         * Binds the views, marks the stored range button, resets the adapter to total-value
         * descending and sorts the items, then attaches the listeners. Send and receive reuse the
         * add-transaction listener that the footer also uses.
         */
        init {
            totalSort = itemView.findViewById(R.id.sort_view_heder_altfolio_name)
            profitSort = itemView.findViewById(R.id.sort_view_heder_altfolio_profit)
            priceSort = itemView.findViewById(R.id.sort_view_heder_altfolio_price)

            chartProgressBar = itemView.findViewById(R.id.progress_bar_chart)
            refreshProgress = itemView.findViewById(R.id.progress_refresh)
            lineChartPrice = itemView.findViewById(R.id.text_view_line_chart_price)
            lineChartDate = itemView.findViewById(R.id.text_view_line_chart_date)
            lineChart = itemView.findViewById(R.id.line_chart)
            chartFullScreenButton = itemView.findViewById(R.id.action_chart_full_screen)

            portfolioTitle = itemView.findViewById(R.id.label_portfolio_title)
            profitLoss = itemView.findViewById(R.id.label_fragment_altfolio_profit_lost)
            actionProfitType = itemView.findViewById(R.id.action_select_profit_type)
            coinToday = itemView.findViewById(R.id.action_fragment_coin_details_today)
            coin1W = itemView.findViewById(R.id.action_fragment_coin_details_1w)
            coin1M = itemView.findViewById(R.id.action_fragment_coin_details_1m)
            coin3M = itemView.findViewById(R.id.action_fragment_coin_details_3m)
            coin6M = itemView.findViewById(R.id.action_fragment_coin_details_6m)
            coin1Y = itemView.findViewById(R.id.action_fragment_coin_details_1y)
            coinAll = itemView.findViewById(R.id.action_fragment_coin_details_all)
            showQrIcon = itemView.findViewById(R.id.image_show_qr)
            arkaneTransactionsContainer = itemView.findViewById(R.id.container_arkane_transactions)
            send = itemView.findViewById(R.id.action_send)
            receive = itemView.findViewById(R.id.action_receive)

            refreshLayout = itemView.findViewById(R.id.layout_refresh)
            refreshLabel = itemView.findViewById(R.id.label_refresh)
            refreshIcon = itemView.findViewById(R.id.icon_refresh)
            refreshProgressContainer = itemView.findViewById(R.id.view_progress_container)
            groupValues = itemView.findViewById(R.id.group_values)

            // Only provisional, because handleDateRangeLayout replaces it with the button for
            // selectedDateRange.
            selectedView = coinToday

            handleDateRangeLayout()

            // Building the header discards any earlier sort choice. Because the header is cached,
            // this happens once per adapter.
            sortBy = SortBy.TOTAL
            sortMode = Constants.SortMode.DESC
            totalSort.setSortImage(sortMode)
            sortByTotalPrice(sortMode)
            // The title of the profit column follows the stored profit type.
            profitSort.setTitle(getProfitTypeLabel())

            coinToday.setOnClickListener(onClickListener)
            coin1W.setOnClickListener(onClickListener)
            coin1M.setOnClickListener(onClickListener)
            coin3M.setOnClickListener(onClickListener)
            coin6M.setOnClickListener(onClickListener)
            coin1Y.setOnClickListener(onClickListener)
            coinAll.setOnClickListener(onClickListener)
            chartFullScreenButton.setOnClickListener(onClickListener)
            totalSort.setOnClickListener(onClickListener)
            profitSort.setOnClickListener(onClickListener)
            priceSort.setOnClickListener(onClickListener)
            actionProfitType.setOnClickListener(onClickListener)
            send.setOnClickListener(onAddTransactionClickListener)
            receive.setOnClickListener(onAddTransactionClickListener)
            showQrIcon.setOnClickListener(onClickListener)

            refreshLayout.setOnClickListener(onRefreshClickListener)
            profitSort.setItemLeftLocate(true)
            priceSort.setItemLeftLocate(true)
        }

        /**
         * Does nothing in the combined view. Otherwise it opens the QR screen with the portfolio's
         * "walletAdress" field and its name.
         */
        private fun showQr() {
            if (portfolio != null) {
                activity.startActivity(Intent(activity, QrGeneratorActivity::class.java).apply {
                    val walletAddress = portfolio!!.getField("walletAdress")
                    putExtra("TAG_WALLET_ADDRESS", walletAddress ?: "")
                    putExtra("TAG_WALLET_NAME", portfolio!!.name)
                })
            }
        }

        /**
         * Shows the profit-type dialog. Picking an option stores the code and updates the profit
         * column title. It then broadcasts PROFIT_TYPE_CHANGE_BROADCAST and rebinds every row, so
         * item profits are recomputed with the new type.
         */
        private fun changeProfitType() {
            val profitListener = {
                val intent = Intent("PROFIT_TYPE_CHANGE_BROADCAST")
                activity.sendBroadcast(intent)
                notifyDataSetChanged()
            }

            val dialog = Dialog(activity, UiUtils.getDialogTheme())
            dialog.setContentView(R.layout.dialog_profit)
            val radioGroup = dialog.findViewById<RadioGroup>(R.id.group_dialog_profit_type)

            // The current option is checked before the listener is attached, so this check does
            // not call it.
            when (profitType) {
                "h24" -> dialog.findViewById<RadioButton>(R.id.radio_dialog_profit_type_24).isChecked = true
                "all" -> dialog.findViewById<RadioButton>(R.id.radio_dialog_profit_type_all).isChecked = true
                "lt" -> dialog.findViewById<RadioButton>(R.id.radio_dialog_profit_type_last_trade).isChecked = true
                "ch" -> dialog.findViewById<RadioButton>(R.id.radio_dialog_profit_type_current_holdings).isChecked = true
            }

            // An id outside the four options keeps the previous code but sets the all-time title.
            radioGroup.setOnCheckedChangeListener { _, i ->
                profitType = when (i) {
                    R.id.radio_dialog_profit_type_24 -> {
                        profitSort.setTitle(R.string.label_24h_pl)
                        "h24"
                    }
                    R.id.radio_dialog_profit_type_last_trade -> {
                        profitSort.setTitle(R.string.label_trade_pl)
                        "lt"
                    }
                    R.id.radio_dialog_profit_type_all -> {
                        profitSort.setTitle(R.string.label_alltime_pl)
                        "all"
                    }
                    R.id.radio_dialog_profit_type_current_holdings -> {
                        profitSort.setTitle(R.string.label_current_pl)
                        "ch"
                    }
                    else -> {
                        profitSort.setTitle(R.string.label_alltime_pl)
                        profitType
                    }
                }

                // The dialog closes only after the preference is saved and the rows are rebound.
                UserPref.setProfitTypeChart(profitType)
                profitListener()
                dialog.dismiss()
            }

            dialog.show()
        }

        /**
         * Tapping the active column flips the direction, and tapping another column switches to it
         * in DESC. Example: from TOTAL/DESC, a tap on total gives TOTAL/ASC, and a tap on profit
         * then gives PROFIT/DESC.
         */
        private fun sortBy(pSortBy: SortBy) {
            if (sortBy == pSortBy) {
                sortMode = if (sortMode == Constants.SortMode.ASC) Constants.SortMode.DESC else Constants.SortMode.ASC
            } else {
                sortBy = pSortBy
                sortMode = Constants.SortMode.DESC
            }
            // Only the active column shows a sort arrow.
            when (sortBy) {
                SortBy.TOTAL -> {
                    totalSort.setSortImage(sortMode)
                    profitSort.hideSortImage()
                    priceSort.hideSortImage()
                }
                SortBy.PROFIT -> {
                    profitSort.setSortImage(sortMode)
                    totalSort.hideSortImage()
                    priceSort.hideSortImage()
                }
                SortBy.PRICE -> {
                    priceSort.setSortImage(sortMode)
                    totalSort.hideSortImage()
                    profitSort.hideSortImage()
                }
                else -> {
                }
            }

            // The list is re-sorted and every row rebound, the header included.
            sort()

            notifyDataSetChanged()
        }

        /**
         * Applies a range chosen outside this holder. Unlike updateDateRange, it neither saves the
         * preference nor broadcasts, and it rebinds every row. An equal range does nothing.
         */
        fun setDateRange(dateRangeValue: Int) {
            val dateRange = Constants.DateRange.fromValue(dateRangeValue)
            if (selectedDateRange != dateRange) {
                selectedDateRange = dateRange
                selectedView?.setSelected(false)
                handleDateRangeLayout()
                getLineChart()
                notifyDataSetChanged()
            }
        }

        /**
         * Updates only the code and the column title. Item rows pick up the new type on their next
         * bind.
         */
        fun setProfitType(pProfitType: String) {
            profitType = pProfitType
            profitSort.setTitle(getProfitTypeLabel())
        }

        /**
         * Handles a tap on a range button: saves the range, broadcasts
         * PORTFOLIO_CHART_DATE_RANGE_CHANGED, moves the selection mark and reloads the chart.
         * Tapping the range that is already selected does nothing.
         */
        private fun updateDateRange(pDateRange: Constants.DateRange, pView: View) {
            if (selectedDateRange != pDateRange) {
                selectedDateRange = pDateRange
                UserPref.setPortfolioChartDateRange(selectedDateRange.value)
                val intent = Intent("PORTFOLIO_CHART_DATE_RANGE_CHANGED")
                activity.sendBroadcast(intent)

                selectedView?.setSelected(false)

                selectedView = pView
                selectedView?.setSelected(true)

                getLineChart()
            }
        }

        /**
         * Matching is by identifier. In the combined view the portfolio's identifier is null, so
         * only a null id matches.
         */
        fun showSyncingProgress(pPortfolioId: String?) {
            if (portfolio?.identifier != pPortfolioId) return
            refreshLabel.visibility = View.GONE
            refreshIcon.visibility = View.GONE
            refreshProgressContainer.visibility = View.VISIBLE
        }

        fun hideSyncingProgress(pPortfolioId: String?) {
            if (portfolio?.identifier != pPortfolioId) return
            refreshProgressContainer.visibility = View.GONE
            refreshLabel.visibility = View.VISIBLE
            refreshIcon.visibility = View.VISIBLE
        }

        /**
         * Runs on every header bind. It sets the title, QR icon and refresh row, but not the
         * values or the chart, which have their own entry points.
         */
        fun bindHolder() {
            groupValues.visibility = if (portfolio == null) View.GONE else View.VISIBLE
            if (portfolio != null) {
                if (portfolio!!.isSharedPortfolio) {
                    // A shared portfolio shows its name and the sharing user's name in a two-line
                    // format at 14sp. Other portfolios show the name at 17sp.
                    portfolioTitle.text = String.format(
                        activity.getString(R.string.format_shared_by_2_lines),
                        portfolio!!.name,
                        portfolio!!.username
                    )
                    portfolioTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                } else {
                    portfolioTitle.text = portfolio!!.name
                    portfolioTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
                }
            }

            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            if ((portfolio != null && portfolio!!.isWallet) ||
                (portfolio != null && portfolio!!.isLedger)
            ) {
                showQrIcon.visibility = View.VISIBLE
            } else {
                showQrIcon.visibility = View.INVISIBLE
            }

            // The refresh row appears only for a valid portfolio that is not manual. Its label is
            // the portfolio's fetch date text.
            if (portfolio == null || !portfolio!!.isValid) {
                refreshLayout.visibility = View.GONE
                refreshLabel.text = ""
            } else if (portfolio!!.isManual) {
                refreshLayout.visibility = View.GONE
                refreshLabel.text = ""
            } else {
                refreshLayout.visibility = View.VISIBLE
                refreshLabel.text = portfolio?.getFetchDateText(activity)
            }
        }

        /**
         * Fills the value and profit labels. In the combined view, totals come from
         * PortfoliosManager, and the percent is 0 when the total buy price is 0. For a single
         * portfolio, converted values are used and the send/receive container appears only when
         * isArkane is set. An invalid portfolio returns early and leaves the labels as they were.
         */
        @SuppressLint("SetTextI18n")
        fun updateValues() {
            val value: Double
            val profit: Double
            val profitPercent: Double

            if (portfolio == null) {
                val values = PortfoliosManager.calculatePortfoliosValuesConverted(
                    userSettings,
                    userSettings.currency
                )

                arkaneTransactionsContainer.visibility = View.GONE

                value = values.price
                profit = values.profit
                profitPercent = if (values.buyPrice != 0.0) 100 * (profit / values.buyPrice) else 0.0
            } else if (portfolio!!.isValid) {
                if (portfolio!!.isArkane) {
                    arkaneTransactionsContainer.visibility = View.VISIBLE
                } else {
                    arkaneTransactionsContainer.visibility = View.GONE
                }
                value = portfolio!!.getPriceConverted(userSettings, userSettings.currency)
                profit =
                    portfolio!!.getProfitConverted(userSettings, userSettings.currency)
                profitPercent =
                    portfolio!!.getProfitPercentConverted(userSettings.currency)
            } else {
                return
            }

            // ALL shows all-time profit with the same "(-%)" rule as the chart touch. Other ranges
            // show the change since the chart's first point.
            when (selectedDateRange) {
                Constants.DateRange.ALL -> {
                    val profitLabelValue = FormatterUtils.formatPriceWithSign(profit, userSettings.currency);
                    profitLoss.setTextWithIcon(if (profit * profitPercent < 0) {
                        "${profitLabelValue} (-%)"
                    } else {
                        "${profitLabelValue} (${FormatterUtils.formatPercent(profitPercent)})"
                    }, profit)
                }
                else -> {
                    // Both chart entries must be set, otherwise the label reads "-". The change
                    // uses the live value, not the last chart point. Example: a start of 1000 and
                    // a value of 1150 give +150 and 15%.
                    startEntry?.let { entry ->
                        currentEntry?.let { end ->
                            val currentValue = value - entry
                            val percentChange = currentValue / entry * 100

                            val exchangeRate = userSettings.getCurrencyExchange(userSettings.currency)
                            profitLoss.setTextWithIcon(FormatterUtils.formatPriceWithSign(currentValue, userSettings.currency) + " (${FormatterUtils.formatPercent(percentChange)})", currentValue)
                        }
                    } ?: kotlin.run {
                        profitLoss.text = "-"
                    }

                }
            }
            // Also restores the price label after a chart touch ends, because onNothingSelected
            // calls this method.
            lineChartPrice.text = FormatterUtils.formatPriceWithSign(value, userSettings.currency)
        }

        /**
         * Read by each item row when it binds.
         */
        fun getProfitType(): String {
            return profitType
        }

        /**
         * Unknown codes fall back to the current-holdings label.
         */
        @StringRes
        fun getProfitTypeLabel(): Int {
            return when (profitType) {
                "h24" -> R.string.label_24h_pl
                "lt" -> R.string.label_trade_pl
                "all" -> R.string.label_alltime_pl
                else -> R.string.label_current_pl
            }
        }

        /**
         * Draws the cached graph for the current portfolio and range when it can be shown;
         * otherwise it shows the spinner and requests the graph. The combined view uses an empty
         * portfolio id for both the cache lookup and the request.
         */
        fun getLineChart() {
            lineChart.setDoubleTapToZoomEnabled(false)
            val animation = Easing.EaseInOutBounce
            lineChart.animateXY(1, 1, animation, animation)
            lineChart.setOnChartValueSelectedListener(onChartValueSelectedListener)

            val portfolioId = portfolio?.identifier ?: ""

            //load graph from db for portfolioId
            val graphRMModel: GraphRMModel? =
                DBHelper.getObject(GraphRMModel::class.java, portfolioId + selectedDateRange.value)
            // A true result means the cached graph was recent enough and has been drawn, so no
            // request is made.
            if (showLineChart(graphRMModel)) return

            chartProgressBar.visibility = View.VISIBLE
            RequestManager.getInstance().getPortfolioLineChart(
                portfolioId,
                selectedDateRange.intervalValue,
                getLineChartCallback(this, portfolioId)
            )
        }

        /**
         * Returns false without touching the chart when the graph is null, has fewer than two
         * points, fails to parse, or is older than getShowingInterval allows. Returns true once
         * the chart is drawn and the header values are refreshed.
         */
        fun showLineChart(pGraphRMModel: GraphRMModel?): Boolean {
            if (pGraphRMModel == null || checkDataSize(pGraphRMModel)) {
                return false
            }

            val currentTimeZone = System.currentTimeMillis()
            // Age is measured from the graph's endTime. Example: a TODAY graph that ended 15
            // minutes ago exceeds the 10-minute limit and is fetched again.
            if (currentTimeZone - pGraphRMModel.endTime > getShowingInterval(selectedDateRange)) {
                return false
            }

            try {
                val array = JSONArray(pGraphRMModel.data)

                val yValues = ArrayList<Entry>()
                // Column 1 is used for USD, column 2 for a BTC currency and column 3 for ETH.
                // Other currencies multiply column 1 by currencyExchange. If the needed column is
                // missing, y keeps the column 1 value.
                for (i in 0 until array.length()) {
                    val dataArray = array.getJSONArray(i)
                    val x = dataArray.getLong(0)
                    var y = dataArray.getDouble(1)
                    if (userSettings.currency != Constants.Currency.USD) {
                        try {
                            y = if (userSettings.currency.isBtc) {
                                dataArray.getDouble(2)
                            } else if (userSettings.currency.isEth) {
                                dataArray.getDouble(3)
                            } else {
                                y * userSettings.currencyExchange
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    // Each entry carries its own [x, y] array, so the first and last converted
                    // values can be read back below.
                    val entryData = JSONArray()
                    entryData.put(x)
                    entryData.put(y)
                    yValues.add(Entry(x.toFloat(), y.toFloat(), entryData))
                }
                if (!yValues.isEmpty()) {
                    setupLineChart(lineChart, getData(yValues))
                }

                // For ALL, the previous start and current entries are kept, because that range
                // measures profit against the buy price.
                if (yValues.size >= 1 && selectedDateRange != Constants.DateRange.ALL) {
                    startEntry = (yValues[0].data as JSONArray).get(1) as Double?
                    currentEntry = (yValues[yValues.size - 1].data as JSONArray).get(1) as Double?
                }

                lineChart.visibility = View.VISIBLE
                // Refreshes the labels now that startEntry may have changed.
                headerHolder?.updateValues()
                return true
            } catch (exception: JSONException) {
                exception.printStackTrace()
            }
            return false
        }

        /**
         * Fills under the line with a gradient from the theme background to transparent, and hides
         * the axes, legend and description. The combined view uses ChartMarkerView, while a single
         * portfolio uses LineChartMarker.
         */
        private fun setupLineChart(pChart: LineChart, pData: LineData) {
            val drawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                    UiUtils.getColorFromTheme(activity, R.attr.colorBg),
                    Color.TRANSPARENT
                )
            )
            drawable.setGradientCenter(.1F, .9F)
            pData.getDataSetByIndex(0).setDrawFilled(true)
            (pData.getDataSetByIndex(0) as LineDataSet).fillDrawable = drawable

            // Leaves 70dp of empty space above the line, and the same value is passed as the last
            // marker argument.
            val startSpace = Utils.dpToPx(activity, 70F)
            val description = pChart.description
            description.isEnabled = false
            pChart.setScaleEnabled(true)
            pChart.setViewPortOffsets(0F, startSpace, 0F, 0F)
            pChart.legend.isEnabled = false
            pChart.axisLeft.isEnabled = false
            pChart.axisRight.isEnabled = false
            pChart.xAxis.isEnabled = false
            pChart.data = pData
            pChart.animateX(500)
            if (portfolio == null) {
                val markerView: MarkerView = ChartMarkerView(
                    activity,
                    UiUtils.getColorFromTheme(
                        activity,
                        android.R.attr.windowBackground
                    ),
                    UiUtils.getColorFromTheme(activity, R.attr.colorAccent),
                    Utils.dpToPx(activity, 1F),
                    Utils.dpToPx(activity, 4F),
                    Utils.dpToPx(activity, 200F),
                    startSpace
                )

                markerView.setChartView(pChart)
                pChart.setMarker(markerView)
            } else {
                pChart.setMarker(
                    LineChartMarker(
                        UiUtils.getColorFromTheme(
                            activity,
                            android.R.attr.windowBackground
                        ),
                        UiUtils.getColorFromTheme(activity, R.attr.colorAccent),
                        Utils.dpToPx(activity, 1F),
                        Utils.dpToPx(activity, 4F),
                        Utils.dpToPx(activity, 200F),
                        startSpace
                    )
                )
            }
            pChart.notifyDataSetChanged()
        }

        // Maximum age in millis of a cached graph before it is reloaded
        private fun getShowingInterval(dateRange: Constants.DateRange): Long {
            // In milliseconds: TODAY allows 10 minutes, ONE_MONTH 8 hours, THREE_MONTH to ONE_YEAR
            // 24 hours, and ONE_WEEK and ALL 2 hours.
            return when (dateRange) {
                Constants.DateRange.TODAY -> 600000L
                Constants.DateRange.ONE_MONTH -> 28800000L
                Constants.DateRange.THREE_MONTH,
                Constants.DateRange.SIX_MONTH,
                Constants.DateRange.ONE_YEAR -> 86400000L

                Constants.DateRange.ONE_WEEK,
                Constants.DateRange.ALL -> 7200000L
            }
        }

        /**
         * Builds a single data set in the accent colour, with no circles, value labels or
         * highlight lines.
         */
        private fun getData(yValues: ArrayList<Entry>): LineData {
            val chartColor = UiUtils.getColorFromTheme(activity, R.attr.colorAccent)

            val dataSet = LineDataSet(yValues, "")
            dataSet.lineWidth = 1.45f
            dataSet.color = chartColor
            dataSet.setCircleColor(chartColor)
            dataSet.highLightColor = chartColor
            dataSet.fillColor = chartColor
            dataSet.setDrawCircles(false)

            dataSet.setDrawValues(false)
            dataSet.setDrawFilled(true)

            // The fill reaches down to the left axis minimum even though that axis is hidden, so
            // the area extends to the bottom of the plot.
            dataSet.fillFormatter =
                IFillFormatter { _, _ ->
                    val chartMinimum = lineChart.axisLeft.axisMinimum
                    chartMinimum
                }

            dataSet.setDrawHorizontalHighlightIndicator(false)
            dataSet.setDrawVerticalHighlightIndicator(false)

            return LineData(dataSet)
        }

        /**
         * True means the graph can't be drawn: it has fewer than two points, or its data is not a
         * JSON array.
         */
        private fun checkDataSize(graphRMModel: GraphRMModel): Boolean {
            try {
                val dataArray = JSONArray(graphRMModel.data)
                if (dataArray.length() < 2) {
                    return true
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                return true
            }

            return false
        }

        /**
         * Passes the nullable portfolio and the current range to the full-screen chart.
         */
        private fun openFullScreenChart() {
            activity.startActivity(
                ChartFullScreenActivity.createIntent(
                    activity,
                    portfolio,
                    selectedDateRange
                )
            )
        }

        /**
         * Marks the button for selectedDateRange but does not clear the previous one, so
         * setDateRange unselects the old button first.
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

            selectedView?.setSelected(true)
        }

        /**
         * Returns the stored graph for the range, padded so showLineChart can draw it. A missing
         * or empty graph becomes two points, and a one-point graph gains a copy one hour earlier.
         * The padded model is not written to Realm here.
         */
        fun createDefaultOrGetGraph(portfolioId: String): GraphRMModel? {
            var graph = DBHelper.getObject(GraphRMModel::class.java, portfolioId + selectedDateRange.value)

            try {
                val dataArray = JSONArray(graph?.data ?: kotlin.run { "[]" })
                val resultArray = JSONArray()

                if (graph == null || dataArray.length() == 0) {
                    // Example: the first pass puts now minus one hour, then the interval drops to
                    // 0, so the second pass puts now. Both points carry totalValue, with 0 in the
                    // BTC and ETH columns.
                    var interval = AlarmManager.INTERVAL_HOUR

                    for (i in 0..1) {
                        val subArray = JSONArray()

                        subArray.put(System.currentTimeMillis() - interval)
                        interval -= AlarmManager.INTERVAL_HOUR

                        subArray.put(totalValue)

                        subArray.put(0)
                        subArray.put(0)
                        resultArray.put(subArray)
                    }

                    // Wrapping the points in a success response lets getPortfolioGraph build the
                    // model the same way LineChartResponse builds it from server JSON.
                    graph = GraphRMModel.getPortfolioGraph(
                        portfolioId,
                        selectedDateRange,
                        JSONObject(
                            mapOf(
                                "status" to "success",
                                "data" to resultArray
                            )
                        )
                    )
                } else if (dataArray.length() == 1) {
                    // Example: [t, v, b, e] becomes [t - 1h, v, b, e] followed by the original
                    // point, giving a flat two-point line.
                    val subArray = JSONArray()

                    subArray.put(dataArray.getJSONArray(0).getLong(0) - AlarmManager.INTERVAL_HOUR)
                    for (i in 1 until dataArray.getJSONArray(0).length()) {
                        subArray.put(dataArray.getJSONArray(0).get(i))
                    }

                    resultArray.put(subArray)
                    resultArray.put(dataArray.getJSONArray(0))
                    graph = GraphRMModel.getPortfolioGraph(
                        portfolioId,
                        selectedDateRange,
                        JSONObject(
                            mapOf(
                                "status" to "success",
                                "data" to resultArray
                            )
                        )
                    )
                }

            } catch (e: JSONException) {
                // After a JSON error, the graph loaded so far is returned, which may be null or
                // unpadded.
                e.printStackTrace()
            }

            return graph;
        }
    }

    /**
     * Binds one holding row and routes taps on it. The click listener is set once in init and acts
     * on whichever item was bound last.
     */
    private inner class PortfolioItemHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView
        private val percentTextView: ColoredTextView
        private val profitTextView: ColoredTextView
        private val name: TextView
        private val count: TextView
        private val total: TextView
        private val price: ColoredTextView
        private val actionOpenOrders: ImageView

        private var portfolioItem: PortfolioItem? = null

        init {
            name = itemView.findViewById(R.id.label_item_altfolio_name)
            count = itemView.findViewById(R.id.label_item_altfolio_btc_count)
            total = itemView.findViewById(R.id.label_item_altfolioo_sum)
            price = itemView.findViewById(R.id.label_item_altfolio_price)
            percentTextView = itemView.findViewById(R.id.label_item_altfolioo_percent)
            profitTextView = itemView.findViewById(R.id.label_item_altfolioo_profit)
            actionOpenOrders = itemView.findViewById(R.id.action_open_orders_info)
            icon = itemView.findViewById(R.id.image_item_altfolio_icon)

            // Taps do nothing for an unbound or invalid item.
            itemView.setOnClickListener { view ->
                if (portfolioItem != null && portfolioItem!!.isValid) {
                    // Because && binds tighter than ||, any valid ICO coin takes this branch. A
                    // fake coin takes it only inside a valid wallet portfolio.
                    if (portfolioItem!!.isIcoCoin ||
                            portfolioItem!!.coinIsFake && portfolio != null && portfolio!!.isValid && portfolio!!.isWallet
                    ) {
                        // ico coin or fake wallet coin: open the transaction editor
                        var transaction = if (portfolioItem!!.getTransactions().isEmpty()) {
                            null
                        } else {
                            portfolioItem!!.getTransactions()[0]
                        }
                        // A managed Realm object is detached with copyFromRealm before it goes
                        // into the intent, and use closes the temporary Realm.
                        if (transaction != null && transaction.isValid && transaction.isManaged) {
                            val managed = transaction
                            transaction = Realm.getDefaultInstance().use { realm -> realm.copyFromRealm(managed) }
                        }
                        val intent = AddTransactionActivity.createIcoIntent(
                            view.context,
                            portfolioItem!!.portfolioId,
                            transaction
                        )
                        intent.putExtra(
                            "EXTRA_KEY_ALTFOLIO_TYPE",
                            portfolio?.portfolioType?.value
                        )
                        intent.putExtra("EXTRA_KEY_COIN_ID", portfolioItem!!.coinId)
                        activity.startActivity(intent)
                    } else if (portfolioItem!!.coinIsFake && portfolio != null && !portfolio!!.isManual) {
                        //do nothing
                    } else {
                        // open coin details
                        activity.startActivity(
                            CoinDetailsActivity.createIntent(
                                activity, portfolioItem!!.portfolioCoin, portfolioItem!!.portfolioId
                            )
                        )
                    }
                }
            }
        }

        /**
         * An invalid item is skipped, so the row keeps its earlier content and its previously
         * bound item.
         */
        internal fun bindHolder(pPortfolioItem: PortfolioItem) {
            if (!pPortfolioItem.isValid) {
                return
            }
            portfolioItem = pPortfolioItem
            val onOrderCount = pPortfolioItem.getOnOrderCount()
            // The open-orders icon appears only for a single portfolio with a positive on-order
            // count.
            if (onOrderCount > 0 && portfolio != null) {
                actionOpenOrders.visibility = View.VISIBLE
                actionOpenOrders.setOnClickListener { showOpenOrdersCount(portfolioItem!!.count, onOrderCount) }
            } else {
                actionOpenOrders.visibility = View.GONE
            }

            PortfolioItem.loadCoinIcon(pPortfolioItem, icon)
            name.text = pPortfolioItem.coinSymbol
            count.text = FormatterUtils.formatDoubleCount(pPortfolioItem.count)
            val currency = userSettings.currency
            val priceString = FormatterUtils.formatPriceWithSign(
                    pPortfolioItem.getPriceConverted(userSettings, currency), currency)
            total.text = FormatterUtils.formatPriceWithSign(
                    pPortfolioItem.getTotalPriceConverted(userSettings, currency), currency)
            // Profit follows the header's profit type. If no header holder exists yet, the string
            // passed is "null".
            val profit = pPortfolioItem.getProfitConverted(userSettings, currency, headerHolder?.getProfitType().toString())
            val profitPercent =
                pPortfolioItem.getProfitPercentConverted(currency, headerHolder?.getProfitType().toString())
            var percentValue = profitPercent
            // NaN is shown as a 0 percent.
            if (percentValue.isNaN()) {
                percentValue = 0.0
            }
            // The percent and the profit are coloured by the profit value, and the price by the
            // coin's 24h change.
            percentTextView.setText(
                FormatterUtils.formatPercent(percentValue),
                profit
            )
            profitTextView.setText(
                FormatterUtils.formatPriceWithSign(profit, currency),
                profit
            )
            price.setText(priceString, pPortfolioItem.coinPCh24h)
        }

        /**
         * Both dialog buttons share one listener, and only the positive button opens the holdings
         * screen for this portfolio. The message shows the total count and the on-order count on
         * two lines, each followed by its label.
         */
        private fun showOpenOrdersCount(count: Double, onOrderCount: Double) {
            val diListener = DialogInterface.OnClickListener { di, i ->
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    activity.startActivity(HoldingsActivity.createIntent(
                        activity,
                        portfolio!!.identifier,
                        portfolio!!.name,
                        portfolio!!.portfolioType.value,
                        portfolio!!.orderFillNotification,
                        portfolio!!.isOrdersSupported,
                        portfolio!!.openOrders
                    ))
                }
            }
            val message = String.format(
                "%s %s \n %s %s ",
                FormatterUtils.formatDoubleCount(count),
                activity.getString(R.string.label_total),
                FormatterUtils.formatDoubleCount(onOrderCount),
                activity.getString(R.string.label_on_orders)
            )
            UiUtils.showYesNoAlertDialog(
                activity, message,
                activity.getString(R.string.alert), true,
                R.string.label_see_orders,
                diListener, R.string.action_ok, diListener
            )
        }
    }

    /**
     * Visibility is set once, when the holder is created, from the portfolio at that moment. The
     * row is shown only for a valid portfolio with isOwnManual set. bindHolder does nothing, so
     * later changes to portfolio don't affect it.
     */
    private inner class FooterHolder(itemView: View) :
        RecyclerView.ViewHolder(
            itemView
        ) {
        fun bindHolder() {}

        init {
            // A tap anywhere on the row goes to the same listener as the header's send and receive
            // buttons.
            itemView.setOnClickListener { view -> onAddTransactionClickListener.onClick(view) }

            if (portfolio != null && portfolio!!.isValid && portfolio!!.isOwnManual) {
                itemView.visibility = View.VISIBLE
            } else {
                itemView.visibility = View.GONE
            }
        }
    }

    /**
     * Shows a portfolio item as a market coin row with rank, icon, name, 24h change and converted
     * price.
     */
    private inner class CoinHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val rank: TextView
        private val icon: ImageView
        private val name: TextView
        private val changePercent: ColoredTextView
        private val price: ColoredTextView

        init {
            rank = itemView.findViewById(R.id.label_rank)
            icon = itemView.findViewById(R.id.image_icon)
            name = itemView.findViewById(R.id.label_name)
            changePercent = itemView.findViewById(R.id.label_change_percent)
            price = itemView.findViewById(R.id.label_price)
        }

        internal fun bindHolder(pPortfolioItem: PortfolioItem) {
            if (!pPortfolioItem.isValid) return
            val coin = pPortfolioItem.portfolioCoin
            // Only real coins and currencies are filled in. For any other item, the recycled views
            // keep what they showed before.
            if (coin != null && (!coin.isFakeCoin || coin.isCurrency)) {
                rank.text = coin.rank.toString()
                Coin.loadIconInto(coin, icon)
                name.text = coin.displayName ?: ""
                val percentChange = coin.getPercentChange24H(userSettings)
                changePercent.setText(FormatterUtils.formatPercent(percentChange), percentChange)
                price.setTextHome(
                        FormatterUtils.formatPriceWithSign(coin.getPriceConverted(userSettings, userSettings.currency), userSettings.currency), percentChange)

                // White in dark mode, otherwise the color_text resource.
                val labelColor =
                    if (UserPref.isDarkMode()) Color.WHITE else ContextCompat.getColor(
                        activity,
                        R.color.color_text
                    )
                rank.setTextColor(labelColor)
                name.setTextColor(labelColor)
            }
        }
    }

    /**
     * getItemViewType returns these values and onCreateViewHolder matches on them. Any value it
     * does not match builds an item row.
     */
    enum class ViewTypes(val value: Int) {
        HEADER(0),
        FOOTER(1),
        ITEM(2),
        COIN(3)
    }
}
