/*
 * Checks that the analytics overview card changes its data when another range is picked in its
 * drop-down. Main gets one bitcoin buy, a paid Portfolio tab is opened, Analytics is tapped, and
 * the activity the launcher recorded is started. Helpers then find the first page's overview card
 * and read its rows by forcing a layout on its list. waitUntil polls before each check because the
 * page, the card and the reload after a range pick all finish asynchronously.
 */
package com.fenmetix.crypto.portfolio_analytics

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.DropDownDateRangeView
import com.fenmetix.crypto.portfolio_analytics.components.fragment.KeyValueOverviewSmallFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The analytics page's overview card (KeyValueOverviewSmallFragment) shows its range drop-down; picking
 * "All" there (KeyValueOverviewSmallCallback's range kind) reloads the card over all time: its third row becomes the
 * stand-in's all-time profit, and the drop-down shows the range.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsOverviewRangeTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun overviewCardFollowsTheRangePicked() {
        val main = portfolio("Main")
        // The buy is dated three days back (86_400_000 ms per day), so it falls before the last 24
        // hours the card opens on.
        transaction(main, "bitcoin", "buy", 2.0, 20000.0, System.currentTimeMillis() - 3 * 86_400_000L)
        val root = PortfolioTestSupport.openPaidPortfolioTab()
        waitForTabs(root, "All", "Main")
        tab(root, "Main")
        root.findViewById<Button>(R.id.analytics_button).performClick()
        // The Analytics tap only records the intent with AppLauncher; starting that intent through
        // PortfolioTestSupport.start is what creates the screen.
        val activity = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as Activity)!!) as PortfolioAnalyticsActivity

        // Returns the card's view only once the first page is added and the card has a view. The
        // isAdded guard keeps childFragmentManager from being read on a detached page, and the
        // null results let waitUntil keep polling.
        fun card(): View? = activity.fragmentsByPosition[0]?.takeIf { it.isAdded }?.childFragmentManager?.fragments
            ?.filterIsInstance<KeyValueOverviewSmallFragment>()?.firstOrNull { it.view != null }?.view
        fun rows(): List<Pair<String, String>> {
            val list = card()?.findViewById<RecyclerView>(R.id.rv_key_value_overview_small) ?: return emptyList()
            // The list is measured and laid out by hand at a fixed size so that its rows are
            // bound. Without this, childCount and getChildAt would see no rows to read.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, 1920)
            // Each bound row becomes a (name, value) pair, in the order the adapter shows them.
            return (0 until list.childCount).map { list.getChildAt(it) }.map {
                it.findViewById<TextView>(R.id.tv_key_value_small_name).text.toString() to it.findViewById<TextView>(R.id.tv_key_value_small_value).text.toString()
            }
        }
        // Four rows means the first load has finished. Index 2 is the row the range changes, first
        // titled "24h profit".
        waitUntil { rows().size == 4 }
        assertEquals("24h profit", rows()[2].first)
        val range = card()!!.findViewById<DropDownDateRangeView>(R.id.date_range_key_value_overview_small)
        assertEquals(View.VISIBLE, range.visibility)

        range.performClick()
        // The popup's option is found by its tag, so "ALL" must match the tag the drop-down gives
        // that option.
        range.popup!!.contentView.findViewWithTag<View>("ALL").performClick()
        // getOrNull keeps the poll from throwing while the reload briefly leaves fewer than three
        // rows.
        waitUntil { rows().getOrNull(2)?.first == "Profit (All)" }
        // the third row is now the all-time profit, the same amount as the second row's, as the app formats it
        assertEquals(rows()[1].second, rows()[2].second)
        // After the pick the drop-down's own text must read the localized "All" label.
        assertEquals(activity.getString(R.string.chart_range_all), range.text.toString())
    }
}
