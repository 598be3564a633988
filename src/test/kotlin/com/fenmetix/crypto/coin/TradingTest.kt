/*
 * Walks the trading flow through the real screens under Robolectric: launch, home list, Ethereum's
 * details, the Trade dialog's Buy, the exchanges list and the connected Binance row, ending in
 * TradingActivity with BTC picked to pay with. openTrading builds that state and returns the
 * screen with the portfolio id. One test then places an order and checks the stored order and the
 * new holdings; the other checks that a refused order leaves the screen open. setUp turns on the
 * "cd_tb" config flag that the Trade button waits for, and tearDown removes it and destroys every
 * started activity, newest first.
 */
package com.fenmetix.crypto.coin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.BuySellDialogFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.trading.ChooseCoinActivity
import com.fenmetix.crypto.trading.TradingActivity
import com.google.android.material.textfield.TextInputLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub
import stubs.server.tradeOrders

/** Trading: coin page -> Trade -> Buy -> a connected exchange's row -> the trading screen, an order placed there. */
@RunWith(RobolectricTestRunner::class)
class TradingTest {

    /**
     * Controllers of every activity started, destroyed in reverse order in tearDown.
     */
    private val started = ArrayList<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        // The flag surfaces as AppGlobals.configState coinDetailTradeButton. Without it, the coin
        // page's trade container never becomes visible.
        BackendStub.backend!!.market.config.addProperty("cd_tb", true)
    }

    @After
    fun tearDown() {
        // The flag is removed so later tests get the default config.
        BackendStub.backend!!.market.config.remove("cd_tb")
        started.reversed().forEach { it.pause().stop().destroy() }
        // Drains the looper for about one second so work posted by the destroyed activities
        // finishes.
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
    }

    /**
     * Runs the main looper until done() holds, sleeping 50 ms between checks and failing after 15
     * s.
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

    private fun start(intent: Intent): Activity = AppLauncher.start(intent).also { started.add(it) }.get()

    /**
     * Waits for exactly count items, then lays out a 4000 px tall list so each item becomes a
     * child, returned in adapter order.
     */
    private fun rows(list: RecyclerView, count: Int): List<View> {
        await { (list.adapter?.itemCount ?: 0) == count }
        list.measure(1080, 4000); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Text of the TextView with that id. It throws if the activity has no such view.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * The account's Binance portfolio (connected, as the connection screen makes it) holds 1.5 BTC and 2 ETH. Launch ->
     * Ethereum -> Trade -> Buy -> the connected Binance row: the trading screen buys ETH (2 held); BTC is picked to pay
     * with (1.5 available) and the rate comes.
     */
    private fun openTrading(): Pair<TradingActivity, String> {
        val binance = JSONObject(PortfolioTestSupport.api("POST", "v5/portfolios", """{"name":"My Binance","exchange":"binance"}""")).getString("i")
        PortfolioTestSupport.transaction(binance, "bitcoin", "buy", 1.5, 60000.0)
        PortfolioTestSupport.transaction(binance, "ethereum", "buy", 2.0, 3000.0)
        // the config the app asked for when it started is answered first, so it can't land after this one
        com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.awaitCalls()
        // Initialising AppGlobals again makes it fetch the config, now with the flag. The await
        // below waits until that config is applied.
        ads.actions.AppGlobals.init(RuntimeEnvironment.getApplication())
        await { ads.actions.AppGlobals.configState.value?.coinDetailTradeButton == true }
        val home = start(AppLauncher.nextStarted(start(AppLauncher.launchIntent()))!!) as HomeActivity
        await { (home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)?.adapter?.itemCount ?: 0) > 1 }
        val coins = home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)
        coins.measure(1080, 20000); coins.layout(0, 0, 1080, 20000)
        // Child 1, the second home row, is taken to be Ethereum.
        coins.getChildAt(1).performClick()
        val details = start(AppLauncher.nextStarted(home)!!) as androidx.fragment.app.FragmentActivity
        // The trade container turns visible only after the config flag has reached the coin page.
        await { details.findViewById<View>(R.id.container_trade_coin).visibility == View.VISIBLE }
        details.findViewById<View>(R.id.action_trade_coin).performClick()
        ShadowLooper.idleMainLooper()
        // The looper pass above attaches the dialog first. single() fails if there is no
        // BuySellDialogFragment or more than one.
        details.supportFragmentManager.fragments.filterIsInstance<BuySellDialogFragment>().single()
            .requireView().findViewById<View>(R.id.layout_buy).performClick()
        val exchanges = start(AppLauncher.nextStarted(details)!!)
        // fiat row, "Connected exchanges", My Binance, "Other exchanges", the four others
        val list = rows(exchanges.findViewById(R.id.recycler), 8)
        assertEquals("My Binance", list[2].findViewById<TextView>(R.id.label_exchange_name).text.toString())
        list[2].performClick()
        val trading = start(AppLauncher.nextStarted(exchanges)!!) as TradingActivity
        assertEquals("My Binance", text(trading, R.id.label_exchange_name))
        // The bought coin is filled in asynchronously, so it is awaited. The amount then shows the
        // 2 ETH held.
        await { text(trading, R.id.label_trading_buy_coin_name) == "ETH" }
        assertEquals("2", text(trading, R.id.label_buy_coin_amount))

        trading.findViewById<View>(R.id.action_choose_sell_coin).performClick()
        // The picker is started for a result. Its intent is reused both to start it and to hand
        // the result back.
        val pick = shadowOf(trading).nextStartedActivityForResult
        val picker = start(pick.intent) as ChooseCoinActivity
        // Two held coins, BTC first. Its "Available" line shows the 1.5 held.
        val held = rows(picker.findViewById(R.id.recycler), 2)
        assertEquals(listOf("Bitcoin (BTC)", "Ethereum (ETH)"), held.map { it.findViewById<TextView>(R.id.label_title).text.toString() })
        assertEquals("Available: 1.5", held[0].findViewById<TextView>(R.id.label_description).text.toString())
        held[0].performClick()
        assertTrue(picker.isFinishing)
        // Robolectric does not route results on its own, so the picker's result code and intent
        // are fed back to the trading screen here.
        shadowOf(trading).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("BTC", text(trading, R.id.label_trading_sell_coin_name))
        assertEquals("1.5", text(trading, R.id.label_sell_coin_amount))
        await { text(trading, R.id.label_trading_rate_description).isNotEmpty() }
        // 64250 / 3120 ≈ 20.5929487, the same ratio buyOnConnectedExchange uses for the booked
        // ETH, shown to six decimals.
        assertEquals("1 BTC ≈ 20.592949 ETH", text(trading, R.id.label_trading_rate_description))
        return trading to binance
    }

    /**
     * The amounts follow each other at the rate; more than the 1.5 BTC held is refused on the screen; 0.5 BTC buys
     * 10.296 ETH: the stand-in holds the order and books it in the portfolio, the screen closes with the exchange's message.
     */
    @Test
    fun buyOnConnectedExchange() {
        // Works from the state openTrading leaves: BTC to sell with 1.5 held, ETH to buy, and a
        // rate of 64250 / 3120 ≈ 20.5929487.
        val (trading, binance) = openTrading()
        val sell = trading.findViewById<EditText>(R.id.input_trading_sell)
        val buy = trading.findViewById<EditText>(R.id.input_trading_buy)
        val trade = trading.findViewById<View>(R.id.action_trade_coin)
        val sellLayout = trading.findViewById<TextInputLayout>(R.id.input_trading_sell_layout)

        // half the balance
        trading.findViewById<View>(R.id.action_trade_50_percent).performClick()
        // Half of 1.5 BTC is 0.75, and 0.75 × 20.5929487 = 15.44471153 ETH, eight decimals in the
        // buy field.
        assertEquals("0.75", sell.text.toString())
        assertEquals("15.44471153", buy.text.toString())
        // what 41.18 ETH costs: 2 BTC, more than held
        buy.requestFocus()
        // With the buy field focused, typing there recomputes the sell field: 41.185897 /
        // 20.5929487 ≈ 1.99999997 BTC. Editing by hand also clears the 50% selection.
        buy.setText("41.185897")
        assertEquals("1.99999997", sell.text.toString())
        assertFalse(trading.findViewById<View>(R.id.action_trade_50_percent).isSelected)
        sell.requestFocus()
        // 2 BTC is more than the 1.5 held, so the trade button turns disabled and the sell field
        // shows the error.
        sell.setText("2")
        assertFalse(trade.isEnabled)
        assertEquals("Insufficient funds", sellLayout.error.toString())

        sell.setText("0.5")
        // 0.5 × 20.5929487 = 10.29647435 ETH. Within the balance, the error clears and trading is
        // enabled again.
        assertEquals("10.29647435", buy.text.toString())
        assertTrue(trade.isEnabled)
        assertEquals(null, sellLayout.error)
        trade.performClick()
        await { trading.isFinishing }
        // The toast shows the bought amount with six decimals and the exchange's name.
        assertEquals("Sold 0.5 BTC for 10.296474 ETH on Binance", ShadowToast.getTextOfLatestToast())

        // The account owning the portfolio must hold exactly one trade order. single() fails on
        // zero orders or several.
        val order = BackendStub.backend!!.accounts.values.single { binance in it.portfolios }.tradeOrders.values.single()
        assertEquals(listOf(binance, "BTC", "ETH", 0.5), listOf(order["portfolioId"], order["fromCoin"], order["toCoin"], order["amount"]))
        val items = JSONObject(PortfolioTestSupport.api("GET", "v5/portfolios/$binance")).getJSONArray("pi")
        val counts = (0 until items.length()).associate { items.getJSONObject(it).getJSONObject("coin").getString("s") to items.getJSONObject(it).getDouble("c") }
        // BTC left: 1.5 − 0.5 = 1. ETH: 2 + 0.5 × 64250 / 3120 ≈ 12.29647.
        assertEquals(1.0, counts.getValue("BTC"), 1e-9)
        assertEquals(2 + 0.5 * 64250 / 3120, counts.getValue("ETH"), 1e-9)
    }

    /** The BTC was sold elsewhere after the screen loaded: the exchange refuses the order, the screen stays with its reason. */
    @Test
    fun refusedOrderKeepsTheScreen() {
        val (trading, binance) = openTrading()
        // The BTC is sold behind the screen's back, so the screen still believes 1.5 BTC is held.
        // It therefore accepts 0.5, and only the backend refuses the order.
        PortfolioTestSupport.transaction(binance, "bitcoin", "sell", 1.5, 64000.0)
        val sell = trading.findViewById<EditText>(R.id.input_trading_sell)
        sell.requestFocus()
        sell.setText("0.5")
        trading.findViewById<View>(R.id.action_trade_coin).performClick()
        await { ShadowToast.getTextOfLatestToast()?.startsWith("Insufficient funds") == true }
        // The refusal text names the portfolio and its current BTC count.
        assertEquals("Insufficient funds: My Binance holds 0 BTC", ShadowToast.getTextOfLatestToast())
        assertFalse(trading.isFinishing)
        assertTrue(trading.findViewById<View>(R.id.action_trade_coin).isEnabled)
        // A refused order must leave no stored order behind.
        assertTrue(BackendStub.backend!!.accounts.values.single { binance in it.portfolios }.tradeOrders.isEmpty())
    }
}
