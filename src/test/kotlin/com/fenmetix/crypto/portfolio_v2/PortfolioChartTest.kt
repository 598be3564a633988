package com.fenmetix.crypto.portfolio_v2

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PortfolioChartTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun button(root: View, id: Int, name: String) = root.findViewById<LinearLayout>(id).let { row ->
        (0 until row.childCount).map { row.getChildAt(it) as Button }.first { it.text == name }
    }

    /** The chart's values once it holds [size] points ending at [last] (and starting at [first], if given): the answer for the chosen portfolio and range. */
    private fun values(root: View, size: Int, last: Float, first: Float? = null): List<Float> {
        fun now() = root.findViewById<LineChart?>(R.id.line_chart_chart_view)?.data?.getDataSetByIndex(0)
            ?.let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }
        waitUntil { now().let { it != null && it.size == size && kotlin.math.abs(it.last() - last) < 1f && (first == null || it.first() == first) } }
        val values = now()!!
        assertEquals(size, values.size)
        assertEquals(last, values.last(), 1f)
        if (first != null) assertEquals(first, values.first(), 0f)
        return values
    }

    @Test
    fun chartFollowsTheSelectedPortfolioAndRange() {
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        // Prices in the stand-in's data file: BTC 64250, ETH 3120, SOL 148.5
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0, now - 3 * day)
        transaction(main, "ethereum", "buy", 2.0, 2500.0, now - 3 * day)
        transaction(portfolio("Savings"), "solana", "buy", 10.0, 100.0, now - 400 * day)
        transaction(portfolio("Whale", "watch"), "bitcoin", "buy", 1.0, 30000.0, now - day)

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main", "Savings")
        // All of my portfolios over 24h: ends at today's value (the watchlist's bitcoin not in it)
        values(root, 62, 64250f + 6240f + 1485f)
        // a line without a value label at each point
        assertEquals(false, root.findViewById<LineChart>(R.id.line_chart_chart_view).data.getDataSetByIndex(0).isDrawValuesEnabled)

        button(root, R.id.portfolio_tabs, "Main").performClick()
        val day1 = values(root, 62, 64250f + 6240f)
        assertEquals(true, day1.first() > 0f)

        // A week back Main held nothing yet: the line starts at 0 and still ends at today's value
        root.findViewById<View>(R.id.one_week_tv).performClick()
        assertEquals(true, root.findViewById<View>(R.id.one_week_tv).isSelected)
        values(root, 62, 64250f + 6240f, first = 0f)

        // Back from the history the new view draws the chart again
        root.findViewById<Button>(R.id.history_button).performClick()
        waitUntil { root.findViewById<View?>(R.id.listView) != null }
        (root.context as android.app.Activity).onBackPressed()
        waitUntil { root.findViewById<View?>(R.id.portfolio_chart) != null }
        values(root, 62, 64250f + 6240f, first = 0f)

        // The watchlist's "All" has no total chart
        root.findViewById<Button>(R.id.watchlist_button).performClick()
        assertEquals(View.GONE, root.findViewById<View>(R.id.portfolio_chart).visibility)
    }
}
