package com.fenmetix.crypto.defi

import android.app.Activity
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.defi.portfolio_chooser.ActionPortfolioChooserBottomSheet
import com.fenmetix.crypto.defi.select_coin.ActionPortfolioCoinActivity
import com.fenmetix.crypto.defi.select_coin.ActionPortfolioCoinFragment
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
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
 * A pool's deposit button opens the DeFi action sheet (ActionPortfolioFragment) on the earn wallet; its coin row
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

    @Test
    fun theDepositSheetTakesTheWalletPickedInItsChooser() {
        val first = EarnSheetPath.wallet("Main Wallet", "0x52908400098527886E0F7030069857D2E4169EE7")
        val second = EarnSheetPath.wallet("Trading", "0xde0B295669a9FD93d5F28D9Ec85E40f4cb697BAe")
        PortfolioTestSupport.transaction(first, "ethereum", "buy", 2.0, 2000.0)
        PortfolioTestSupport.transaction(first, "tether", "buy", 150.0, 1.0)
        PortfolioTestSupport.transaction(second, "tether", "buy", 150.0, 1.0)
        PortfolioTestSupport.transaction(second, "ethereum", "buy", 2.0, 2000.0)

        // the first pool's deposit button opens the action sheet on the earn wallet
        val path = EarnSheetPath.open(R.id.btn_earn_pool_deposit)
        val (detail, sheet, binding) = Triple(path.detail, path.sheet, path.binding)
        val initial = detail.viewModel.selectedPortfolio!!.portfolioId
        assertEquals(initial, sheet.viewModel.actionModel!!.portfolioId)
        assertEquals(detail.viewModel.selectedPortfolio!!.getName(), binding.chartTitleText.text.toString())

        // its coin row opens the coin picker on the wallet's two coins; "ethereum" typed leaves ether (tether also holds "eth"), which is tapped
        val picker = path.pickCoin(binding.defiFromSelectedCoinLayout, 2, "ethereum")
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertTrue(picker.isFinishing)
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
        EarnSheetPath.layOut(rows)
        // the rows' names and values are drawn in the theme's colours (not transparent)
        assertTrue(listOf(R.id.action_portfolio_label_name, R.id.action_portfolio_label_value).all { rows.getChildAt(0).findViewById<android.widget.TextView>(it).currentTextColor ushr 24 != 0 })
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
        assertEquals(sheet.getString(R.string.defi_select_coin), binding.defiToCoinSymbol.text.toString())
        // the cleared pick shows "Select coin" on the from coin (ActionPortfolioCallback2 kind 3), while the worth's own
        // view (labelCoinSymbol, label_defi_to_price: ActionPortfolioCallback kind 2) holds the zero worth updateFiatValues put
        assertEquals(sheet.getString(R.string.defi_select_coin), binding.balanceText.text.toString())
        assertEquals(binding.fromFiatText.text.toString(), binding.labelCoinSymbol.text.toString())
        assertEquals(0.0, binding.labelCoinSymbol.text.toString().filter { it.isDigit() || it == '.' }.toDouble(), 0.0)
    }
}
