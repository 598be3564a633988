/*
 * Exercises the markets home's Exchanges tab and the exchange page it opens, against the backend
 * stub. openExchangesTab starts the app, goes from the splash to HomeActivity, taps the see-all
 * action and selects tab index 4. It then waits until that page's adapter holds every exchange in
 * the market data. rows lays a list out before reading its children, and names reads each row's
 * name text. The tests cover the abnormal-volume mark and its hide switch, the exchange page's
 * figures, links, chart and markets tab, and the toast shown when the backend is down.
 */
package com.fenmetix.crypto.exchange

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.exchanges.ExchangesFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.main.HomeFragment
import com.fenmetix.crypto.start.AppLauncher
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.tabs.TabLayout
import formatting.CurrencyFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.json.JSONArray
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub

@RunWith(RobolectricTestRunner::class)
class ExchangePageTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    @After
    fun tearDown() {
        AppLauncher.closeAll()
    }

    /**
     * RecyclerView has no child rows until measured and laid out, so each call lays out with a
     * tall height; only rows bound by that layout are returned.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * In these rows the view with id txt_coin_price holds the exchange's name, as the assertions
     * compare it with names.
     */
    private fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.txt_coin_price).text.toString() }

    /** The markets home's Exchanges tab, from the app's start, once its list has loaded. */
    private fun openExchangesTab(): Pair<HomeActivity, RecyclerView> {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        activity.findViewById<View>(R.id.action_new_home_see_all).performClick()
        ShadowLooper.idleMainLooper()
        activity.findViewById<TabLayout>(R.id.home_tab_layout).getTabAt(4)!!.select()
        val home = activity.supportFragmentManager.findFragmentById(R.id.content) as HomeFragment
        val tab = home.pagerAdapter.getFragment(4) as ExchangesFragment
        // tab.view is null until the page is created, so it is checked first; the count must then
        // equal the whole exchange list of the market data.
        HomeTestSupport.waitFor { tab.view != null && tab.adapter.itemCount == BackendStub.backend!!.market.exchanges.size }
        return activity to tab.requireView().findViewById(R.id.recycler_exchanges)
    }

    /**
     * The exchange whose volume the stand-in finds abnormal (Bitstamp: wash-traded pairs) carries the mark;
     * the mark opens the dialog, closing it changes nothing, and its switch hides the exchange from the list.
     */
    @Test
    fun abnormalVolumeDialogHidesTheExchange() {
        val (_, list) = openExchangesTab()
        // imv_arrow is the abnormal-volume mark; only rows where it is visible are kept, and
        // exactly one is expected.
        val marked = rows(list).filter { it.findViewById<View>(R.id.imv_arrow).visibility == View.VISIBLE }
        assertEquals(listOf("Bitstamp"), marked.map { it.findViewById<TextView>(R.id.txt_coin_price).text.toString() })

        marked[0].findViewById<View>(R.id.imv_arrow).performClick()
        val first = ShadowDialog.getLatestDialog()
        first.findViewById<View>(R.id.action_abnormal_volumes_close).performClick()
        assertFalse(first.isShowing)
        // Closing without the switch leaves all 5 rows; after the switch 4 remain, so hiding
        // removes exactly the one marked exchange.
        assertEquals(5, names(list).size)

        marked[0].findViewById<View>(R.id.imv_arrow).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<SwitchCompat>(R.id.switch_abnormal_volumes_hide).performClick()
        // Idles the main looper so work queued by the switch has run before the dialog and list
        // are checked.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("Binance", "Coinbase", "Kraken", "OKX"), names(list))
    }

    private fun chartValues(chart: LineChart): List<Double> {
        val set = chart.data.getDataSetByIndex(0)
        // Each entry's data is a JSONArray whose index 1 is read as the value, so the helper
        // returns the source doubles rather than the chart's float y values.
        return (0 until set.entryCount).map { (set.getEntryForIndex(it).data as JSONArray).getDouble(1) }
    }

    /**
     * From the app's start: a row of the Exchanges tab opens the exchange; its info tab shows the figures the
     * stand-in computes (rank, 24h volume, pairs, country) and its links open, the header draws the 24h volume
     * (ending at today's), a picked point shows its value and date, 1W draws another series; on its markets tab the
     * abnormal pairs' mark opens the hide dialog, whose switch leaves them out.
     */
    @Test
    fun exchangePageShowsInfoChartAndMarkets() {
        val (activity, list) = openExchangesTab()
        rows(list).first { it.findViewById<TextView>(R.id.txt_coin_price).text == "Bitstamp" }.performClick()
        val page = AppLauncher.start(AppLauncher.nextStarted(activity)!!).get() as ExchangeInfoActivity
        val tabs = page.findViewById<TabLayout>(R.id.tabs_exchange)
        // The page counts as loaded only when both tabs exist, the chart has data and the progress
        // view is gone.
        HomeTestSupport.waitFor { tabs.tabCount == 2 && page.chart.data != null && page.findViewById<View>(R.id.progress_exchange).visibility == View.GONE }
        val market = BackendStub.backend!!.market
        // exchangeJson yields the figures the backend serves for this exchange, so the expected
        // volume and pair count come from it rather than from fixed numbers.
        val json = market.exchangeJson(market.exchanges.first { it["id"].asString == "bitstamp" }, "")
        val volume = json["volume24h"] as Double
        assertEquals("Info", tabs.getTabAt(0)!!.text)
        assertEquals("5", page.findViewById<TextView>(R.id.label_exchange_rank).text.toString())
        assertEquals(CurrencyFormatter.format("USD", volume), page.findViewById<TextView>(R.id.label_exchange_volume).text.toString())
        assertEquals("${json["tickersCount"]}", page.findViewById<TextView>(R.id.label_exchange_pairs).text.toString())
        assertEquals("Luxembourg", page.findViewById<TextView>(R.id.label_exchange_country).text.toString())
        // a browser on the device for the links
        val browser = android.content.ComponentName("org.example.browser", "org.example.browser.Browser")
        // The browser activity and its https view filter are registered with Robolectric's package
        // manager so that the intents fired by the link clicks have an activity that resolves
        // them.
        shadowOf(page.packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, android.content.IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        }
        page.findViewById<View>(R.id.action_exchange_website).performClick()
        // nextStartedActivity takes the next recorded intent off the page, so each click is
        // checked against its own intent.
        assertEquals(Intent.ACTION_VIEW to "https://www.bitstamp.net", shadowOf(page).nextStartedActivity.let { it.action to it.dataString })
        page.findViewById<View>(R.id.action_exchange_twitter).performClick()
        assertEquals("https://twitter.com/Bitstamp", shadowOf(page).nextStartedActivity.dataString)

        val day = chartValues(page.chart)
        assertEquals(61, day.size)
        // The last point must equal the 24h volume within a relative tolerance of 1e-9, as the
        // chart ends at today's value.
        assertEquals(volume, day.last(), volume * 1e-9)
        assertEquals(CurrencyFormatter.format("USD", volume), page.priceLabel.text.toString())
        // Highlighting with the callback enabled notifies the chart's listener, which puts the
        // first point's value into the price label and shows the date label.
        page.chart.highlightValue(0f, 0, true)
        assertEquals(CurrencyFormatter.format("USD", day.first()), page.priceLabel.text.toString())
        assertEquals(View.VISIBLE, page.dateLabel.visibility)
        page.findViewById<View>(R.id.action_exchange_chart_1w).performClick()
        // The 1W series loads asynchronously, so the wait ends once its first value differs from
        // the 24h one.
        HomeTestSupport.waitFor { chartValues(page.chart).first() != day.first() }
        assertNotEquals(day.first(), chartValues(page.chart).first())

        tabs.getTabAt(1)!!.select()
        val pairs = page.findViewById<LinearLayout>(R.id.view_exchange_tickers_container)
        // The markets tab adds one row per pair, so the wait ends when the row count reaches
        // tickersCount.
        HomeTestSupport.waitFor { pairs.childCount == json["tickersCount"] }
        val marked = (0 until pairs.childCount).map { pairs.getChildAt(it) }
            .filter { it.findViewById<ImageView>(R.id.image_fake_volume).visibility == View.VISIBLE }
        assertEquals(listOf("ATOM/USD", "XLM/USD"), marked.map { it.findViewById<TextView>(R.id.label_exchange_name).text.toString() }.sorted())
        marked[0].findViewById<View>(R.id.image_fake_volume).performClick()
        ShadowDialog.getLatestDialog().findViewById<Switch>(R.id.switch_hide_abnormal_volumes).performClick()
        ShadowLooper.idleMainLooper()
        // The switch leaves out the two marked pairs, so tickersCount minus 2 rows remain.
        assertEquals(json["tickersCount"] as Int - 2, pairs.childCount)
    }

    /** Error path: an exchange the backend can't answer for shows the error and no tabs. */
    @Test
    fun unreachableExchangeShowsTheError() {
        val (activity, list) = openExchangesTab()
        // Records the toasts already shown so that the wait below reacts only to a new one.
        val toasts = ShadowToast.shownToastCount()
        HomeTestSupport.withBackendDown {
            rows(list)[0].performClick()
            val page = AppLauncher.start(AppLauncher.nextStarted(activity)!!).get() as ExchangeInfoActivity
            HomeTestSupport.waitFor { ShadowToast.shownToastCount() > toasts }
            assertEquals(0, page.findViewById<TabLayout>(R.id.tabs_exchange).tabCount)
            // With the backend unreachable the page never sets exchange and builds no tabs.
            assertNull(page.exchange)
            assertTrue(!ShadowToast.getTextOfLatestToast().isNullOrEmpty())
        }
    }
}
