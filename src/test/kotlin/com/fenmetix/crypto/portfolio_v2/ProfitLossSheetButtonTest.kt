/*
 * Checks that the insights sheet's button both dismisses the sheet and starts the analytics screen
 * on its performance section. Two portfolios are set up so the tab shows All, Main and Savings.
 * Main is then selected and the chart is awaited. The sheet is opened by tapping the profit text
 * and found among the child fragments of that view's host fragment. After the button tap, the test
 * waits for the sheet list to empty and reads the activity started from the tab's activity.
 */
package com.fenmetix.crypto.portfolio_v2

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.fragment.ProfitLossInsightsFragment
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsSectionType
import com.github.mikephil.charting.charts.LineChart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The insights sheet's button runs LambdaDispatcher kind 27, which closes the sheet;
 * the sheet comes from PortfolioFragmentHandler kind 21, and its button opens the analytics screen on the
 * performance section (PortfolioFragmentAction kind 6; PortfolioAnalyticsActivity).
 */
@RunWith(RobolectricTestRunner::class)
class ProfitLossSheetButtonTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun theSheetsButtonOpensTheAnalyticsAndClosesIt() {
        val main = portfolio("Main")
        // No timestamp is given, so the helper picks the buy time. Unlike the insights test, only
        // non-empty chart data is awaited below.
        transaction(main, "bitcoin", "buy", 1.0, 50000.0)
        transaction(portfolio("Savings"), "ethereum", "buy", 2.0, 2500.0)
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main", "Savings")
        tab(root, "Main")
        // Any non-zero entry count counts as loaded; a missing chart or missing data counts as 0.
        waitUntil { (root.findViewById<LineChart?>(R.id.line_chart_chart_view)?.data?.getDataSetByIndex(0)?.entryCount ?: 0) > 0 }
        val tabFragment = FragmentManager.findFragment<androidx.fragment.app.Fragment>(root.findViewById(R.id.total_profit))
        fun sheets() = tabFragment.childFragmentManager.fragments.filterIsInstance<ProfitLossInsightsFragment>()

        root.findViewById<TextView>(R.id.total_profit).performClick()
        waitUntil { sheets().size == 1 && sheets()[0].view != null }
        // Exactly one sheet: the tap must not have stacked a second one.
        assertEquals(1, sheets().size)
        sheets()[0].requireView().findViewById<Button>(R.id.btn_profit_loss_insights).performClick()
        // Waits for the sheet to leave the host's child manager, which is what dismissal means
        // here.
        waitUntil { sheets().isEmpty() }
        assertEquals(0, sheets().size)
        // The next activity started from the activity hosting the tab: the one the button
        // launched.
        val started = shadowOf(tabFragment.requireActivity()).nextStartedActivity
        assertEquals(PortfolioAnalyticsActivity::class.java.name, started.component?.className)
        // The typed getParcelableExtra overload exists only on API 33 and later, so the test SDK
        // must be at least that level.
        assertEquals(AnalyticsSectionType.PortfolioPerformance,
            started.getParcelableExtra("extra_key_analytics_section_type", AnalyticsSectionType::class.java))
    }
}
