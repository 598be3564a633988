/*
 * Checks that the open positions page lists only the coins a portfolio still holds, with their
 * amounts. Transactions are seeded into one portfolio, and a second portfolio is left without any.
 * The list helper gives null until every adapter item is laid out; the positions helper turns rows
 * into sorted text lines, so the expected order does not depend on row order. The test covers the
 * disabled button on "All", net amounts, the header count, opening a coin from a row, and the
 * empty state.
 */
package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OpenPositionsTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Null until the RecyclerView exists and its child count equals its adapter's item count. A
     * missing adapter gives a null count, which never matches.
     */
    private fun list(root: View) = root.findViewById<RecyclerView?>(R.id.rvOpenPositions)?.takeIf { it.childCount == it.adapter?.itemCount }

    /** The position rows shown (pair, side, size), sorted; null until the list is laid out. */
    private fun positions(root: View): List<String>? = list(root)
        ?.let { l -> (0 until l.childCount).map { l.getChildAt(it) }.filter { it.findViewById<View?>(R.id.tvOpenPositionsPair) != null } }
        ?.map { row -> listOf(R.id.tvOpenPositionsPair, R.id.tvOpenPositionsSide, R.id.tvOpenPositionsAmount).joinToString(" | ") { row.findViewById<TextView>(it).text.toString() } }
        ?.sorted()

    @Test
    fun aPortfoliosOpenPositionsAreTheCoinsItStillHolds() {
        val main = portfolio("Main")
        // This portfolio gets no transactions and is used for the empty state.
        portfolio("Empty")
        transaction(main, "bitcoin", "buy", 0.5, 50000.0)
        // 2 ETH bought and 2 sold net to zero, so Ethereum has no position.
        transaction(main, "ethereum", "buy", 2.0, 4000.0)
        transaction(main, "ethereum", "sell", 2.0, 3000.0)
        transaction(main, "solana", "buy", 10.0, 100.0)
        // 10 SOL bought less 4 sold leaves 6.0 SOL; BTC stays at its 0.5 bought.
        transaction(main, "solana", "sell", 4.0, 150.0)

        val root = PortfolioTestSupport.openPortfolioTab()
        val home = root.context as Activity
        waitForTabs(root, "All", "Main", "Empty")
        // "All" is no single portfolio
        assertFalse(root.findViewById<Button>(R.id.positions_button).isEnabled)
        tab(root, "Main")
        // The positions button is only enabled with a single portfolio selected.
        root.findViewById<Button>(R.id.positions_button).performClick()
        // Ethereum was sold in full: no position; the summary row counts the two left
        waitForValue(listOf("BTC/USD | Long | 0.5 BTC", "SOL/USD | Long | 6.0 SOL")) { positions(root) }
        // The header count matches the two rows left, BTC and SOL.
        assertEquals("2", root.findViewById<TextView>(R.id.tvOpenPositionsHeaderCount).text.toString())

        // A position opens its coin's details
        val l = list(root)!!
        (0 until l.childCount).map { l.getChildAt(it) }.first { it.findViewById<TextView?>(R.id.tvOpenPositionsPair)?.text == "SOL/USD" }.performClick()
        // Idling lets the row click's activity start be recorded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The details screen receives the coin id "solana", not the pair text.
        assertEquals("solana", shadowOf(home).nextStartedActivity.getStringExtra("EXTRA_KEY_COIN_ID"))

        // A portfolio without transactions has no positions: the empty state
        home.onBackPressed()
        // Waiting for the tabs again makes sure the page is back before the next tab is chosen.
        waitForTabs(root, "All", "Main", "Empty")
        tab(root, "Empty")
        root.findViewById<Button>(R.id.positions_button).performClick()
        waitUntil { root.findViewById<View?>(R.id.emptyView)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.emptyView).visibility)
        assertEquals(home.getString(R.string.portfolio_open_positions_empty), root.findViewById<View>(R.id.emptyView).findViewById<TextView>(R.id.tv_empty_view_title).text.toString())
        // An empty list, not null, shows that the list is bound with zero items.
        assertEquals(emptyList<String>(), positions(root))
    }
}
