package com.fenmetix.crypto.defi

import android.net.Uri
import android.text.Spanned
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.defi2.DefiLinkSpan
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.defi.activity.SwapActivity
import com.fenmetix.crypto.defi.fragment.DefiReviewFragment
import com.fenmetix.crypto.defi.fragment.SwapFragment
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub
import stubs.server.defiTransactionsOf

/**
 * Swap execution: on the swap sheet (swap link -> SwapActivity -> SwapFragment) the pair is turned round (ETH to
 * BTC) and an amount typed; the action asks the stand-in for a quote (FetchSwapQuoteJob, v4/defi/swap/estimate from
 * data/coins.json's prices: ETH 3120, BTC 64250) and the review sheet (DefiReviewFragment over DefiReviewBindingInflater,
 * filled by DefiReviewActionHandler) shows it; its continue (DefiSwapTrackingAction kind 0) runs ConfirmSwap (v4/defi/swap/transaction, then
 * v3/defi/transaction/save), so the stand-in holds the swap, and the review shows it started (DefiSwapCallback mode 0:
 * the save's tracking link, Track progress opens the portfolio's history).
 */
@RunWith(RobolectricTestRunner::class)
class SwapReviewTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        // no swap an earlier test kept: the kept swap asserted is this test's
        BackendStub.reset()
    }

    @After
    fun closeScreens() = AppLauncher.closeAll()

    @Test
    fun reviewedSwapIsConfirmedAndKeptByTheServer() {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/swap"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get()
        ShadowLooper.idleMainLooper()
        val swap = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as SwapActivity
        ShadowLooper.idleMainLooper()
        val fragment = swap.supportFragmentManager.fragments.filterIsInstance<SwapFragment>().single()
        val sheet = fragment.requireView()
        val coin = sheet.findViewById<TextView>(R.id.valueView)
        val amount = sheet.findViewById<EditText>(R.id.etDefiPriceInput)
        val action = sheet.findViewById<Button>(R.id.btnSyviNixAction)
        HomeTestSupport.waitFor { coin.text.toString() == "BTC" && amount.isEnabled }

        sheet.findViewById<View>(R.id.ivSyviNixSwitch).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("ETH", coin.text.toString())
        amount.setText("3")
        ShadowLooper.idleMainLooper()
        assertTrue(action.isEnabled)

        action.performClick()
        HomeTestSupport.waitFor { fragment.childFragmentManager.fragments.any { it is DefiReviewFragment && it.view != null } }
        val review = fragment.childFragmentManager.fragments.filterIsInstance<DefiReviewFragment>().single().requireView()
        val from = review.findViewById<View>(R.id.defiReviewFromCoinPriceView)
        val to = review.findViewById<View>(R.id.defiReviewToCoinPriceView)
        assertEquals("3 ETH", from.findViewById<TextView>(R.id.tvDefiConfirmationAmount).text.toString())
        assertEquals("0.14568093 BTC", to.findViewById<TextView>(R.id.tvDefiConfirmationAmount).text.toString())
        assertEquals("1 ETH = 0.04856031 BTC", review.findViewById<TextView>(R.id.tvDefiExchangeRateValue).text.toString())
        // the rate turned round
        review.findViewById<View>(R.id.tvSyviNixInvert).performClick()
        assertEquals("1 BTC = 20.59 ETH", review.findViewById<TextView>(R.id.tvDefiExchangeRateValue).text.toString())

        review.findViewById<View>(R.id.btnDefiReviewContinue).performClick()
        val backend = BackendStub.backend!!
        HomeTestSupport.waitFor { backend.accounts.values.any { backend.defiTransactionsOf(it).isNotEmpty() } }
        val kept = backend.accounts.values.flatMap { backend.defiTransactionsOf(it) }.single()
        assertEquals("ethereum", kept["fromCoinId"])
        assertEquals("bitcoin", kept["toCoinId"])
        assertEquals("3", kept["fromCoinAmount"])
        assertEquals("0.1456809339", kept["toCoinAmount"])
        assertEquals("swap", kept["action"])
        // the hash is the id of the transaction the server prepared for the offer
        assertTrue((kept["txHash"] as String).startsWith("0x"))
        // the swap carried out, the review shows it started (DefiSwapCallback) with the saved transaction's tracking link
        val started = review.findViewById<TextView>(R.id.tvDefiReviewTransactionStarted)
        HomeTestSupport.waitFor { started.visibility == View.VISIBLE }
        assertEquals(View.GONE, review.findViewById<View>(R.id.tvDefiReviewTitle).visibility)
        assertEquals(View.GONE, review.findViewById<View>(R.id.groupDefiReviewRate).visibility)
        val link = (started.text as Spanned).getSpans(0, started.text.length, DefiLinkSpan::class.java).single()
        assertEquals("Learn more", started.text.subSequence((started.text as Spanned).getSpanStart(link), (started.text as Spanned).getSpanEnd(link)).toString())
        val track = review.findViewById<Button>(R.id.btnDefiReviewContinue)
        assertEquals("Track progress", track.text.toString())
        assertTrue(track.isEnabled)
        // Track progress: the portfolio's history on the home screen
        track.performClick()
        val next = AppLauncher.nextStarted(swap)!!
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertEquals(3, next.getIntExtra("EXTRA_KEY_TAB", -1))
    }

    /** The review's cancel (SwapFragmentLambda kind 9, a manual close) closes the sheet and its screen. */
    @Test
    fun cancellingTheReviewLeavesTheSwapScreen() {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/swap"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get()
        ShadowLooper.idleMainLooper()
        val swap = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as SwapActivity
        ShadowLooper.idleMainLooper()
        val fragment = swap.supportFragmentManager.fragments.filterIsInstance<SwapFragment>().single()
        val sheet = fragment.requireView()
        val amount = sheet.findViewById<EditText>(R.id.etDefiPriceInput)
        HomeTestSupport.waitFor { sheet.findViewById<TextView>(R.id.valueView).text.toString() == "BTC" && amount.isEnabled }
        sheet.findViewById<View>(R.id.ivSyviNixSwitch).performClick()
        amount.setText("3")
        ShadowLooper.idleMainLooper()
        sheet.findViewById<Button>(R.id.btnSyviNixAction).performClick()
        HomeTestSupport.waitFor { fragment.childFragmentManager.fragments.any { it is DefiReviewFragment && it.view != null } }
        val review = fragment.childFragmentManager.fragments.filterIsInstance<DefiReviewFragment>().single().requireView()

        review.findViewById<View>(R.id.btnDefiReviewCancel).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(swap.isFinishing)
    }
}
