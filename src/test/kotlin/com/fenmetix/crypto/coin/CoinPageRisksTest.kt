/*
 * Opens a coin page the way a user does, through the splash screen, the home list and a tap on the
 * coin's row, and then checks the risks tab that the page adds once the backend sends a token risk
 * report. The tests keep every activity they start so that tearDown can close them. The risks tab
 * is found by the type of its pager fragment rather than by a fixed position, because the tab
 * appears after the page is already showing.
 */
package com.fenmetix.crypto.coin

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.coin_details.risks.CoinRisksFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** From the coin page: a token's page gains the risks tab from v6/coins/{id}/token_risks; a native coin's does not. */
@RunWith(RobolectricTestRunner::class)
class CoinPageRisksTest {

    /**
     * Holds the activity controllers in the order they were started, so tearDown can close them
     * newest first.
     */
    private val started = ArrayList<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        // The backend is reset after the app starts, so each test reads the backend's starting
        // data.
        stubs.server.BackendStub.reset()
    }

    @After
    fun tearDown() {
        // Closes the newest activity first, so the coin page goes before the home screen and the
        // home screen before the splash screen.
        started.reversed().forEach { it.pause().stop().destroy() }
        // Pumps the main looper about twenty times over roughly a second, so that replies still
        // arriving after the activities close are handled before the next test.
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
    }

    /**
     * Adds the controller to the list before `get()` returns the activity, so an activity is
     * closed in tearDown even if a later step of the test fails.
     */
    private fun start(intent: Intent): Activity = AppLauncher.start(intent).also { started.add(it) }.get()

    private fun openFromHome(symbol: String): CoinDetailsActivity {
        val splash = start(AppLauncher.launchIntent())
        val home = start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        val list = home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)
        // Waits for at least four rows, because the rows are filled from a network answer after
        // the home screen starts.
        HomeTestSupport.waitFor { (list?.adapter?.itemCount ?: 0) > 3 }
        // The list is measured and laid out by hand so that it creates child views for its rows.
        // The raw sizes carry no mode bits, so they act as UNSPECIFIED specs, and the tall height
        // lets every row be created.
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        val rank = stubs.server.BackendStub.backend!!.market.coins.first { it.symbol == symbol }.rank
        // Uses rank minus one as the child index, which relies on the home list showing coins in
        // rank order from its first row.
        list.getChildAt(rank - 1).performClick()
        return start(AppLauncher.nextStarted(home)!!) as CoinDetailsActivity
    }

    /**
     * Gives -1 when the page has no pager adapter yet, or when no page is a CoinRisksFragment.
     */
    private fun risksTab(details: CoinDetailsActivity) = details.pagerAdapter?.fragments?.indexOfFirst { it is CoinRisksFragment } ?: -1

    @Test
    fun aTokensPageGainsTheRisksTab() {
        val details = openFromHome("USDT")
        // The risks page is added only after the report arrives, so the test waits for it rather
        // than for a fixed tab count.
        HomeTestSupport.waitFor { risksTab(details) >= 0 }
        val tabs = details.findViewById<TabLayout>(R.id.tab_layout)
        val index = risksTab(details)
        // After the insert, the tab strip and the pager pages must still match one to one.
        assertEquals(details.pagerAdapter!!.fragments.size, tabs.tabCount)
        assertEquals(details.getString(R.string.label_risks), tabs.getTabAt(index)!!.text.toString())
        tabs.getTabAt(index)!!.select()
        // Lets the tab change attach and create the risks fragment before it is read.
        ShadowLooper.idleMainLooper()
        val risks = details.pagerAdapter!!.fragments[index] as CoinRisksFragment
        // header, the five checks of a stablecoin token, footer
        HomeTestSupport.waitFor { risks.isAdded && risks.adapter.itemCount == 7 }
        // Rows 1 to 5 are the checks: child 0 is the header and child 6 is the footer.
        val list = risks.requireView().findViewById<RecyclerView>(R.id.risks_list)
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        val titles = (1..5).map { list.getChildAt(it).findViewById<AppCompatTextView>(R.id.risk_title).text.toString() }
        assertEquals(listOf("Mintable supply", "Bridged copies", "Liquidity", "Volatility", "Peg"), titles)
        // one check of five found a risk (two chains): the score is the share passed
        assertEquals("80", list.getChildAt(0).findViewById<TextView>(R.id.risk_score_value).text.toString())
    }

    /** Bitcoin has no token contract: the stand-in refuses its report and the page keeps its tabs. */
    @Test
    fun aNativeCoinsPageHasNoRisksTab() {
        val details = openFromHome("BTC")
        // The pager adapter exists only after the coin's answer has arrived.
        HomeTestSupport.waitFor { details.pagerAdapter != null }
        val tabs = details.pagerAdapter!!.fragments.size
        // Waits about a second so that a report arriving late would already have added its tab by
        // the time of the checks below.
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        assertEquals(-1, risksTab(details))
        assertEquals(tabs, details.pagerAdapter!!.fragments.size)
        assertTrue(tabs > 0)
    }
}
