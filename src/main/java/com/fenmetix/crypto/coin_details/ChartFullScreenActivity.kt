/*
 * Shows a full-screen price chart for one coin or, when the intent carries no coin, for all
 * portfolios or one chosen portfolio. Picking a range, toggling a currency or choosing a portfolio
 * calls loadChartData, which takes one of three paths: average coin prices through loadChart
 * (candle or line chart), a single exchange pair (price refresh, then exchange candles), or
 * portfolio history (line chart). Each path first looks for a cached GraphRMModel younger than
 * getIntervalMillis and parses it straight into the chart; a missing, stale or unparsable cache
 * leads to a chart request whose callback receives this activity. parseCandleData builds candles,
 * volume bars and two moving averages for the CombinedChart, and parseLineCache builds up to three
 * currency lines for the LineChart. Both parsers also set the percent-change label.
 */
package com.fenmetix.crypto.coin_details

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import api.ApiClient
import com.fenmetix.crypto.base.BaseKtActivity
import app.chart4.ChartClickListener
import app.chart4.ChartDataCallback
import app.chart5.CandleMarkerView
import chart.ArrowLineChartRenderer
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models.GraphRMModel
import com.fenmetix.crypto.models_kt.ExchangePrice
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.util.widgets.ColoredTextView
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.fenmetix.crypto.Constants.Currency as CoinCurrency
import com.fenmetix.crypto.Constants.DateRange as ChartDateRange
import format.Formatter
import chart.ui.ChartValueListener
import app.chart4.ChartDateFormatter
import app.chart4.ChartAxisHandler
import app.chart4.ChartValueFormatter
import fullchart.ExchangeCallback
import app.callbacks2.PriceCallback
import com.google.gson.Gson
import fullchart.LineChartValueSelectedListener
import fullchart.PortfolioChartCallback
import fullchart.PriceValueFormatter
import managers.PortfolioManager
import managers.getPriceConverted
import managers.getProfitPercentConverted
import org.json.JSONArray
import org.json.JSONException
import db.RealmHelper as CoinRepository
import utils.ChartUtils
import utils.DisplayUtils
import util.ThemeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale

class ChartFullScreenActivity : BaseKtActivity() {

    /**
     * Title text: coin name and symbol, pair and exchange, or portfolio name. In portfolio mode,
     * tapping it opens portfoliosMenu.
     */
    lateinit var portfolioLabel: TextView

    /**
     * Its bottom padding is cleared for coins with a candle chart; otherwise it gets
     * logoPaddingBottom.
     */
    lateinit var logoChartImage: ImageView

    /**
     * The range button currently marked selected. It stays null until the first selectRange, which
     * is why both range methods deselect it with ?. before marking the new one.
     */
    var selectedRangeView: View? = null

    /**
     * Range buttons. Each gets a ChartClickListener with its own kind number in onCreate, and
     * selectRange marks the one matching the range.
     */
    lateinit var chartTodayView: View

    lateinit var chart1WView: View

    lateinit var chart1MView: View

    lateinit var chart3MView: View

    lateinit var chart6MView: View

    lateinit var chart1YView: View

    lateinit var chartAllView: View

    /**
     * Shown while data is loading. It is hidden as soon as a cache parses, and it is shown again
     * before any request.
     */
    lateinit var chartProgressBar: ProgressBar

    lateinit var chartPriceLabel: TextView

    /**
     * updateCurrentPrice hides it in portrait.
     */
    lateinit var chartDateLabel: TextView

    /**
     * Price/date group, toggled by setLabelsVisible.
     */
    lateinit var chartPriceDateGroup: Group

    /**
     * Only one of the two charts is meant to be visible. loadChart hides the combined chart before
     * a line load and the line chart before a candle load.
     */
    lateinit var lineChart: LineChart

    lateinit var combinedChart: CombinedChart

    /**
     * Views that CandleMarkerView fills in when a candle is highlighted. They are handed over in
     * setupCombinedChart.
     */
    lateinit var candleChartValuesLayout: View

    lateinit var candleChartLabelX: TextView

    lateinit var candleChartLabelY1: TextView

    lateinit var candleChartLabelY2: TextView

    /**
     * Read by the cache age checks, both parsers and the axis formatters. In this class it changes
     * only through selectRange or onRangeSelected.
     */
    var dateRange = ChartDateRange.TODAY
    /**
     * Time of the first candle in the window, written by parseCandleData. Every candle and volume
     * x value is measured from it.
     */
    var firstTimestamp: Long = 0

    /**
     * Selected while the candle chart is shown. It is hidden for portfolios and exchange pairs.
     */
    lateinit var changeChartTypeIcon: ImageView

    /**
     * onCreate sets its text to currentCurrency's symbol, so this toggle stands for the screen's
     * currency, not only USD.
     */
    lateinit var checkUSD: CheckBox

    lateinit var checkBTC: CheckBox

    lateinit var checkETH: CheckBox

    /**
     * Currency toggles. They are visible for line charts; updateLabelVisibility hides them for
     * candle and exchange charts.
     */
    lateinit var groupeChooseUsdBtcEth: Group

    lateinit var labelUSD: TextView

    lateinit var labelUSDPrice: TextView

    lateinit var labelBTC: TextView

    lateinit var labelBTCPrice: TextView

    lateinit var labelETH: TextView

    lateinit var labelETHPrice: TextView

    /**
     * Written only through setPriceChange.
     */
    lateinit var chartPriceChange: ColoredTextView

    /**
     * The exchange pair. When it is null or marked average, the screen is in average mode
     * (isAverageMode). It is read from the intent, or created by loadChart and loadChartData.
     */
    var priveLia: PriveLia? = null
    /**
     * This class only reads it: in pair mode it is the current price for the header and for the
     * candle percent change.
     */
    var exchangePrice: ExchangePrice? = null
    /**
     * Null selects portfolio mode everywhere in this class.
     */
    var coin: Coin? = null
    /**
     * Computed once in onCreate from the orientation at creation.
     */
    var isPortrait = false
    /**
     * Null means all portfolios.
     */
    var portfolio: PortfolioKt? = null
    /**
     * Refilled in onResume. Menu item j + 1 maps to index j of this list.
     */
    val portfolios = ArrayList<PortfolioKt>()

    /**
     * lateinit and created only when coin is null. onResume reads it only under the same
     * condition; reading it in coin mode throws UninitializedPropertyAccessException.
     */
    lateinit var portfoliosMenu: PopupMenu

    lateinit var choosePortfolioIcon: ImageView

    /**
     * 100 in portrait, 30 in landscape. Used only for coins without a candle chart.
     */
    var logoPaddingBottom = 100

    /** The screen's currency (ChartValueFormatter and ChartAxisHandler read it). */
    fun getPrimaryCurrency(): String = currentCurrency.symbol

    /** The compared coin: BTC while its toggle is on, else ETH. */
    fun getSecondaryCurrency(): String = if (checkBTC.isChecked) CoinCurrency.BTC.symbol else CoinCurrency.ETH.symbol

    /** The screen's own currency is shown (its toggle on). */
    fun isPrimaryCurrencySelected(): Boolean = checkUSD.isChecked

    /**
     * Configures both y axes and the x axis for the checked currencies, then installs an arrow
     * renderer and the data. parseLineCache calls it with entries whose x is epoch milliseconds.
     */
    fun setupLineChart(lineChart: LineChart, coinLineData: LineData) {
        lineChart.visibility = View.VISIBLE
        // DateAxisFormatter turns x into a Date, so x must be in milliseconds. parseLineCache
        // multiplies coin timestamps, which are in seconds, by 1000 to meet this.
        val format = if (dateRange == ChartDateRange.TODAY) SimpleDateFormat("HH:mm", Locale.getDefault()) else SimpleDateFormat("dd MMM yy", Locale.getDefault())
        val xIndexFormatter = DateAxisFormatter(format)
        // The formatters of the two axes: BTC or ETH on the left (kind 2), the user's currency, else
        // ETH, on the right (kind 1).
        val yIndexFormatter1 = ChartValueFormatter(this, 2)
        val yIndexFormatter2 = ChartValueFormatter(this, 1)
        val labelColor = ThemeUtils.getColorFromAttr(this, android.R.attr.textColorSecondary)
        lineChart.description.isEnabled = false
        lineChart.setScaleEnabled(false)
        lineChart.setViewPortOffsets(DisplayUtils.dpToPx(this, 3f), DisplayUtils.dpToPx(this, 20f), DisplayUtils.dpToPx(this, 3f), DisplayUtils.dpToPx(this, 20f))
        lineChart.legend.isEnabled = false
        val yLeft = lineChart.axisLeft
        // The BTC line is always on the left axis, and the ETH line is there unless BTC is also
        // checked. So the left axis is needed only when one of them is checked.
        yLeft.isEnabled = checkBTC.isChecked || checkETH.isChecked
        yLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        yLeft.setLabelCount(6, true)
        yLeft.textColor = labelColor
        yLeft.spaceTop = 15f
        yLeft.spaceBottom = 15f
        yLeft.setDrawGridLines(false)
        yLeft.setDrawAxisLine(false)
        yLeft.valueFormatter = yIndexFormatter1
        val ryLeft = lineChart.axisRight
        // && binds tighter than ||, so this reads: USD checked, or both ETH and BTC. The USD line
        // always uses the right axis, and the ETH line moves right when BTC is checked.
        ryLeft.isEnabled = checkUSD.isChecked || checkETH.isChecked && checkBTC.isChecked
        ryLeft.setPosition(yLeft.labelPosition)
        ryLeft.setLabelCount(5, true)
        ryLeft.textColor = labelColor
        ryLeft.spaceTop = 15f
        ryLeft.spaceBottom = 15f
        ryLeft.setDrawGridLines(false)
        ryLeft.setDrawAxisLine(false)
        ryLeft.valueFormatter = yIndexFormatter2
        val xAxis = lineChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM_INSIDE
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setLabelCount(4, false)
        xAxis.textColor = labelColor
        xAxis.valueFormatter = xIndexFormatter
        lineChart.animateX(100)
        // Currency handed to the renderer. Traced: BTC only gives BTC, ETH only gives ETH, USD
        // only gives USD. Any mix of two or more toggles, or no toggle, keeps currentCurrency.
        var currency = currentCurrency
        if (checkBTC.isChecked && !checkETH.isChecked && !checkUSD.isChecked) {
            currency = CoinCurrency.BTC
        }
        if (!checkBTC.isChecked && checkETH.isChecked && !checkUSD.isChecked) {
            currency = CoinCurrency.ETH
        }
        if (!checkBTC.isChecked && !checkETH.isChecked) {
            currency = if (checkUSD.isChecked && !checkBTC.isChecked && !checkETH.isChecked) {
                CoinCurrency.USD
            } else {
                currentCurrency
            }
        }
        // The renderer gets the data's overall yMin and yMax plus the low and high arrow
        // drawables. It must be set before setData so the first draw already uses it.
        val renderer = ArrowLineChartRenderer(lineChart, lineChart.animator, lineChart.viewPortHandler, coinLineData.yMin, coinLineData.yMax, ContextCompat.getDrawable(this, R.drawable.ic_chart_low_arrow), ContextCompat.getDrawable(this, R.drawable.ic_chart_high_arrow), currency, PriceValueFormatter(this))
        lineChart.setRenderer(renderer)
        lineChart.setData(coinLineData)
        // The redraw is queued on the view, so it runs after the current pass instead of inside
        // it.
        lineChart.post { lineChart.invalidate() }
    }

    /**
     * Configures the candle chart and shows ccd. minValue is the lowest low, already converted,
     * and fixes the bottom of the y axis.
     */
    fun setupCombinedChart(combinedChart: CombinedChart, ccd: CombinedData, minValue: Float) {
        combinedChart.visibility = View.VISIBLE
        val format = if (dateRange == ChartDateRange.TODAY) SimpleDateFormat("HH:mm", Locale.getDefault()) else SimpleDateFormat("dd MMM yy", Locale.getDefault())
        val labelColor = ThemeUtils.getColorFromAttr(this, android.R.attr.textColorSecondary)
        val gridColor = ThemeUtils.getColorFromAttr(this, R.attr.f10Color)
        // x values are candle indexes relative to the first timestamp (in seconds)
        val xValueFormatter = ChartDateFormatter(this, format)
        // In pair mode it uses currencySign, which dereferences priveLia. That is allowed because
        // isAverageMode is false only when priveLia is non-null.
        val yValueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return if (isAverageMode) {
                    Formatter.formatAxisPrice(value, currentCurrency)
                } else {
                    Formatter.formatAxisPriceWithSign(value.toDouble(), currencySign)
                }
            }
        }

        // Clears touch and fling state left from the data shown before.
        combinedChart.resetTracking()
        combinedChart.description.isEnabled = false
        combinedChart.setAutoScaleMinMaxEnabled(true)
        combinedChart.setScaleEnabled(false)
        combinedChart.legend.isEnabled = false
        // The marker uses the same x and y formatters as the axes, so the marker text matches the
        // axis labels.
        combinedChart.setMarker(CandleMarkerView(candleChartValuesLayout, candleChartLabelX, candleChartLabelY1, candleChartLabelY2, xValueFormatter, yValueFormatter))
        val axisLeft = combinedChart.axisLeft
        axisLeft.setLabelCount(4, true)
        axisLeft.setDrawGridLines(true)
        axisLeft.setDrawAxisLine(false)
        axisLeft.gridColor = gridColor
        axisLeft.textColor = labelColor
        // Volume bars are mapped into the band from the lowest low to the mid price. With the axis
        // starting at the lowest low, the bars rise from the bottom of the plot.
        axisLeft.axisMinimum = minValue
        axisLeft.valueFormatter = yValueFormatter
        val rightAxis = combinedChart.axisRight
        rightAxis.isEnabled = false
        val xAxis = combinedChart.xAxis
        xAxis.setDrawGridLines(false)
        xAxis.setDrawGridLines(true)
        xAxis.setDrawAxisLine(true)
        xAxis.textColor = labelColor
        xAxis.gridColor = gridColor
        xAxis.axisLineColor = gridColor
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.valueFormatter = xValueFormatter
        // Half a step of padding on both ends keeps the first and last candle bodies inside the
        // plot. For example, xMin 0 and xMax 99 give an axis from -0.5 to 99.5.
        xAxis.axisMaximum = (ccd.candleData.xMax + 0.5).toFloat()
        xAxis.axisMinimum = (ccd.candleData.xMin - 0.5).toFloat()
        combinedChart.setData(ccd)
        combinedChart.invalidate()
    }

    /**
     * Loads the average-price chart for coin. Coins that ChartUtils lists get candles; the rest
     * get the line chart. Requires coin to be non-null.
     */
    fun loadChart() {
        // A PriveLia stored under the coin's identifier is deleted, and an average pair is built
        // in its place in memory.
        val tempPair = CoinRepository.findById(PriveLia::class.java, coin!!.identifier)
        if (tempPair != null) {
            CoinRepository.delete(tempPair)
            priveLia = PriveLia.createAverage(getString(R.string.average_exchange), coin, getUserSettings())
        }
        changeChartTypeIcon.visibility = View.VISIBLE
        chartProgressBar.visibility = View.VISIBLE

        // USE CANDLE CHART FOR SUPPORTED COINS
        if (ChartUtils.hasCandleChart(coin!!.identifier)) {
            lineChart.visibility = View.GONE
            changeChartTypeIcon.isSelected = true
            updateLabelVisibility()
            val range = dateRange
            // Candle requests use USD unless currentCurrency is BTC or ETH. For any other fiat,
            // parseCandleData converts by the exchange rate because isOtherCurrency is then true.
            val symbol = if (!currentCurrency.isBtc && !currentCurrency.isEth) {
                CoinCurrency.USD.symbol
            } else {
                currentCurrency.symbol
            }
            // The key joins the identifier, the range value, "_candle" and the symbol, so candles
            // for each range and symbol are cached apart from line data.
            val cashKey = coin!!.identifier + dateRange.value + "_candle" + symbol
            val model = CoinRepository.findById(GraphRMModel::class.java, cashKey)
            // On success the check has already parsed the cache and drawn the chart, so only the
            // spinner is left to hide.
            if (isCandleCacheValid(model)) {
                chartProgressBar.visibility = View.GONE
            } else {
                // The range is captured here, before the asynchronous request, and handed to the
                // callback with this request's symbol.
                ApiClient.instance.getChartHistoryCandle(coin!!.identifier, dateRange, symbol, ChartDataCallback(this, symbol, range, 0))
            }
        } else {
            groupeChooseUsdBtcEth.visibility = View.VISIBLE
            combinedChart.visibility = View.GONE
            changeChartTypeIcon.isSelected = false
            // The line cache key is the identifier plus the range value, with no suffix, so it
            // never collides with the candle key.
            val model = CoinRepository.findById(GraphRMModel::class.java, coin!!.identifier + dateRange.value)
            if (parseLineCache(model)) {
                chartProgressBar.visibility = View.GONE
            } else {
                // A null identifier becomes "", and the same value goes into the callback.
                val identifier = coin!!.identifier ?: ""
                val range = dateRange
                ApiClient.instance.getChartHistoryPoint(identifier, range, ChartDataCallback(this, identifier, range, 1))
            }
        }
    }

    /**
     * Each step of a candle x value covers this many timestamp units for the current range.
     */
    val candleScale: Int
        get() = dateRange.candleScale

    /**
     * The number of candles kept for the current range (ALL ignores it).
     */
    val candlesCount: Int
        get() = dateRange.candlesCount

    /**
     * Portrait uses GONE, which frees the space; landscape uses INVISIBLE, which keeps the layout
     * in place. Every view copies labelUSD's value, so changing the first line changes them all.
     */
    fun updateLabelVisibility() {
        labelUSD.visibility = if (isPortrait) View.GONE else View.INVISIBLE
        labelUSDPrice.visibility = labelUSD.visibility
        labelBTC.visibility = labelUSD.visibility
        labelBTCPrice.visibility = labelUSD.visibility
        labelETH.visibility = labelUSD.visibility
        labelETHPrice.visibility = labelUSD.visibility
        groupeChooseUsdBtcEth.visibility = labelUSD.visibility
    }

    /**
     * Always reloads, even when range equals dateRange. onCreate and the portfolio menu rely on
     * this to force a reload.
     */
    fun selectRange(range: ChartDateRange) {
        selectedRangeView?.isSelected = false
        when (range) {
            ChartDateRange.TODAY -> {
                chartTodayView.isSelected = true
                selectedRangeView = chartTodayView
            }
            ChartDateRange.ONE_WEEK -> {
                chart1WView.isSelected = true
                selectedRangeView = chart1WView
            }
            ChartDateRange.ONE_MONTH -> {
                chart1MView.isSelected = true
                selectedRangeView = chart1MView
            }
            ChartDateRange.THREE_MONTH -> {
                chart3MView.isSelected = true
                selectedRangeView = chart3MView
            }
            ChartDateRange.SIX_MONTH -> {
                chart6MView.isSelected = true
                selectedRangeView = chart6MView
            }
            ChartDateRange.ONE_YEAR -> {
                chart1YView.isSelected = true
                selectedRangeView = chart1YView
            }
            ChartDateRange.ALL -> {
                chartAllView.isSelected = true
                selectedRangeView = chartAllView
            }
            else -> {}
        }
        // Assigned before loadChartData because every load path reads dateRange.
        dateRange = range
        loadChartData()
    }

    /**
     * Does nothing when the range is already selected. Otherwise view must be non-null because of
     * the !!.
     */
    fun onRangeSelected(coinChartDateRange: ChartDateRange, view: View?) {
        if (dateRange !== coinChartDateRange) {
            dateRange = coinChartDateRange
            selectedRangeView?.isSelected = false
            selectedRangeView = view
            view!!.isSelected = true
            loadChartData()
        }
    }

    /**
     * Returns true only when a fresh cache exists and parses; the parse also draws it. Non-USD
     * fiats are converted (isOtherCurrency).
     */
    fun isCandleCacheValid(model: GraphRMModel?): Boolean {
        if (model == null) {
            return false
        }
        // Age limit per range. For example, ONE_WEEK data ended 3 hours ago: 10,800,000 ms exceeds
        // 7,200,000 ms, so it is stale and gets refetched.
        if (System.currentTimeMillis() - model.endTime > getIntervalMillis(dateRange)) {
            return false
        }
        return parseCandleData(model.data, isOtherCurrency)
    }

    /**
     * Same age rule as isCandleCacheValid, for an exchange pair's candles. These are parsed
     * without currency conversion.
     */
    fun isExchangeCacheValid(model: GraphRMModel?): Boolean {
        if (model == null) {
            return false
        }
        if (System.currentTimeMillis() - model.endTime > getIntervalMillis(dateRange)) {
            return false
        }
        return parseCandleData(model.data, false)
    }

    /**
     * Each row is [time, open, close, high, low, optional volume], oldest first. It draws the
     * candles, volume bars and 6/24 averages, and sets the percent change. It returns false only
     * on a JSONException, so an empty result still returns true.
     */
    fun parseCandleData(data: String, converting: Boolean): Boolean {
        try {
            val `object` = JSONArray(data)
            val dataSets = ArrayList<CandleEntry>()
            val dataSetVolume = ArrayList<BarEntry>()
            val candle6 = ArrayList<Entry>()
            val candle24 = ArrayList<Entry>()
            val availableKeys: MutableSet<Long> = HashSet()
            // Exchange rate for currentCurrency. It is applied only when converting is true.
            val exchange = getUserSettings().getCurrencyExchange(currentCurrency)
            // Takes the row candlesCount from the end, or the first row if there are fewer. For
            // example, 120 rows and a count of 100 give row 20. An empty array makes
            // getJSONArray(0) throw JSONException, so the method returns false.
            firstTimestamp = `object`.getJSONArray(if (`object`.length() < candlesCount) 0 else `object`.length() - candlesCount).getLong(0)
            var maxValue = 0.0
            var maxVolume = 0.0
            var minValue = Double.MAX_VALUE
            var minVolume = Double.MAX_VALUE
            // Walks from newest to oldest. Candles are added until the list grows past
            // candlesCount; for ALL every row is used.
            for (i in `object`.length() - 1 downTo 0) {
                if (dataSets.size <= candlesCount || dateRange === ChartDateRange.ALL) {
                    val point = `object`.getJSONArray(i)
                    // The Long difference is divided before the float conversion, so it truncates.
                    // With candleScale 3600, offsets of 7200 and 5400 give x 2 and 1.
                    val xCoordinate = ((point.getLong(0) - firstTimestamp) / candleScale).toFloat()
                    var open = point.getDouble(1)
                    var close = point.getDouble(2)
                    var high = point.getDouble(3)
                    var low = point.getDouble(4)
                    // A row without a sixth field has no volume and counts as 0.
                    val volume = if (point.length() > 5) point.getDouble(5) else 0.0
                    // A row with a zero high or low is skipped. Its time never enters
                    // availableKeys, so it gets no volume bar either.
                    if (low == 0.0 || high == 0.0) continue
                    // Extremes are taken from unconverted prices. minValue is converted separately
                    // after the loop.
                    if (high > maxValue) {
                        maxValue = high
                    }
                    if (low < minValue) {
                        minValue = low
                    }
                    if (volume > maxVolume) {
                        maxVolume = volume
                    }
                    if (volume < minVolume) {
                        minVolume = volume
                    }
                    if (converting) {
                        open *= exchange
                        close *= exchange
                        high *= exchange
                        low *= exchange
                    }
                    // The entry's data is [time in ms, close], with close already converted.
                    val valueArray = JSONArray()
                    valueArray.put(point.getLong(0) * 1000)
                    valueArray.put(close)
                    // Prepending while walking backwards keeps the entries in ascending x order,
                    // which the chart's data sets expect.
                    dataSets.add(0, CandleEntry(xCoordinate, high.toFloat(), low.toFloat(), open.toFloat(), close.toFloat(), valueArray))
                    availableKeys.add(point.getLong(0))
                    // moving averages of the close price over 6 and 24 candles
                    if (i >= 5) {
                        // Sums the close of rows i-5 through i, six rows. For i = 10 that is rows
                        // 5 to 10. Rows skipped above, and rows past the cap, still count.
                        var sumPrice6 = 0.0
                        for (a in i - 5..i) {
                            sumPrice6 += `object`.getJSONArray(a).getDouble(2)
                        }
                        if (converting) {
                            sumPrice6 *= exchange
                        }
                        // The average shares its candle's x, so the line lines up with the
                        // candles.
                        candle6.add(0, Entry(xCoordinate, sumPrice6.toFloat() / 6))
                        // Needs 24 rows ending at i, so i must be at least 23. For i = 30 it uses
                        // rows 7 through 30.
                        if (i >= 24 - 1) {
                            var sumPrice24 = 0.0
                            for (b in i - (24 - 1)..i) {
                                sumPrice24 += `object`.getJSONArray(b).getDouble(2)
                            }
                            if (converting) {
                                sumPrice24 *= exchange
                            }
                            candle24.add(0, Entry(xCoordinate, sumPrice24.toFloat() / 24))
                        }
                    }
                }
            }
            // Second pass for volume, now that the price and volume extremes are known.
            for (j in `object`.length() - 1 downTo 0) {
                val point = `object`.getJSONArray(j)
                // Only rows that carry a volume field and produced a drawn candle get a bar.
                if (point.length() > 5 && availableKeys.contains(point.getLong(0))) {
                    if (dataSetVolume.size <= candlesCount || dateRange === ChartDateRange.ALL) {
                        var volume = point.getDouble(5)
                        // Same truncating formula as the candle x.
                        val xCoordinate = (point.getLong(0) - firstTimestamp) / candleScale
                        // scale volumes into the lower half of the price range
                        val maxPrice = (maxValue + minValue) / 2
                        // Maps volume linearly onto the band from the lowest low to the mid price.
                        // For example, low 100 and high 200 give mid 150 and topPart 50. Volumes 0
                        // to 1000 give koef 0.05, so volume 400 lands at 400 × 0.05 + 100 = 120.
                        val minPrice = minValue
                        val topPart = maxPrice - minPrice
                        val bottomPart = maxVolume - minVolume
                        // When every volume is equal, koef is 0 and every bar sits at minPrice.
                        val koef = if (bottomPart != 0.0) topPart / bottomPart else 0.0
                        // A zero volume is raised to the minimum, so it draws at the bottom of the
                        // band.
                        if (volume == 0.0) volume = minVolume
                        val volumePrice = (volume - minVolume) * koef + minPrice
                        // Scaling is done in unconverted prices, and only the resulting height is
                        // multiplied by the rate.
                        if (converting) {
                            val convertedPrice = volumePrice * exchange
                            dataSetVolume.add(0, BarEntry(xCoordinate.toFloat(), convertedPrice.toFloat()))
                        } else {
                            dataSetVolume.add(0, BarEntry(xCoordinate.toFloat(), volumePrice.toFloat()))
                        }
                    }
                }
            }
            // With no drawable candle the chart is cleared but still shown. The method still
            // returns true, so the cache counts as valid.
            if (dataSets.size == 0) {
                showCombinedChart()
            } else {
                // After the prepends, index 0 is the oldest kept candle, and its open is the
                // baseline of the period.
                val firstCandle = dataSets[0]
                val candleOpenValue = firstCandle.open.toDouble()
                if (isAverageMode) {
                    val coinCurrency = currentCurrency
                    if (dateRange !== ChartDateRange.TODAY) {
                        val coinPrice = if (coin != null) coin!!.getPriceConverted(getUserSettings(), coinCurrency) else 0.0
                        // Change of today's price against the period's first open. For example,
                        // open 50 and price 55 give (55 - 50) × 100 / 50 = 10%.
                        setPriceChange((coinPrice - candleOpenValue) * 100.0 / candleOpenValue)
                    } else {
                        // For TODAY the coin's own 24-hour change is shown instead of a
                        // candle-based one.
                        setPriceChange(if (coin != null) coin!!.getPercentChange24H(currentCurrency) else 0.0)
                    }
                } else {
                    // In pair mode the baseline is compared with exchangePrice. When exchangePrice
                    // is null, 0.0 is used as the price.
                    setPriceChange(((if (exchangePrice != null) exchangePrice!!.price else 0.0) - candleOpenValue) * 100.0 / candleOpenValue)
                }
                val combinedData = CombinedData()
                combinedData.setData(createCandleDataSet(dataSets))
                combinedData.setData(createBarDataSet(dataSetVolume))
                val lineDataSets = ArrayList<ILineDataSet>()
                // The 6- and 24-candle lines are added only when the data had enough rows for
                // them.
                if (candle6.size > 0) {
                    lineDataSets.add(createLineDataSet(candle6, true))
                }
                if (candle24.size > 0) {
                    lineDataSets.add(createLineDataSet(candle24, false))
                }
                if (lineDataSets.size > 0) {
                    combinedData.setData(LineData(lineDataSets))
                }
                // Converted like the candles, so the axis minimum and the candle lows use the same
                // unit.
                if (converting) {
                    minValue *= exchange
                }
                setupCombinedChart(combinedChart, combinedData, minValue.toFloat())
            }
        } catch (exception: JSONException) {
            // Returning false makes callers fall back to a network request.
            exception.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Moving-average line without circles, values or highlight. blueColor picks the accent color
     * for the 6-candle line and the second-line color for the 24-candle line.
     */
    fun createLineDataSet(values: ArrayList<Entry>, blueColor: Boolean): LineDataSet {
        val dataSet = if (values.size == 0) LineDataSet(null, "Data Set") else LineDataSet(values, "Data Set")
        dataSet.isHighlightEnabled = false
        dataSet.setDrawIcons(false)
        dataSet.setDrawCircles(false)
        dataSet.setColor(if (blueColor) ThemeUtils.getColorFromAttr(this, android.R.attr.colorAccent) else ContextCompat.getColor(this, R.color.candleChartSecondLineColor))
        dataSet.lineWidth = 1f
        dataSet.setDrawValues(false)
        return dataSet
    }

    /**
     * Candle set: decreasing candles use colorRed, increasing candles are filled with colorGreen,
     * and shadows share the candle color.
     */
    fun createCandleDataSet(candleValues: ArrayList<CandleEntry>): CandleData {
        val dataSet = if (candleValues.size == 0) CandleDataSet(null, "Data Set") else CandleDataSet(candleValues, "Data Set")
        dataSet.setDrawIcons(false)
        dataSet.shadowColorSameAsCandle = true
        dataSet.shadowWidth = 0.7f
        dataSet.decreasingColor = ThemeUtils.getColorFromAttr(this, R.attr.colorRed)
        dataSet.increasingColor = ThemeUtils.getColorFromAttr(this, R.attr.colorGreen)
        dataSet.increasingPaintStyle = Paint.Style.FILL
        dataSet.neutralColor = Color.BLUE
        dataSet.setDrawValues(false)
        return CandleData(dataSet)
    }

    /**
     * Volume bars in one theme color, without values or highlight.
     */
    fun createBarDataSet(barValues: ArrayList<BarEntry>): BarData {
        val dataSet = BarDataSet(barValues, "Data Set")
        dataSet.isHighlightEnabled = false
        dataSet.setDrawIcons(false)
        dataSet.setDrawValues(false)
        dataSet.colors = arrayListOf(ThemeUtils.getColorFromAttr(this, R.attr.f20Color))
        return BarData(dataSet)
    }

    /**
     * True with no pair, or with a pair marked average. When false, priveLia is non-null, which
     * currencySign and the pair branch of loadChartData rely on.
     */
    val isAverageMode: Boolean
        get() = priveLia == null || priveLia!!.isAverage

    /**
     * Returns false when the coin is BTC or ETH and its own toggle is on. Otherwise it returns
     * true only for exactly one checked toggle: USD alone gives 1, true; USD plus BTC gives 2,
     * false. The line data sets draw point values only when this is true.
     */
    fun isSingleCurrencyChecked(): Boolean {
        if (coin == null) return false
        if (coin!!.isBtc) {
            if (checkBTC.isChecked) return false
        }
        if (coin!!.isEth) {
            if (checkETH.isChecked) return false
        }
        return (if (checkUSD.isChecked) 1 else 0) +
                (if (checkBTC.isChecked) 1 else 0) +
                (if (checkETH.isChecked) 1 else 0) == 1
    }

    /**
     * True for a fiat other than USD. Chart data comes in USD for these currencies, so the parsers
     * multiply by the exchange rate.
     */
    val isOtherCurrency: Boolean
        get() {
            val currentCurrency = currentCurrency
            return !currentCurrency.isBtc && !currentCurrency.isEth && currentCurrency !== CoinCurrency.USD
        }

    /**
     * Reads coin, portfolio and pair, binds every view and listener, and finally selects a range;
     * that selection triggers the first load. Every lateinit view is assigned here before any use.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_chart_full_screen)
        coin = intent.getParcelableExtra(EXTRA_KEY_COIN)
        // Saved state takes priority over the intent for the portfolio. The coin and pair always
        // come from the intent.
        if (bundle != null && bundle.containsKey(EXTRA_KEY_PORTFOLIO)) {
            portfolio = bundle.getParcelable(EXTRA_KEY_PORTFOLIO)
        } else if (intent.hasExtra(EXTRA_KEY_PORTFOLIO)) {
            val parcelableExtra = intent.getParcelableExtra<Parcelable>(EXTRA_KEY_PORTFOLIO)
            // An extra that is not a PortfolioKt leaves portfolio null, which means all
            // portfolios.
            portfolio = parcelableExtra as? PortfolioKt
        }
        if (intent.hasExtra(EXTRA_KEY_EXCHANGE_PAIR)) {
            // A missing or null extra leaves the pair null, and so the screen starts in average
            // mode.
            priveLia = intent.getSerializableExtra(EXTRA_KEY_EXCHANGE_PAIR) as PriveLia?
        }
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            logoPaddingBottom = 30
        }
        portfolioLabel = findViewById(R.id.label_title_activity_full_chart)
        portfolioLabel.text = if (portfolio != null) portfolio!!.name else getString(R.string.label_all_portfolios)
        choosePortfolioIcon = findViewById(R.id.action_choose_activity_full_chart)
        // Close button, handled by ChartClickListener kind 2.
        findViewById<ImageView>(R.id.action_close_activity_full_chart).setOnClickListener(ChartClickListener(this, 2))
        // Portfolio mode is the only place portfoliosMenu is created. Its items are added in
        // onResume.
        if (coin == null) {
            choosePortfolioIcon.visibility = View.VISIBLE
            portfoliosMenu = PopupMenu(this, choosePortfolioIcon, Gravity.END)
            portfolioLabel.setOnClickListener {
                portfoliosMenu.show()
            }
            choosePortfolioIcon.setOnClickListener {
                portfoliosMenu.show()
            }
        }
        val dateRangeLayout = findViewById<ViewGroup>(R.id.layout_date_range)
        chartTodayView = findViewById(R.id.action_fragment_coin_details_today)
        chart1WView = findViewById(R.id.action_fragment_coin_details_1w)
        chart1MView = findViewById(R.id.action_fragment_coin_details_1m)
        chart3MView = findViewById(R.id.action_fragment_coin_details_3m)
        chart6MView = findViewById(R.id.action_fragment_coin_details_6m)
        chart1YView = findViewById(R.id.action_fragment_coin_details_1y)
        chartAllView = findViewById(R.id.action_fragment_coin_details_all)
        chartProgressBar = findViewById(R.id.progress_bar_chart)
        logoChartImage = findViewById(R.id.image_fenmetix_logo_chart)
        chartPriceLabel = findViewById(R.id.label_chart_price)
        chartDateLabel = findViewById(R.id.label_chart_date)
        chartPriceChange = findViewById(R.id.label_coin_chart_change)
        chartPriceDateGroup = findViewById(R.id.group_chart_price_date)
        lineChart = findViewById(R.id.line_chart)
        combinedChart = findViewById(R.id.combined_chart)
        candleChartValuesLayout = findViewById(R.id.layout_candle_chart_values)
        candleChartLabelX = findViewById(R.id.label_x)
        candleChartLabelY1 = findViewById(R.id.label_y_1)
        candleChartLabelY2 = findViewById(R.id.label_y_2)
        changeChartTypeIcon = findViewById(R.id.action_change_chart_type)
        checkUSD = findViewById(R.id.check_usd)
        checkBTC = findViewById(R.id.check_btc)
        checkETH = findViewById(R.id.check_eth)
        groupeChooseUsdBtcEth = findViewById(R.id.group_choose_currency)
        labelUSD = findViewById(R.id.label_coin_chart_usd)
        labelUSDPrice = findViewById(R.id.label_coin_chart_usd_price)
        labelBTC = findViewById(R.id.label_coin_chart_btc)
        labelBTCPrice = findViewById(R.id.label_coin_chart_btc_price)
        labelETH = findViewById(R.id.label_coin_chart_eth)
        labelETHPrice = findViewById(R.id.label_coin_chart_eth_price)
        // An unchecked toggle uses the hint color. A checked one uses the same colors as the BTC
        // line (colorGreen) and the ETH line (blueColor).
        val colorStateListBTC = ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)), intArrayOf(ThemeUtils.getColorFromAttr(this, android.R.attr.textColorHint), ThemeUtils.getColorFromAttr(this, R.attr.colorGreen)))
        val colorStateListETH = ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)), intArrayOf(ThemeUtils.getColorFromAttr(this, android.R.attr.textColorHint), ContextCompat.getColor(this, R.color.blueColor)))
        checkBTC.buttonTintList = colorStateListBTC
        checkETH.buttonTintList = colorStateListETH
        lineChart.setOnChartValueSelectedListener(LineChartValueSelectedListener(this))
        combinedChart.setOnChartValueSelectedListener(ChartValueListener(this, 1))
        chartTodayView.setOnClickListener(ChartClickListener(this, 3))
        chart1WView.setOnClickListener(ChartClickListener(this, 4))
        chart1MView.setOnClickListener(ChartClickListener(this, 5))
        chart3MView.setOnClickListener(ChartClickListener(this, 6))
        chart6MView.setOnClickListener(ChartClickListener(this, 7))
        chart1YView.setOnClickListener(ChartClickListener(this, 8))
        chartAllView.setOnClickListener(ChartClickListener(this, 0))
        // The toggle stores the coin's chart type and reloads it (loadChart reads that type and
        // marks the icon selected for the candle chart).
        changeChartTypeIcon.setOnClickListener(ChartClickListener(this, 1))
        // Any toggle change reloads the data, including a change made from code.
        val listener = CompoundButton.OnCheckedChangeListener { _, _ ->
            loadChartData()
        }
        checkUSD.setOnCheckedChangeListener(listener)
        checkBTC.setOnCheckedChangeListener(listener)
        checkETH.setOnCheckedChangeListener(listener)
        if (coin != null) {
            if (isAverageMode) {
                // Average mode shows "name symbol"; pair mode shows "SYMBOL/toCurrency
                // exchangeName".
                portfolioLabel.text = String.format("%s %s", coin!!.name, coin!!.symbol)
            } else {
                portfolioLabel.text = String.format("%s/%s %s", coin!!.symbol, priveLia?.toCurrency, priveLia?.exchangeName)
            }
            // Coins with a candle chart lose the logo's bottom padding; the line-chart coins keep
            // logoPaddingBottom.
            if (ChartUtils.hasCandleChart(coin!!.identifier)) {
                logoChartImage.setPadding(0, 0, 0, 0)
            } else {
                logoChartImage.setPadding(0, 0, 0, logoPaddingBottom)
            }
        } else {
            // Portfolios have no candle chart, so the chart-type toggle is hidden.
            changeChartTypeIcon.visibility = View.GONE
            portfolioLabel.text = portfolio?.name ?: getString(R.string.label_all_portfolios)
        }
        val currentCurrency = currentCurrency
        // The first toggle and its label show the screen currency's symbol.
        checkUSD.text = currentCurrency.symbol
        labelUSD.text = currentCurrency.symbol
        // Range priority: saved state first, then the intent, then TODAY. valueOf throws
        // IllegalArgumentException for a name with no matching range.
        if (bundle != null && bundle.containsKey(EXTRA_KEY_SELECTED_CHART)) {
            val range = ChartDateRange.valueOf(bundle.getString(EXTRA_KEY_SELECTED_CHART, ChartDateRange.TODAY.name))
            selectRange(range)
        } else if (intent.hasExtra(EXTRA_KEY_SELECTED_CHART)) {
            val range = ChartDateRange.valueOf(intent.getStringExtra(EXTRA_KEY_SELECTED_CHART)
                    ?: ChartDateRange.TODAY.name)
            selectRange(range)
        } else selectRange(ChartDateRange.TODAY)
    }

    /**
     * In portfolio mode it rebuilds the portfolio menu from PortfolioManager each time the screen
     * resumes.
     */
    override fun onResume() {
        super.onResume()
        if (coin == null) {
            // With no live-data value the list is empty, and the menu holds only the
            // all-portfolios entry.
            val portfoliosTemp: Collection<PortfolioKt> = PortfolioManager.portfoliosLiveData.value?.values ?: ArrayList()
            portfolios.clear()
            portfolios.addAll(portfoliosTemp)
            val menu = portfoliosMenu.menu
            // Clearing first keeps repeated resumes from adding duplicate items.
            menu.clear()
            menu.add(getString(R.string.label_all_portfolios))
            // Item 0 clears the portfolio and restarts at TODAY. selectRange reloads even if TODAY
            // was already selected.
            menu.getItem(0).setOnMenuItemClickListener {
                portfolio = null
                portfolioLabel.text = getString(R.string.label_all_portfolios)
                selectRange(ChartDateRange.TODAY)
                true
            }
            for (j in portfolios.indices) {
                val portfolio1 = portfolios[j]
                menu.add(portfolio1.name)
                // Each listener captures its own portfolio1, so item j + 1 always selects
                // portfolios[j].
                menu.getItem(j + 1).setOnMenuItemClickListener {
                    portfolio = portfolio1
                    portfolioLabel.text = portfolio?.name
                    selectRange(ChartDateRange.TODAY)

                    true
                }
            }
        }
    }

    /**
     * Saves what onCreate restores first: the range name, and the chosen portfolio in portfolio
     * mode.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (coin == null) outState.putParcelable(EXTRA_KEY_PORTFOLIO, portfolio)
        outState.putString(EXTRA_KEY_SELECTED_CHART, dateRange.name)
    }

    /**
     * Maximum age of a cached chart, in milliseconds, for each range. ALL, and any range not
     * listed, gets 2 hours.
     */
    fun getIntervalMillis(range: ChartDateRange): Long {
        return when (range) {
            ChartDateRange.TODAY -> 600000L // 10 min

            ChartDateRange.ONE_WEEK -> 7200000L // 2 hours

            ChartDateRange.ONE_MONTH -> 28800000L // 8 hours

            ChartDateRange.THREE_MONTH -> 86400000L // 24 hours

            ChartDateRange.SIX_MONTH -> 86400000L // 24 hours

            ChartDateRange.ONE_YEAR -> 86400000L // 24 hours

            else -> 7200000L // 2 hours

        }
    }

    /**
     * Shows or hides the per-currency price labels. The price/date group stays visible in
     * portrait, and in landscape only while the labels are hidden.
     */
    fun setLabelsVisible(visible: Boolean) {
        val visibility = if (!visible) View.INVISIBLE else View.VISIBLE
        labelUSD.visibility = visibility
        labelUSDPrice.visibility = visibility
        labelBTC.visibility = visibility
        labelBTCPrice.visibility = visibility
        labelETH.visibility = visibility
        labelETHPrice.visibility = visibility
        chartPriceDateGroup.visibility = if (isPortrait || !visible) View.VISIBLE else View.GONE
    }

    /**
     * Parses a cached line chart for a coin or portfolio and draws it. Returns false when the
     * cache is missing, stale or not valid JSON. An empty array returns true and draws nothing.
     */
    fun parseLineCache(model: GraphRMModel?): Boolean {
        if (model == null) {
            return false
        }
        if (System.currentTimeMillis() - model.endTime > getIntervalMillis(dateRange)) {
            return false
        }
        try {
            // Each row is [time, price in the primary currency, BTC value, ETH value].
            val data = JSONArray(model.data)
            val currencyType = currentCurrency
            val usdDataSet = ArrayList<Entry>()
            val btcDataSet = ArrayList<Entry>()
            val ethDataSet = ArrayList<Entry>()
            var minValue = -1.0
            var maxValue = -1.0
            for (i in 0 until data.length()) {
                val point = data.getJSONArray(i)
                val isCoinChart = coin != null
                // Coin rows hold seconds and portfolio rows hold milliseconds, so only coin times
                // are multiplied by 1000.
                val timestamp = if (isCoinChart) point.getLong(0) * 1000 else point.getLong(0)
                var price: Double
                // Picks the column for the screen currency: BTC reads index 2, ETH index 3, and
                // anything else index 1.
                price = when (currencyType) {
                    CoinCurrency.BTC -> point.getDouble(2)
                    CoinCurrency.ETH -> point.getDouble(3)
                    else -> point.getDouble(1)
                }
                // A non-USD fiat is converted from the USD column with the user's exchange rate.
                if (isOtherCurrency) {
                    price *= getUserSettings().getCurrencyExchange()
                }
                if (minValue == -1.0 || minValue > price) {
                    minValue = price
                }
                if (maxValue == -1.0 || maxValue < price) {
                    maxValue = price
                }
                // Every entry carries [time, primary price after conversion, raw BTC, raw ETH],
                // whichever line it belongs to.
                val valueArray = JSONArray()
                valueArray.put(timestamp)
                valueArray.put(price)
                valueArray.put(point.getDouble(2))
                valueArray.put(point.getDouble(3))
                usdDataSet.add(Entry(timestamp.toFloat(), price.toFloat(), valueArray))
                btcDataSet.add(Entry(timestamp.toFloat(), point.getDouble(2).toFloat(), valueArray))
                // With both USD and BTC checked, the ETH value is divided by the ETH rate and
                // multiplied by the screen currency's rate. In every other case the raw ETH column
                // is used.
                val ethValue = if (checkUSD.isChecked) {
                    if (checkBTC.isChecked) point.getDouble(3) / getUserSettings().getCurrencyExchange(CoinCurrency.ETH) * getUserSettings().getCurrencyExchange(currencyType) else point.getDouble(3)
                } else {
                    point.getDouble(3)
                }
                ethDataSet.add(Entry(timestamp.toFloat(), ethValue.toFloat(), valueArray))
            }
            if (usdDataSet.size > 0) {
                val lineData = LineData()
                // Lines are added only for checked toggles. With none checked, lineData holds no
                // entries.
                if (checkUSD.isChecked) {
                    lineData.addDataSet(createUsdLineDataSet(usdDataSet))
                }
                if (checkBTC.isChecked) {
                    lineData.addDataSet(createBtcLineDataSet(btcDataSet))
                }
                if (checkETH.isChecked) {
                    lineData.addDataSet(createEthLineDataSet(ethDataSet))
                }
                if (coin != null) {
                    // The period change is the current price against the first point of the
                    // currency's column. For example, a start of 200 and a current price of 250
                    // give 25%.
                    if (dateRange !== ChartDateRange.TODAY && lineData.entryCount > 0) {
                        val currentPrice = coin!!.getPriceConverted(getUserSettings(), currencyType)
                        val startValue = when (currencyType) {
                            CoinCurrency.BTC -> btcDataSet[0].y.toDouble()
                            CoinCurrency.ETH -> ethDataSet[0].y.toDouble()
                            else -> usdDataSet[0].y.toDouble()
                        }
                        setPriceChange((currentPrice - startValue) * 100 / startValue)
                    } else {
                        // For TODAY, or when no line was added, the coin's 24-hour change is used.
                        setPriceChange(coin!!.getPercentChange24H(currencyType))
                    }
                } else {
                    // Portfolios use the first primary-currency point as the opening value.
                    updateChangePercent(usdDataSet[0].y.toDouble())
                }
                setupLineChart(lineChart, lineData)
            }
        } catch (exception: JSONException) {
            exception.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Sets the header price for the coin, the total of all portfolios, or the chosen portfolio, in
     * that order of checks.
     */
    fun updateCurrentPrice() {
        val type = currentCurrency
        val price: Double
        price = if (coin != null) {
            coin!!.getPriceConverted(getUserSettings(), type)
        } else if (portfolio == null) {
            PortfolioManager.getTotalValue(getUserSettings(), type).price
        } else {
            portfolio!!.getPriceConverted(getUserSettings(), type)
        }
        chartPriceLabel.text = Formatter.formatPriceWithSign(price * 1.0, type)
        if (isPortrait) chartDateLabel.visibility = View.GONE
    }

    /** Shows the exchange price the pair's answer brought (PriceCallback). */
    fun updateExchangePrice() = showCurrentPrice(this)

    /**
     * Sets the portfolio change. ALL uses the profit percentage; other ranges compare the current
     * value with open.
     */
    fun updateChangePercent(open: Double) {
        val settings = getUserSettings()
        val type = currentCurrency
        val portfolioValue = PortfolioManager.getTotalValue(settings, type)
        val priceNow = if (portfolio == null) portfolioValue.price else portfolio!!.getPriceConverted(settings, type)
        var percentChange = 0.0
        if (dateRange === ChartDateRange.ALL) {
            if (portfolio == null) {
                val profit = portfolioValue.profit
                val buyPrice = portfolioValue.buyPrice
                if (buyPrice != 0.0) {
                    // For example, a profit of 50 on a buy price of 200 gives 25%. A zero buy
                    // price leaves 0.
                    percentChange = profit / buyPrice * 100
                }
            } else {
                percentChange = portfolio!!.getProfitPercentConverted(type)
            }
            setPriceChange(percentChange)
        } else {
            // For example, open 200 and now 250 give 25%. An open of 0 gives NaN or infinity,
            // which falls back to 0.
            val change = (priceNow - open) / open * 100
            setPriceChange(if (!change.isNaN() && !change.isInfinite()) change else percentChange)
        }
    }

    /**
     * Entry point for every reload. It chooses the average, exchange-pair or portfolio path from
     * coin and isAverageMode.
     */
    fun loadChartData() {
        if (coin != null) {
            if (isAverageMode) {
                if (priveLia == null) {
                    // The average pair is created once, so later reloads keep isAverageMode true.
                    priveLia = PriveLia.createAverage(getString(R.string.average_exchange), coin, getUserSettings())
                }
                updateCurrentPrice()
                loadChart()
            } else {
                // Pair mode. priveLia is non-null here because isAverageMode is false, so
                // singlePair is never null below.
                val singlePair = priveLia
                // runs once the exchange pair has been refreshed
                val checkCallback: () -> Unit = {
                    val pair = priveLia
                    if (!coin!!.isCurrency && pair != null) {
                        changeChartTypeIcon.visibility = View.GONE
                        lineChart.visibility = View.GONE
                        chartProgressBar.visibility = View.VISIBLE
                        updateLabelVisibility()
                        // The key joins the pair's coin, exchange, target currency and range
                        // value, so each pair and range is cached apart.
                        val cashKey = pair.coin + pair.exchange + pair.toCurrency + dateRange.value
                        val model = CoinRepository.findById(GraphRMModel::class.java, cashKey)
                        if (isExchangeCacheValid(model)) {
                            chartProgressBar.visibility = View.GONE
                        } else {
                            val range = dateRange
                            ApiClient.instance.getChartsDataExchange(pair.coin, range, pair.exchange, pair.toCurrency,
                                    ExchangeCallback(this, pair, range, cashKey))
                        }
                    }
                }
                if (singlePair != null) {
                    chartProgressBar.visibility = View.VISIBLE
                    // The pair's price is refreshed first. The PriceCallback is given
                    // checkCallback, which then loads the exchange candles.
                    net.api.ApiClient.instance.postCoinPrices(ArrayList(), arrayListOf(singlePair),
                            PriceCallback(this, checkCallback, Gson(), 1))
                }
            }
        } else {
            // Portfolio path: line chart only, from the cache when fresh, otherwise from the
            // history request.
            updateCurrentPrice()
            val id = portfolio?.identifier ?: ""
            groupeChooseUsdBtcEth.visibility = View.VISIBLE
            val model = CoinRepository.findById(GraphRMModel::class.java, id + dateRange.value)
            if (!parseLineCache(model)) {
                chartProgressBar.visibility = View.VISIBLE
                // This when lists every range and has no else. Adding a range will not compile
                // until it gets an interval string here.
                val interval = when (dateRange) {
                    ChartDateRange.TODAY -> "24h"
                    ChartDateRange.ONE_WEEK -> "1week"
                    ChartDateRange.ONE_MONTH -> "1month"
                    ChartDateRange.THREE_MONTH -> "3months"
                    ChartDateRange.SIX_MONTH -> "6months"
                    ChartDateRange.ONE_YEAR -> "1year"
                    ChartDateRange.ALL -> "all"
                }
                ApiClient.instance.getPortfolioHistoryPoint(id, interval, PortfolioChartCallback(this, id))
            }
        }
    }

    /**
     * Formats the percent with its sign and passes the raw value along with the text.
     */
    fun setPriceChange(percent: Double) {
        val header = Formatter.formatPercent(percent, true)
        chartPriceChange.setColoredText(header, percent)
    }

    /**
     * The user's currency, with two substitutions. If it equals the coin's own symbol, the next
     * fiat is used, so a coin is never charted in itself. If it is BTC or ETH for another coin,
     * USD is used: with BTC as the setting, an ETH coin shows USD.
     */
    val currentCurrency: CoinCurrency
        get() {
            val currency = CoinCurrency.fromSymbol(getUserSettings().getCurrencySymbol())
            return if (currency.symbol == coin?.symbol) {
                CoinCurrency.fromSymbol(getUserSettings().nextFiatCurrencySymbol)
            } else if (currency.isBtc || currency.isEth) {
                CoinCurrency.USD
            } else currency
        }
    val currencySign: String
        get() {
            // Only valid outside average mode, since it dereferences priveLia directly. A
            // known symbol is replaced by its sign.
            var toCurrency = priveLia!!.toCurrency
            val currency = CoinCurrency.fromSymbol(toCurrency, true)
            if (currency != null) {
                toCurrency = currency.sign
            }
            // When fromSymbol knows no such currency, the raw toCurrency text is returned.
            return toCurrency
        }

    /**
     * Used when the candle data produced nothing: the chart is shown but emptied.
     */
    fun showCombinedChart() {
        combinedChart.visibility = View.VISIBLE
        combinedChart.clear()
    }

    /**
     * The BTC line is green, which matches the BTC toggle tint, and is always bound to the left
     * axis.
     */
    fun createBtcLineDataSet(dataSet: ArrayList<Entry>): LineDataSet {
        val graphColor = ThemeUtils.getColorFromAttr(this, R.attr.colorGreen)
        val labelColor = ThemeUtils.getColorFromAttr(this, android.R.attr.textColor)
        val candleDataSet = LineDataSet(dataSet, "")
        candleDataSet.axisDependency = YAxis.AxisDependency.LEFT
        candleDataSet.setColor(graphColor)
        candleDataSet.setValueTextColor(labelColor)
        candleDataSet.valueTextSize = 10f
        candleDataSet.setDrawCircles(false)
        candleDataSet.setDrawValues(isSingleCurrencyChecked())
        candleDataSet.fillFormatter = ChartAxisHandler(this, 0)
        candleDataSet.setDrawHorizontalHighlightIndicator(false)
        candleDataSet.setDrawVerticalHighlightIndicator(false)
        return candleDataSet
    }

    /**
     * The ETH line is blue and moves to the right axis when BTC is also checked, so the two coins
     * never share a scale.
     */
    fun createEthLineDataSet(dataSet: ArrayList<Entry>): LineDataSet {
        val graphColor = ContextCompat.getColor(this, R.color.blueColor)
        val labelColor = ThemeUtils.getColorFromAttr(this, android.R.attr.textColor)
        val candleDataSet = LineDataSet(dataSet, "")
        candleDataSet.axisDependency = if (checkBTC.isChecked) YAxis.AxisDependency.RIGHT else YAxis.AxisDependency.LEFT
        candleDataSet.setColor(graphColor)
        candleDataSet.setValueTextColor(labelColor)
        candleDataSet.valueTextSize = 10f
        candleDataSet.setDrawCircles(false)
        candleDataSet.setDrawValues(isSingleCurrencyChecked())
        candleDataSet.fillFormatter = ChartAxisHandler(this, 1)
        candleDataSet.setDrawHorizontalHighlightIndicator(false)
        candleDataSet.setDrawVerticalHighlightIndicator(false)
        return candleDataSet
    }

    /**
     * The primary-currency line uses the accent color and the right axis.
     */
    fun createUsdLineDataSet(dataSet: ArrayList<Entry>): LineDataSet {
        val accentColor = ThemeUtils.getColorFromAttr(this, android.R.attr.colorAccent)
        val labelColor = ThemeUtils.getColorFromAttr(this, android.R.attr.textColor)
        val candleDataSet = LineDataSet(dataSet, "")
        candleDataSet.axisDependency = YAxis.AxisDependency.RIGHT
        candleDataSet.setColor(accentColor)
        candleDataSet.setValueTextColor(labelColor)
        candleDataSet.valueTextSize = 10f
        candleDataSet.setDrawCircles(false)
        candleDataSet.setDrawValues(isSingleCurrencyChecked())
        candleDataSet.fillFormatter = ChartAxisHandler(this, 2)
        candleDataSet.setDrawHorizontalHighlightIndicator(false)
        candleDataSet.setDrawVerticalHighlightIndicator(false)
        return candleDataSet
    }

    companion object {
        /**
         * EXTRA_KEY_PORTFOLIO and EXTRA_KEY_SELECTED_CHART serve both as intent extras and as
         * saved-state keys.
         */
        const val EXTRA_KEY_COIN = "EXTRA_KEY_COIN"
        const val EXTRA_KEY_EXCHANGE_PAIR = "EXTRA_KEY_EXCHANGE_PAIR"
        const val EXTRA_KEY_SELECTED_CHART = "EXTRA_KEY_SELECTED_CHART"
        const val EXTRA_KEY_PORTFOLIO = "extra_key_portfolio"

        // Shows the current coin price or, for a single exchange pair, its exchange price
        @JvmStatic
        fun showCurrentPrice(activity: ChartFullScreenActivity) {
            // Header price. Average mode shows the coin price in currentCurrency, or 0 without a
            // coin. Pair mode shows exchangePrice with the pair's sign.
            val priceLabel = activity.chartPriceLabel
            var text: String? = null
            if (activity.isAverageMode) {
                val currency = activity.currentCurrency
                text = Formatter.formatPriceWithSign(activity.coin?.getPriceConverted(activity.getUserSettings(), currency) ?: 0.0, currency)
            } else {
                val price = activity.exchangePrice
                if (price != null) {
                    text = Formatter.formatPriceWithCurrencySign(price.price, activity.currencySign)
                }
            }
            // In pair mode with no exchangePrice, text stays null and the label is cleared.
            priceLabel.text = text
        }
    }
}
