package com.fenmetix.crypto.defi

import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.activity.SwapActivity
import com.fenmetix.crypto.defi.fragment.DefiReviewFragment
import com.fenmetix.crypto.defi.fragment.SwapFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import org.json.JSONObject
import stubs.server.BackendStub
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * A swap link opens the swap sheet (HomeActivity -> SwapActivity -> SwapFragment over SwapViewModel). It opens
 * on the two first coins of the backend's list (BTC to ETH); the switch turns the pair round, and a typed amount
 * gives the amount received at the two coins' prices (ETH 3120, BTC 64250 in data/coins.json). The sheet opens on the
 * user's wallet, whose balances (v4/defi/token/balances) limit the amount: more ETH than it holds is refused.
 */
@RunWith(RobolectricTestRunner::class)
class SwapFormTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    /** The wallet made here is not left to later tests' swap sheets. */
    @After
    fun closeScreens() {
        AppLauncher.closeAll()
        BackendStub.reset()
    }

    @Test
    fun swapLinkOpensTheFormThatComputesTheAmountReceived() {
        val wallet = JSONObject(PortfolioTestSupport.api("POST", "v5/portfolios",
            """{"name":"Main Wallet","visibility":"personal","walletAddress":"0x52908400098527886E0F7030069857D2E4169EE7","blockchain":"Ethereum"}""")).getString("i")
        PortfolioTestSupport.transaction(wallet, "ethereum", "buy", 2.5, 3000.0)
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/swap"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get()
        ShadowLooper.idleMainLooper()
        val started = AppLauncher.nextStarted(home)!!
        assertEquals(SwapActivity::class.java.name, started.component!!.className)
        val swap = AppLauncher.start(started).get() as SwapActivity
        ShadowLooper.idleMainLooper()
        val fragment = swap.supportFragmentManager.fragments.filterIsInstance<SwapFragment>().single()
        val sheet = fragment.requireView()

        val coin = sheet.findViewById<TextView>(R.id.valueView)
        val amount = sheet.findViewById<EditText>(R.id.etDefiPriceInput)
        val rate = sheet.findViewById<TextView>(R.id.tvSyviNixRateTitle)
        val action = sheet.findViewById<Button>(R.id.btnSyviNixAction)
        HomeTestSupport.waitFor { coin.text.toString() == "BTC" && amount.isEnabled }
        assertEquals("1 BTC ≈ 20.59294872 ETH", rate.text.toString())

        sheet.findViewById<View>(R.id.ivSyviNixSwitch).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("ETH", coin.text.toString())
        assertEquals("1 ETH ≈ 0.04856031 BTC", rate.text.toString())

        // more than the wallet's 2.5 ETH is refused
        HomeTestSupport.waitFor { sheet.findViewById<View>(R.id.viewSyviNixPriceSelection).findViewById<TextView>(R.id.titleView).text.toString() == "2.5" }
        amount.setText("3")
        ShadowLooper.idleMainLooper()
        assertFalse(action.isEnabled)
        // nothing to swap for a zero amount
        amount.setText("0")
        ShadowLooper.idleMainLooper()
        assertEquals("Enter an amount", action.text.toString())
        assertFalse(action.isEnabled)
        // dimmed while off (SwapFragmentLambda kind 6)
        assertEquals(0.6f, action.alpha, 0f)

        amount.setText("2")
        ShadowLooper.idleMainLooper()
        assertEquals("Swap 2 ETH for 0.09712062 BTC", action.text.toString())
        assertTrue(action.isEnabled)
        assertEquals(1.0f, action.alpha, 0f)
        // the to side (SwapFragmentLambda kinds 3, 2): the coin, the amount received (not typed there) and its USD worth
        val toSide = sheet.findViewById<View>(R.id.viewSyviNixToCoin)
        val received = toSide.findViewById<EditText>(R.id.etDefiPriceInput)
        assertEquals("BTC", toSide.findViewById<TextView>(R.id.valueView).text.toString())
        assertEquals("0.09712062257", received.text.toString())
        assertFalse(received.isEnabled)
        assertEquals(com.fenmetix.crypto.util.FormatterUtils.formatPrice(2 * 3120.0, com.fenmetix.crypto.Constants.Currency.USD),
            toSide.findViewById<TextView>(R.id.tvDefiPriceViewCurrency).text.toString())

        // the action asks for a quote: the review shows it
        action.performClick()
        HomeTestSupport.waitFor { fragment.childFragmentManager.fragments.any { it is DefiReviewFragment && it.view != null } }
        val review = fragment.childFragmentManager.fragments.filterIsInstance<DefiReviewFragment>().single().requireView()
        assertEquals("2 ETH", review.findViewById<View>(R.id.defiReviewFromCoinPriceView).findViewById<TextView>(R.id.tvDefiConfirmationAmount).text.toString())

        // closing the sheet leaves the swap screen
        sheet.findViewById<View>(R.id.ivSyviNixBack).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(swap.isFinishing)
    }
}
