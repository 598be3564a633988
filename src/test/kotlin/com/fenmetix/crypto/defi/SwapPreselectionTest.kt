/*
 * Checks which wallet the swap sheet opens on when it is reached from the Portfolio page's Swap
 * action, from the sheet's own selector, and from the home plus menu. Each test first creates its
 * wallets through the backend API, then drives the screens under Robolectric until SwapActivity's
 * SwapFragment appears. It waits for SwapViewModel's activePortfolio to be set before asserting on
 * its id. Where it is compared, activeAccount's value must be the same object as activePortfolio.
 */
package com.fenmetix.crypto.defi

import android.app.Activity
import android.view.View
import app.defi4.SwapViewModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.activity.SwapActivity
import com.fenmetix.crypto.defi.fragment.SwapFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.start.AppLauncher
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioSelectionActivity
import databinding.FragmentSwapBinding

/** The Portfolio page's Swap opens the swap sheet on the wallet the page shows. */
@RunWith(RobolectricTestRunner::class)
class SwapPreselectionTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Creates a personal Ethereum portfolio with POST v5/portfolios and returns the "i" field of
     * the reply, the id later compared with activePortfolio's id; the name is what tabs and
     * selection rows are matched by.
     */
    private fun wallet(name: String, address: String) = JSONObject(api("POST", "v5/portfolios",
        """{"name":"$name","visibility":"personal","walletAddress":"$address","blockchain":"Ethereum"}""")).getString("i")

    /** The Portfolio page's Swap on the wallet "Second": the sheet, once its portfolio is chosen. */
    private fun openSheetOnSecond(): Pair<SwapActivity, SwapFragment> {
        val root = PortfolioTestSupport.openPortfolioTab()
        // Both wallets must exist before this call, since it waits for the "All" tab plus one tab
        // per wallet.
        waitForTabs(root, "All", "Main Wallet", "Second")
        tab(root, "Second")
        PortfolioTestSupport.action(root, "Swap")
        var started: android.content.Intent? = null
        // The Swap action's activity is polled for rather than read once; the lambda stores it in
        // the outer variable and ends the wait when it is non-null.
        waitUntil { started = shadowOf(root.context as Activity).nextStartedActivity; started != null }
        val swap = PortfolioTestSupport.start(started!!) as SwapActivity
        val sheet = swap.supportFragmentManager.fragments.filterIsInstance<SwapFragment>().single()
        // The view model sets its portfolio asynchronously, so reading activePortfolio right after
        // the activity starts could give null.
        waitUntil { (sheet.viewModel as SwapViewModel).activePortfolio != null }
        return swap to sheet
    }

    @Test
    fun swapFromTheSecondWalletOpensTheSheetOnIt() {
        wallet("Main Wallet", "0x52908400098527886E0F7030069857D2E4169EE7")
        // The main wallet is made first, so a sheet that fell back to the first wallet would give
        // the wrong id here.
        val second = wallet("Second", "0x5a1e0000000000000000000000000000000c01d0")

        // Without the preselection the sheet would open on the first wallet
        val (_, sheet) = openSheetOnSecond()
        val viewModel = sheet.viewModel as SwapViewModel
        assertEquals(second, viewModel.activePortfolio!!.id)
        assertEquals(viewModel.activePortfolio, viewModel.activeAccount.value)
    }

    /** The sheet's selector opens the portfolio selection (SyviNixActionHandler kind 9); the wallet picked
     * there becomes the sheet's (DefiResultListener kind 1 -> selectPortfolio) and the selector names it. */
    @Test
    fun theSelectorMovesTheSheetToTheWalletPickedThere() {
        val main = wallet("Main Wallet", "0x52908400098527886E0F7030069857D2E4169EE7")
        wallet("Second", "0x5a1e0000000000000000000000000000000c01d0")
        val (swap, sheet) = openSheetOnSecond()
        val viewModel = sheet.viewModel as SwapViewModel

        // The cast to FragmentSwapBinding reaches the selector view, whose text is checked at the
        // end.
        val selector = (sheet.binding as FragmentSwapBinding).viewSyviNixSelector
        selector.performClick()
        ShadowLooper.idleMainLooper()
        // The recorded intent is needed again when the selection's result is handed back to the
        // swap screen.
        val pick = shadowOf(swap).nextStartedActivityForResult
        assertEquals(PortfolioSelectionActivity::class.java.name, pick.intent.component!!.className)
        val selection = PortfolioTestSupport.start(pick.intent)
        val list = selection.findViewById<RecyclerView>(R.id.rv_portfolio_selections)
        // RecyclerView creates its rows only when it is measured and laid out, so this sizes it at
        // 1080 by 1920 on each call and returns the first row whose label equals the name, or null
        // while the rows are not there yet.
        fun row(name: String): View? {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.coin_card_label_three)?.text?.toString() == name }
        }
        waitUntil { row("Main Wallet") != null }
        row("Main Wallet")!!.findViewById<View>(R.id.container_portfolio_selection_item).performClick()
        waitUntil { selection.isFinishing }
        // Robolectric does not pass the result between the two activities by itself; this feeds
        // the selection's result code and intent back to the swap screen under the original
        // request.
        shadowOf(swap).receiveResult(pick.intent, shadowOf(selection).resultCode, shadowOf(selection).resultIntent)
        waitUntil { viewModel.activePortfolio?.id == main }
        assertEquals(viewModel.activePortfolio, viewModel.activeAccount.value)
        assertEquals("Main Wallet", selector.text.toString())
    }

    /** The plus menu's buy / sell row (MivoLinItemClickHandler kind 0) opens the swap sheet, on the wallet. */
    @Test
    fun thePlusMenusBuySellOpensTheSwapSheet() {
        val main = wallet("Main Wallet", "0x52908400098527886E0F7030069857D2E4169EE7")
        // The launch intent starts one screen; the screen it starts next is HomeActivity.
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(PortfolioTestSupport.start(AppLauncher.launchIntent()))!!) as HomeActivity
        // Waits until the home view model reports its session started, and only then taps the plus
        // button.
        waitUntil { home.viewModel.sessionStarted }
        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        val menu = home.supportFragmentManager.fragments.first { it is HomeMivoLinFragment } as HomeMivoLinFragment
        menu.requireDialog().findViewById<View>(R.id.mivo_lin_buy_sell).performClick()
        ShadowLooper.idleMainLooper()
        val started = AppLauncher.nextStarted(home)!!
        // The swap screen is told it was opened from the plus menu.
        assertEquals("navbar_plus", started.getStringExtra("source"))
        val swap = PortfolioTestSupport.start(started) as SwapActivity
        val viewModel = swap.supportFragmentManager.fragments.filterIsInstance<SwapFragment>().single().viewModel as SwapViewModel
        waitUntil { viewModel.activePortfolio != null }
        assertEquals(main, viewModel.activePortfolio!!.id)
        // The menu counts as closed whether its removal is still pending or already done.
        assertTrue(menu.isRemoving || !menu.isAdded)
    }
}

