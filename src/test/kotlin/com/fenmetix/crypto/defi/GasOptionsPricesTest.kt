package com.fenmetix.crypto.defi

import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.gas_options.GasOptionsBottomSheetFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.walletconnect.FragmentDialogGasOptionsBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The deposit sheet's advanced options open the gas options sheet, whose three choices show the network's polled gas
 * prices (GasPricePollJob -> LambdaDispatcher kind 2): Standard the slow level, Fast the average, Instant the high one;
 * Save hands the picked one to the deposit sheet.
 */
@RunWith(RobolectricTestRunner::class)
class GasOptionsPricesTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun theGasSheetShowsEachLevelsFeeOnItsChoice() {
        val wallet = EarnSheetPath.wallet("Main Wallet", "0x52908400098527886E0F7030069857D2E4169EE7")
        PortfolioTestSupport.transaction(wallet, "ethereum", "buy", 2.0, 2000.0)
        val path = EarnSheetPath.open(R.id.btn_earn_pool_deposit)

        path.binding.layoutAdvancedOptions.performClick()
        ShadowLooper.idleMainLooper()
        val gas = path.sheet.childFragmentManager.fragments.filterIsInstance<GasOptionsBottomSheetFragment>().single()
        val binding = gas.binding as FragmentDialogGasOptionsBinding
        val choices = listOf(binding.gasPriceSlow, binding.gasPriceAverage, binding.gasPriceHigh)
        PortfolioTestSupport.waitUntil { choices.all { it.gasPriceItem != null } }

        assertEquals(listOf("Standard", "Fast", "Instant"), choices.map { it.gasPriceItem!!.type })
        val fees = choices.map { it.findViewById<TextView>(R.id.tv_gas_setting_price).text.toString() }
        val amounts = fees.map { it.filter { c -> c.isDigit() || c == '.' }.toDouble() }
        assertTrue(fees.toString(), amounts[0] > 0 && amounts[0] < amounts[1] && amounts[1] < amounts[2])

        // Save hands the picked level to the deposit sheet (its OnGasOptionsDialogListener).
        binding.gasPriceHigh.performClick()
        binding.actionSave.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Instant", path.sheet.viewModel.selectedGasPriceLive.value?.type)
    }
}
