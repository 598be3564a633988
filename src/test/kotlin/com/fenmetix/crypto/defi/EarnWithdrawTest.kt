package com.fenmetix.crypto.defi

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.home.coins.AppConfig2
import app.ui.binding.ActionPortfolioBinding
import app.ui.binding.EarnProtocolPoolsBinding
import app.ui.binding.FragmentEarnProtocolsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.activity.EarnActivity
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.defi.earn.pool.EarnProtocolDetailFragment
import com.fenmetix.crypto.defi.earn.protocol.EarnProtocolsFragment
import com.fenmetix.crypto.defi.select_coin.ActionPortfolioCoinActivity
import com.fenmetix.crypto.defi.select_coin.ActionPortfolioCoinFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * Earn withdraw (earnwd s42): on the pool's withdraw sheet, the coin to receive picked and an amount typed ask
 * v3/defi/earn/withdraw (ActionPortfolioCallback kind 17 -> delayedAmountUpdate -> EarnWithdrawViewModel.withdraw); the
 * answer (callbacks2.ResponseCallback kind 19) becomes the sheet's transaction and enables its buttons, a refusal shows
 * the stand-in's message and keeps them off.
 */
@RunWith(RobolectricTestRunner::class)
class EarnWithdrawTest {

    private val address = "0x52908400098527886E0F7030069857D2E4169EE7"

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
    }

    /** Home -> plus -> Earn -> Aave -> the ETH pool's Withdraw -> the sheet, with the wallet's ether picked to receive. */
    private fun openWithdrawSheet(): Pair<ActionPortfolioFragment, ActionPortfolioBinding> {
        val wallet = JSONObject(api("POST", "v5/portfolios",
            """{"name":"Main Wallet","visibility":"personal","walletAddress":"$address","blockchain":"Ethereum"}""")).getString("i")
        PortfolioTestSupport.transaction(wallet, "ethereum", "buy", 2.0, 2000.0)
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(PortfolioTestSupport.start(AppLauncher.launchIntent()))!!) as HomeActivity
        PortfolioTestSupport.waitUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        val menu = home.supportFragmentManager.fragments.first { it is HomeMivoLinFragment } as HomeMivoLinFragment
        menu.requireDialog().findViewById<View>(R.id.mivo_lin_earn).performClick()
        val earn = PortfolioTestSupport.start(AppLauncher.nextStarted(home)!!) as EarnActivity
        val protocols = (earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolsFragment>().single().binding as FragmentEarnProtocolsBinding).protocolsRecyclerView
        PortfolioTestSupport.waitUntil { (protocols.adapter?.itemCount ?: 0) == 4 }
        layOut(protocols)
        protocols.getChildAt(2).performClick() // Aave, on Ethereum
        ShadowLooper.idleMainLooper()
        val detail = earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolDetailFragment>().single()
        val pools = (detail.binding as EarnProtocolPoolsBinding).poolsRecyclerView
        PortfolioTestSupport.waitUntil { detail.viewModel.selectedPortfolio != null && (pools.adapter?.itemCount ?: 0) > 0 }
        layOut(pools)
        pools.getChildAt(0).findViewById<View>(R.id.btn_earn_pool_withdraw).performClick() // the ETH pool
        ShadowLooper.idleMainLooper()
        val sheet = detail.childFragmentManager.fragments.filterIsInstance<ActionPortfolioFragment>().single()
        val binding = sheet.binding as ActionPortfolioBinding

        binding.defiToSelectedCoinLayout.performClick()
        val request = shadowOf(earn).nextStartedActivityForResult
        val picker = PortfolioTestSupport.start(request.intent) as ActionPortfolioCoinActivity
        ShadowLooper.idleMainLooper()
        val coins = picker.supportFragmentManager.fragments.filterIsInstance<ActionPortfolioCoinFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.rvActionPortfolioCoins)
        PortfolioTestSupport.waitUntil { (coins.adapter?.itemCount ?: 0) == 1 }
        layOut(coins)
        coins.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        shadowOf(earn).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ShadowLooper.idleMainLooper()
        assertEquals("ethereum", sheet.viewModel.targetCoin!!.identifier)
        return sheet to binding
    }

    @Test
    fun anAmountTypedOnTheWithdrawSheetGetsItsTransaction() {
        val (sheet, binding) = openWithdrawSheet()
        binding.inputDefiTo.setText("0.5")
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS) // the sheet waits 300 ms after the last keystroke
        PortfolioTestSupport.waitUntil { sheet.viewModel.transactionDetails?.info != null }
        val details = sheet.viewModel.transactionDetails!!
        assertEquals("withdraw", details.info!!.action)
        assertEquals("aave-ethereum", details.info!!.poolId)
        assertEquals(0.5, details.info!!.amount!!, 1e-9)
        assertEquals(address, details.transaction!!.from)
        // withdraw(uint256) of 0.5 × 10^18
        assertEquals("0x2e1a7d4d" + "6f05b59d3b20000".padStart(64, '0'), details.transaction!!.data)
        assertEquals("180000", sheet.viewModel.gasLimit)
        PortfolioTestSupport.waitUntil { binding.confirmButton.isEnabled }
    }

    @Test
    fun moreThanThePositionIsRefusedWithTheStandInsMessage() {
        val (sheet, binding) = openWithdrawSheet()
        binding.inputDefiTo.setText("25") // every position is 0.5 to 10.49 of the pool's coin
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        PortfolioTestSupport.waitUntil { ShadowToast.getTextOfLatestToast()?.contains("can be withdrawn from this pool") == true }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches(Regex("Only \\d+\\.\\d\\d ETH can be withdrawn from this pool")))
        assertFalse(binding.confirmButton.isEnabled)
        assertEquals(null, sheet.viewModel.transactionDetails?.info)
    }
}
