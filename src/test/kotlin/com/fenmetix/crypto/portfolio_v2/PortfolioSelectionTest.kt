/*
 * Checks that the Portfolio tab's choice of portfolio, its manual or watchlist list, and its sort
 * order all survive reopening the tab. Each test creates portfolios with transactions, opens the
 * tab, and reads the labels of the tab strip's buttons and the total value. A chosen tab or sort
 * order is then checked again on a freshly opened tab.
 */
package com.fenmetix.crypto.portfolio_v2

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitFor
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PortfolioSelectionTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun openTab() = PortfolioTestSupport.openPortfolioTab()

    /**
     * Labels of every tab button in strip order, All included.
     */
    private fun tabNames(root: View) = root.findViewById<LinearLayout>(R.id.portfolio_tabs).let { tabs ->
        (0 until tabs.childCount).map { (tabs.getChildAt(it) as Button).text.toString() }
    }

    @Test
    fun chosenPortfolioStaysSelectedWhenTheTabOpensAgain() {
        transaction(portfolio("Main"), "bitcoin", "buy", 1.0, 50000.0)
        transaction(portfolio("Savings"), "solana", "buy", 10.0, 100.0)
        transaction(portfolio("Whale", "watch"), "ethereum", "buy", 1.0, 3000.0)

        var root = openTab()
        waitForTabs(root, "All", "Main", "Savings")
        tab(root, "Savings")
        // Savings holds the 10 solana, so its total shows right after the tab is chosen.
        assertEquals("$1,485.00", root.findViewById<TextView>(R.id.total_value).text.toString())

        root = openTab()
        waitForTabs(root, "All", "Main", "Savings")
        // The reopened tab loads asynchronously, so the kept Savings total is waited for rather
        // than read at once.
        waitForValue("$1,485.00") { root.findViewById<TextView>(R.id.total_value).text.toString() }
        root.findViewById<Button>(R.id.watchlist_button).performClick()
        // The watchlist button replaces the strip with All and the watch portfolios, and the total
        // becomes the value of Whale's ether.
        assertEquals(listOf("All", "Whale"), tabNames(root))
        assertEquals("$3,120.00", root.findViewById<TextView>(R.id.total_value).text.toString())
    }

    @Test
    fun onlyWatchlistPortfoliosOpenTheWatchlist() {
        transaction(portfolio("Whale", "watch"), "bitcoin", "buy", 1.0, 30000.0)

        val root = openTab()
        // With only a watch portfolio, the tab opens on the watchlist. The wait skips the empty
        // and $0.00 readings that appear before loading ends, and the one bitcoin is valued at
        // $64,250.00, not the 30,000 paid.
        assertEquals("$64,250.00", waitFor(root, R.id.total_value) { it != "$0.00" && it.isNotEmpty() })
        assertEquals(listOf("All", "Whale"), tabNames(root))
    }

    @Test
    fun portfoliosFollowTheChosenSortOrder() {
        transaction(portfolio("Main"), "ethereum", "buy", 1.0, 3000.0)
        transaction(portfolio("savings"), "solana", "buy", 1.0, 100.0)
        transaction(portfolio("Big"), "bitcoin", "buy", 1.0, 50000.0)

        var root = openTab()
        waitForTabs(root, "All", "Main", "savings", "Big")

        // Opens the sort sheet and clicks one option. The sheet is reached through the main
        // fragment and then its page fragment, under portfolio_sort in that page's child manager.
        // The pending transactions must run first so that the sheet shown by the click is
        // attached, and the !! fails the test when a step is missing.
        fun sortBy(option: Int) {
            root.findViewById<Button>(R.id.sort_button).performClick()
            val sheet = (root.context as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
                .filterIsInstance<com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment>().single()
                .childFragmentManager.findFragmentByTag(com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment.PAGE_TAG)!! // the tab's page
                .childFragmentManager.also { it.executePendingTransactions() }.findFragmentByTag("portfolio_sort")!!
            sheet.requireView().findViewById<android.widget.RadioButton>(option).performClick()
        }
        sortBy(R.id.sort_high_to_low_checkbox)
        // High to low by value: Big's bitcoin, then Main's ether, then the single solana in
        // savings.
        assertEquals(listOf("All", "Big", "Main", "savings"), tabNames(root))
        sortBy(R.id.sort_z_to_a_checkbox)
        // Z to A reverses the name order, so savings leads and Big comes last.
        assertEquals(listOf("All", "savings", "Main", "Big"), tabNames(root))

        // The order is kept for the next visit
        root = openTab()
        // A newly opened tab keeps the last chosen sort order.
        waitForTabs(root, "All", "savings", "Main", "Big")
    }
}
