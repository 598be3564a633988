package com.fenmetix.crypto.coin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.BuySellDialogFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.portfolio.create_update_portfolio.CreateOrUpdateExchangeFragment
import com.fenmetix.crypto.portfolio.create_update_portfolio.exchange.CreateExchangeActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.util.widgets.ExchangeUIField
import org.json.JSONArray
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * Create an exchange portfolio, from the buy/sell sheet: coin page -> Trade -> Buy -> the row of an exchange not connected yet ->
 * the create-exchange screen with that exchange selected -> its API keys make the portfolio on the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CreateExchangeTest {

    private val started = ArrayList<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
        BackendStub.backend!!.market.config.addProperty("cd_tb", true)
    }

    @After
    fun tearDown() {
        BackendStub.backend!!.market.config.remove("cd_tb")
        started.reversed().forEach { it.pause().stop().destroy() }
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        // the portfolios made here leave the stand-in (its coin insights count every account's)
        BackendStub.reset()
    }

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

    private fun names(path: String, key: String): List<String> {
        val array = if (key.isEmpty()) JSONArray(PortfolioTestSupport.api("GET", path)) else JSONObject(PortfolioTestSupport.api("GET", path)).getJSONArray(key)
        return (0 until array.length()).map { array.getJSONObject(it).run { optJSONObject("portfolio")?.getString("name") ?: optString("n") } }
    }

    @Test
    fun aNotConnectedExchangeRowOpensItsFormWhoseKeysMakeThePortfolio() {
        // Binance connected (as TradingTest), so the list holds: fiat row, "Connected exchanges", My Binance,
        // "Other exchanges", the four others
        PortfolioTestSupport.api("POST", "v5/portfolios", """{"name":"My Binance","exchange":"binance"}""")
        // the config the app asked for when it started is answered first, so it can't land after this one
        com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.awaitCalls()
        ads.actions.AppGlobals.init(RuntimeEnvironment.getApplication())
        await { ads.actions.AppGlobals.configState.value?.coinDetailTradeButton == true }
        val home = start(AppLauncher.nextStarted(start(AppLauncher.launchIntent()))!!) as HomeActivity
        await { (home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)?.adapter?.itemCount ?: 0) > 1 }
        val coins = home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)
        coins.measure(1080, 20000); coins.layout(0, 0, 1080, 20000)
        coins.getChildAt(1).performClick()
        val details = start(AppLauncher.nextStarted(home)!!) as androidx.fragment.app.FragmentActivity
        await { details.findViewById<View>(R.id.container_trade_coin).visibility == View.VISIBLE }
        details.findViewById<View>(R.id.action_trade_coin).performClick()
        ShadowLooper.idleMainLooper()
        details.supportFragmentManager.fragments.filterIsInstance<BuySellDialogFragment>().single()
            .requireView().findViewById<View>(R.id.layout_buy).performClick()
        val exchanges = start(AppLauncher.nextStarted(details)!!)
        val list = exchanges.findViewById<RecyclerView>(R.id.recycler)
        await { (list.adapter?.itemCount ?: 0) == 8 }
        list.measure(1080, 4000); list.layout(0, 0, 1080, 4000)
        val kraken = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView?>(R.id.label_exchange_name)?.text?.toString() == "Kraken" }
        kraken.performClick()

        // the create-exchange screen, Kraken selected (the supported list starts with Binance), its two key fields
        val create = start(AppLauncher.nextStarted(exchanges)!!) as CreateExchangeActivity
        ShadowLooper.idleMainLooper()
        val form = create.supportFragmentManager.fragments.filterIsInstance<CreateOrUpdateExchangeFragment>().single().requireView()
        await { form.findViewById<TextView>(R.id.action_selector).text.toString() == "Kraken" }
        val fields = form.findViewById<LinearLayout>(R.id.layout_fields)
        assertEquals(listOf("API key", "API secret"), (0 until fields.childCount).map { (fields.getChildAt(it) as ExchangeUIField).name })
        fun input(i: Int) = fields.getChildAt(i).findViewById<EditText>(R.id.input)

        // an empty secret: the form sends nothing and stays
        input(0).setText("kr-key-1")
        form.findViewById<View>(R.id.action_add).performClick()
        repeat(10) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        assertFalse(create.isFinishing)
        assertEquals(listOf("My Binance"), names("v4/portfolios", ""))

        // both keys: the stand-in makes the Kraken portfolio and the screen closes; Kraken now counts as connected
        input(1).setText("kr-secret-2")
        form.findViewById<View>(R.id.action_add).performClick()
        await { create.isFinishing }
        assertEquals(listOf("My Binance", "Kraken"), names("v4/portfolios", ""))
        assertEquals(listOf("My Binance", "Kraken"), names("v2/trading/portfolios?coinId=ethereum", "connected"))
    }
}
