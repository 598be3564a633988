/*
 * Checks the market cap and BTC dominance charts in DominanceFragment, reached either from a
 * launch link or from the home screen's market summary rows. Totals shown on screen are compared
 * with the backend stub's global figures, run through the app's own formatters. Charts are
 * compared by point count: a loaded curve has 61 points. Range buttons load other ranges, whose
 * curves are stored in Realm. With the backend down, curves already stored are drawn and the
 * progress bar still stops.
 */
package com.fenmetix.crypto.home

import android.view.View
import android.widget.TextView
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.main.DominanceFragment
import com.fenmetix.crypto.models.GraphRMModel
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.util.FormatterUtils
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

@RunWith(RobolectricTestRunner::class)
class DominanceTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    private fun openFromLink(): DominanceFragment {
        // A launch intent whose link has source=market_cap makes the home activity open
        // DominanceFragment as its last fragment once the looper is idled.
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(android.net.Uri.parse("https://links.example/app/market?source=market_cap"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        ShadowLooper.idleMainLooper()
        return home.supportFragmentManager.fragments.last() as DominanceFragment
    }

    /**
     * Point count of the chart's first data set, or 0 while the chart has no data yet.
     */
    private fun points(chart: LineChart) = chart.data?.getDataSetByIndex(0)?.entryCount ?: 0

    /**
     * A market_cap link opens the market cap and BTC dominance charts: today's totals and 24h
     * curves from the stand-in's coins; a range button loads that range's curve (kept on the device).
     */
    @Test
    fun marketLinkShowsMarketCapAndDominanceCharts() {
        val fragment = openFromLink()
        HomeTestSupport.idleUntil { points(fragment.marketChart) > 0 && points(fragment.dominanceChart) > 0 }
        val global = BackendStub.backend!!.market.global()
        val cap = global["marketCap"] as Double
        val dominance = global["btcDominance"] as Double
        assertEquals(FormatterUtils.formatPrice(cap, Constants.Currency.USD), fragment.marketPriceView.text.toString())
        assertEquals(FormatterUtils.formatPercent(dominance), fragment.dominancePercentView.text.toString())
        assertEquals(61, points(fragment.marketChart))
        val lastShare = fragment.dominanceChart.data.getDataSetByIndex(0).getEntryForIndex(60).y
        // Entry 60 is the last of the 61 points, so the curve should end within 0.5 of today's
        // dominance figure.
        assertEquals(dominance, lastShare.toDouble(), 0.5)
        assertEquals(View.INVISIBLE, fragment.chartProgressBar.visibility)

        val dominanceRanges = fragment.requireView().findViewById<View>(R.id.dominance_date_range_layout)
        dominanceRanges.findViewById<TextView>(R.id.action_fragment_coin_details_1w).performClick()
        // The 1w range is done once Realm holds a GraphRMModel with identifier "btcDominance7";
        // the looper is then idled so the chart redraws from it.
        HomeTestSupport.idleUntil { io.realm.Realm.getDefaultInstance().where(GraphRMModel::class.java).equalTo("identifier", "btcDominance7").findFirst() != null }
        ShadowLooper.idleMainLooper()
        val week = fragment.dominanceChart.data.getDataSetByIndex(0)
        // The x values are in seconds: a week is 7 × 86400 = 604800, and a 1% tolerance accepts
        // spans of 604800 ± 6048 from the first to the last point.
        val span = week.getEntryForIndex(60).x - week.getEntryForIndex(0).x
        assertEquals(7 * 86400f, span, 7 * 86400f * 0.01f)
        assertTrue(dominanceRanges.findViewById<View>(R.id.action_fragment_coin_details_1w).isSelected)
        assertTrue(!dominanceRanges.findViewById<View>(R.id.action_fragment_coin_details_today).isSelected)
    }

    /** A chart kept on the device and still fresh is drawn without asking the backend; with the backend down the spinner stops. */
    @Test
    fun freshStoredChartIsDrawnWithoutBackend() {
        // The first open, made while the backend is up, stores the curves on the device so that
        // the second open can draw them without it.
        openFromLink().let { first -> HomeTestSupport.idleUntil { points(first.marketChart) > 0 && points(first.dominanceChart) > 0 } }
        HomeTestSupport.withBackendDown {
            val fragment = openFromLink()
            HomeTestSupport.idleUntil { points(fragment.marketChart) > 0 }
            // 61 points with the backend down shows the chart came from the stored curve.
            assertEquals(61, points(fragment.marketChart))
            assertNotNull(fragment.dominanceChart.data)
            val ranges = fragment.requireView().findViewById<View>(R.id.market_date_range_layout)
            ranges.findViewById<TextView>(R.id.action_fragment_coin_details_1y).performClick()
            // The 1y range has nothing stored and the backend fails, so the test only requires the
            // progress bar to turn invisible again.
            HomeTestSupport.idleUntil { fragment.chartProgressBar.visibility == View.INVISIBLE }
            assertEquals(View.INVISIBLE, fragment.chartProgressBar.visibility)
        }
    }

    /** From the new home: its market summary rows show the stand-in's totals; a tap opens the charts. */
    @Test
    fun homeMarketRowsOpenTheCharts() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        val rows = home.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.market_cap_recycler)
        HomeTestSupport.waitFor { rows.adapter!!.itemCount == 3 }
        // The rows are laid out 3000 px wide so all three summary rows exist as child views.
        rows.measure(3000, 400); rows.layout(0, 0, 3000, 400)
        fun row(i: Int, id: Int) = rows.getChildAt(i).findViewById<TextView>(id).text.toString()
        assertEquals(listOf("Market Cap", "Volume 24h", "BTC Dominance"), (0 until 3).map { row(it, R.id.label_market_cap_name) })
        val global = BackendStub.backend!!.market.global()
        // The home summary formats with CurrencyFormatter, not the FormatterUtils used inside the
        // fragment.
        assertEquals(formatting.CurrencyFormatter.format("USD", global["marketCap"] as Double), row(0, R.id.label_market_cap_value))
        assertEquals(formatting.CurrencyFormatter.formatPercent(global["btcDominance"] as Double, false), row(2, R.id.label_market_cap_value))
        // kind 11: the summary's shimmer is gone once the totals are in
        assertEquals(View.GONE, home.findViewById<View>(R.id.shimmer_new_home_market_cap).visibility)

        // Tapping the Market Cap row opens the same DominanceFragment, with 61 market points.
        rows.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        val fragment = home.supportFragmentManager.fragments.last() as DominanceFragment
        HomeTestSupport.waitFor { points(fragment.marketChart) > 0 && points(fragment.dominanceChart) > 0 }
        assertEquals(61, points(fragment.marketChart))
    }
}
