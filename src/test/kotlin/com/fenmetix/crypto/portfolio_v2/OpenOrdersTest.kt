package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.billing.PurchaseActivity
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

    /** The order rows shown (pair, side, type, total, trigger), once the list is laid out; the header row has no pair. */
    private fun orders(root: View): List<String>? = root.findViewById<RecyclerView?>(R.id.recycler_view)
        ?.takeIf { it.childCount == it.adapter?.itemCount }
        ?.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View?>(R.id.label_price_pair) != null } }
        ?.map { row ->
            listOf(R.id.label_price_pair, R.id.label_side, R.id.label_order_type, R.id.label_total_worth, R.id.label_trigger_conditions)
                .joinToString(" | ") { row.findViewById<TextView>(it).text.toString() }
        }

    @Test
    fun anExchangePortfoliosOpenOrdersAreListedNewestFirst() {
        val now = System.currentTimeMillis()
        portfolio("Main")
        // The exchange reports its open orders with the connection
        api("POST", "v5/portfolios", """{"name":"Binance","exchange":"binance","orders":[
            {"coinId":"bitcoin","pair":"BTC/USDT","side":"buy","type":"limit","price":60000,"count":0.5,"filledPercent":20,"date":${now - 3_600_000}},
            {"coinId":"ethereum","pair":"ETH/USDT","side":"sell","type":"stop_loss_limit","price":3000,"count":2,"stopPrice":3050,"condition":"<=","date":$now}]}""")

        val root = PortfolioTestSupport.openPortfolioTab()
        val home = root.context as Activity
        waitForTabs(root, "All", "Main", "Binance")
        // "All" is no single portfolio: no orders to show
        assertFalse(root.findViewById<Button>(R.id.orders_button).isEnabled)
        tab(root, "Binance")
        root.findViewById<Button>(R.id.orders_button).performClick()
        waitForValue(listOf("ETH/USDT | Sell | Stop Loss Limit | 6000.0USDT | <=3,050", "BTC/USDT | Buy | Limit | 30000.0USDT | -")) { orders(root) }

        // An order opens its coin's details
        val list = root.findViewById<RecyclerView>(R.id.recycler_view)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView?>(R.id.label_price_pair)?.text == "BTC/USDT" }.performClick()
        assertEquals("bitcoin", shadowOf(home).nextStartedActivity.getStringExtra("EXTRA_KEY_COIN_ID"))

        // Fill notifications are for premium users: the switch stays off and the plans open
        val switch = root.findViewById<Switch>(R.id.switch_open_order_notification)
        switch.performClick()
        assertFalse(switch.isChecked)
        assertEquals(PurchaseActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // A manual portfolio has no exchange to report orders
        home.onBackPressed()
        waitForTabs(root, "All", "Main", "Binance")
        tab(root, "Main")
        root.findViewById<Button>(R.id.orders_button).performClick()
        waitUntil { root.findViewById<View?>(R.id.view_empty_view_container)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.view_empty_view_container).visibility)
        assertEquals("This exchange does not report its orders", root.findViewById<TextView>(R.id.label_empty_view_text).text.toString())
        assertEquals(emptyList<String>(), orders(root))
    }
}
