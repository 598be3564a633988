/*
 * Drives the coin page from the home list and checks two of its tabs. The top-traders test first
 * creates tracked wallets with trades through the portfolio helpers. It then expects the
 * top-traders tab to rank the wallets that traded the coin by profit, to open the wallet explorer
 * on a tapped address, and to show the empty view for a coin with no trades. The holdings test
 * checks the track sheet behind the add button: one choice only closes the sheet, and the other
 * opens the transaction form with the coin. Activities are recorded when started and closed in
 * tearDown, which also resets the backend.
 */
package com.fenmetix.crypto.coin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.activity.WalletExplorerActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CoinTopTradersTest {
    /**
     * Holds the controllers of started activities, so tearDown can close them newest first.
     */
    private val started = ArrayList<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    /**
     * The backend is reset here, after the test, so the wallets and trades that a test adds do not
     * reach the next test.
     */
    @After
    fun tearDown() {
        started.reversed().forEach { it.pause().stop().destroy() }
        // Pumps the main looper about twenty times over roughly a second, so pending replies are
        // handled before the backend is reset.
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        stubs.server.BackendStub.reset()
    }

    /**
     * Adds the controller to the list before `get()` returns the activity, so tearDown also closes
     * activities from a failed test.
     */
    private fun start(intent: Intent): Activity = AppLauncher.start(intent).also { started.add(it) }.get()

    /**
     * Taps the home list's child at index row, which is counted from zero. The wait before the tap
     * ensures that this row exists.
     */
    private fun openFromHome(row: Int): CoinDetailsActivity {
        val splash = start(AppLauncher.launchIntent())
        val home = start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        HomeTestSupport.waitFor { (home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)?.adapter?.itemCount ?: 0) > row }
        val list = home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)
        // Raw sizes act as UNSPECIFIED specs; the tall layout creates a child view for each bound
        // row, so getChildAt finds the tapped one.
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        list.getChildAt(row).performClick()
        return start(AppLauncher.nextStarted(home)!!) as CoinDetailsActivity
    }

    /** A tracked wallet [address] of the account, with the given trades of [coin] (count, price). */
    private fun wallet(name: String, address: String, coin: String, vararg trades: Triple<String, Double, Double>) {
        // Creates a portfolio and gets its id. It then finds the account that owns the portfolio,
        // to give that portfolio the wallet address.
        val id = PortfolioTestSupport.portfolio(name)
        stubs.server.BackendStub.backend!!.accounts.values.first { id in it.portfolios }.portfolios[id]!!.walletAddress = address
        // Each trade is stored as a transaction of the coin with the given type, amount and price.
        trades.forEach { (type, count, price) -> PortfolioTestSupport.transaction(id, coin, type, count, price) }
    }

    /**
     * The coin page's top-traders tab lists the tracked wallets that traded the coin, by profit at
     * today's price (the stand-in computes it from their trades), the ENS-named one under its name; an ethereum-only
     * wallet is not listed; a tapped trader opens the wallet explorer on its address. A coin nobody traded shows the
     * empty view.
     */
    @Test
    fun topTradersTabListsWalletsByProfit() {
        // Bought 2 at 30,000, a cost of 60,000.
        wallet("vitalik.eth", "0xAAAA00000000000000000000000000000000BEEF", "bitcoin", Triple("buy", 2.0, 30_000.0))
        // This wallet holds 0.5 after its sell, and its cost was 60,000.
        wallet("Desk", "0xBBBB00000000000000000000000000000000CAFE", "bitcoin", Triple("buy", 1.0, 60_000.0), Triple("sell", 0.5, 70_000.0))
        // Trades only ethereum, so the test expects it missing from the bitcoin tab's list.
        wallet("Eth only", "0xCCCC000000000000000000000000000000000001", "ethereum", Triple("buy", 3.0, 1_000.0))

        // Opens the first home row, which the test expects to be the coin the first two wallets
        // traded.
        val details = openFromHome(0)
        val tabs = details.findViewById<TabLayout>(R.id.tab_layout)
        // Picks the last tab, which this test relies on being the top-traders tab.
        tabs.getTabAt(tabs.tabCount - 1)!!.select()
        ShadowLooper.idleMainLooper()
        val list = { details.findViewById<RecyclerView>(R.id.top_traders_list) }
        // Waits for header plus two traders, since the list fills from a network answer.
        HomeTestSupport.waitFor { (list()?.adapter?.itemCount ?: 0) >= 3 }
        list().measure(1080, 4000); list().layout(0, 0, 1080, 4000)
        // header, then by profit: 2 x (64,250 - 30,000) = 68,500; 0.5 x 64,250 + 35,000 - 60,000 = 7,125
        val names = (1 until list().childCount).map { list().getChildAt(it).findViewById<TextView>(R.id.top_trader_name).text.toString() }
        // The wallet with the .eth name is shown by that name, while the other is shown as its
        // address cut to its first six and last four characters.
        assertEquals(listOf("vitalik.eth", "0xBBBB...CAFE"), names)
        assertEquals("$68,500.00", list().getChildAt(1).findViewById<TextView>(R.id.top_trader_amount).text.toString())
        // The profit over its cost: 68,500 / 60,000 = 1.1417, shown as 114.17%.
        assertEquals("114.17%", list().getChildAt(1).findViewById<TextView>(R.id.top_trader_profit_loss).text.toString())
        assertEquals(View.GONE, details.findViewById<View>(R.id.top_traders_empty).visibility)

        // Child 2 is the second trader, so the explorer should open on the second wallet's
        // address.
        list().getChildAt(2).performClick()
        // nextStarted gives the intent of the next activity without starting it, so the explorer
        // is never added to the started list.
        val explorer = AppLauncher.nextStarted(details)!!
        assertEquals(WalletExplorerActivity::class.java.name, explorer.component!!.className)
        // (AppIntentFactory.createWalletExplorerIntent: the address rides in the intent model the explorer reads)
        assertEquals("0xBBBB00000000000000000000000000000000CAFE", androidx.core.content.IntentCompat.getParcelableExtra(explorer,
            WalletExplorerActivity.EXTRA_PORTFOLIO_INTENT_MODEL, PortfolioIntentModel::class.java)?.walletExplorerAddress)

        // a coin no wallet traded: the empty view
        val other = openFromHome(4)
        // A second coin page, opened from the fifth home row, which is a coin no wallet traded.
        val otherTabs = other.findViewById<TabLayout>(R.id.tab_layout)
        otherTabs.getTabAt(otherTabs.tabCount - 1)!!.select()
        // The empty view becomes visible only after the traders answer arrives empty.
        HomeTestSupport.waitFor { other.findViewById<View>(R.id.top_traders_empty)?.visibility == View.VISIBLE }
        assertEquals(other.getString(R.string.top_traders_empty), other.findViewById<com.fenmetix.crypto.empty_view.EmptyStateView>(R.id.top_traders_empty).binding.tvEmptyViewTitle.text.toString())
        // The list's adapter stays empty, so only the empty view shows.
        assertEquals(0, other.findViewById<RecyclerView>(R.id.top_traders_list).adapter!!.itemCount)
    }

    /**
     * The holdings tab's add button asks how the coin is tracked (the track sheet): "watch only" closes
     * the sheet and opens nothing; "I own this coin" opens the transaction form for the coin.
     */
    @Test
    fun holdingsAddAsksHowTheCoinIsTracked() {
        // Opens the second home row; the check at the end expects this coin to be ethereum.
        val details = openFromHome(1)
        // Tab index 3 is taken to be the holdings tab.
        details.findViewById<TabLayout>(R.id.tab_layout).getTabAt(3)!!.select()
        ShadowLooper.idleMainLooper()
        // Finds the holdings page among the activity's fragments by its type.
        val holdings = details.supportFragmentManager.fragments.first { it is com.fenmetix.crypto.coin_details.HoldingsFragment }
        // The sheet is looked up by tag each time, so it reads as null once dismissed.
        fun sheet() = holdings.childFragmentManager.findFragmentByTag("CoinTrackPortfolioBottomSheetFragment")
            as com.fenmetix.crypto.coin_details.coin_track_portfolio.CoinTrackPortfolioBottomSheetFragment?
        fun row(id: Int) = sheet()!!.requireDialog().findViewById<View>(id)

        // The add button shows the track sheet, inside the holdings fragment's child fragment
        // manager.
        holdings.requireView().findViewById<View>(R.id.action_add_transaction).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("I own this coin", row(R.id.bottom_sheet_item1).findViewById<TextView>(R.id.track_option_title).text.toString())
        // The second option is the watch-only choice.
        row(R.id.bottom_sheet_item2).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(null, sheet())
        // Watch only starts no activity.
        assertEquals(null, AppLauncher.nextStarted(details))

        holdings.requireView().findViewById<View>(R.id.action_add_transaction).performClick()
        ShadowLooper.idleMainLooper()
        row(R.id.bottom_sheet_item1).performClick()
        ShadowLooper.idleMainLooper()
        val form = AppLauncher.nextStarted(details)!!
        assertEquals(com.fenmetix.crypto.activities.AddTransactionActivity::class.java.name, form.component!!.className)
        // The transaction form gets the page's coin under EXTRA_KEY_COIN.
        assertEquals("ethereum", form.getParcelableExtra<com.fenmetix.crypto.models.Coin>("EXTRA_KEY_COIN")!!.identifier)
    }
}
