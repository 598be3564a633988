/*
 * Drives the app from its launch intent to the home activity, then through the markets home's
 * Exchanges tab, checking it against the exchanges that BackendStub's market holds. The tab is
 * first selected inside HomeTestSupport.withBackendDown so that its error layout shows; the retry
 * comes only after that block returns, when the backend answers again. One list is then checked in
 * order: its names, ranks and volume, two sorts, a search, and a row tap. The tap leads to the
 * exchange info activity and its tickers.
 */
package com.fenmetix.crypto.coin

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.exchanges.ExchangesFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.main.HomeFragment
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import formatting.CurrencyFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

@RunWith(RobolectricTestRunner::class)
class ExchangesTabTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    @After
    fun tearDown() {
        AppLauncher.closeAll()
    }

    /**
     * Lays the list out 20000 tall so a child is bound for every item, then reads one TextView per
     * child in display order; the names come from txt_coin_price and the ranks from txt_coin_name.
     */
    private fun rows(list: RecyclerView, id: Int): List<String> {
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    /**
     * From the app's start: the markets home's Exchanges tab, opened with the backend down, offers a retry;
     * then it lists the stand-in's exchanges by rank with their 24h volume, the volume header sorts them
     * (again: the other way), the search bar narrows them, and a row opens the exchange with its pairs.
     */
    @Test
    fun exchangesTabListsExchangesAndOpensOne() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        // Assigned inside the lambda and used after it, so it must be lateinit; reading it before
        // the block sets it would throw.
        lateinit var tab: ExchangesFragment
        HomeTestSupport.withBackendDown {
            activity.findViewById<View>(R.id.action_new_home_see_all).performClick()
            ShadowLooper.idleMainLooper()
            val home = activity.supportFragmentManager.findFragmentById(R.id.content) as HomeFragment
            val exchangesTab = activity.findViewById<TabLayout>(R.id.home_tab_layout).getTabAt(4)!!
            assertEquals("Exchanges", exchangesTab.text)
            exchangesTab.select()
            tab = home.pagerAdapter.getFragment(4) as ExchangesFragment
            // The wait stays inside the block so that the error layout is reached while requests
            // still fail.
            HomeTestSupport.waitFor { tab.view?.findViewById<View>(R.id.layout_exchanges_error)?.visibility == View.VISIBLE }
        }
        val view = tab.requireView()
        // Runs outside withBackendDown, so the retried load can succeed.
        view.findViewById<View>(R.id.action_exchanges_retry).performClick()
        val list = view.findViewById<RecyclerView>(R.id.recycler_exchanges)
        val market = BackendStub.backend!!.market
        // Done once the adapter counts as many rows as market.exchanges has entries.
        HomeTestSupport.waitFor { list.adapter!!.itemCount == market.exchanges.size }
        assertEquals(View.GONE, view.findViewById<View>(R.id.layout_exchanges_error).visibility)

        // Keyed by name, so the sort checks below assume each exchange name is distinct.
        val volumes = market.exchanges.associate { it["name"].asString to market.exchangeJson(it, "")["volume24h"] as Double }
        assertEquals(market.exchanges.map { it["name"].asString }, rows(list, R.id.txt_coin_price))
        // Ranks are positions as strings: three exchanges give "1", "2", "3".
        assertEquals((1..market.exchanges.size).map { "$it" }, rows(list, R.id.txt_coin_name))
        assertEquals(CurrencyFormatter.format("USD", volumes.values.first()), rows(list, R.id.txt_volume).first())

        val volumeHeader = view.findViewById<View>(R.id.imv_sort_volume)
        // The first click sorts by volume, lowest first; the second click reverses that order.
        volumeHeader.performClick()
        assertEquals(volumes.entries.sortedBy { it.value }.map { it.key }, rows(list, R.id.txt_coin_price))
        volumeHeader.performClick()
        assertEquals(volumes.entries.sortedByDescending { it.value }.map { it.key }, rows(list, R.id.txt_coin_price))

        val home = activity.supportFragmentManager.findFragmentById(R.id.content) as HomeFragment
        activity.findViewById<View>(R.id.action_fragment_home_search).performClick()
        (home.searchView.input as EditText).setText("KRA")
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Kraken"), rows(list, R.id.txt_coin_price))

        // After the search, child 0 is the only row left, Kraken.
        list.getChildAt(0).performClick()
        val exchange = AppLauncher.start(AppLauncher.nextStarted(activity)!!).get() as ExchangeInfoActivity
        // Tab 1 is selected only once both tabs exist, or getTabAt(1) would return null.
        HomeTestSupport.waitFor { exchange.findViewById<TabLayout>(R.id.tabs_exchange).tabCount == 2 }
        exchange.findViewById<TabLayout>(R.id.tabs_exchange).getTabAt(1)!!.select()
        HomeTestSupport.waitFor { (exchange.findViewById<LinearLayout>(R.id.view_exchange_tickers_container)?.childCount ?: 0) > 0 }
        assertEquals("Kraken", exchange.findViewById<TextView>(R.id.label_title).text.toString())
        // the chart's marker (DispatchRunnable 12, posted once the chart is laid out)
        HomeTestSupport.waitFor { exchange.chart.marker != null }
        assertTrue(exchange.chart.marker is app.markers.InsightMarkerView)
        // The ticker rows shown must equal the tickersCount that the stub reports for kraken.
        assertEquals(market.exchangeJson(market.exchanges.first { it["id"].asString == "kraken" }, "")["tickersCount"],
            exchange.findViewById<LinearLayout>(R.id.view_exchange_tickers_container).childCount)
    }
}
