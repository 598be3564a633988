package com.fenmetix.crypto.defi

import app.ui.binding.ActionPortfolioBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * Earn withdraw: on the pool's withdraw sheet, the coin to receive picked and an amount typed ask
 * v3/defi/earn/withdraw (ActionPortfolioCallback kind 17 -> delayedAmountUpdate -> EarnWithdrawViewModel.withdraw); the
 * answer (callbacks2.ResponseCallback kind 19) becomes the sheet's transaction and enables its buttons, a refusal shows
 * the stand-in's message and keeps them off. The amount's worth shows once the wallet's position in the pool has loaded
 * (PortfolioResponseCallback2 kind 10 -> DefiRequests.requestPortfolioData -> dorlelor.ResultCallback kind 5).
 */
@RunWith(RobolectricTestRunner::class)
class EarnWithdrawTest {

    private val address = "0x52908400098527886E0F7030069857D2E4169EE7"

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /** Home -> plus -> Earn -> Aave -> the ETH pool's Withdraw -> the sheet, with the wallet's ether picked to receive. */
    private fun openWithdrawSheet(): Pair<ActionPortfolioFragment, ActionPortfolioBinding> {
        val wallet = EarnSheetPath.wallet("Main Wallet", address)
        PortfolioTestSupport.transaction(wallet, "ethereum", "buy", 2.0, 2000.0)
        val path = EarnSheetPath.open(R.id.btn_earn_pool_withdraw)
        path.pickCoin(path.binding.defiToSelectedCoinLayout, 1)
        assertEquals("ethereum", path.sheet.viewModel.targetCoin!!.identifier)
        return path.sheet to path.binding
    }

    @Test
    fun anAmountTypedOnTheWithdrawSheetGetsItsTransaction() {
        val (sheet, binding) = openWithdrawSheet()
        // the wallet's position in the pool (v3/defi/earn/pools/{id}, then v3/defi/protocols) is what the sheet takes out
        PortfolioTestSupport.waitUntil { sheet.viewModel.selectedWalletItem.value != null }
        assertTrue(binding.defiToBalance.text.toString(), binding.defiToBalance.text.matches(Regex(".* \\d+\\.\\d+")))
        binding.inputDefiTo.setText("0.5")
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS) // the sheet waits 300 ms after the last keystroke
        // its worth: 0.5 ETH at data/coins.json's 3120 USD
        PortfolioTestSupport.waitUntil { binding.labelCoinSymbol.text.isNotEmpty() }
        assertEquals("$1560", binding.labelCoinSymbol.text.toString())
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
