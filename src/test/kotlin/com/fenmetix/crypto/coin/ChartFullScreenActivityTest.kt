/*
 * Opens ChartFullScreenActivity directly from intents, as the coin info tab would build them,
 * using coins fetched from the backend that HomeTestSupport.startApp brings up, and checks which
 * chart it draws. A coin with a range name gets the line chart, or the combined candle chart when
 * AppPreferences marks that coin for candles. The range buttons and the chart-type toggle reload
 * it, and each loaded series also appears in Realm as a GraphRMModel. Without a coin the screen
 * charts portfolio value and offers a portfolio menu; with an exchange pair it shows that pair's
 * candles and its exchange price. HomeTestSupport.idleUntil paces every wait, and withBackendDown
 * covers the failing cases.
 */
package com.fenmetix.crypto.coin

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import androidx.appcompat.view.menu.MenuItemImpl
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.GraphRMModel
import com.fenmetix.crypto.models.PriveLia
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.LineChart
import db.RealmHelper
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import utils.AppPreferences

@RunWith(RobolectricTestRunner::class)
class ChartFullScreenActivityTest {

    /**
     * Base URL returned by HomeTestSupport.startApp; coin requests are built from it.
     */
    private lateinit var url: String

    @Before
    fun setUp() {
        url = HomeTestSupport.startApp()
    }

    /**
     * Fetches the coin from the backend's v2/coins endpoint and parses it with Coin.fromJson. The
     * screen thus receives the same model the app builds from a response.
     */
    private fun coin(id: String): Coin {
        val body = OkHttpClient().newCall(Request.Builder().url(url + "v2/coins/$id").build()).execute().use { it.body!!.string() }
        return Coin.fromJson(JSONObject(body))
    }

    /** The intent the coin info tab's full-screen button builds (coin, the tab's range by name). */
    private fun open(coin: Coin, range: String) = Robolectric.buildActivity(
        ChartFullScreenActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ChartFullScreenActivity::class.java)
            .putExtra(ChartFullScreenActivity.EXTRA_KEY_COIN, coin)
            .putExtra(ChartFullScreenActivity.EXTRA_KEY_SELECTED_CHART, range)
    ).setup().get()

    /** The full-screen line chart shows the range the tab had, a range button loads that range; the same one again loads nothing. */
    @Test
    fun lineChartSwitchesRange() {
        val bitcoin = coin("bitcoin")
        val activity = open(bitcoin, "ONE_WEEK")
        val chart = activity.findViewById<LineChart>(R.id.line_chart)
        // The series loads asynchronously, and the chart has no data until it lands.
        HomeTestSupport.idleUntil { chart.data != null }

        assertEquals("Bitcoin BTC", activity.findViewById<TextView>(R.id.label_title_activity_full_chart).text.toString())
        assertTrue(activity.findViewById<View>(R.id.action_fragment_coin_details_1w).isSelected)
        val week = chart.data.getDataSetByIndex(0)
        // The week has 61 points. The last one, index 60, is compared with today's converted price
        // within 2% of the USD price.
        assertEquals(61, week.entryCount)
        // the curve ends at today's price, its points are in ms
        assertEquals(bitcoin.getPriceConverted("USD", 1.0), week.getEntryForIndex(60).y.toDouble(), bitcoin.priceUsd * 0.02)
        val weekSpan = week.getEntryForIndex(60).x - week.getEntryForIndex(0).x
        // x values are epoch milliseconds, so first to last spans 7 × 86_400_000 ms, give or take
        // one day.
        assertEquals(7 * 86_400_000f, weekSpan, 86_400_000f)
        // The loaded range is stored as a GraphRMModel whose id joins the coin id and the day
        // count, for example "bitcoin7" for a week.
        assertNotNull(RealmHelper.findById(GraphRMModel::class.java, "bitcoin7"))

        val month = activity.findViewById<View>(R.id.action_fragment_coin_details_1m)
        month.performClick()
        // The condition tells the month apart from the week still shown: the span must pass 20
        // days, where the week spans about 7 and the month about 30.
        HomeTestSupport.idleUntil { chart.data.getDataSetByIndex(0).let { it.getEntryForIndex(60).x - it.getEntryForIndex(0).x } > 20 * 86_400_000f }
        val monthData = chart.data
        val monthSet = monthData.getDataSetByIndex(0)
        assertEquals(30 * 86_400_000f, monthSet.getEntryForIndex(60).x - monthSet.getEntryForIndex(0).x, 86_400_000f)
        assertTrue(month.isSelected)
        assertFalse(activity.findViewById<View>(R.id.action_fragment_coin_details_1w).isSelected)
        assertNotNull(RealmHelper.findById(GraphRMModel::class.java, "bitcoin30"))

        // tapping the range already shown loads nothing
        month.performClick()
        // The condition never holds, so idleUntil runs its full wait. Any load the repeated click
        // had started would have replaced chart.data before the identity check.
        HomeTestSupport.idleUntil { false }
        assertSame(monthData, chart.data)

        activity.findViewById<View>(R.id.action_close_activity_full_chart).performClick()
        assertTrue(activity.isFinishing)
    }

    /** A coin switched to candles gets the candle chart (open/close/high/low per candle); with the backend down the screen stays empty. */
    @Test
    fun candleChartAndBackendDown() {
        val ethereum = coin("ethereum")
        // Set before the activity starts, so the screen opens on the candle chart for this coin.
        AppPreferences.setCandleChart("ethereum", true)
        val activity = open(ethereum, "ONE_MONTH")
        val combined = activity.findViewById<CombinedChart>(R.id.combined_chart)
        HomeTestSupport.idleUntil { combined.data != null }
        assertEquals(View.VISIBLE, combined.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.line_chart).visibility)
        val candles = combined.data.candleData.getDataSetByIndex(0)
        // The month has 60 candles. The last must have its high at or above both open and close,
        // and its low at or below them.
        assertEquals(60, candles.entryCount)
        val last = candles.getEntryForIndex(59)
        assertTrue(last.high >= maxOf(last.open, last.close) && last.low <= minOf(last.open, last.close))
        assertNotNull(combined.data.barData)
        assertTrue(activity.findViewById<View>(R.id.action_change_chart_type).isSelected)

        // the chart-type toggle stores the line chart for this coin and draws it
        activity.findViewById<View>(R.id.action_change_chart_type).performClick()
        assertFalse(AppPreferences.isCandleChart("ethereum"))
        val line = activity.findViewById<LineChart>(R.id.line_chart)
        HomeTestSupport.idleUntil { line.data != null }
        assertEquals(View.VISIBLE, line.visibility)
        assertEquals(View.GONE, combined.visibility)
        assertFalse(activity.findViewById<View>(R.id.action_change_chart_type).isSelected)
        assertNotNull(RealmHelper.findById(GraphRMModel::class.java, "ethereum30"))

        val bitcoin = coin("bitcoin")
        // With the backend down, the wait ends when the progress bar hides. The line chart stays
        // without data and the activity keeps running.
        HomeTestSupport.withBackendDown {
            val offline = open(bitcoin, "SIX_MONTH")
            HomeTestSupport.idleUntil { offline.findViewById<View>(R.id.progress_bar_chart).visibility == View.GONE }
            assertNull(offline.findViewById<LineChart>(R.id.line_chart).data)
            assertFalse(offline.isFinishing)
        }
    }

    /** Portfolio chart (no coin): all portfolios' value over the day, and one portfolio picked from the menu. */
    @Test
    fun portfolioChartOfAllAndOfOne() {
        // BackendStub.reset clears earlier state, so the only portfolios are the two made below.
        stubs.server.BackendStub.reset()
        val btc = coin("bitcoin").priceUsd
        val eth = coin("ethereum").priceUsd
        // Half a bitcoin in "Long term" and two ether in "Trading". The checks compare against
        // holdings times current price, not against these buy prices.
        PortfolioTestSupport.transaction(PortfolioTestSupport.portfolio("Long term"), "bitcoin", "buy", 0.5, 20000.0)
        PortfolioTestSupport.transaction(PortfolioTestSupport.portfolio("Trading"), "ethereum", "buy", 2.0, 1500.0)
        // With no extras, the screen charts portfolios instead of a coin.
        val controller = Robolectric.buildActivity(ChartFullScreenActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChartFullScreenActivity::class.java)).setup()
        val activity = controller.get()
        val chart = activity.findViewById<LineChart>(R.id.line_chart)
        val title = activity.findViewById<TextView>(R.id.label_title_activity_full_chart)
        // Both the chart data and the two portfolios in PortfolioManager's LiveData must be in
        // place before the title and the total are read.
        HomeTestSupport.idleUntil { chart.data != null && managers.PortfolioManager.portfoliosLiveData.value?.size == 2 }
        assertEquals("All portfolios", title.text.toString())
        val all = chart.data.getDataSetByIndex(0)
        // The last point is the current total, 0.5 × btc + 2 × eth, within 2%.
        assertEquals(0.5 * btc + 2 * eth, all.getEntryForIndex(all.entryCount - 1).y.toDouble(), (0.5 * btc + 2 * eth) * 0.02)

        // the menu is rebuilt on resume from the portfolios loaded by then
        controller.pause().resume()
        val menu = activity.portfoliosMenu.menu
        assertEquals(listOf("All portfolios", "Long term", "Trading"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        (menu.getItem(2) as MenuItemImpl).invoke()
        // The wait ends when the last value drops below three ether prices, which Trading's 2 ×
        // eth meets. The all-portfolios total would meet it only if half a bitcoin were worth less
        // than one ether.
        HomeTestSupport.idleUntil { chart.data.getDataSetByIndex(0).let { it.getEntryForIndex(it.entryCount - 1).y < eth * 3 } }
        assertEquals("Trading", title.text.toString())
        val trading = chart.data.getDataSetByIndex(0)
        assertEquals(2 * eth, trading.getEntryForIndex(trading.entryCount - 1).y.toDouble(), 2 * eth * 0.02)
    }

    /** For a trading pair the tab had picked: its candles on that exchange in the pair's currency, and its price there. */
    @Test
    fun exchangePairCandles() {
        val bitcoin = coin("bitcoin")
        // A Kraken BTC/EUR pair, whose fields produce the title "BTC/EUR Kraken".
        val pair = PriveLia().apply { coin = "BTC"; exchange = "Kraken"; exchangeName = "Kraken"; toCurrency = "EUR"; identifier = "BTC" }
        val activity = Robolectric.buildActivity(ChartFullScreenActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChartFullScreenActivity::class.java)
                .putExtra(ChartFullScreenActivity.EXTRA_KEY_COIN, bitcoin)
                .putExtra(ChartFullScreenActivity.EXTRA_KEY_EXCHANGE_PAIR, pair)
                .putExtra(ChartFullScreenActivity.EXTRA_KEY_SELECTED_CHART, "ONE_WEEK")).setup().get()
        val combined = activity.findViewById<CombinedChart>(R.id.combined_chart)
        HomeTestSupport.idleUntil { combined.data != null }
        assertEquals("BTC/EUR Kraken", activity.findViewById<TextView>(R.id.label_title_activity_full_chart).text.toString())
        // exchangePrice holds the pair's price on Kraken, and the price label shows it with the
        // euro sign.
        val kraken = activity.exchangePrice!!
        assertEquals("Kraken", kraken.exchange)
        assertTrue(activity.findViewById<TextView>(R.id.label_chart_price).text.toString().contains("€"))
        val candles = combined.data.candleData.getDataSetByIndex(0)
        assertEquals(60, candles.entryCount)
        // the last candle closes at the pair's price on the exchange
        assertEquals(kraken.price, candles.getEntryForIndex(59).close.toDouble(), kraken.price * 0.02)
        assertTrue(kraken.price < bitcoin.priceUsd)

        // a touched candle, as the chart reports it to its listener (ChartValueListener): its value with the pair's sign;
        // letting go, the exchange price comes back with the candle values hidden
        val price = activity.findViewById<TextView>(R.id.label_chart_price)
        val current = price.text.toString()
        // MPAndroidChart keeps the value-selected listener in the private Chart field
        // mSelectionListener. Reflection reads the listener the activity set, which must be a
        // ChartValueListener.
        val listener = com.github.mikephil.charting.charts.Chart::class.java.getDeclaredField("mSelectionListener")
            .apply { isAccessible = true }.get(combined) as com.github.mikephil.charting.listener.OnChartValueSelectedListener
        assertTrue(listener is chart.ui.ChartValueListener)
        val touched = candles.getEntryForIndex(20)
        // Calling onValueSelected with a highlight at the candle's x and y reproduces what a touch
        // on that candle reports.
        listener.onValueSelected(touched, com.github.mikephil.charting.highlight.Highlight(touched.x, touched.y, 0))
        // The candle's data is its source JSONArray, and the label must show the value at index 1
        // formatted with the screen's currency sign.
        val value = (touched.data as org.json.JSONArray).getDouble(1)
        assertEquals(format.Formatter.formatPriceWithCurrencySign(value, activity.currencySign), price.text.toString())
        assertTrue(price.text.toString() != current)
        // Letting go restores the earlier price text and hides the candle values layout.
        listener.onNothingSelected()
        assertEquals(current, price.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_candle_chart_values).visibility)
    }

    /** The pair's price can't be had (backend down): PriceCallback kind 1 hides the progress and says so; no candles are asked for. */
    @Test
    fun exchangePairPriceFails() {
        val bitcoin = coin("bitcoin")
        val pair = PriveLia().apply { coin = "BTC"; exchange = "Kraken"; exchangeName = "Kraken"; toCurrency = "EUR"; identifier = "BTC" }
        HomeTestSupport.withBackendDown {
            // Clears toasts left by earlier work, so the wait below ends only on a toast from this
            // screen.
            org.robolectric.shadows.ShadowToast.reset()
            val activity = Robolectric.buildActivity(ChartFullScreenActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), ChartFullScreenActivity::class.java)
                    .putExtra(ChartFullScreenActivity.EXTRA_KEY_COIN, bitcoin)
                    .putExtra(ChartFullScreenActivity.EXTRA_KEY_EXCHANGE_PAIR, pair)
                    .putExtra(ChartFullScreenActivity.EXTRA_KEY_SELECTED_CHART, "ONE_WEEK")).setup().get()
            HomeTestSupport.idleUntil { org.robolectric.shadows.ShadowToast.getLatestToast() != null }
            // The failed price call hides the progress bar. exchangePrice stays null and the
            // combined chart never receives candles.
            assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_bar_chart).visibility)
            assertNotNull(org.robolectric.shadows.ShadowToast.getLatestToast())
            assertNull(activity.exchangePrice)
            assertNull(activity.findViewById<CombinedChart>(R.id.combined_chart).data)
        }
    }
}
