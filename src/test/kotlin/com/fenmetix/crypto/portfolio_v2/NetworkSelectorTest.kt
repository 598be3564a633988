package com.fenmetix.crypto.portfolio_v2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.network2.NetworkSelectionPopup
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Portfolio page's network selector lists a multi-chain wallet's chains; the chain picked is what the page shows. */
@RunWith(RobolectricTestRunner::class)
class NetworkSelectorTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun theChainPickedInTheNetworkSheetIsWhatThePageShows() {
        // A wallet and a Bitcoin wallet merged into it by the multi-wallet connection: one wallet with two chains
        val (wallet, chain) = PortfolioTestSupport.chainedWallet()
        // Prices in the stand-in's data file: BTC 64250, ETH 3120
        transaction(wallet.getString("i"), "ethereum", "buy", 2.0, 3000.0)
        transaction(chain.getString("i"), "bitcoin", "buy", 0.5, 60000.0)
        PortfolioTestSupport.portfolio("Main")

        val root = PortfolioTestSupport.openPortfolioTab()
        // The chain is inside its wallet, not a tab of its own
        waitForTabs(root, "All", wallet.getString("n"), "Main")
        val selector = root.findViewById<TextView>(R.id.network_selection_view)
        assertEquals(View.GONE, selector.visibility)

        tab(root, wallet.getString("n"))
        waitUntil { selector.visibility == View.VISIBLE }
        assertEquals(wallet.getString("n"), selector.text.toString())
        waitForValue("$38,365.00") { root.findViewById<TextView>(R.id.total_value).text.toString() }

        selector.performClick()
        fun sheet() = PortfolioTestSupport.networkSheet(selector)
        waitUntil { sheet()?.view != null }
        val list = sheet()!!.requireView().findViewById<RecyclerView>(R.id.rvNetworks)
        fun names(): List<String> {
            PortfolioTestSupport.layOutNetworkSheet(selector)
            return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.coin_card_label_three).text.toString() }
        }
        waitForValue(listOf(wallet.getString("n"), chain.getString("n"))) { names() }
        list.getChildAt(1).performClick()

        // The page shows the chain: its value, the selector names it, its wallet's tab stays the selected one
        waitForValue("$32,125.00") { root.findViewById<TextView>(R.id.total_value).text.toString() }
        waitForValue(chain.getString("n")) { selector.text.toString() }
        assertTrue(sheet() == null || sheet()!!.isRemoving)
        // The page's selection view (PortfolioFragmentHandler kinds 14 and 15) names the chain too
        val selection = root.findViewById<TextView>(R.id.selection_view)
        waitForValue(chain.getString("n")) { selection.text.toString() }
        assertEquals(View.VISIBLE, selection.visibility)

        // Another tab hides the selector
        tab(root, "Main")
        waitForValue(View.GONE) { selector.visibility }
    }

    @Test
    fun aLongPressedChainIsDeletedThroughItsPopupAfterConfirming() {
        val (wallet, chain) = PortfolioTestSupport.chainedWallet()
        fun held() = api("GET", "v8/portfolio_items?visibility=personal").contains(chain.getString("i"))
        assertTrue(held())

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", wallet.getString("n"))
        val selector = PortfolioTestSupport.networkSelector(root, wallet.getString("n"))
        val list = PortfolioTestSupport.openNetworkSheet(selector)

        // The chain's row menu: the popup's one row asks first, and only the confirmation deletes it
        list.getChildAt(1).performLongClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as NetworkSelectionPopup
        assertTrue(popup.isShowing)
        popup.contentView.findViewById<TextView>(R.id.tv_network_selection_popup_delete).performClick()
        assertFalse(popup.isShowing)
        val confirm = PortfolioTestSupport.networkSheet(selector)!!.childFragmentManager.also { it.executePendingTransactions() }.fragments
            .filterIsInstance<ConfirmationDialogFragment>().single()
        assertTrue(held())
        confirm.onConfirmClick!!.invoke()
        waitUntil { !held() }
    }
}

