package com.fenmetix.crypto.defi

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.home.coins.AppConfig2
import app.ui.adapters.MixedItemAdapter
import app.ui.binding.ActionPortfolioBinding
import app.ui.binding.EarnProtocolPoolsBinding
import app.ui.binding.FragmentEarnProtocolsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.activity.EarnActivity
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.defi.earn.pool.EarnProtocolDetailFragment
import com.fenmetix.crypto.defi.earn.protocol.EarnProtocolsFragment
import com.fenmetix.crypto.defi.portfolio_chooser.ActionPortfolioChooserBottomSheet
import com.fenmetix.crypto.defi.select_coin.ActionPortfolioCoinActivity
import com.fenmetix.crypto.defi.select_coin.ActionPortfolioCoinFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.math.BigDecimal

/**
 * J34: a pool's deposit button opens the DeFi action sheet (ActionPortfolioFragment) on the earn wallet; its coin row
 * opens the coin picker (ActionPortfolioCallback kind 0 -> ActionPortfolioCoinActivity/ActionPortfolioCoinFragment) on
 * the wallet's coins, and the coin found by name and tapped becomes the sheet's (ActionPortfolioResultListener kind 1);
 * its wallet row opens the portfolio chooser, and the wallet picked there becomes the sheet's (REQUEST_DEFI_ACTION result).
 */
@RunWith(RobolectricTestRunner::class)
class EarnDepositSheetTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun wallet(name: String, address: String) = JSONObject(api("POST", "v5/portfolios",
        """{"name":"$name","visibility":"personal","walletAddress":"$address","blockchain":"Ethereum"}""")).getString("i")

    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
    }

    @Test
    fun theDepositSheetTakesTheWalletPickedInItsChooser() {
        val first = wallet("Main Wallet", "0x52908400098527886E0F7030069857D2E4169EE7")
        val second = wallet("Trading", "0xde0B295669a9FD93d5F28D9Ec85E40f4cb697BAe")
        PortfolioTestSupport.transaction(first, "ethereum", "buy", 2.0, 2000.0)
        PortfolioTestSupport.transaction(first, "tether", "buy", 150.0, 1.0)
        PortfolioTestSupport.transaction(second, "tether", "buy", 150.0, 1.0)
        PortfolioTestSupport.transaction(second, "ethereum", "buy", 2.0, 2000.0)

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
        val initial = detail.viewModel.selectedPortfolio!!.portfolioId

        // the first pool's deposit button opens the action sheet on the earn wallet
        layOut(pools)
        pools.getChildAt(0).findViewById<View>(R.id.btn_earn_pool_deposit).performClick()
        ShadowLooper.idleMainLooper()
        val sheet = detail.childFragmentManager.fragments.filterIsInstance<ActionPortfolioFragment>().single()
        val binding = sheet.binding as ActionPortfolioBinding
        assertEquals(initial, sheet.viewModel.actionModel!!.portfolioId)
        assertEquals(detail.viewModel.selectedPortfolio!!.getName(), binding.chartTitleText.text.toString())

        // its coin row opens the coin picker on the wallet's two coins; "ethereum" typed leaves ether (tether also holds "eth"), which is tapped
        binding.defiFromSelectedCoinLayout.performClick()
        val request = shadowOf(earn).nextStartedActivityForResult
        val picker = PortfolioTestSupport.start(request.intent) as ActionPortfolioCoinActivity
        ShadowLooper.idleMainLooper()
        val coinList = picker.supportFragmentManager.fragments.filterIsInstance<ActionPortfolioCoinFragment>().single().requireView()
        val coins = coinList.findViewById<RecyclerView>(R.id.rvActionPortfolioCoins)
        PortfolioTestSupport.waitUntil { (coins.adapter?.itemCount ?: 0) == 2 }
        coinList.findViewById<CSSearchView>(R.id.searchActionPortfolioCoin).setSearchText("ethereum")
        ShadowLooper.idleMainLooper()
        assertEquals(1, coins.adapter!!.itemCount)
        layOut(coins)
        coins.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertTrue(picker.isFinishing)
        shadowOf(earn).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ShadowLooper.idleMainLooper()
        assertEquals("ETH", binding.balanceText.text.toString())
        assertEquals("ethereum", sheet.viewModel.sourceCoin!!.identifier)
        assertEquals(0, BigDecimal(2).compareTo(sheet.viewModel.selectedAmount))

        // its wallet row opens the chooser; the other wallet is picked there
        binding.defiSelectedWalletLayout.performClick()
        ShadowLooper.idleMainLooper()
        val chooser = sheet.childFragmentManager.fragments.filterIsInstance<ActionPortfolioChooserBottomSheet>().single()
        val adapter = chooser.adapter!!
        PortfolioTestSupport.waitUntil { adapter.itemCount == 2 }
        val rows = chooser.binding!!.recyclerView
        layOut(rows)
        val other = adapter.items.indexOfFirst { (it as ActionPortfolioModel).portfolioId != initial }
        val picked = adapter.items[other] as ActionPortfolioModel
        rows.getChildAt(other).performClick()
        ShadowLooper.idleMainLooper()

        assertNotEquals(initial, picked.portfolioId)
        assertEquals(setOf(first, second), setOf(initial, picked.portfolioId))
        assertEquals(picked.portfolioId, sheet.viewModel.actionModel!!.portfolioId)
        assertEquals(picked.getName(), binding.chartTitleText.text.toString())
        assertEquals("ethereum", sheet.viewModel.blockchain)
        // the previous wallet's to-coin is cleared (ActionPortfolioCallback2 kind 4)
        assertEquals(null, sheet.viewModel.targetCoin)
        assertEquals(sheet.getString(R.string.defi_wallet_s35_select_coin), binding.defiToCoinSymbol.text.toString())
        // the cleared pick shows "Select coin" on the from coin (ActionPortfolioCallback2 kind 3; defi3 s42: the written
        // binding gives labelCoinSymbol, where ActionPortfolioCallback kind 2 put the wallet's worth, the same view)
        assertEquals(sheet.getString(R.string.defi_wallet_s35_select_coin), binding.balanceText.text.toString())
    }
}
