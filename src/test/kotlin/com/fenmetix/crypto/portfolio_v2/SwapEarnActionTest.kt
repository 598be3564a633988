/*
 * Checks the Portfolio page's action row for each kind of portfolio: a manual one, a wallet, and
 * All. It seeds one manual portfolio and two wallets, then reads the row's titles on each tab.
 * Tapping Swap on a wallet must start SwapActivity with that wallet preselected. Tapping Earn on
 * All must preselect nothing, and the test then drives EarnActivity into a protocol's detail to
 * see which wallet that screen chooses by itself.
 */
package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.home.coins.AppConfig2
import app.ui.binding.FragmentEarnProtocolsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.activity.EarnActivity
import com.fenmetix.crypto.defi.activity.SwapActivity
import com.fenmetix.crypto.defi.earn.pool.EarnProtocolDetailFragment
import com.fenmetix.crypto.defi.earn.protocol.EarnProtocolsFragment
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import intent.IntentExtras
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The Portfolio page's Swap and Earn open their screens on the portfolio the page shows. */
@RunWith(RobolectricTestRunner::class)
class SwapEarnActionTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Like SendTest's helper, but with personal visibility and no PIN. It returns the response's
     * "i" string, which is later compared with the preselection's id and the earn detail's
     * portfolioId.
     */
    private fun wallet(name: String, address: String) = JSONObject(api("POST", "v5/portfolios",
        """{"name":"$name","visibility":"personal","walletAddress":"$address","blockchain":"Ethereum"}""")).getString("i")

    /** Taps the action titled [title] in the page's action row and returns the intent of the screen it starts. */
    private fun tap(root: View, title: String): Intent {
        // The click starts the screen later, so the loop polls the activity's shadow and keeps the
        // intent, since nextStartedActivity removes it from the queue.
        PortfolioTestSupport.action(root, title)
        var started: Intent? = null
        waitUntil { started = shadowOf(root.context as Activity).nextStartedActivity; started != null }
        return started!!
    }

    @Test
    fun swapAndEarnOpenTheirScreensOnTheSelectedPortfolio() {
        PortfolioTestSupport.portfolio("Main")
        val mainWallet = wallet("Main Wallet", "0x52908400098527886E0F7030069857D2E4169EE7")
        val second = wallet("Second", "0x5a1e0000000000000000000000000000000c01d0")

        val root = PortfolioTestSupport.openPortfolioTab()
        // There are four tabs: All plus one for each portfolio seeded above.
        waitForTabs(root, "All", "Main", "Main Wallet", "Second")

        // A manual portfolio swaps nothing of its own: its action row offers alerts, add transaction and more
        tab(root, "Main")
        // waitForValue polls actions(root) until the row's titles equal this list exactly, in
        // order.
        PortfolioTestSupport.waitForValue(listOf("Alerts", "Add transaction", "")) { PortfolioTestSupport.actions(root) }

        // A wallet's row: deposit, swap, alerts and more (earn waits behind more)
        tab(root, "Second")
        PortfolioTestSupport.waitForValue(listOf("Deposit", "Swap", "Alerts", "")) { PortfolioTestSupport.actions(root) }
        val swap = tap(root, "Swap")
        assertEquals(SwapActivity::class.java.name, swap.component!!.className)
        // The preselection extra names the tapped wallet by its id and by type WALLET.
        val preselection = IntentExtras.getPortfolioPreselection(swap) as PortfolioPreselectionModel
        assertEquals(second, preselection.id)
        assertEquals(PortfolioType.WALLET, preselection.type)

        // Earn, on All: no portfolio preselected, the earn screen works on the first wallet of the protocol's network
        tab(root, "All")
        PortfolioTestSupport.waitForValue(listOf("Deposit", "Swap", "Earn", "")) { PortfolioTestSupport.actions(root) }
        val earnIntent = tap(root, "Earn")
        assertEquals(EarnActivity::class.java.name, earnIntent.component!!.className)
        assertNull(IntentExtras.getPortfolioPreselection(earnIntent))
        // Waits for AppConfig2.cachedCoins to fill before starting EarnActivity, so the screen
        // starts with the coins already cached.
        waitUntil { AppConfig2.cachedCoins.isNotEmpty() }
        val earn = PortfolioTestSupport.start(earnIntent) as EarnActivity
        val list = earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolsFragment>().single()
        val protocols: RecyclerView = (list.binding as FragmentEarnProtocolsBinding).protocolsRecyclerView
        // Four protocols are expected, and the list is measured 4000 tall so all four rows are
        // laid out as children before child 2 is tapped.
        waitUntil { (protocols.adapter?.itemCount ?: 0) == 4 }
        protocols.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        protocols.layout(0, 0, 1080, 4000)
        protocols.getChildAt(2).performClick()
        // Idling the main looper runs the work the tap queued, so the detail fragment exists when
        // it is looked up.
        ShadowLooper.idleMainLooper()
        val detail = earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolDetailFragment>().single()
        // With nothing preselected, the detail's view model chooses a portfolio itself, and Main
        // Wallet is expected over Second.
        waitUntil { detail.viewModel.selectedPortfolio != null }
        assertEquals(mainWallet, detail.viewModel.selectedPortfolio!!.portfolioId)
    }
}
