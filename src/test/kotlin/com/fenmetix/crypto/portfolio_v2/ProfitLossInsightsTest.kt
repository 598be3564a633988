/*
 * Drives the Portfolio tab to its profit/loss insights sheet and checks the sheet's figures for
 * the selected portfolio only, its layout, that it opens once, and that a row's info opens help.
 * Transactions are added first, so the Main portfolio has two recent buys and Savings has one old
 * buy. The tab is then opened, Main is selected, and the chart is awaited before the profit text
 * is tapped. The sheet is found as a child fragment of the fragment that hosts the profit view, so
 * the sheet count is tied to that one tab.
 */
package com.fenmetix.crypto.portfolio_v2

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.fenmetix.crypto.R
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.fragment.ProfitLossInsightsFragment
import com.github.mikephil.charting.charts.LineChart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Portfolio tab's profit/loss opens the insights sheet (PortfolioViewModel's InsightsLoadJob). */
@RunWith(RobolectricTestRunner::class)
class ProfitLossInsightsTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun profitLossOpensTheInsightsOfTheSelectedPortfolio() {
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. It is used to date the buys
        // relative to the current time.
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        // Prices in the stand-in's data file: BTC 64250, ETH 3120
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0, now - 3 * day)
        transaction(main, "ethereum", "buy", 2.0, 2500.0, now - 3 * day)
        // Savings holds the only SOL. With Main selected, this cost must stay out of the 55,000
        // total.
        transaction(portfolio("Savings"), "solana", "buy", 10.0, 100.0, now - 400 * day)

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main", "Savings")
        tab(root, "Main")
        // Waits for the chart's first data set to reach 62 entries before tapping. Main's data has
        // then loaded, so the sheet opens with Main's figures.
        waitUntil { root.findViewById<LineChart?>(R.id.line_chart_chart_view)?.data?.getDataSetByIndex(0)?.entryCount == 62 }
        // findFragment climbs from the profit view to its host fragment. The sheets listed by the
        // line below live in that host's child manager.
        val tabFragment = FragmentManager.findFragment<androidx.fragment.app.Fragment>(root.findViewById(R.id.total_profit))
        fun sheets() = tabFragment.childFragmentManager.fragments.filterIsInstance<ProfitLossInsightsFragment>()

        root.findViewById<TextView>(R.id.total_profit).performClick()
        waitUntil { sheets().size == 1 && sheets()[0].view != null }
        val sheet = sheets()[0].requireView()
        fun row(id: Int) = sheet.findViewById<View>(id)
        // Bought for 50000 + 5000 = 55000, worth 64250 + 6240 = 70490 now
        assertEquals(true, texts(row(R.id.row_profit_loss_insights_holding) as android.view.ViewGroup).contains("Total cost"))
        // The grouping separator in "55,000" depends on the test locale's number format.
        assertEquals(true, texts(row(R.id.row_profit_loss_insights_holding) as android.view.ViewGroup).any { it.contains("55,000") })
        // The return, traced: 70,490 − 55,000 = 15,490. Its percent is 15,490 / 55,000 ≈ 0.2816.
        assertEquals(true, texts(row(R.id.row_profit_loss_insights_total_return) as android.view.ViewGroup).any { it.contains("15,490") })
        // the amount ends before its percent starts (they read "+$15,490 28.16%", not run together)
        val total = row(R.id.row_profit_loss_insights_total_return).apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); layout(0, 0, 1080, measuredHeight) }
        assertEquals(true, total.findViewById<View>(R.id.profit_loss_row_value).right < total.findViewById<View>(R.id.profit_loss_row_percent).left)

        // A second tap while the sheet is up opens no other
        root.findViewById<TextView>(R.id.total_profit).performClick()
        // Lets any sheet that the second tap might add finish appearing before it is counted.
        PortfolioTestSupport.awaitCalls()
        assertEquals(1, sheets().size)

        // A row's info explains it
        textViews(row(R.id.row_profit_loss_insights_unrealized_gains) as android.view.ViewGroup).first { it.text.toString() == "Unrealized gains" }.performClick()
        // The info sheet is added to the insights sheet's own child manager, not to the tab's.
        waitUntil { sheets()[0].childFragmentManager.fragments.any { it is InfoBottomSheetFragment } }
    }

    /**
     * Collects TextViews depth-first in child order, going into nested groups. Views that are
     * neither TextView nor ViewGroup add nothing, and an empty group yields an empty list.
     */
    private fun textViews(group: android.view.ViewGroup): List<TextView> = (0 until group.childCount).flatMap {
        when (val child = group.getChildAt(it)) {
            is TextView -> listOf(child)
            is android.view.ViewGroup -> textViews(child)
            else -> emptyList()
        }
    }

    /**
     * Gives the texts of textViews in the same order, so contains and any match against every text
     * in the row.
     */
    private fun texts(group: android.view.ViewGroup) = textViews(group).map { it.text.toString() }
}
