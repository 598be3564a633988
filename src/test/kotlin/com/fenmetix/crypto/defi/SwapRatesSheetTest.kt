package com.fenmetix.crypto.defi

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.defi4.SwapViewModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.activity.SwapActivity
import com.fenmetix.crypto.defi.fragment.DefiReviewFragment
import com.fenmetix.crypto.defi.fragment.SwapFragment
import com.fenmetix.crypto.defi.fragment.SwapRatesFragment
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
 * Swap rates: once the swap sheet has the providers' offers (v4/defi/swap/estimate), its rate row opens the rates
 * sheet (SwapFragmentLambda kind 12 -> SwapRatesFragment, rows by SwapRatesAdapter from LazyAction kind 20); a row picked
 * (SwapRatesLambda kind 1) and saved (SwapRatesClickLambda kind 1 -> SwapLambda) becomes the offer the swap runs on.
 */
@RunWith(RobolectricTestRunner::class)
class SwapRatesSheetTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        // no swap an earlier test kept: the kept swap asserted is this test's
        BackendStub.reset()
    }

    @After
    fun closeScreens() = AppLauncher.closeAll()

    /** The swap sheet with 3 ETH -> BTC quoted (the review open) and the rates sheet opened from its rate row. */
    private fun openRates(): Pair<SwapFragment, SwapRatesFragment> {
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

        sheet.findViewById<View>(R.id.viewSyviNixRate).performClick()
        ShadowLooper.idleMainLooper()
        val rates = fragment.childFragmentManager.fragments.filterIsInstance<SwapRatesFragment>().single()
        return fragment to rates
    }

    @Test
    fun aRatePickedInTheRatesSheetIsTheOfferTheSwapRunsOn() {
        val (fragment, rates) = openRates()
        val list = rates.requireView().findViewById<RecyclerView>(R.id.rvRates)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        // the three stand-in providers, the best (most received) first and picked
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(listOf("Stand-in swap", "Stand-in route B", "Stand-in route C"),
            (0 until 3).map { list.getChildAt(it).findViewById<TextView>(R.id.tvSwapRateName).text.toString() })
        assertTrue(list.getChildAt(0).isSelected)

        list.getChildAt(1).performClick()
        list.layout(0, 0, 1080, 2000)
        assertEquals(listOf(false, true, false), rates.rates.map { it.isSelected })
        rates.requireView().findViewById<View>(R.id.tvSwapRatesSave).performClick()
        ShadowLooper.idleMainLooper()

        val viewModel = fragment.viewModel as SwapViewModel
        assertEquals("Stand-in route B", viewModel.selectedItem.value!!.rate.name)
        assertEquals("standin-b", viewModel.lastSource)
        assertTrue(fragment.childFragmentManager.fragments.none { it is SwapRatesFragment })
        // the review's continue runs the swap through the picked provider, and the stand-in keeps it
        val review = fragment.childFragmentManager.fragments.filterIsInstance<DefiReviewFragment>().single().requireView()
        review.findViewById<View>(R.id.btnDefiReviewContinue).performClick()
        val backend = BackendStub.backend!!
        HomeTestSupport.waitFor { backend.accounts.values.any { backend.defiTransactionsOf(it).isNotEmpty() } }
        assertEquals("standin-b", backend.accounts.values.flatMap { backend.defiTransactionsOf(it) }.single()["aggregator"])
    }

    /** A saved slippage quotes the offers again at it (SwapLambda -> refresh -> RefreshSwapJob), the picked provider kept. */
    @Test
    fun aSavedSlippageQuotesTheOffersAgainKeepingThePickedProvider() {
        val (fragment, rates) = openRates()
        val view = rates.requireView()
        val list = view.findViewById<RecyclerView>(R.id.rvRates)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        list.getChildAt(2).performClick()
        view.findViewById<View>(R.id.tvSwapRatesSlippage).performClick()
        view.findViewById<EditText>(R.id.tvPercent).setText("2")
        view.findViewById<View>(R.id.tvSwapRatesSave).performClick()
        ShadowLooper.idleMainLooper()

        val viewModel = fragment.viewModel as SwapViewModel
        HomeTestSupport.waitFor { viewModel.pendingItems.isNotEmpty() && viewModel.pendingItems.all { it.rate.slippage == 2.0 } }
        assertEquals(2.0, viewModel.slippageTolerance, 0.0)
        assertEquals("Stand-in swap", viewModel.pendingItems.first().rate.name)
        assertEquals("standin-c", viewModel.selectedItem.value!!.rate.key)
        assertEquals(listOf(false, false, true), viewModel.pendingItems.map { it.rate.isSelected })
    }

    /** With the amount cleared to 0 a saved slippage quotes nothing: the offers and the picked one are dropped. */
    @Test
    fun aSavedSlippageWithAZeroAmountDropsTheOffersInsteadOfQuoting() {
        val (fragment, rates) = openRates()
        val viewModel = fragment.viewModel as SwapViewModel
        fragment.requireView().findViewById<EditText>(R.id.etDefiPriceInput).setText("0")
        val view = rates.requireView()
        view.findViewById<View>(R.id.tvSwapRatesSlippage).performClick()
        view.findViewById<EditText>(R.id.tvPercent).setText("2")
        view.findViewById<View>(R.id.tvSwapRatesSave).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(viewModel.pendingItems.isEmpty())
        assertEquals(null, viewModel.selectedItem.value)
        assertEquals(0, viewModel.toAmount.signum())
        assertEquals(true, viewModel.fromAmountSource.value)
    }

    @Test
    fun aManualSlippageAboveFiftyPercentIsRefusedAndTheSheetStays() {
        val (fragment, rates) = openRates()
        val view = rates.requireView()
        val viewModel = fragment.viewModel as SwapViewModel
        val before = viewModel.selectedItem.value
        view.findViewById<View>(R.id.tvSwapRatesSlippage).performClick()
        view.findViewById<EditText>(R.id.tvPercent).setText("60")
        view.findViewById<View>(R.id.tvSwapRatesSave).performClick()
        ShadowLooper.idleMainLooper()

        // not saved: the sheet stays with its input marked, the swap keeps its offer and slippage
        assertTrue(fragment.childFragmentManager.fragments.any { it is SwapRatesFragment })
        assertEquals(60.0, rates.slippage, 0.0)
        assertEquals(before, viewModel.selectedItem.value)
        assertEquals(0.5, viewModel.slippageTolerance, 0.0)
        assertTrue(view.findViewById<EditText>(R.id.tvPercent).background is GradientDrawable)
    }
}
