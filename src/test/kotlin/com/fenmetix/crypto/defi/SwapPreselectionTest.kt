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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J19/J33: the Portfolio page's Swap opens the swap sheet on the wallet the page shows. */
@RunWith(RobolectricTestRunner::class)
class SwapPreselectionTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun wallet(name: String, address: String) = JSONObject(api("POST", "v5/portfolios",
        """{"name":"$name","visibility":"personal","walletAddress":"$address","blockchain":"Ethereum"}""")).getString("i")

    @Test
    fun swapFromTheSecondWalletOpensTheSheetOnIt() {
        wallet("Main Wallet", "0x52908400098527886E0F7030069857D2E4169EE7")
        val second = wallet("Second", "0x5a1e0000000000000000000000000000000c01d0")

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main Wallet", "Second")
        tab(root, "Second")
        root.findViewById<View>(R.id.swap_button).performClick()
        var started: android.content.Intent? = null
        waitUntil { started = shadowOf(root.context as Activity).nextStartedActivity; started != null }

        // Without the preselection the sheet would open on the first wallet
        val swap = PortfolioTestSupport.start(started!!) as SwapActivity
        val sheet = swap.supportFragmentManager.fragments.filterIsInstance<SwapFragment>().single()
        val viewModel = sheet.viewModel as SwapViewModel
        waitUntil { viewModel.activePortfolio != null }
        assertEquals(second, viewModel.activePortfolio!!.id)
        assertEquals(viewModel.activePortfolio, viewModel.activeAccount.value)
    }
}
