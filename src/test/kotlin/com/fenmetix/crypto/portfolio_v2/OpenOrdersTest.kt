/*
 * Checks the open orders page of the Portfolio tab. The orders are seeded through the backend API
 * as part of an exchange portfolio's creation, next to a manual portfolio. The orders helper reads
 * the laid-out rows into one text line per order, or gives null until the list is fully bound, so
 * waitForValue can poll it. The test covers the disabled button on "All", row order and
 * formatting, opening a coin's details from a row, and the empty state for the manual portfolio.
 */
package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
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
class OpenOrdersTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /** The order rows shown (pair, type, side, limit price, stop price or "-"), once the list is laid out. */
    private fun orders(root: View): List<String>? = root.findViewById<RecyclerView?>(R.id.rvPortfolioOpenOrders)
        ?.takeIf { it.childCount == it.adapter?.itemCount }
        ?.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View?>(R.id.tvOpenOrdersPrice) != null } }
        ?.map { row ->
            val stop = row.findViewById<TextView>(R.id.tvOpenOrdersStopPriceValue)
            // Each joined line follows this view order; the stop price column falls back to "-"
            // when its view is not visible, so orders without a stop still give a fixed column
            // count.
            listOf(R.id.tvOpenOrdersPrice, R.id.tvOpenOrdersType, R.id.tvOpenOrdersProfit, R.id.tvOpenOrdersLimitPrice)
                .joinToString(" | ") { row.findViewById<TextView>(it).text.toString() } +
                " | " + (if (stop.visibility == View.VISIBLE) stop.text.toString() else "-")
        }

    @Test
    fun anExchangePortfoliosOpenOrdersAreListedNewestFirst() {
        // The BTC order is dated 3,600,000 ms (one hour) before the ETH order, so newest first
        // puts ETH at the top.
        val now = System.currentTimeMillis()
        // The manual portfolio is the one checked for the empty state at the end.
        portfolio("Main")
        // The exchange reports its open orders with the connection
        api("POST", "v5/portfolios", """{"name":"Binance","exchange":"binance","orders":[
            {"coinId":"bitcoin","pair":"BTC/USDT","side":"buy","type":"limit","price":60000,"count":0.5,"filledPercent":20,"date":${now - 3_600_000}},
            {"coinId":"ethereum","pair":"ETH/USDT","side":"sell","type":"stop_loss_limit","price":3000,"count":2,"stopPrice":3050,"condition":"<=","date":$now}]}""")

        val root = PortfolioTestSupport.openPortfolioTab()
        val home = root.context as Activity
        // The exchange portfolio shows as its own tab after "Main".
        waitForTabs(root, "All", "Main", "Binance")
        // "All" is no single portfolio: no orders to show
        assertFalse(root.findViewById<Button>(R.id.orders_button).isEnabled)
        // The orders button only works once a single portfolio is selected.
        tab(root, "Binance")
        root.findViewById<Button>(R.id.orders_button).performClick()
        // The portfolio screen's open orders page (v2/orders), newest first, prices in the user's currency
        waitForValue(listOf("ETH/USDT | Stop Loss Limit | Sell | \$3,000 | \$3,050", "BTC/USDT | Limit | Buy | \$60,000 | -")) { orders(root) }

        // An order opens its coin's details
        val list = root.findViewById<RecyclerView>(R.id.rvPortfolioOpenOrders)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView?>(R.id.tvOpenOrdersPrice)?.text == "BTC/USDT" }.performClick()
        // Idling lets the row click's activity start be recorded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The details screen gets the order's coin id, not its pair text.
        assertEquals("bitcoin", shadowOf(home).nextStartedActivity.getStringExtra("EXTRA_KEY_COIN_ID"))

        // A manual portfolio has no exchange to report orders: the empty state, no rows
        home.onBackPressed()
        // Waiting for the tabs again makes sure the page is back before its buttons are used.
        waitForTabs(root, "All", "Main", "Binance")
        tab(root, "Main")
        root.findViewById<Button>(R.id.orders_button).performClick()
        // The empty layout may appear only after loading, so the test waits for it.
        waitUntil { root.findViewById<View?>(R.id.layoutPortfolioOpenOrdersEmpty)?.visibility == View.VISIBLE }
        assertEquals(home.getString(R.string.portfolio_open_orders_empty), root.findViewById<View>(R.id.layoutPortfolioOpenOrdersEmpty).findViewById<TextView>(R.id.tv_empty_view_title).text.toString())
        // An empty list, not null, means the RecyclerView exists with an adapter holding zero
        // items: zero children equal zero items.
        assertEquals(emptyList<String>(), orders(root))
    }
}
