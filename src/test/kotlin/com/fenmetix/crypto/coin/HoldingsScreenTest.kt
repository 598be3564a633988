package com.fenmetix.crypto.coin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.HoldingsFragment
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.holdings.transactions.SelectTransactionTypeActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.transactions.HoldingsActivity
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The coin page's holdings tab opens the holdings screen of a portfolio: the coin's position there and its transactions. */
@RunWith(RobolectricTestRunner::class)
class HoldingsScreenTest {

    private val started = ArrayList<ActivityController<out Activity>>()
    private val day = 24 * 3600_000L

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    @After
    fun tearDown() {
        started.reversed().forEach { it.pause().stop().destroy() }
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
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

    /** From the launcher to bitcoin's page (the home page's first row), on its holdings tab. */
    private fun openBitcoinHoldings(): CoinDetailsActivity {
        val splash = start(AppLauncher.launchIntent())
        val home = start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        await { (home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)?.adapter?.itemCount ?: 0) > 0 }
        val list = home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        list.getChildAt(0).performClick()
        val details = start(AppLauncher.nextStarted(home)!!) as CoinDetailsActivity
        details.findViewById<TabLayout>(R.id.tab_layout).getTabAt(details.holdingsTabIndex)!!.select()
        ShadowLooper.idleMainLooper()
        return details
    }

    /** The transactions list's rows once it holds [count] (the position header first): their type labels, "header" for it. */
    private fun rows(root: View, count: Int): List<View> {
        val list = root.findViewById<RecyclerView>(R.id.recycler_view)
        await { list.adapter?.itemCount == count }
        list.measure(1080, 8000); list.layout(0, 0, 1080, 8000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * A portfolio's row opens the holdings screen for it: bitcoin's position in that portfolio (amount, average buy
     * and sell, worth, profit) over its transactions, newest first; the type filter keeps the picked types (a picker
     * left without a choice changes nothing); the open orders tab of a manual portfolio says orders are not supported.
     */
    @Test
    fun portfolioRowOpensHoldingsScreen() {
        val support = PortfolioTestSupport
        val main = support.portfolio("Main")
        val ledger = support.portfolio("Ledger")
        val now = System.currentTimeMillis()
        support.transaction(main, "bitcoin", "buy", 2.0, 50_000.0, now - 3 * day)
        support.transaction(main, "bitcoin", "buy", 1.0, 44_000.0, now - 2 * day)
        support.transaction(main, "bitcoin", "sell", 0.5, 60_000.0, now - day)
        support.transaction(ledger, "bitcoin", "buy", 1.0, 41_000.0, now - day)
        support.transaction(main, "ethereum", "buy", 3.0, 3_000.0, now - day)

        val details = openBitcoinHoldings()
        val portfolios = { details.findViewById<LinearLayout>(R.id.container_holdings) }
        await { portfolios().childCount == 2 }
        assertEquals("Main", text(portfolios().getChildAt(0), R.id.label_portfolio_name))
        portfolios().getChildAt(0).performClick()
        val intent = AppLauncher.nextStarted(details)!!
        assertEquals(HoldingsActivity::class.java.name, intent.component!!.className)
        val screen = start(intent)

        // 2.5 bought, 0.5 sold: 2.5 x 64,250 worth; 160,625 + 30,000 sold - 144,000 bought
        val list = rows(screen.window.decorView, 4)
        val header = list[0]
        assertEquals("Total BTC", text(header, R.id.label_total_count_title))
        assertEquals("2.5", text(header, R.id.label_total_count))
        assertEquals("$48,000", text(header, R.id.label_avg_buy))
        assertEquals("$60,000", text(header, R.id.label_avg_sell))
        assertEquals("$160,625", text(header, R.id.label_total_worth))
        assertEquals("$46,625", text(header, R.id.label_profit_loss))
        assertEquals(listOf("Sell", "Buy", "Buy"), list.drop(1).map { text(it, R.id.label_type) })
        assertEquals("$60,000", text(list[1], R.id.label_price))

        // the type filter: backing out of the picker keeps every type; then only sells
        screen.findViewById<View>(R.id.label_type_filter).performClick()
        shadowOf(screen).receiveResult(AppLauncher.nextStarted(screen)!!, Activity.RESULT_CANCELED, null)
        assertEquals("All types", text(screen.window.decorView, R.id.label_type_filter))
        screen.findViewById<View>(R.id.label_type_filter).performClick()
        val pickIntent = AppLauncher.nextStarted(screen)!!
        val picker = start(pickIntent) as SelectTransactionTypeActivity
        val types = rows(picker.window.decorView, 2)
        assertEquals(listOf("Buy", "Sell"), types.map { text(it, R.id.label_name) })
        types[1].performClick()
        assertEquals(View.VISIBLE, types[1].findViewById<View>(R.id.image_checkmark).visibility)
        val result = shadowOf(picker)
        shadowOf(screen).receiveResult(pickIntent, result.resultCode, result.resultIntent)
        assertEquals("Sell", text(screen.window.decorView, R.id.label_type_filter))
        assertEquals(listOf("Sell"), rows(screen.window.decorView, 2).drop(1).map { text(it, R.id.label_type) })

        // open orders: a manual portfolio has none to show
        screen.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        await { screen.findViewById<TextView>(R.id.label_empty_view_text)?.text?.toString() == screen.getString(R.string.label_orders_not_supported) }
    }

    /** One manual portfolio holding the coin: the holdings tab shows its transactions in place, under the position. */
    @Test
    fun oneManualPortfolioShowsItsTransactionsInTheTab() {
        val support = PortfolioTestSupport
        val main = support.portfolio("Main")
        support.transaction(main, "bitcoin", "buy", 1.0, 50_000.0, System.currentTimeMillis() - day)
        support.transaction(main, "bitcoin", "buy", 1.0, 60_000.0)
        val details = openBitcoinHoldings()
        val tab = details.supportFragmentManager.fragments.filterIsInstance<HoldingsFragment>().single().requireView()
        await { tab.findViewById<View>(R.id.recycler_view) != null }
        val list = rows(tab, 3)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.layout_average).visibility)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.layout_filter).visibility)
        assertEquals("2", text(list[0], R.id.label_total_count))
        assertEquals("$55,000", text(list[0], R.id.label_avg_buy))
        assertEquals(listOf("$60,000", "$50,000"), list.drop(1).map { text(it, R.id.label_price) })
    }

    /** One wallet portfolio holding the coin is no manual one: its row is listed (v3/holdings `at` 2, as its portfolio's). */
    @Test
    fun oneWalletPortfolioIsListedAsARow() {
        val support = PortfolioTestSupport
        val wallet = org.json.JSONObject(support.api("POST", "v5/portfolios",
            """{"name":"Ledger","walletAddress":"0x1111111111111111111111111111111111111111","blockchain":"Ethereum"}""")).getString("i")
        support.transaction(wallet, "bitcoin", "buy", 1.0, 50_000.0)
        val details = openBitcoinHoldings()
        val portfolios = { details.findViewById<LinearLayout>(R.id.container_holdings) }
        await { portfolios().childCount == 1 }
        assertEquals("Ledger", text(portfolios().getChildAt(0), R.id.label_portfolio_name))
    }

    /** The picker's types failing to load (the stand-in down): the loader goes and the error is shown. */
    @Test
    fun typePickerLoadFailureHidesLoaderAndSaysSo() {
        HomeTestSupport.withBackendDown {
            val context = org.robolectric.RuntimeEnvironment.getApplication()
            val picker = start(SelectTransactionTypeActivity.createIntent(context, emptyList())) as SelectTransactionTypeActivity
            await { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
            picker.supportFragmentManager.executePendingTransactions()
            assertTrue(picker.supportFragmentManager.fragments.none { it is androidx.fragment.app.DialogFragment })
            assertEquals(0, picker.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        }
    }
}
