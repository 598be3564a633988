/*
 * Robolectric test of a coin's holdings tab, built on four seeded Bitcoin trades over two
 * portfolios. It launches the app, follows the splash to home and taps the first top coin to reach
 * the coin page. It then checks the totals and per-portfolio rows, the history intent a row fires,
 * the profit/loss sheet and the share card that sheet opens. Every screen is reached through
 * AppLauncher, and each controller it returns is kept in started so tearDown can close them.
 */
package com.fenmetix.crypto.coin

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsFragment
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsProfitLossInfoFragment
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsShareFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel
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

/** The coin page's holdings page (CoinHoldingsFragment): the coin's position over the user's portfolios. */
@RunWith(RobolectricTestRunner::class)
class CoinHoldingsTest {

    /**
     * Controllers in start order; tearDown walks them backwards so the latest activity is
     * destroyed first.
     */
    private val started = ArrayList<ActivityController<out Activity>>()
    /**
     * One day in milliseconds (86,400,000), used to backdate the trades 1 to 3 days.
     */
    private val day = 24 * 3600_000L

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    @After
    fun tearDown() {
        // Each controller goes through pause, stop and destroy, as a real activity would.
        started.reversed().forEach { it.pause().stop().destroy() }
        // Idles the main looper 20 times, 50 ms apart (about 1 s), so work posted while shutting
        // down runs before the next test.
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
    }

    /**
     * Polls the condition after each main-looper idle, every 50 ms. done() is checked before the
     * deadline, so the test fails only once 15 s pass without the state being reached.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            assertTrue("state not reached in 15 s", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    /**
     * Records the controller for tearDown and returns the created activity.
     */
    private fun start(intent: android.content.Intent): Activity = AppLauncher.start(intent).also { started.add(it) }.get()

    private fun value(row: View) = row.findViewById<TextView>(R.id.tv_coin_holdings_row_value).text.toString()

    /**
     * Bitcoin bought and sold in two portfolios: its holdings page shows the amount, the unrealized profit and each
     * portfolio's share (a row opens that portfolio's history); the unrealized row opens its profit/loss sheet, whose Share
     * opens the share card.
     */
    @Test
    fun holdingsPageShowsPositionAndProfit() {
        val support = PortfolioTestSupport
        val main = support.portfolio("Main")
        val ledger = support.portfolio("Ledger")
        val now = System.currentTimeMillis()
        // In Main: 2 + 1 bought and 0.5 sold leaves 2.5. In Ledger: 1 bought. That gives 3.5 BTC
        // over two portfolios, so two rows are expected.
        support.transaction(main, "bitcoin", "buy", 2.0, 50_000.0, now - 3 * day)
        support.transaction(main, "bitcoin", "buy", 1.0, 44_000.0, now - 2 * day)
        support.transaction(main, "bitcoin", "sell", 0.5, 60_000.0, now - day)
        support.transaction(ledger, "bitcoin", "buy", 1.0, 41_000.0, now - day)

        val splash = start(AppLauncher.launchIntent())
        val home = start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        await { (home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)?.adapter?.itemCount ?: 0) > 0 }
        val list = home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)
        // The list needs a measure and layout pass before it has child views to click.
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        list.getChildAt(0).performClick()
        val details = start(AppLauncher.nextStarted(home)!!) as CoinDetailsActivity
        // The holdings page is found by fragment type, not by a fixed tab position.
        val page = details.pagerAdapter!!.fragments.indexOfFirst { it is CoinHoldingsFragment }
        val tab = details.findViewById<TabLayout>(R.id.tab_layout).getTabAt(page)!!
        assertEquals("My holdings", tab.text.toString())
        tab.select()
        val fragment = details.pagerAdapter!!.fragments[page] as CoinHoldingsFragment
        // Two rows means one per portfolio holding the coin.
        await { fragment.view != null && fragment.adapter.value.itemCount == 2 }
        val binding = fragment.binding

        // 3.5 held (2.5 in Main, 1 in Ledger) at 64,250; bought 4 for 185,000 (46,250 each): 63,000 unrealized
        assertEquals("3.50 BTC", value(binding.chrTotalCount))
        assertEquals("\$224,875", value(binding.chrTotalWorth))
        assertEquals("\$63,000", value(binding.chrUnrealizedProfitLoss))
        // 0.5 sold at 60,000 against 46,250: 6,875 realized; 224,875 + 30,000 sold - 185,000 bought all-time
        assertEquals("\$6,875", value(binding.chrRealizedProfitLoss))
        // This matches the 63,000 unrealized plus the 6,875 realized.
        assertEquals("\$69,875", value(binding.chrAllProfitLoss))
        val rows = binding.recyclerHoldings
        // Rows get a layout pass so getChildAt returns bound views.
        rows.measure(1080, 4000); rows.layout(0, 0, 1080, 4000)
        val first = rows.getChildAt(0)
        assertEquals("Main", first.findViewById<TextView>(R.id.tv_price_stacked_chart_item_name).text.toString())
        // Main's row shows 2 + 1 - 0.5 = 2.5 BTC.
        assertEquals("2.50 BTC", first.findViewById<TextView>(R.id.tv_price_stacked_chart_item_value).text.toString())

        // a portfolio's row opens that portfolio's history on the coin
        first.performClick()
        // Only the intent is read: the portfolio screen is not started, so it is not in started.
        val opened = AppLauncher.nextStarted(details)!!
        val model = opened.getParcelableExtra("extra_key_portfolio_intent_model", PortfolioIntentModel::class.java)!!
        assertEquals(main, model.portfolioId)
        assertEquals(PortfolioTabModel.HISTORY, model.portfolioTabModel)

        // The sheet is a child fragment of the holdings fragment. single() below fails if more
        // than one is shown.
        binding.chrUnrealizedProfitLoss.performClick()
        await { fragment.childFragmentManager.fragments.any { it is CoinHoldingsProfitLossInfoFragment && it.view != null } }
        val sheet = fragment.childFragmentManager.fragments.filterIsInstance<CoinHoldingsProfitLossInfoFragment>().single()
        val sheetView = sheet.requireView()
        // Average buy is 185,000 / 4 BTC = 46,250.
        assertEquals("\$46,250", value(sheetView.findViewById(R.id.chr_coin_holdings_pl_info_avg_buy)))
        sheetView.findViewById<View>(R.id.btn_coin_holdings_pl_info_share).performClick()
        // Lets the share click's posted work run before polling for the card.
        ShadowLooper.idleMainLooper()
        await { fragment.childFragmentManager.fragments.any { it is CoinHoldingsShareFragment && it.view != null } }
        val share = fragment.childFragmentManager.fragments.filterIsInstance<CoinHoldingsShareFragment>().single().requireView()
        assertEquals("Bitcoin", share.findViewById<TextView>(R.id.tv_coin_holdings_share_coin_name).text.toString())
        assertEquals("\$63,000", share.findViewById<TextView>(R.id.pl_coin_holdings_share_profit).text.toString())
        // the card's texts stand out from its gain/loss background
        val card = share.findViewById<View>(R.id.layout_coin_holdings_share_background).background as android.graphics.drawable.GradientDrawable
        // Requires a contrast ratio above 4.5:1 between the coin name's text color and the card's
        // background color.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(share.findViewById<TextView>(R.id.tv_coin_holdings_share_coin_name).currentTextColor, card.color!!.defaultColor) > 4.5)
    }
}
