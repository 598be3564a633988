package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitFor
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioSelectionActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.activity.PortfoliosReceiveActivity
import com.fenmetix.crypto.portfolio_v2.activity.PortfoliosSelectReceiveCoinActivity
import com.fenmetix.crypto.portfolio_v2.activity.PortfoliosSelectReceiveNetworkActivity
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        PortfolioTestSupport.action(root, "Deposit")
        var started: Intent? = null
        waitUntil { started = shadowOf(home).nextStartedActivity; started != null }
        assertEquals(PortfoliosReceiveActivity::class.java.name, started!!.component!!.className)
        return PortfolioTestSupport.start(started!!)
    }

    /** Lays [list] out on a phone-sized screen and gives its row whose [id] text is [text]. */
    private fun row(list: RecyclerView, id: Int, text: String): View? {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(id)?.text?.toString() == text }
    }

    /** A quick vertical swipe of [dy] pixels over [view] (down when positive). */
    private fun fling(view: View, dy: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 100f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20f, 100f + dy / 2, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20f, 100f + dy, 0))
    }

    /**
     * Taps a row of the receive screen, which opens its picker [picker]; taps the picker's row [name] (in the
     * list [listId], its text [nameId]) and hands the picker's result back to the receive screen.
     */
    private fun pick(screen: Activity, rowId: Int, picker: Class<*>, listId: Int, nameId: Int, name: String): Activity {
        screen.findViewById<View>(rowId).performClick()
        ShadowLooper.idleMainLooper()
        val request = AppLauncher.nextStarted(screen)!!
        assertEquals(picker.name, request.component!!.className)
        val list = PortfolioTestSupport.start(request)
        val rows = list.findViewById<RecyclerView>(listId)
        waitUntil { row(rows, nameId, name) != null }
        row(rows, nameId, name)!!.performClick()
        assertTrue(list.isFinishing)
        shadowOf(screen).receiveResult(request, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        return list
    }

    @Test
    fun receiveShowsTheWalletsAddressOrTheExchangesDepositAddressOfACoin() {
        portfolio("Main")
        api("POST", "v5/portfolios", """{"name":"Cold","walletAddress":"0x5a1e0000000000000000000000000000000c01d0","blockchain":"Ethereum"}""")
        val binance = JSONObject(api("POST", "v5/portfolios", """{"name":"Binance","exchange":"Binance"}""")).getString("i")

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main", "Cold", "Binance")

        // Main is manual and takes no deposits: its action row offers none. On All, Receive opens the first portfolio
        // that does, the wallet: its address with its QR code, and as its one additional field (label and value)
        tab(root, "Main")
        waitUntil { "Alerts" in PortfolioTestSupport.actions(root) }
        assertFalse("Deposit" in PortfolioTestSupport.actions(root))
        tab(root, "All")
        val wallet = receive(root).findViewById<View>(android.R.id.content)
        waitFor(wallet, R.id.addressView) { it == "0x5a1e0000000000000000000000000000000c01d0" }
        assertEquals("Cold", wallet.findViewById<TextView>(R.id.tvPortfoliosReceiveName).text.toString())
        assertNotNull(wallet.findViewById<ImageView>(R.id.ivReceiveQr).drawable)
        assertEquals(View.GONE, wallet.findViewById<View>(R.id.containerReceiveCoin).visibility)
        val field = row(wallet.findViewById(R.id.rvReceiveAdditionalFields), R.id.tvReceiveAdditionalFieldValue, "0x5a1e0000000000000000000000000000000c01d0")
        assertEquals("Destination address and memo", field!!.findViewById<TextView>(R.id.tvReceiveAdditionalFieldName).text.toString())
        // a tap on the address copies it and shows the copy tooltip
        wallet.findViewById<View>(R.id.addressView).performClick()
        assertEquals("Address copied", wallet.findViewById<TextView>(R.id.desc).text.toString())

        // The portfolio image is a SwipeView over the own portfolios: a swipe down from Cold goes back past Main,
        // which takes no deposits, and round to the last one, Binance
        val swipe = wallet.findViewById<View>(R.id.portfolioSelectionView)
        waitUntil { swipe.findViewById<View>(R.id.ivPortfolioParent).visibility == View.VISIBLE }
        fling(swipe, 200f)
        waitUntil { swipe.tag != null }
        assertEquals("Binance", (swipe.tag as PortfolioSelectionModel).name)

        // The exchange: its first coin's address; then the coin picker (Tether), which answers with the coin's
        // first network (Ethereum); then the network picker (Tron): the address the stand-in gives there
        tab(root, "Binance")
        val exchange = receive(root).findViewById<View>(android.R.id.content)
        val screen = exchange.context as Activity
        waitFor(exchange, R.id.addressView) { it.startsWith("bc1q") }
        assertEquals("Bitcoin", exchange.findViewById<TextView>(R.id.tvReceiveCoinName).text.toString())
        pick(screen, R.id.containerReceiveCoin, PortfoliosSelectReceiveCoinActivity::class.java, R.id.rvSelectCoins, R.id.tvReceiveCoinRowName, "Tether")
        waitFor(exchange, R.id.tvReceiveNetworkName) { it == "Ethereum" }
        assertEquals("Tether", exchange.findViewById<TextView>(R.id.tvReceiveCoinName).text.toString())
        pick(screen, R.id.containerReceiveNetwork, PortfoliosSelectReceiveNetworkActivity::class.java, R.id.recyclerView, R.id.tvReceiveNetworkRowName, "Tron")
        val addresses = JSONObject(api("GET", "v5/portfolios/$binance/deposit?coinId=tether")).getJSONArray("addresses")
        val tron = (0 until addresses.length()).map { addresses.getJSONObject(it) }.first { it.getJSONObject("network").getString("name") == "Tron" }
        waitFor(exchange, R.id.addressView) { it == tron.getString("address") }
        assertEquals("Tron", exchange.findViewById<TextView>(R.id.tvReceiveNetworkName).text.toString())
        assertEquals(View.GONE, exchange.findViewById<View>(R.id.tvReceiveQrError).visibility)

        // The portfolio name opens the own portfolios: Main takes no deposits and a tap on it picks nothing; Cold is
        // taken back to the receive screen, which shows the wallet's address
        screen.findViewById<View>(R.id.tvPortfoliosReceiveName).performClick()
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
        waitFor(exchange, R.id.addressView) { it == "0x5a1e0000000000000000000000000000000c01d0" }
        assertEquals("Cold", exchange.findViewById<TextView>(R.id.tvPortfoliosReceiveName).text.toString())
        assertEquals(View.GONE, exchange.findViewById<View>(R.id.containerReceiveCoin).visibility)
    }

    /** The coin picker's search: a text no coin the exchange takes has shows the empty state, none of the coins. */
    @Test
    fun aCoinSearchWithNoMatchShowsTheEmptyState() {
        val binance = JSONObject(api("POST", "v5/portfolios", """{"name":"Binance","exchange":"Binance"}""")).getString("i")
        val root = PortfolioTestSupport.openPortfolioTab()
        tab(root, "Binance")
        val screen = receive(root)
        waitFor(screen.findViewById(android.R.id.content), R.id.addressView) { it.startsWith("bc1q") }
        screen.findViewById<View>(R.id.containerReceiveCoin).performClick()
        ShadowLooper.idleMainLooper()
        val request = AppLauncher.nextStarted(screen)!!
        assertEquals(binance, request.getStringExtra("extra_key_portfolio_id"))
        val picker = PortfolioTestSupport.start(request)
        val rows = picker.findViewById<RecyclerView>(R.id.rvSelectCoins)
        waitUntil { row(rows, R.id.tvReceiveCoinRowName, "Tether") != null }
        // Monero is delisted there: the stand-in answers no coin for it
        picker.findViewById<CSSearchView>(R.id.vSearch).setSearchText("Monero")
        waitUntil { picker.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.emptyView).visibility)
        assertEquals(picker.getString(R.string.label_no_coins_found), picker.findViewById<View>(R.id.emptyView).findViewById<TextView>(R.id.tv_empty_view_title).text.toString())
        assertNull(row(rows, R.id.tvReceiveCoinRowName, "Tether"))
        assertFalse(picker.isFinishing)
    }
}
