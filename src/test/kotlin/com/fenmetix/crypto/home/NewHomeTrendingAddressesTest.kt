/*
 * Checks the new home's trending wallets list: each portfolio that tracks a wallet address is
 * listed with its 24h change, followed by an address-less "Any Wallet" row. The test seeds
 * portfolios through the backend, launches splash then home, and waits for the adapter to fill. It
 * then lays the list out by hand so rows can be read and tapped. A row with an address starts the
 * wallet explorer on that address, while "Any Wallet" opens the in-app search instead.
 */
package com.fenmetix.crypto.home

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.new_home.search.HomeSearchFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.activity.WalletExplorerActivity
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The new home's trending addresses (NewHomeEventHandler kinds 23, 28, 0): the tracked wallets with their 24h change. */
@RunWith(RobolectricTestRunner::class)
class NewHomeTrendingAddressesTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        PortfolioTestSupport.startFresh()
    }

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Creates a portfolio from the given JSON and returns its id, read from the response's "i"
     * field.
     */
    private fun portfolio(json: String) = JSONObject(PortfolioTestSupport.api("POST", "v5/portfolios", json)).getString("i")

    @Test
    fun trendingAddressesListWalletsAndOpenOne() {
        PortfolioTestSupport.transaction(portfolio("""{"name":"Ledger","walletAddress":"0xAbC1230000000000000000000000000000000001"}"""), "solana", "buy", 10.0, 100.0)
        PortfolioTestSupport.transaction(portfolio("""{"name":"Phantom","walletAddress":"So1ana9"}"""), "ripple", "buy", 1000.0, 0.5)
        // A manual portfolio tracks no address: not listed
        PortfolioTestSupport.transaction(portfolio("""{"name":"Savings"}"""), "bitcoin", "buy", 1.0, 30000.0)

        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent())
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        val list = home.findViewById<RecyclerView>(R.id.recycler_new_home_trending_wallets)
        // Three rows means the two wallet portfolios plus "Any Wallet", with Savings left out; the
        // adapter is null until it is set, hence the 0.
        HomeTestSupport.waitFor { (list.adapter?.itemCount ?: 0) == 3 }
        // Without this manual measure and layout the list has no child views, and getChildAt would
        // return null.
        list.measure(4000, 1000); list.layout(0, 0, 4000, 1000)
        fun texts(id: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id) }
        assertEquals(listOf("Ledger", "Phantom", "Any Wallet"), texts(R.id.tv_trending_wallet_name).map { it.text.toString() })
        // the names in the theme's f80Color (a raw attr number resolved to nothing: transparent text)
        assertEquals(0xCC000000.toInt(), texts(R.id.tv_trending_wallet_name)[0].currentTextColor)
        // Only the two wallet rows are checked here; take(2) leaves out the "Any Wallet" row.
        assertEquals(listOf("+5.30%", "-2.10%"), texts(R.id.tv_trending_wallet_label).take(2).map { it.text.toString() })

        // A wallet opens the explorer on its address
        list.getChildAt(1).findViewById<android.view.View>(R.id.layout_trending_wallet_icon).performClick()
        val intent = AppLauncher.nextStarted(home)!!
        assertEquals(WalletExplorerActivity::class.java.name, intent.component!!.className)
        // Starting the intent builds the explorer, and its container fragment's arguments carry
        // the tapped row's address.
        assertEquals("So1ana9", ((PortfolioTestSupport.start(intent)) as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.wallet_explorer_container)!!.requireArguments().getString(com.fenmetix.crypto.portfolio_v2.fragment.WalletExplorerFragment.ARG_WALLET_ADDRESS))

        // "Any Wallet" has no address: it opens the search rather than the explorer
        list.getChildAt(2).findViewById<android.view.View>(R.id.layout_trending_wallet_icon).performClick()
        HomeTestSupport.waitFor { home.supportFragmentManager.fragments.any { it is HomeSearchFragment } }
        // Null here means no activity was started alongside the search.
        assertNull(AppLauncher.nextStarted(home))
    }
}
