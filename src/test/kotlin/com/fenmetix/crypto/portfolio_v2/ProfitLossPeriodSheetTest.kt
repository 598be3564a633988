package com.fenmetix.crypto.portfolio_v2

import android.view.View
import android.widget.RadioButton
import androidx.fragment.app.FragmentActivity
import app.analytics.AppPreferences
import app.portfolio3.getProfitType
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.fragment.ProfitLossDialogFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The profit/loss period sheet (ProfitLossDialogFragment, opened directly as the first commit's PortfolioHistoryAction
 * kind 1 builds it; the written history page has no button for it): a pick is kept by RadioCheckedListener under the
 * key the Portfolio tab's rows read, the sheet closes and its caller hears the period changed.
 */
@RunWith(RobolectricTestRunner::class)
class ProfitLossPeriodSheetTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun aPickedPeriodIsWhatTheRowsReadAndTheCallerHearsOfIt() {
        val home = PortfolioTestSupport.openPortfolioTab().context as FragmentActivity
        val heard = ArrayList<Any?>()
        val sheet = ProfitLossDialogFragment(PortfolioSelectionType.MY_PORTFOLIOS, false) { heard.add(it) }
        home.supportFragmentManager.also { sheet.show(it, "profit_loss") }.executePendingTransactions()
        val view = sheet.requireView()
        assertTrue(view.findViewById<RadioButton>(R.id.radio_profit_loss_all).isChecked)
        assertEquals(View.GONE, view.findViewById<View>(R.id.radio_profit_loss_ref_price).visibility)

        view.findViewById<RadioButton>(R.id.radio_profit_loss_all_time).performClick()
        waitUntil { !sheet.isAdded }
        assertEquals("lt", AppPreferences.getProfitType(PortfolioSelectionType.MY_PORTFOLIOS))
        assertEquals(listOf<Any?>(true), heard)
    }
}
