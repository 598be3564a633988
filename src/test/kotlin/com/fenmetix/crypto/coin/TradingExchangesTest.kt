/*
 * Seeds BackendStub with two exchange-linked portfolios and one manual portfolio, then opens
 * TradingExchangesActivity and checks the row order: a "Connected exchanges" title, the two
 * connected rows in either order, an "Other exchanges" title, then the market's remaining
 * exchanges. It also checks the Binance row's balance against current market prices, and that
 * clicking the row starts TradingActivity with that portfolio and no coin. Last, with the backend
 * down, a fresh activity shows only its two titles and a toast, while the first activity keeps its
 * rows.
 */
package com.fenmetix.crypto.coin

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.models_kt.TradingExchange
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.trading.TradingActivity
import com.fenmetix.crypto.trading.TradingExchangesActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub

/** The trading exchanges list (the user's connected exchanges with their balance, then the others); a row opens trading. */
@RunWith(RobolectricTestRunner::class)
class TradingExchangesTest {

    @Test
    fun connectedAndOtherExchanges() {
        HomeTestSupport.startApp()
        BackendStub.reset()
        // two exchange portfolios of the account (holding 1.5 BTC + 2 ETH, and 10 ETH) and a manual one
        val binance = JSONObject(PortfolioTestSupport.api("POST", "v5/portfolios", """{"name":"My Binance","exchange":"binance"}""")).getString("i")
        PortfolioTestSupport.transaction(binance, "bitcoin", "buy", 1.5, 60000.0)
        PortfolioTestSupport.transaction(binance, "ethereum", "buy", 2.0, 3000.0)
        val kraken = JSONObject(PortfolioTestSupport.api("POST", "v5/portfolios", """{"name":"Kraken main","exchange":"kraken"}""")).getString("i")
        PortfolioTestSupport.transaction(kraken, "ethereum", "buy", 10.0, 3000.0)
        // The manual portfolio also holds coins, but it must not show among the connected
        // exchanges.
        PortfolioTestSupport.transaction(PortfolioTestSupport.portfolio("Manual"), "bitcoin", "buy", 1.0, 20000.0)
        val market = BackendStub.backend!!.market
        // Prices come from the same market object the backend serves, so the expected balance uses
        // current prices rather than the buy prices.
        val btc = market.coin("bitcoin")!!.price
        val eth = market.coin("ethereum")!!.price

        val activity = Robolectric.buildActivity(TradingExchangesActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        val all = market.exchanges.size
        // Two titles, two connected rows and all − 2 other rows make all + 2. A connected exchange
        // is therefore not listed again among the others.
        HomeTestSupport.waitFor { list.adapter!!.itemCount == all + 2 }
        list.measure(1080, 8000); list.layout(0, 0, 1080, 8000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals("Connected exchanges", rows[0].findViewById<TextView>(R.id.label_category_name).text.toString())
        assertEquals("Other exchanges", rows[3].findViewById<TextView>(R.id.label_category_name).text.toString())
        val names = rows.map { it.findViewById<TextView>(R.id.label_portfolio_name)?.text?.toString() }
        // The connected rows may come in either order, so they are compared as a set and the
        // Binance row is located by index.
        assertEquals(setOf("My Binance", "Kraken main"), names.subList(1, 3).toSet())
        val binanceRow = rows[1 + names.subList(1, 3).indexOf("My Binance")]
        // the balance: what the portfolio holds at today's prices, in the user's currency (USD)
        val balance = binanceRow.findViewById<TextView>(R.id.label_balance_value).text.toString()
        // The expected text uses the app's own formatter, so only the value 1.5 × btc + 2 × eth is
        // under test, not the formatting.
        assertEquals(com.fenmetix.crypto.util.FormatterUtils.formatPriceWithSign(1.5 * btc + 2 * eth, com.fenmetix.crypto.Constants.Currency.USD), balance)
        // Rows after the second title are counted by their non-null portfolio-name label. There
        // must be one for each exchange except the two connected ones.
        assertEquals(all - 2, names.drop(4).count { it != null })

        binanceRow.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TradingActivity::class.java.name, started.component!!.className)
        assertEquals(binance, started.getParcelableExtra<TradingExchange>("EXTRA_KEY_EXCHANGE")!!.portfolioId)
        // A row opened from this list carries no coin extra.
        assertNull(started.getParcelableExtra("EXTRA_KEY_COIN"))

        // with the backend down the list keeps only its two titles and the failure is shown
        HomeTestSupport.withBackendDown {
            val offline = Robolectric.buildActivity(TradingExchangesActivity::class.java).setup().get()
            // Waiting for the toast means waiting for the failed load to finish before the rows
            // are counted.
            HomeTestSupport.waitFor { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(2, offline.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
            assertNotNull(ShadowToast.getTextOfLatestToast())
        }
        // The first activity, loaded while the backend was up, still holds its rows.
        assertTrue(activity.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount > 2)
    }
}
