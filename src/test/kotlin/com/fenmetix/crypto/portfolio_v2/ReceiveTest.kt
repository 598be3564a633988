package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitFor
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioSelectionActivity
import com.fenmetix.crypto.portfolio_v2.activity.PortfoliosReceiveActivity
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ReceiveTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /** Taps the tab's Receive and opens the receive screen it starts. */
    private fun receive(root: View): Activity {
        val home = root.context as Activity
        root.findViewById<View>(R.id.receive_button).performClick()
        var started: Intent? = null
        waitUntil { started = shadowOf(home).nextStartedActivity; started != null }
        assertEquals(PortfoliosReceiveActivity::class.java.name, started!!.component!!.className)
        return PortfolioTestSupport.start(started!!)
    }

    /** Taps a row of the receive screen and picks [name] in the list it shows. */
    private fun choose(screen: Activity, row: Int, name: String) {
        screen.findViewById<View>(row).performClick()
        ShadowLooper.idleMainLooper()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val names = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        list.performItemClick(null, names.indexOf(name), names.indexOf(name).toLong())
    }

    @Test
    fun receiveShowsTheWalletsAddressOrTheExchangesDepositAddressOfACoin() {
        portfolio("Main")
        api("POST", "v5/portfolios", """{"name":"Cold","walletAddress":"0x5a1e0000000000000000000000000000000c01d0","blockchain":"Ethereum"}""")
        val binance = JSONObject(api("POST", "v5/portfolios", """{"name":"Binance","exchange":"Binance"}""")).getString("i")

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main", "Cold", "Binance")

        // Main is manual and takes no deposits: Receive opens the first portfolio that does, the wallet
        tab(root, "Main")
        val wallet = receive(root)
        assertEquals("Cold", wallet.findViewById<TextView>(R.id.receive_portfolio_name).text.toString())
        assertEquals("0x5a1e0000000000000000000000000000000c01d0", wallet.findViewById<TextView>(R.id.receive_address).text.toString())
        assertEquals("Ethereum", wallet.findViewById<TextView>(R.id.container_receive_network).text.toString())
        assertNotNull(wallet.findViewById<ImageView>(R.id.iv_receive_qr_image).drawable)

        // The exchange: its first coin's address, then USDT's on Tron, as the stand-in gives them
        tab(root, "Binance")
        val exchange = receive(root).findViewById<View>(android.R.id.content)
        waitFor(exchange, R.id.receive_address) { it.startsWith("bc1q") }
        assertEquals("BTC", exchange.findViewById<TextView>(R.id.container_receive_coin).text.toString())
        choose(exchange.context as Activity, R.id.container_receive_coin, "USDT")
        waitFor(exchange, R.id.container_receive_network) { it == "Ethereum" }
        choose(exchange.context as Activity, R.id.container_receive_network, "Tron")
        val addresses = JSONObject(api("GET", "v5/portfolios/$binance/deposit?coinId=tether")).getJSONArray("addresses")
        val tron = (0 until addresses.length()).map { addresses.getJSONObject(it) }.first { it.getJSONObject("network").getString("name") == "Tron" }
        assertEquals(tron.getString("address"), exchange.findViewById<TextView>(R.id.receive_address).text.toString())
        assertEquals(View.GONE, exchange.findViewById<View>(R.id.tv_receive_qr_error).visibility)

        // The portfolio name opens the own portfolios: Main takes no deposits and a tap on it picks nothing; Cold is
        // taken back to the receive screen, which shows the wallet's address
        val screen = exchange.context as Activity
        screen.findViewById<View>(R.id.receive_portfolio_name).performClick()
        ShadowLooper.idleMainLooper()
        val pick = AppLauncher.nextStarted(screen)!!
        assertEquals(PortfolioSelectionActivity::class.java.name, pick.component!!.className)
        val selection = PortfolioTestSupport.start(pick)
        val list = selection.findViewById<RecyclerView>(R.id.rv_portfolio_selections)
        fun row(name: String): View? {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.coin_card_label_three)?.text?.toString() == name }
        }
        waitUntil { row("Cold") != null }
        // The list's title (PortfolioSelectionHandler kind 10)
        assertEquals("My portfolios", selection.findViewById<TextView>(R.id.tv_portfolio_title).text.toString())
        row("Main")!!.findViewById<View>(R.id.container_portfolio_selection_item).performClick()
        assertFalse(selection.isFinishing)
        row("Cold")!!.findViewById<View>(R.id.container_portfolio_selection_item).performClick()
        waitUntil { selection.isFinishing }
        shadowOf(screen).receiveResult(pick, shadowOf(selection).resultCode, shadowOf(selection).resultIntent)
        waitFor(exchange, R.id.receive_address) { it == "0x5a1e0000000000000000000000000000000c01d0" }
        assertEquals("Cold", exchange.findViewById<TextView>(R.id.receive_portfolio_name).text.toString())
        assertEquals(View.GONE, exchange.findViewById<View>(R.id.container_receive_coin).visibility)
    }
}
