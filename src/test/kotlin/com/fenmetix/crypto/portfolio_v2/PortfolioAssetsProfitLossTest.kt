/*
 * Checks the coin list page's profit/loss period sheet. The test finds the assets fragment through
 * its list view and confirms the default quantity sort. It taps the profit/loss type icon,
 * executes pending transactions so the sheet can be looked up, and picks the all-time period. It
 * then checks the stored profit type, the view model's new sort and the header's start drawables.
 */
package com.fenmetix.crypto.portfolio_v2

import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.analytics.AppPreferences
import app.portfolio3.getProfitType
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioAssetsFragment
import com.fenmetix.crypto.portfolio_v2.fragment.ProfitLossDialogFragment
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The coin list page (PortfolioAssetsFragment, the Portfolio tab page's child): its profit/loss
 * type icon opens the period sheet (PortfolioAssetsClickListener kind 0); a changed period sorts
 * the coins by profit/loss, highest first, and the header marks that column (PortfolioAssetsObserver kinds 0 and 1).
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioAssetsProfitLossTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun aNewPeriodPickedFromTheIconSortsByProfitLoss() {
        val tab = PortfolioTestSupport.openPortfolioTab()
        val home = tab.context as FragmentActivity
        // FragmentManager.findFragment walks up from the list view to the fragment that owns it.
        val page = FragmentManager.findFragment<PortfolioAssetsFragment>(PortfolioTestSupport.assetsList(tab))
        // Before any pick, coins are sorted by quantity, highest first.
        assertEquals(AssetsSortType.QuantitySortType.DESC, page.viewModel.assetsSortType)

        page.requireView().findViewById<android.view.View>(R.id.ivProfitLossType).performClick()
        // Executing pending transactions adds the sheet right away, so single() finds exactly one
        // sheet.
        home.supportFragmentManager.executePendingTransactions()
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<ProfitLossDialogFragment>().single()
        sheet.requireView().findViewById<RadioButton>(R.id.radio_profit_loss_all_time).performClick()
        // Picking a period closes the sheet, which is then no longer added.
        waitUntil { !sheet.isAdded }

        // The all-time choice is stored for MY_PORTFOLIOS as the value "lt".
        assertEquals("lt", AppPreferences.getProfitType(PortfolioSelectionType.MY_PORTFOLIOS))
        assertEquals(AssetsSortType.ProfitLossSortType.DESC, page.viewModel.assetsSortType)
        val root = page.requireView()
        // The start drawable (index 0 of the relative drawables) marks the sorted column: it moves
        // to the profit header and leaves the title header.
        assertNotNull(root.findViewById<TextView>(R.id.tvAssetsProfit).compoundDrawablesRelative[0])
        assertNull(root.findViewById<TextView>(R.id.tvAssetsTitle).compoundDrawablesRelative[0])
    }
}
