package com.fenmetix.crypto.defi

import android.view.View
import app.ui.binding.ActionPortfolioBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.models_kt.EarnDepositEstimatedAllocation
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import java.math.BigDecimal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * On the earn deposit sheet, an amount typed for the picked coin asks v3/defi/earn/deposit/quote
 * (ActionPortfolioCallback3 kind 0 -> app.defi4.DefiResponseCallback kind 1 -> ParseDepositQuoteJson), and the sheet shows
 * the quote's pool share, daily income and allocation (ActionPortfolioCallback kind 19); an amount over the wallet's
 * balance shows the insufficient-funds label.
 */
@RunWith(RobolectricTestRunner::class)
class EarnDepositQuoteTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /** Home -> plus -> Earn -> Aave -> the ETH pool's Deposit -> the sheet, with the wallet's 2 ETH picked to deposit. */
    private fun openDepositSheetWithEther(): Pair<ActionPortfolioFragment, ActionPortfolioBinding> {
        val wallet = EarnSheetPath.wallet("Main Wallet", "0x52908400098527886E0F7030069857D2E4169EE7")
        PortfolioTestSupport.transaction(wallet, "ethereum", "buy", 2.0, 2000.0)
        val path = EarnSheetPath.open(R.id.btn_earn_pool_deposit)
        // the wallet's ether is picked as the coin to deposit
        path.pickCoin(path.binding.defiFromSelectedCoinLayout, 1)
        assertEquals("ethereum", path.sheet.viewModel.sourceCoin!!.identifier)
        return path.sheet to path.binding
    }

    @Test
    fun anAmountTypedOnTheDepositSheetShowsItsQuote() {
        val (sheet, binding) = openDepositSheetWithEther()
        assertEquals(View.GONE, binding.labelInsufficientFunds.visibility)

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
        // the row shows on the sheet (its layout and views pinned in public.xml)
        PortfolioTestSupport.waitUntil { binding.recyclerView.childCount == 1 }
        assertEquals("ETH", binding.recyclerView.getChildAt(0).findViewById<android.widget.TextView>(R.id.tv_estimated_allocation_symbol).text.toString())

        // 3 ETH is more than the wallet's 2
        binding.etDefiPriceInput.setText("3")
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, binding.labelInsufficientFunds.visibility)
        assertEquals(sheet.getString(R.string.label_insufficient_funds), binding.labelInsufficientFunds.text.toString())
    }

    /** With fiat input on, a fiat amount typed converts to the coin amount it buys: 6240 USD at 3120 is 2 ETH. */
    @Test
    fun aFiatAmountTypedOnTheDepositSheetConvertsToItsCoinAmount() {
        val (sheet, binding) = openDepositSheetWithEther()
        binding.imageReplace.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(sheet.viewModel.isFiatInput())
        binding.etDefiPriceInput.setText("6240")
        ShadowLooper.idleMainLooper()
        assertEquals(2.0, sheet.viewModel.convertedValue, 1e-9)
    }

    /** The picked wallet's balance shows beside its max (ActionPortfolioCallback2 kind 3); max fills the amount with it (ClickActionHandler kind 1). */
    @Test
    fun theMaxBesideTheWalletsBalanceFillsTheAmount() {
        val (sheet, binding) = openDepositSheetWithEther()
        assertEquals("ETH", binding.balanceText.text.toString())
        assertEquals(sheet.getString(R.string.defi_balance) + " 2", binding.defiFromBalance.text.toString())
        assertTrue(binding.defiFromBalanceMax.isEnabled)
        binding.defiFromBalanceMax.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0, BigDecimal(2).compareTo(sheet.viewModel.amountLiveData.value))
    }
}
