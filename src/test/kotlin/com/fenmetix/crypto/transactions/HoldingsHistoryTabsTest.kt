package com.fenmetix.crypto.transactions

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The holdings screen's Order history and Trade history tabs (OrderHistoryFragment and
 * TradeHistoryFragment), opened on the tab as the holdings row's menu opens it, list the portfolio's buys and sells
 * from the stand-in, newest first; the trade tab shows the profit a sell realised.
 */
@RunWith(RobolectricTestRunner::class)
class HoldingsHistoryTabsTest {
    private val day = 24 * 3600_000L

    @Before fun setUp() { PortfolioTestSupport.startFresh() }
    @After fun tearDown() = PortfolioTestSupport.finish()

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("state not reached in 15 s", System.currentTimeMillis() < end)
            Thread.sleep(50); ShadowLooper.idleMainLooper()
        }
    }

    private fun rows(screen: Activity, count: Int): List<View> {
        val list = { screen.findViewById<RecyclerView>(R.id.recycler_view) }
        await { list()?.adapter?.itemCount == count }
        list().measure(1080, 8000); list().layout(0, 0, 1080, 8000)
        return (0 until list().childCount).map { list().getChildAt(it) }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun orderAndTradeHistoryListThePortfoliosTrades() {
        val support = PortfolioTestSupport
        val main = support.portfolio("Main")
        val other = support.portfolio("Other")
        val now = System.currentTimeMillis()
        support.transaction(main, "bitcoin", "buy", 2.0, 50_000.0, now - 3 * day)
        support.transaction(main, "ethereum", "buy", 3.0, 3_000.0, now - 2 * day)
        support.transaction(main, "bitcoin", "sell", 0.5, 60_000.0, now - day)
        support.transaction(other, "bitcoin", "buy", 1.0, 40_000.0, now - day)

        val context = RuntimeEnvironment.getApplication()
        val screen = support.start(HoldingsActivity.createIntent(context, null, main, "order_history"))
        val tabs = screen.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals("Order history", tabs.getTabAt(tabs.selectedTabPosition)!!.text.toString())
        val orders = rows(screen, 3)
        assertEquals(listOf("Sell", "Buy", "Buy"), orders.map { text(it, R.id.label_side) })
        assertEquals(listOf("BTC/USD", "ETH/USD", "BTC/USD"), orders.map { text(it, R.id.label_pair_value) })
        assertEquals("Filled", text(orders[0], R.id.label_status_value))

        // the coin filter's picker left without a choice keeps every coin
        screen.findViewById<View>(R.id.label_coin_filter).performClick()
        shadowOf(screen).receiveResult(AppLauncher.nextStarted(screen)!!, Activity.RESULT_CANCELED, null)
        assertEquals(3, rows(screen, 3).size)

        // the trade history tab: 0.5 BTC sold at 60,000 after buying at 50,000 realised 5,000
        val trades = support.start(HoldingsActivity.createIntent(context, null, main, "trade_history"))
        val list = rows(trades, 3)
        assertEquals(listOf("Sell", "Buy", "Buy"), list.map { text(it, R.id.label_side) })
        assertEquals("$5000", text(list[0], R.id.label_realised_profit_value))
    }

    /** An exchange portfolio's open orders tab offers the fill notification, on as the account left it (v3/holdings `on`, `ona`). */
    @Test
    fun anExchangePortfoliosOpenOrdersOfferTheFillNotification() {
        val support = PortfolioTestSupport
        val binance = org.json.JSONObject(support.api("POST", "v5/portfolios", """{"name":"Binance","exchange":"binance","orders":[
            {"coinId":"bitcoin","pair":"BTC/USDT","side":"buy","type":"limit","price":60000,"count":0.5}]}""")).getString("i")
        support.transaction(binance, "bitcoin", "buy", 1.0, 50_000.0)
        support.api("POST", "v2/settings/portfolio/order-notification", """{"portfolioId":"$binance","enabled":true}""")
        val screen = support.start(HoldingsActivity.createIntent(RuntimeEnvironment.getApplication(), null, binance, null))
        val tabs = screen.findViewById<TabLayout>(R.id.tab_layout)
        // the holdings answer came (an exchange's order history tab joins)
        await { tabs.tabCount == 3 }
        tabs.getTabAt(1)!!.select()
        val header = rows(screen, 2)[0]
        assertTrue(header.findViewById<android.widget.Switch>(R.id.switch_open_order_notification).isChecked)
    }

    /** A futures account connected from a multi-account exchange (Bitstamp, type 5) offers its trade history (v3/holdings `act`). */
    @Test
    fun aFuturesAccountOffersItsTradeHistory() {
        val support = PortfolioTestSupport
        val futures = org.json.JSONArray(support.api("POST", "v4/portfolios/exchange",
            """{"exchangeType":5,"additionalInfo":{"apiKey":"futures-key","apiSecret":"s"},"values":["futures"]}""")).getJSONObject(0).getString("i")
        support.transaction(futures, "bitcoin", "buy", 1.0, 50_000.0)
        val screen = support.start(HoldingsActivity.createIntent(RuntimeEnvironment.getApplication(), null, futures, null))
        val tabs = screen.findViewById<TabLayout>(R.id.tab_layout)
        await { tabs.tabCount == 4 }
        assertEquals("Trade history", tabs.getTabAt(3)!!.text.toString())
    }
}
