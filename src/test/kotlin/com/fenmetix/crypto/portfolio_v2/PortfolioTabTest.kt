/*
 * Drives the Portfolio tab end to end over holdings posted to the backend. It checks the header's
 * total, profit and percent for the All view, for one portfolio, under the hidden-balance mask and
 * on the watchlist. Value is held count times price, profit adds realised and unrealised gains,
 * and the percent is profit over the sum paid in.
 */
package com.fenmetix.crypto.portfolio_v2

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PortfolioTabTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Unlike PortfolioTestSupport.tab, this does not wait, and first throws if no tab has that
     * text. It is only used after waitForTabs has seen the tabs.
     */
    private fun tab(root: View, name: String) = root.findViewById<LinearLayout>(R.id.portfolio_tabs).let { tabs ->
        (0 until tabs.childCount).map { tabs.getChildAt(it) as Button }.first { it.text == name }
    }

    @Test
    fun portfolioTabShowsTotalsProfitLossAndHidesBalance() {
        // Prices in the stand-in's data file: BTC 64250, ETH 3120, SOL 148.5
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0)
        transaction(main, "ethereum", "buy", 2.0, 2500.0)
        transaction(main, "ethereum", "sell", 1.0, 3500.0)
        // Selling what the portfolio doesn't hold is refused and changes nothing
        assertTrue(transaction(main, "solana", "sell", 1.0, 100.0).contains("sell more SOL"))
        transaction(portfolio("Savings"), "solana", "buy", 10.0, 100.0)
        // A watch portfolio gets no tab of its own and is left out of the All total. That is why
        // 68855 counts only one BTC.
        transaction(portfolio("Whale", "watch"), "bitcoin", "buy", 1.0, 30000.0)

        val root = PortfolioTestSupport.openPortfolioTab()

        // All of my portfolios: 64250 + 3120 + 1485; profit 15870 + 485 over 56000 paid in
        waitForTabs(root, "All", "Main", "Savings")
        // waitForValue is needed because the totals arrive after the backend answers. The profit
        // line is read straight after, once the total has settled.
        waitForValue("$68,855.00") { root.findViewById<TextView>(R.id.total_value).text.toString() }
        assertEquals("P/L +$16,355.00 (+29.21%)", root.findViewById<TextView>(R.id.total_profit).text.toString())
        // The coin rows follow the view model's published totals (merged off the main thread)
        waitForValue(3) { PortfolioTestSupport.assetsList(root).adapter!!.itemCount }

        // The header is asserted with no wait right after the tap.
        tab(root, "Main").performClick()
        // Main keeps 1 BTC and 1 ETH: 64250 + 3120 = 67370. Profit is 14250 on BTC, plus 620 on
        // the kept ETH, plus 1000 realised on the sold one: 15870 over 55000 paid in is 28.85 %.
        assertEquals("$67,370.00", root.findViewById<TextView>(R.id.total_value).text.toString())
        assertEquals("P/L +$15,870.00 (+28.85%)", root.findViewById<TextView>(R.id.total_profit).text.toString())

        root.findViewById<Button>(R.id.hide_balance_button).performClick()
        assertEquals("*****", root.findViewById<TextView>(R.id.total_value).text.toString())
        // The second tap shows balances again, so the watchlist figures below are readable.
        root.findViewById<Button>(R.id.hide_balance_button).performClick()

        // The watchlist holds a bitcoin bought at 30000; the selected "Main" does not carry over
        root.findViewById<Button>(R.id.watchlist_button).performClick()
        assertEquals("$64,250.00", root.findViewById<TextView>(R.id.total_value).text.toString())
        // 30000 paid and 64250 now gives +34250, or 114.17 % of what was paid.
        assertEquals("P/L +$34,250.00 (+114.17%)", root.findViewById<TextView>(R.id.total_profit).text.toString())
    }
}
