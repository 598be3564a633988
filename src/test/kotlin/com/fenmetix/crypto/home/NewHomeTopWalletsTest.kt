package com.fenmetix.crypto.home

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.activity.WalletExplorerActivity
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The new home's top wallets tab lists the wallets the backend keeps, best 24h first; a tap opens the wallet. */
@RunWith(RobolectricTestRunner::class)
class NewHomeTopWalletsTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        PortfolioTestSupport.startFresh()
    }

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun portfolio(json: String) = JSONObject(PortfolioTestSupport.api("POST", "v5/portfolios", json)).getString("i")

    @Test
    fun topWalletsTabListsWalletsAndOpensOne() {
        val ledger = portfolio("""{"name":"Ledger","walletAddress":"0xAbC1230000000000000000000000000000000001"}""")
        PortfolioTestSupport.transaction(ledger, "solana", "buy", 10.0, 100.0)
        val phantom = portfolio("""{"name":"Phantom","walletAddress":"So1ana9"}""")
        PortfolioTestSupport.transaction(phantom, "ripple", "buy", 1000.0, 0.5)
        // A manual portfolio tracks no wallet: not a top wallet
        PortfolioTestSupport.transaction(portfolio("""{"name":"Savings"}"""), "bitcoin", "buy", 1.0, 30000.0)

        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent())
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        val tabs = home.findViewById<TabLayout>(R.id.coins_tab_layout)
        HomeTestSupport.waitFor { tabs.tabCount == 6 }
        assertEquals("Top wallets", tabs.getTabAt(5)!!.text)
        tabs.getTabAt(5)!!.select()
        HomeTestSupport.waitFor { (home.findViewById<RecyclerView>(R.id.recycler_new_home_top_wallets)?.adapter?.itemCount ?: 0) == 2 }
        val list = home.findViewById<RecyclerView>(R.id.recycler_new_home_top_wallets)
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        fun texts(id: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
        assertEquals(listOf("Ledger", "Phantom"), texts(R.id.label_top_wallet_name))
        assertEquals(listOf("+5.30%", "-2.10%"), texts(R.id.label_top_wallet_profit))
        // A long address is shortened under the name; a short one is shown whole
        assertEquals(listOf("0xAbC1...0001", "So1ana9"), texts(R.id.label_top_wallet_address))

        // The button beside the tabs searches other wallets on this tab, and is "See all" again on another
        val button = home.findViewById<TextView>(R.id.action_new_home_see_all)
        HomeTestSupport.waitFor { button.text.toString() == "Search wallets" }
        tabs.getTabAt(3)!!.select()
        HomeTestSupport.waitFor { button.text.toString() == "See all" }
        tabs.getTabAt(5)!!.select()
        HomeTestSupport.waitFor { button.text.toString() == "Search wallets" }

        list.getChildAt(0).performClick()
        val intent = AppLauncher.nextStarted(home)!!
        assertEquals(WalletExplorerActivity::class.java.name, intent.component!!.className)
        val explorer = PortfolioTestSupport.start(intent)
        assertEquals("0xAbC1230000000000000000000000000000000001", ((explorer) as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.wallet_explorer_container)!!.requireArguments().getString(com.fenmetix.crypto.portfolio_v2.fragment.WalletExplorerFragment.ARG_WALLET_ADDRESS))

        // On the top wallets tab the button opens the search (it does not leave for the markets home)
        button.performClick()
        HomeTestSupport.waitFor { home.supportFragmentManager.fragments.any { it is com.fenmetix.crypto.home.new_home.search.HomeSearchFragment } }
    }
}
