/*
 * Shows a value history line chart and a set of analytics rows (fees, deposits, withdrawals, top
 * traded pair, trade count) for one portfolio, or for all portfolios together when no portfolio is
 * set. updateData stores the portfolio and drives the flow: updateValues computes totalValue,
 * getLineChart either shows a fresh cached graph or fetches, stores and redraws one, and
 * getAnalysis fills the rows from the server. The range buttons change selectedDateRange, which
 * keys both the cached graph and the requested server interval. Without unlimited access the row
 * values are blurred and open the purchase screen. initView must run before any update, since
 * every view field is lateinit.
 */
package com.fenmetix.crypto.portfolio.analytics

import android.graphics.BlurMaskFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.billing.PurchaseConstants
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.models.GraphRMModel
import com.fenmetix.crypto.models_kt.Analysis
import com.fenmetix.crypto.models_kt.AnalyticsInfo
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.portfolio.create_update_portfolio.CreateOrUpdatePortfolioManager
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetAllPortfoliosAnalysisResponse
import com.fenmetix.crypto.server.response_kt.GetPortfolioAnalysisResponse
import com.fenmetix.crypto.util.DateFormatter
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.OnChartValueSelectedListener as OnChartValueSelectedCustomListener
import com.fenmetix.crypto.util.UiUtils
import com.fenmetix.crypto.util.UserPref
import com.fenmetix.crypto.util.Utils
import com.fenmetix.crypto.util.widgets.LineChartMarker
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

import io.realm.Realm

import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AnalyticsFragmentKt : BaseHomeFragment() {

    companion object {

        /**
         * Builds the fragment with its no-argument constructor and attaches no arguments bundle,
         * so all of its state comes later through updateData and onResume.
         */
        fun getInstance(): AnalyticsFragmentKt {
            val fragment = AnalyticsFragmentKt()

            return fragment
        }
    }

    private lateinit var coin1M: TextView
    private lateinit var coin1W: TextView
    private lateinit var coin1Y: TextView
    private lateinit var coin3M: TextView
    private lateinit var coin6M: TextView
    private lateinit var coinAll: TextView
    private lateinit var coinToday: TextView
    private lateinit var connectToExchange: Button
    private lateinit var connectToExchangeLabel: View
    private lateinit var highPriceLabel: TextView
    private lateinit var lineChart: LineChart
    private lateinit var lineChartDate: TextView
    private lateinit var lineChartPrice: TextView
    private lateinit var lowPriceLabel: TextView
    private lateinit var noCoinLabel: TextView
    /**
     * Null means the screen shows all portfolios together; its identifier, or an empty string when
     * null, keys the graph cache and chooses the all-portfolios or per-portfolio analysis request.
     */
    private var portfolio: PortfolioKt? = null
    lateinit var progressBar: ProgressBar
    /**
     * Always the range button currently marked selected; initView sets it to the Today button and
     * updateDateRange moves the selection from it to the tapped button.
     */
    private lateinit var selectedView: View
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var topTradedPairCount: TextView
    private lateinit var topTradedPairCountContainer: View
    private lateinit var totalDeposits: TextView
    private lateinit var totalDepositsContainer: View
    private lateinit var totalFee: TextView
    private lateinit var totalFeeContainer: View
    private lateinit var totalTradeCount: TextView
    private lateinit var totalTradeCountContainer: View
    /**
     * Latest total value in the user's currency, set by updateValues; createDefaultOrGetGraph
     * reads it to draw the flat fallback line, so it must be computed before that method runs.
     */
    private var totalValue = 0.0
    private lateinit var totalWithdraw: TextView
    private lateinit var totalWithdrawContainer: View
    /**
     * Defaults to TODAY, which matches the Today button that initView marks selected.
     */
    var selectedDateRange: Constants.DateRange = Constants.DateRange.TODAY

    /**
     * Maps each range button to its date range; tapping the range already shown does nothing,
     * because updateDateRange ignores a range equal to the current one.
     */
    private val mOnClickListener: View.OnClickListener = object : View.OnClickListener {

        override fun onClick(view: View) {
            when (view.id) {
                R.id.action_fragment_coin_details_1m -> updateDateRange(Constants.DateRange.ONE_MONTH, view)
                R.id.action_fragment_coin_details_1w -> updateDateRange(Constants.DateRange.ONE_WEEK, view)
                R.id.action_fragment_coin_details_1y -> updateDateRange(Constants.DateRange.ONE_YEAR, view)
                R.id.action_fragment_coin_details_3m -> updateDateRange(Constants.DateRange.THREE_MONTH, view)
                R.id.action_fragment_coin_details_6m -> updateDateRange(Constants.DateRange.SIX_MONTH, view)
                R.id.action_fragment_coin_details_all -> updateDateRange(Constants.DateRange.ALL, view)
                R.id.action_fragment_coin_details_today -> updateDateRange(Constants.DateRange.TODAY, view)
            }
        }
    }

    /**
     * Shared by all five analytics rows when the user lacks unlimited access; any tap on a row
     * opens the purchase screen with the analytics source.
     */
    private val mOnProClickListener: View.OnClickListener = object : View.OnClickListener {

        override fun onClick(view: View) {
            startActivity(PurchaseActivity.getIntent(mActivity, PurchaseConstants.Source.portfolio_analytics, false))
        }
    }

    /**
     * Returns true when the graph is too small to draw, meaning fewer than two points, and also
     * when the stored data is not a JSON array, so showLineChart treats unreadable data the same
     * as missing data.
     */
    private fun checkDataSize(pData: GraphRMModel): Boolean {
        return try {
            JSONArray(pData.data).length() < 2
        } catch (e: JSONException) {
            e.printStackTrace()
            true
        }
    }

    // Without a cached graph of at least two points, builds a flat two-point graph at the current total value
    fun createDefaultOrGetGraph(pPortfolioId: String): GraphRMModel? {
        // The cache key is the portfolio identifier followed by the range value, the same key
        // getLineChart reads, so an empty identifier addresses the all-portfolios graph.
        val identifier = selectedDateRange.value
        var graphRMModel = DBHelper.getObject(GraphRMModel::class.java, pPortfolioId + identifier)
        try {
            if (graphRMModel == null || JSONArray(graphRMModel.data).length() < 2) {
                var hour = 3600000L
                val data = JSONArray()
                // Worked example: hour starts at one hour, so point 0 is stamped now minus 3600000
                // ms; hour then drops to 0, so point 1 is stamped now. The result is a one-hour
                // flat segment ending at the current time.
                for (i in 0..1) {
                    val array = JSONArray()
                    array.put(System.currentTimeMillis() - hour)
                    hour -= 3600000L
                    // Both points carry the current total value, stored back in USD in the USD
                    // slot and as is in the BTC and ETH slots, so the line is flat in any currency.
                    val currency = getUserSettings().getCurrency()
                    array.put(if (currency === Constants.Currency.USD) totalValue else totalValue / getUserSettings().getCurrencyExchange())
                    array.put(totalValue)
                    array.put(totalValue)
                    data.put(array)
                }
                // The built model is returned as is and is not written to the database here; a
                // later read of the cache still finds the old or missing entry.
                graphRMModel = GraphRMModel.getPortfolioGraph(pPortfolioId, selectedDateRange, JSONObject(mapOf("status" to "success", "data" to data)))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return graphRMModel
    }

    private val onChartValueSelectedListener: OnChartValueSelectedCustomListener = object : OnChartValueSelectedCustomListener() {

        // When the touch on the chart ends, the price and date labels go back to the current total
        // and the current time.
        override fun onNothingSelected() {
            updateValues()
        }

        // While a point is touched, the labels show that point's value and timestamp instead of
        // the current total.
        override fun onValueSelected(pValue: Double, pDate: Date) {
            lineChartPrice.text = FormatterUtils.formatPriceWithSign(pValue, getUserSettings().getCurrency())
            lineChartDate.text = DateFormatter.formatChartDateAndTime(pDate)
        }
    }

    private fun getAnalysis() {
        // An empty identifier stands for all portfolios and selects the all-portfolios analysis
        // request.
        val identifier = portfolio?.identifier ?: ""
        if (identifier.isEmpty()) {
            RequestManager.getInstance().getAllPortfoliosAnalysis(object : GetAllPortfoliosAnalysisResponse() {
                override fun onError(pMessage: String?) {
                    // Every callback stops the pull-to-refresh spinner first; an error passes
                    // null, which hides all rows and shows the connect-to-exchange label.
                    swipeRefreshLayout.isRefreshing = false
                    setAnalysisLabels(null)
                }

                // The all-portfolios answer is the grouped AnalyticsInfo; its totals and top pair
                // fill the same rows as one portfolio's Analysis.
                override fun onResponse(pGroupedAnalyticsInfo: AnalyticsInfo?, pByPortfoliosAnalyticsInfo: List<AnalyticsInfo>) {
                    swipeRefreshLayout.isRefreshing = false
                    setAnalysisLabels(pGroupedAnalyticsInfo?.let {
                        Analysis(
                            portfolioId = it.portfolioId ?: "",
                            totalFee = it.total?.fee ?: com.fenmetix.crypto.models_kt.Amount.Json(),
                            totalDeposits = it.total?.deposit ?: com.fenmetix.crypto.models_kt.Amount.Json(),
                            totalWithdraw = it.total?.withdraw ?: com.fenmetix.crypto.models_kt.Amount.Json(),
                            topTradedPair = it.top?.pair,
                            topTradeCount = it.top?.pairCount,
                            totalTradeCount = it.total?.tradeCount
                        )
                    })
                }
            })
        } else {
            // One portfolio's answer is already an Analysis and goes straight to
            // setAnalysisLabels; a null answer is handled like an error.
            RequestManager.getInstance().getPortfolioAnalysis(identifier, object : GetPortfolioAnalysisResponse() {
                override fun onError(pMessage: String?) {
                    swipeRefreshLayout.isRefreshing = false
                    setAnalysisLabels(null)
                }

                override fun onResponse(pResponse: Analysis?) {
                    swipeRefreshLayout.isRefreshing = false
                    setAnalysisLabels(pResponse)
                }
            })
        }
    }

    /**
     * Wraps the entries in one data set drawn as a thin accent-coloured line with no point
     * circles, value labels or highlight cross lines; setupLineChart later replaces the plain fill
     * with a gradient.
     */
    private fun getData(pDataSet: ArrayList<Entry>): LineData {
        val chartColor = UiUtils.getColorFromTheme(mActivity, R.attr.colorAccent)
        val set1 = LineDataSet(pDataSet, "")
        set1.lineWidth = 1.45f
        set1.color = chartColor
        set1.setCircleColor(chartColor)
        set1.highLightColor = chartColor
        set1.fillColor = chartColor
        set1.setDrawCircles(false)
        set1.setDrawValues(false)
        set1.setDrawFilled(true)
        // Fills the area down to the left axis minimum, so the shaded region reaches the bottom of
        // the plotted range rather than the zero line.
        set1.fillFormatter = object : IFillFormatter {
            override fun getFillLinePosition(set: ILineDataSet, provider: LineDataProvider): Float {
                return lineChart.axisLeft.axisMinimum
            }
        }
        set1.setDrawHorizontalHighlightIndicator(false)
        set1.setDrawVerticalHighlightIndicator(false)
        return LineData(set1 as ILineDataSet)
    }

    /**
     * The interval name sent with the line chart request for each range; the when covers every
     * DateRange value, so adding a range will not compile until it gets a name here.
     */
    private fun getIntervalValue(pDateRange: Constants.DateRange): String {
        return when (pDateRange) {
            Constants.DateRange.TODAY -> "24h"
            Constants.DateRange.ONE_WEEK -> "1week"
            Constants.DateRange.ONE_MONTH -> "1month"
            Constants.DateRange.THREE_MONTH -> "3months"
            Constants.DateRange.SIX_MONTH -> "6months"
            Constants.DateRange.ONE_YEAR -> "1year"
            Constants.DateRange.ALL -> "all"
        }
    }

    /**
     * Longest age in milliseconds for a cached graph, measured from its endTime, that
     * showLineChart will still draw: 10 minutes for Today, 2 hours for one week and All, 8 hours
     * for one month, and 24 hours for three months, six months and one year.
     */
    private fun getShowingInterval(pDateRange: Constants.DateRange): Long {
        return when (pDateRange) {
            Constants.DateRange.TODAY -> 600000L
            Constants.DateRange.ONE_WEEK -> 7200000L
            Constants.DateRange.ONE_MONTH -> 28800000L
            Constants.DateRange.ALL -> 7200000L
            Constants.DateRange.THREE_MONTH, Constants.DateRange.SIX_MONTH, Constants.DateRange.ONE_YEAR -> 86400000L
        }
    }

    private fun getLineChart() {
        lineChart.setDoubleTapToZoomEnabled(false)
        lineChart.animateXY(1, 1, Easing.EaseInOutBounce, Easing.EaseInOutBounce)
        // Selection events drive the price and date labels through onChartValueSelectedListener.
        lineChart.setOnChartValueSelectedListener(onChartValueSelectedListener)
        val identifier = portfolio?.identifier ?: ""
        val identifer = selectedDateRange.value
        val gmodel = DBHelper.getObject(GraphRMModel::class.java, identifier + identifer)
        // Captured before the request so the answer is stored under the range it was fetched for,
        // even if the user picks another range while it is in flight.
        val requestedRange = selectedDateRange
        // A cached graph that is present, has at least two points and is still within the showing
        // interval is drawn directly and no request is made.
        if (!showLineChart(gmodel)) {
            progressBar.visibility = View.VISIBLE
            RequestManager.getInstance().getPortfolioLineChart(identifier, getIntervalValue(selectedDateRange), object : RequestManager.OnStringResponse() {
                override fun onError(pMessage: String?) {
                    swipeRefreshLayout.isRefreshing = false
                    progressBar.visibility = View.INVISIBLE
                }

                override fun onResponse(pResponse: String?) {
                    // Parsing and storing run inside a database transaction; a response that fails
                    // to parse is logged and nothing is stored, but the transaction still
                    // succeeds.
                    DBHelper.executeTransactionAsync(
                            Realm.Transaction {
                                try {
                                    val graphRMModel = GraphRMModel.getPortfolioGraph(identifier, requestedRange, JSONObject(pResponse))
                                    if (graphRMModel != null) {
                                        it.copyToRealmOrUpdate(graphRMModel)
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            },
                            Realm.Transaction.OnSuccess {
                                swipeRefreshLayout.isRefreshing = false
                                progressBar.visibility = View.INVISIBLE
                                // After storing, the graph is read back for the current range, and
                                // if fewer than two points are cached a flat line at totalValue is
                                // drawn instead.
                                showLineChart(createDefaultOrGetGraph(identifier))
                            },
                            Realm.Transaction.OnError {
                                swipeRefreshLayout.isRefreshing = false
                                progressBar.visibility = View.INVISIBLE
                                // On a failed transaction only the cached graph for the current
                                // range is tried, with no flat-line fallback, so the chart may
                                // stay as it was.
                                showLineChart(DBHelper.getObject(GraphRMModel::class.java, identifier + selectedDateRange.value))
                            }
                    )
                }
            })
        }
    }

    private fun initView(view: View) {
        this.noCoinLabel = view.findViewById(R.id.no_coin_label)
        this.progressBar = view.findViewById(R.id.progress_bar_fragment_analytics)
        this.swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout_fragment_analytics)
        this.lineChart = view.findViewById(R.id.line_chart)
        this.lowPriceLabel = view.findViewById(R.id.label_low_price)
        this.highPriceLabel = view.findViewById(R.id.label_high_price)
        this.lineChartPrice = view.findViewById(R.id.label_line_chart_price)
        this.lineChartDate = view.findViewById(R.id.label_line_chart_date)
        this.connectToExchange = view.findViewById(R.id.action_connect_to_exchange_fragment_analytics)
        this.connectToExchangeLabel = view.findViewById(R.id.connect_to_exchange_label)
        this.coinToday = view.findViewById(R.id.action_fragment_coin_details_today)
        this.coin1W = view.findViewById(R.id.action_fragment_coin_details_1w)
        this.coin1M = view.findViewById(R.id.action_fragment_coin_details_1m)
        this.coin3M = view.findViewById(R.id.action_fragment_coin_details_3m)
        this.coin6M = view.findViewById(R.id.action_fragment_coin_details_6m)
        this.coin1Y = view.findViewById(R.id.action_fragment_coin_details_1y)
        this.coinAll = view.findViewById(R.id.action_fragment_coin_details_all)
        this.totalFeeContainer = view.findViewById(R.id.total_fee_container)
        this.totalDepositsContainer = view.findViewById(R.id.total_deposits_container)
        this.totalWithdrawContainer = view.findViewById(R.id.total_withdraw_container)
        this.topTradedPairCountContainer = view.findViewById(R.id.top_traded_pair_count_container)
        this.totalTradeCountContainer = view.findViewById(R.id.total_trade_count_container)
        this.totalFee = view.findViewById(R.id.label_total_fee)
        this.totalDeposits = view.findViewById(R.id.label_total_deposits)
        this.totalWithdraw = view.findViewById(R.id.label_total_withdraw)
        this.topTradedPairCount = view.findViewById(R.id.label_top_traded_pair_count)
        this.totalTradeCount = view.findViewById(R.id.label_total_trade_count)
        coinToday.setOnClickListener(this.mOnClickListener)
        coin1W.setOnClickListener(this.mOnClickListener)
        coin1M.setOnClickListener(this.mOnClickListener)
        coin3M.setOnClickListener(this.mOnClickListener)
        coin6M.setOnClickListener(this.mOnClickListener)
        coin1Y.setOnClickListener(this.mOnClickListener)
        coinAll.setOnClickListener(this.mOnClickListener)
        // Matches the default TODAY range, keeping the invariant that selectedView is the button
        // of selectedDateRange.
        this.coinToday.setSelected(true)
        this.selectedView = this.coinToday
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A pull reloads the current portfolio, or all portfolios when it is null, through
                // the same path as onResume.
                updateData(portfolio)
            }
        })
        connectToExchange.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Opens the API key portfolio creation screen when another portfolio may be added;
                // otherwise it sends the user to the purchase screen.
                if (PortfoliosManager.canAddNewPortfolio()) {
                    startActivity(CreateOrUpdatePortfolioManager.createIntent(mActivity, PortfolioKt.Type.API_KEY, "portfolio_analytics"))
                } else {
                    startActivity(PurchaseActivity.getIntent(mActivity, PurchaseConstants.Source.portfolio))
                }
            }
        })

        // With unlimited access the pro badges are tinted with the disabled action colour and the
        // values stay readable; without it each row opens the purchase screen and its value text
        // is blurred.
        if (UserPref.isUnlimitedAccess()) {
            val actionBgColorDisabled = UiUtils.getColorFromTheme(mActivity, R.attr.actionBgColorDisabled)
            view.findViewById<TextView>(R.id.label_pro_total_fee).background.setColorFilter(actionBgColorDisabled, PorterDuff.Mode.SRC_IN)
            view.findViewById<TextView>(R.id.label_pro_total_deposits).background.setColorFilter(actionBgColorDisabled, PorterDuff.Mode.SRC_IN)
            view.findViewById<TextView>(R.id.label_pro_total_withdraw).background.setColorFilter(actionBgColorDisabled, PorterDuff.Mode.SRC_IN)
            view.findViewById<TextView>(R.id.label_pro_top_traded_pair_count).background.setColorFilter(actionBgColorDisabled, PorterDuff.Mode.SRC_IN)
            view.findViewById<TextView>(R.id.label_pro_total_trade_count).background.setColorFilter(actionBgColorDisabled, PorterDuff.Mode.SRC_IN)
        } else {
            val textColor = UiUtils.getColorFromTheme(mActivity, android.R.attr.textColor)
            // One blur filter with an 18 pixel radius is shared by all five value labels.
            val blurMaskFilter = BlurMaskFilter(18.0f, BlurMaskFilter.Blur.NORMAL)

            totalFeeContainer.setOnClickListener(mOnProClickListener)
            totalDepositsContainer.setOnClickListener(mOnProClickListener)
            totalWithdrawContainer.setOnClickListener(mOnProClickListener)
            topTradedPairCountContainer.setOnClickListener(mOnProClickListener)
            totalTradeCountContainer.setOnClickListener(mOnProClickListener)

            setWhenHasNoUnlimitedAccess(totalFee, textColor, blurMaskFilter)
            setWhenHasNoUnlimitedAccess(totalDeposits, textColor, blurMaskFilter)
            setWhenHasNoUnlimitedAccess(totalWithdraw, textColor, blurMaskFilter)
            setWhenHasNoUnlimitedAccess(topTradedPairCount, textColor, blurMaskFilter)
            setWhenHasNoUnlimitedAccess(totalTradeCount, textColor, blurMaskFilter)
        }
    }

    /**
     * A null analysis hides every row and shows the connect-to-exchange label; otherwise each row
     * is shown only when its value exists, and is hidden otherwise.
     */
    private fun setAnalysisLabels(pAnalysys: Analysis?) {
        if (pAnalysys == null) {
            totalFeeContainer.visibility = View.GONE
            totalDepositsContainer.visibility = View.GONE
            totalWithdrawContainer.visibility = View.GONE
            topTradedPairCountContainer.visibility = View.GONE
            totalTradeCountContainer.visibility = View.GONE
            connectToExchangeLabel.visibility = View.VISIBLE
        } else {
            connectToExchangeLabel.visibility = View.GONE

            // Each amount is converted to a price table and looked up by the user's currency; a
            // missing entry for that currency hides the row, which is why the later non-null
            // assertion holds.
            if (pAnalysys.totalFee.toPrice().get(getUserSettings().getCurrency()) != null) {
                totalFeeContainer.visibility = View.VISIBLE
                val fees = pAnalysys.totalFee.toPrice().get(getUserSettings().getCurrency())
                totalFee.text = FormatterUtils.formatPriceWithSign(fees!!, getUserSettings().getCurrency())
            } else {
                totalFeeContainer.visibility = View.GONE
            }

            if (pAnalysys.totalDeposits.toPrice().get(getUserSettings().getCurrency()) != null) {
                totalDepositsContainer.visibility = View.VISIBLE
                val deposits = pAnalysys.totalDeposits.toPrice().get(getUserSettings().getCurrency())
                totalDeposits.text = FormatterUtils.formatPriceWithSign(deposits!!, getUserSettings().getCurrency())
            } else {
                totalDepositsContainer.visibility = View.GONE
            }

            if (pAnalysys.totalWithdraw.toPrice().get(getUserSettings().getCurrency()) != null) {
                totalWithdrawContainer.visibility = View.VISIBLE
                val withdraw = pAnalysys.totalWithdraw.toPrice().get(getUserSettings().getCurrency())
                totalWithdraw.text = FormatterUtils.formatPriceWithSign(withdraw!!, getUserSettings().getCurrency())
            } else {
                totalWithdrawContainer.visibility = View.GONE
            }

            // The row is hidden only when both the pair and the count are missing; with a pair,
            // the text becomes the pair, a spaced dash, then the formatted trades label, and
            // without one only the trades label.
            if (pAnalysys.topTradedPair == null && pAnalysys.topTradeCount == null) {
                topTradedPairCountContainer.visibility = View.GONE
            } else {
                topTradedPairCountContainer.visibility = View.VISIBLE
                val topTradedPair = if (pAnalysys.topTradedPair == null) "" else pAnalysys.topTradedPair + " - "
                val tradesString = mActivity.getString(R.string.label_trades, pAnalysys.topTradeCount?.toString())
                topTradedPairCount.text = (topTradedPair + String.format(tradesString))
            }

            // The total trade count is shown as a plain number with no currency formatting.
            if (pAnalysys.totalTradeCount == null) {
                totalTradeCountContainer.visibility = View.GONE
            } else {
                totalTradeCountContainer.visibility = View.VISIBLE
                totalTradeCount.text = pAnalysys.totalTradeCount.toString()
            }
        }
    }

    /**
     * Sets the theme text colour and blurs the glyphs; the view is switched to a software layer
     * because mask filters on text are not drawn under hardware acceleration.
     */
    private fun setWhenHasNoUnlimitedAccess(view: TextView, color: Int, blurMaskFilter: BlurMaskFilter) {
        view.setTextColor(color)
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val textPaint = view.paint
        textPaint.maskFilter = blurMaskFilter
    }

    private fun setupLineChart(pChart: LineChart, pData: LineData) {
        // Vertical gradient from the background colour to transparent, used as the fill under the
        // line so the shaded area fades towards the bottom.
        val gd = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(UiUtils.getColorFromTheme(mActivity, R.attr.colorBg), Color.TRANSPARENT)
        )
        gd.setGradientCenter(0.1f, 0.9f)
        pData.getDataSetByIndex(0).setDrawFilled(true)
        (pData.getDataSetByIndex(0) as LineDataSet).fillDrawable = gd
        val description = pChart.description
        description.isEnabled = false
        // Zoom, legend, description and all axes are off and the viewport offsets are zero, so the
        // line fills the view edge to edge and only touch selection stays active.
        pChart.setScaleEnabled(false)
        pChart.setViewPortOffsets(0f, 0f, 0f, 0f)
        pChart.legend.isEnabled = false
        pChart.axisLeft.isEnabled = false
        pChart.axisRight.isEnabled = false
        pChart.xAxis.isEnabled = false
        pChart.data = pData
        // The marker's dot in the accent colour, 4 dp round, over the chart's 161 dp.
        val chartMarker = LineChartMarker(
                mActivity,
                UiUtils.getColorFromTheme(mActivity, R.attr.colorAccent),
                Utils.dpToPx(mActivity, 4.0f).toFloat(),
                Utils.dpToPx(mActivity, 161.0f).toFloat()
        )
        pChart.marker = chartMarker
        // Data is assigned before the marker is set and the chart animated, and
        // notifyDataSetChanged makes the chart recompute its bounds from the new data.
        pChart.animateX(500)
        pChart.notifyDataSetChanged()
    }

    /**
     * Returns true once a graph with at least two points and within the showing interval has been
     * parsed and drawn; getLineChart uses a false result to decide to fetch from the server.
     */
    fun showLineChart(pGraphRMModel: GraphRMModel?): Boolean {
        var isSuccess = false
        if (pGraphRMModel != null && !checkDataSize(pGraphRMModel)) {
            // Staleness check: for Today, a graph whose endTime lies 11 minutes in the past
            // exceeds the 600000 ms limit, so nothing is drawn and false is returned.
            if (System.currentTimeMillis() - pGraphRMModel.endTime <= getShowingInterval(selectedDateRange)) {
                try {
                    val dataArray = JSONArray(pGraphRMModel.data)
                    var lowPrice = 0.0
                    var highPrice = 0.0
                    val entries: ArrayList<Entry> = ArrayList<Entry>()

                    for (i in 0..<dataArray.length()) {
                        val array: JSONArray = dataArray.getJSONArray(i)

                        val date = array.getLong(0)
                        // Each point is an array of timestamp, USD value, BTC value and ETH value;
                        // column 1 is the default, and the currency decides which column or
                        // conversion replaces it.
                        var value = array.getDouble(1)
                        if (getUserSettings().getCurrency() !== Constants.Currency.USD) {
                            try {
                                value = if (getUserSettings().getCurrency().isBtc) {
                                    array.getDouble(2)
                                } else if (getUserSettings().getCurrency().isEth) {
                                    array.getDouble(3)
                                } else {
                                    // Other fiat currencies are the USD value times the exchange
                                    // rate; example: the flat graph stores 100 in column 1 for a
                                    // total of 200 at a rate of 2, and this line turns it back
                                    // into 200.
                                    value * getUserSettings().getCurrencyExchange()
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }

                        // The first point seeds both extremes, so the low and high labels are real
                        // values and never the 0.0 start value.
                        if (i == 0) {
                            lowPrice = value
                            highPrice = value
                        }

                        if (value > highPrice) {
                            highPrice = value
                        }
                        if (value < lowPrice) {
                            lowPrice = value
                        }

                        // The point keeps its date and converted value as its own data object, for
                        // the marker and the selection listener to read.
                        val dataPoint: JSONArray = JSONArray()
                        dataPoint.put(date)
                        dataPoint.put(value)

                        // The x value is the timestamp in milliseconds as a float, so nearby
                        // points within float precision may share an x position.
                        val entry: Entry = Entry(
                            date.toFloat(),
                            value.toFloat(), dataPoint
                        )

                        entries.add(entry)
                    }

                    if (!entries.isEmpty()) {
                        lowPriceLabel.text = FormatterUtils.formatPriceWithSign(lowPrice, getUserSettings().getCurrency())
                        highPriceLabel.text = FormatterUtils.formatPriceWithSign(highPrice, getUserSettings().getCurrency())
                        setupLineChart(lineChart, getData(entries))
                    }

                    // The chart is made visible and true is returned even when the array held no
                    // points, in which case the labels and chart data stay as they were.
                    lineChart.visibility = View.VISIBLE
                    isSuccess = true
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return isSuccess
    }

    /**
     * Swaps the selection highlight to the tapped button and reloads the chart for the new range;
     * the analytics rows do not depend on the range and are left as they are.
     */
    private fun updateDateRange(pDateRange: Constants.DateRange, pView: View) {
        if (selectedDateRange != pDateRange) {
            selectedDateRange = pDateRange
            this.selectedView.isSelected = false
            this.selectedView = pView
            this.selectedView.isSelected = true
            getLineChart()
        }
    }

    /**
     * With no portfolio the total is the converted sum of all portfolios; an invalid portfolio
     * returns early, leaving totalValue and the labels unchanged.
     */
    private fun updateValues() {
        if (portfolio == null) {
            totalValue = PortfoliosManager.calculatePortfoliosValuesConverted(getUserSettings(), getUserSettings().getCurrency())
                    .price
        } else {
            if (portfolio!!.isValid()) {
                totalValue = portfolio!!.getPriceConverted(getUserSettings(), getUserSettings().getCurrency())
            } else {
                return
            }
        }
        lineChartPrice.text = FormatterUtils.formatPriceWithSign(totalValue, getUserSettings().getCurrency())
        lineChartDate.text = DateFormatter.formatChartDateAndTime(Date())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_analytics, container, false)
    }

    override fun onResume() {
        super.onResume()
        // A missing live value counts as no portfolios at all.
        val portfolioses: Collection<PortfolioKt> = PortfoliosManager.portfoliosLiveData.value?.values ?: ArrayList()
        // With no portfolios there is nothing to fetch, so a flat all-portfolios line is drawn and
        // every row gets a zero placeholder value.
        if (portfolioses.isEmpty()) {
            updateValues()
            showLineChart(createDefaultOrGetGraph(""))
            totalFee.text = FormatterUtils.formatPriceWithSign(0.0, getUserSettings().getCurrency())
            totalDeposits.text = FormatterUtils.formatPriceWithSign(0.0, getUserSettings().getCurrency())
            totalWithdraw.text = FormatterUtils.formatPriceWithSign(0.0, getUserSettings().getCurrency())
            topTradedPairCount.text = "BTC/USDT - 0"
            totalTradeCount.text = "0"
        } else {
            // Reuses the last portfolio, or null for all portfolios, so returning to the screen
            // refreshes the same view.
            updateData(portfolio)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binds every lateinit view field before onResume can call updateData.
        initView(view)
    }

    /**
     * Stores the portfolio first, so the refresh listener and later resumes reload the same one.
     */
    fun updateData(pPortfolio: PortfolioKt?) {
        portfolio = pPortfolio
        portfolio?.let {
            // A portfolio whose items are all hidden shows the no-coin label in place of the
            // content, and no values, chart or analysis are loaded.
            val exchanges = PortfolioItem.RAO.findAll(it.identifier).filter { item -> item.shouldShow() }
            if (exchanges.isEmpty()) {
                swipeRefreshLayout.visibility = View.GONE
                noCoinLabel.visibility = View.VISIBLE
                return
            }
        }

        noCoinLabel.visibility = View.GONE
        swipeRefreshLayout.visibility = View.VISIBLE

        // updateValues runs first so that totalValue is current before getLineChart's callback may
        // build the flat fallback graph from it.
        updateValues()
        getLineChart()
        getAnalysis()
    }

    /**
     * String resource used as this page's title.
     */
    public override fun getPageTitle(): Int {
        return R.string.label_analytics
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
