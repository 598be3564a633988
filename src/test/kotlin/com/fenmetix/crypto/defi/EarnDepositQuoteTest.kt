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
import com.fenmetix.crypto.models_kt.EarnDepositEstimatedAllocation
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONObject
import java.math.BigDecimal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * J34 (earndep s41): on the earn deposit sheet, an amount typed for the picked coin asks v3/defi/earn/deposit/quote
 * (ActionPortfolioCallback3 kind 0 -> CoinOverviewActionCallback kind 1 -> ParseDepositQuoteJson), and the sheet shows
 * the quote's pool share, daily income and allocation (ActionPortfolioCallback kind 19).
 */
@RunWith(RobolectricTestRunner::class)
class EarnDepositQuoteTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
    }

    /** Home -> plus -> Earn -> Aave -> the ETH pool's Deposit -> the sheet, with the wallet's 2 ETH picked to deposit. */
    private fun openDepositSheetWithEther(): Pair<ActionPortfolioFragment, ActionPortfolioBinding> {
        val wallet = JSONObject(api("POST", "v5/portfolios",
            """{"name":"Main Wallet","visibility":"personal","walletAddress":"0x52908400098527886E0F7030069857D2E4169EE7","blockchain":"Ethereum"}""")).getString("i")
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
        pools.getChildAt(0).findViewById<View>(R.id.btn_earn_pool_deposit).performClick() // the ETH pool
        ShadowLooper.idleMainLooper()
        val sheet = detail.childFragmentManager.fragments.filterIsInstance<ActionPortfolioFragment>().single()
        val binding = sheet.binding as ActionPortfolioBinding

        // the wallet's ether is picked as the coin to deposit
        binding.defiFromSelectedCoinLayout.performClick()
        val request = shadowOf(earn).nextStartedActivityForResult
        val picker = PortfolioTestSupport.start(request.intent) as ActionPortfolioCoinActivity
        ShadowLooper.idleMainLooper()
        val coinList = picker.supportFragmentManager.fragments.filterIsInstance<ActionPortfolioCoinFragment>().single().requireView()
        val coins = coinList.findViewById<RecyclerView>(R.id.rvActionPortfolioCoins)
        PortfolioTestSupport.waitUntil { (coins.adapter?.itemCount ?: 0) == 1 }
        layOut(coins)
        coins.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        shadowOf(earn).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ShadowLooper.idleMainLooper()
        assertEquals("ethereum", sheet.viewModel.sourceCoin!!.identifier)
        return sheet to binding
    }

    @Test
    fun anAmountTypedOnTheDepositSheetShowsItsQuote() {
        val (sheet, binding) = openDepositSheetWithEther()

        // 0.5 ETH typed: 0.5 of the pool's 250000 after the deposit, 0.5 × 3120 USD × 2.1 % / 365 a day
        binding.etDefiPriceInput.setText("0.5")
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, binding.earnEstimationAllocationLayout.visibility)
        PortfolioTestSupport.waitUntil { binding.earnPoolShareValue.text.isNotEmpty() }
        assertEquals("0.0002%", binding.earnPoolShareValue.text.toString())
        assertEquals("$0.08975", binding.earnEstDailyIncomeValue.text.toString())
        val row = sheet.adapter!!.currentList.single() as EarnDepositEstimatedAllocation
        assertEquals("ETH", row.symbol)
        assertEquals(0.5, row.shareAmount!!, 1e-9)
    }

    /** defi3 s42: the picked wallet's balance shows beside its max (ActionPortfolioCallback2 kind 3); max fills the amount with it (ClickActionHandler kind 1). */
    @Test
    fun theMaxBesideTheWalletsBalanceFillsTheAmount() {
        val (sheet, binding) = openDepositSheetWithEther()
        assertEquals("ETH", binding.balanceText.text.toString())
        assertEquals(sheet.getString(R.string.defi3_s42_balance) + " 2", binding.defiFromBalance.text.toString())
        assertTrue(binding.defiFromBalanceMax.isEnabled)
        binding.defiFromBalanceMax.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0, BigDecimal(2).compareTo(sheet.viewModel.amountLiveData.value))
    }
}
