/*
 * Drives the portfolio analytics screen end to end under Robolectric. Each test seeds portfolios
 * and transactions, opens the Portfolio tab on a paid account, taps Analytics and starts the
 * recorded intent. It then waits for the first page's card fragments to load. Expected values come
 * from the same backend endpoints through api, formatted with the app's CurrencyFormatter and
 * DateFormats, so the checks compare against what the screen should render. Card helpers find a
 * fragment by type and force a layout on its list so rows are bound. Results from pickers and
 * closing screens are delivered by hand with receiveResult.
 */
package com.fenmetix.crypto.portfolio_analytics

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.UserSettings
import app.analytics.DateFormats
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_analytics.components.fragment.AnalyticsProfitLossFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.BarChartFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.MultiLineChartFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.CumulativePLChartFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.ItemsListDetailsFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.ItemsListFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.ItemsListItemFieldsFragment
import android.widget.RadioButton
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioSelectionActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import android.widget.RadioGroup
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import androidx.fragment.app.Fragment
import org.json.JSONObject
import com.fenmetix.crypto.portfolio_analytics.components.fragment.KeyValueOverviewExtendedFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.KeyValueOverviewFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.KeyValueOverviewSmallFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.PieChartFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.PortfolioAnalyticsFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.StackedChartFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.start.AppLauncher
import format.CurrencyFormatter
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.Assert.assertNotEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.MarketData
import stubs.server.BackendStub
import app.analytics.AppPreferences
import java.util.Date

/**
 * Portfolio tab -> a portfolio -> Analytics opens PortfolioAnalyticsActivity on that portfolio;
 * its first page (asset allocation) loads the section's components from the stand-in and shows the overview card
 * (KeyValueOverviewSmallFragment) with the portfolio's value, and the allocation pie (PieChartFragment) with a legend
 * row per held coin; a legend row's click selects that slice; and the movers card (KeyValueOverviewFragment) and
 * the top holdings card (KeyValueOverviewExtendedFragment); and the stacked chart (StackedChartFragment) with a legend
 * row per coin of the portfolio; the cumulative P/L line (CumulativePLChartFragment) with its first point's summary,
 * and its range row: picking "All" fetches the line over all time; the daily bars (BarChartFragment) with the last
 * day's picked; the holdings' lines (MultiLineChartFragment) with a legend cell per coin; the profit/loss card (AnalyticsProfitLossFragment)
 * with a row per entry, a row's info icon opening the info sheet.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioAnalyticsScreenTest {

    /**
     * Every test begins from PortfolioTestSupport.startFresh and ends with finish, so portfolios
     * seeded by one test do not carry into the next.
     */
    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Covers the allocations page's first cards: the overview, the pie legend and slice selection,
     * movers, top holdings and the stacked series.
     */
    @Test
    fun analyticsShowsThePortfoliosOverview() {
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 2.0, 20000.0)
        transaction(main, "ethereum", "buy", 5.0, 1000.0)
        // Savings also holds ethereum, so the page must report Main on its own rather than a total
        // across portfolios.
        transaction(portfolio("Savings"), "ethereum", "buy", 3.0, 1000.0)
        val root = PortfolioTestSupport.openPaidPortfolioTab()
        waitForTabs(root, "All", "Main", "Savings")
        tab(root, "Main")
        root.findViewById<Button>(R.id.analytics_button).performClick()
        val started = AppLauncher.nextStarted(root.context as android.app.Activity)!!
        // The launch intent carries the tapped tab's portfolio id under extra_key_portfolio_id.
        // That is how the screen learns which portfolio to open on.
        assertEquals(main, started.getStringExtra("extra_key_portfolio_id"))
        val activity = PortfolioTestSupport.start(started) as PortfolioAnalyticsActivity

        // Returns the first overview card that has a view, or null while the first page is
        // unattached or the card is not yet inflated.
        fun card(): KeyValueOverviewSmallFragment? = activity.fragmentsByPosition[0]?.takeIf { it.isAdded }
            ?.childFragmentManager?.fragments?.filterIsInstance<KeyValueOverviewSmallFragment>()?.firstOrNull { it.view != null }
        fun rows(): Map<String, String> {
            // Returns an empty map until the card and its list exist, so the size check below
            // simply keeps polling.
            val list = card()?.view?.findViewById<RecyclerView>(R.id.rv_key_value_overview_small) ?: return emptyMap()
            // The list is measured and laid out by hand at a fixed size so its rows are bound
            // before childCount and getChildAt are read.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, 1920)
            // associate builds a LinkedHashMap, so the map's keys keep the rows' on-screen order;
            // the key-order check below depends on this.
            return (0 until list.childCount).map { list.getChildAt(it) }.associate {
                it.findViewById<TextView>(R.id.tv_key_value_small_name).text.toString() to it.findViewById<TextView>(R.id.tv_key_value_small_value).text.toString()
            }
        }
        // Four rows means the overview has loaded.
        waitUntil { rows().size == 4 }

        // the card is the stand-in's overview of Main alone (2 BTC), as the app formats it
        val answer = JSONArray(api("GET", "v2/portfolios/analytics/components?section=allocations&portfolioId=$main&currency=USD"))
        // The components array is read by position. Index 0 is the overview, 1 the pie slices, 3
        // the top holdings and 4 the stacked series; the first overview entry's price is the total
        // value.
        val value = answer.getJSONObject(0).getJSONArray("data").getJSONObject(0).getDouble("price")
        // Formatting uses the user's currency model, so the expected text follows the same
        // currency setting as the screen.
        assertEquals(CurrencyFormatter.formatPrice(value, UserSettings.get().getCurrencyModel(null)), rows()["Total value"])
        // Checks the row titles and their order together, which the insertion-ordered map from
        // rows() makes possible.
        assertEquals(listOf("Total value", "All-time profit", "24h profit", "All-time profit %"), rows().keys.toList())
        assertEquals("Overview", card()!!.view!!.findViewById<TextView>(R.id.tv_key_value_overview_small_title).text.toString())
        // the cards are light, as the theme's dark text needs; the shown section's tab stands out from the others
        assertEquals(0xFFF5F5F5.toInt(), (card()!!.requireView().background as android.graphics.drawable.GradientDrawable).color!!.defaultColor)
        // Child 0 is the section being shown and child 1 another one; the check only asks that
        // their text colors differ.
        val sections = activity.findViewById<RadioGroup>(R.id.rg_analytics_section)
        org.junit.Assert.assertNotEquals((sections.getChildAt(1) as TextView).currentTextColor, (sections.getChildAt(0) as TextView).currentTextColor)
        // The first page must be exactly PortfolioAnalyticsFragment, not a subclass, since
        // javaClass is compared.
        assertEquals(PortfolioAnalyticsFragment::class.java, activity.fragmentsByPosition[0]!!.javaClass)

        // the pie's legend: a row per coin of Main, in the stand-in's order, its share as the app formats it
        fun pie(): View? = activity.fragmentsByPosition[0]?.childFragmentManager?.fragments
            ?.filterIsInstance<PieChartFragment>()?.firstOrNull { it.view != null }?.view
        // Reads the pie legend as (symbol, formatted percent) pairs, after the same forced layout.
        fun legend(): List<Pair<String, String>> {
            val list = pie()?.findViewById<RecyclerView>(R.id.rv_pie_chart_legend) ?: return emptyList()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }.map {
                it.findViewById<TextView>(R.id.tv_pie_chart_legend_symbol).text.toString() to it.findViewById<TextView>(R.id.tv_pie_chart_legend_percent).text.toString()
            }
        }
        // Two rows means one per coin Main holds.
        waitUntil { legend().size == 2 }
        val slices = answer.getJSONObject(1).getJSONArray("data")
        // Builds the expected pairs from the first two slices in the backend's order. A legend
        // that reorders or re-rounds the shares fails here.
        assertEquals((0 until 2).map { slices.getJSONObject(it).let { s -> s.getString("symbol") to CurrencyFormatter.formatPercent(s.getDouble("percent")) } }, legend())
        assertEquals(listOf("BTC", "ETH"), legend().map { it.first })
        assertEquals("Asset allocation", pie()!!.findViewById<TextView>(R.id.tv_pie_chart_name).text.toString())
        // The MPAndroidChart pie's built-in description label must be turned off.
        assertEquals(false, pie()!!.findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.pie_chart_analytics).description.isEnabled)

        // clicking ETH's row selects its slice: the pie's centre shows it
        pie()!!.findViewById<RecyclerView>(R.id.rv_pie_chart_legend).getChildAt(1).performClick()
        // Clicking the second legend row must move the pie's centre text to that coin; the poll
        // waits for the selection to reach the chart.
        waitUntil { pie()!!.findViewById<TextView>(R.id.tv_pie_chart_symbol).text.toString() == "ETH" }
        // The centre percent must equal that legend row's percent, so both come from the same
        // formatted value.
        assertEquals(legend()[1].second, pie()!!.findViewById<TextView>(R.id.tv_pie_chart_percent).text.toString())

        // the movers card: Main's coins with the best and the worst 24h change, by name
        fun movers(): List<Pair<String, String>> {
            // Finds the movers card by its fragment type. Its list shares the id
            // rv_key_value_overview with the top holdings card, so the type filter is what tells
            // them apart.
            val list = activity.fragmentsByPosition[0]?.childFragmentManager?.fragments?.filterIsInstance<KeyValueOverviewFragment>()
                ?.firstOrNull { it.view != null }?.view?.findViewById<RecyclerView>(R.id.rv_key_value_overview) ?: return emptyList()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }.map {
                it.findViewById<TextView>(R.id.tv_key_value_overview_item_title).text.toString() to it.findViewById<TextView>(R.id.tv_key_value_overview_value).text.toString()
            }
        }
        // Two rows means the best and the worst performer have loaded.
        waitUntil { movers().size == 2 }
        // Rows show coin names rather than symbols, with ethereum expected as best and bitcoin as
        // worst in the backend's 24h data.
        assertEquals(listOf("Best 24h performer" to "Ethereum", "Worst 24h performer" to "Bitcoin"), movers())

        // the top holdings card: Main's coins by value, each value as the app formats the stand-in's
        fun holdings(): List<Pair<String, String>> {
            // Finds the top holdings card by type, since its list id matches the movers card's.
            val list = activity.fragmentsByPosition[0]?.childFragmentManager?.fragments?.filterIsInstance<KeyValueOverviewExtendedFragment>()
                ?.firstOrNull { it.view != null }?.view?.findViewById<RecyclerView>(R.id.rv_key_value_overview) ?: return emptyList()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }.map {
                it.findViewById<TextView>(R.id.tv_key_value_extended_title).text.toString() to it.findViewById<TextView>(R.id.tv_key_value_extended_value).text.toString()
            }
        }
        // Two rows means both holdings have loaded.
        waitUntil { holdings().size == 2 }
        val top = answer.getJSONObject(3).getJSONArray("data")
        // Each expected row pairs the entry's title with its price, formatted in the user's
        // currency.
        assertEquals((0 until 2).map { top.getJSONObject(it).let { h -> h.getString("title") to CurrencyFormatter.formatPrice(h.getDouble("price"), UserSettings.get().getCurrencyModel(null)) } }, holdings())
        // Bitcoin comes first, by value, ahead of ethereum.
        assertEquals(listOf("Bitcoin", "Ethereum"), holdings().map { it.first })

        // the stacked chart's legend: Main's coins by value, "<portfolio> <symbol>" with the value as the app formats it
        fun stacked(): View? = activity.fragmentsByPosition[0]?.childFragmentManager?.fragments
            ?.filterIsInstance<StackedChartFragment>()?.firstOrNull { it.view != null }?.view
        // Reads the stacked chart legend as (series name, value text) pairs.
        fun series(): List<Pair<String, String>> {
            val list = stacked()?.findViewById<RecyclerView>(R.id.rv_stacked_chart_legend) ?: return emptyList()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }.map {
                it.findViewById<TextView>(R.id.tv_stacked_chart_legend_name).text.toString() to it.findViewById<TextView>(R.id.tv_price_stacked_chart_item_name).text.toString()
            }
        }
        // Two rows means one series per coin of Main.
        waitUntil { series().size == 2 }
        val stackedData = answer.getJSONObject(4).getJSONArray("data")
        // Values are compared through formatPriceWithSign, so the legend must show the signed form
        // rather than the plain price.
        assertEquals((0 until 2).map { stackedData.getJSONObject(it).getDouble("price").let { p -> CurrencyFormatter.formatPriceWithSign(p, UserSettings.get().getCurrencyModel(null)) } }, series().map { it.second })
        // Series names join the portfolio name and the coin symbol.
        assertEquals(listOf("Main BTC", "Main ETH"), series().map { it.first })
        assertEquals("Value by portfolio", stacked()!!.findViewById<TextView>(R.id.tv_stacked_chart_name).text.toString())
    }

    /** Main holding 2 BTC (bought 3 days ago) and 5 ETH (2 days ago), its analytics page opened from the Portfolio tab (its root third). */
    private fun openMainsAnalytics(): Triple<String, PortfolioAnalyticsActivity, View> {
        // Buys are dated three and two days back, so both fall before the last-24-hours window the
        // cards open on.
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 2.0, 20000.0, System.currentTimeMillis() - 3 * 86_400_000L)
        transaction(main, "ethereum", "buy", 5.0, 1000.0, System.currentTimeMillis() - 2 * 86_400_000L)
        val root = PortfolioTestSupport.openPaidPortfolioTab()
        waitForTabs(root, "All", "Main")
        tab(root, "Main")
        root.findViewById<Button>(R.id.analytics_button).performClick()
        // The Portfolio tab's root is returned too, for tests that hand a closing screen's result
        // back to it.
        return Triple(main, PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as android.app.Activity)!!) as PortfolioAnalyticsActivity, root)
    }

    /**
     * Finds the first page's child fragment of type T that has a view. The isAdded check comes
     * first because reading childFragmentManager on an unattached fragment throws.
     */
    private inline fun <reified T : Fragment> PortfolioAnalyticsActivity.card(): T? = fragmentsByPosition[0]?.takeIf { it.isAdded }
        ?.childFragmentManager?.fragments?.filterIsInstance<T>()?.firstOrNull { it.view != null }

    /** The stand-in's [type] component of Main's allocations section over [timeFrame]. */
    private fun component(main: String, type: String, timeFrame: String = ""): JSONObject {
        // Asks the backend for the same allocations components the page loads, with timeFrame
        // always in the query.
        val answer = JSONArray(api("GET", "v2/portfolios/analytics/components?section=allocations&portfolioId=$main&currency=USD&timeFrame=$timeFrame"))
        // Takes the first component of the given type; first throws if the answer has none.
        return (0 until answer.length()).map { answer.getJSONObject(it) }.first { it.getString("type") == type }
    }

    /** The first point's date of the stand-in's cumulative line over [timeFrame], as the app formats it. */
    private fun firstDate(main: String, timeFrame: String): String = DateFormats.formatDate(
        Date(MarketData.parseIsoDate(component(main, "line-chart", timeFrame).getJSONArray("data").getJSONObject(0).getString("date"))!!))

    @Test
    fun analyticsShowsTheProfitLossLineBarsAndCard() {
        // The root is not needed here, so only the portfolio id and the activity are destructured.
        val (main, activity) = openMainsAnalytics()

        // the line card opens on the last 24 hours: its name, and the line's first point as its summary
        fun line(): View? = activity.card<CumulativePLChartFragment>()?.view
        // The line card's date fills only after its data loads, so a non-empty date marks that the
        // load is done.
        waitUntil { line()?.findViewById<TextView>(R.id.tv_cumulative_pl_date)?.text?.isNotEmpty() == true }
        assertEquals("Cumulative P/L", line()!!.findViewById<TextView>(R.id.tv_cumulative_pl_title).text.toString())
        // The summary date must be the line's first point, formatted the way the app formats
        // dates.
        assertEquals(firstDate(main, ""), line()!!.findViewById<TextView>(R.id.tv_cumulative_pl_date).text.toString())

        // the bar card: a bar per day, the last day's bar picked at first: its date and profit as the app formats them
        fun bars(): View? = activity.card<BarChartFragment>()?.view
        // A non-empty date on the bar card means a bar has been picked.
        waitUntil { bars()?.findViewById<TextView>(R.id.tv_bar_chart_date)?.text?.isNotEmpty() == true }
        assertEquals("Daily P/L", bars()!!.findViewById<TextView>(R.id.tv_bar_chart_name).text.toString())
        val days = component(main, "bar-chart").getJSONArray("data")
        // The backend sends seven daily entries.
        assertEquals(7, days.length())
        // Index 6 is the last day, which the card picks when it first loads.
        val lastDay = days.getJSONObject(6)
        assertEquals(DateFormats.formatDate(Date(MarketData.parseIsoDate(lastDay.getString("date"))!!)),
            bars()!!.findViewById<TextView>(R.id.tv_bar_chart_date).text.toString())
        // The expected profit is the day's absolute profit passed through formatPriceWithSign,
        // matching how the card renders it.
        assertEquals(CurrencyFormatter.formatPriceWithSign(Math.abs(lastDay.getDouble("profit")), UserSettings.get().getCurrencyModel(null)),
            bars()!!.findViewById<TextView>(R.id.tv_bar_chart_profit).text.toString())

        // the multi-line card: a legend cell per held coin, by value, with the coin's last value
        fun multi(): View? = activity.card<MultiLineChartFragment>()?.view
        // Reads the multi-line legend's cell titles after a forced layout.
        fun cells(): List<String> {
            val list = multi()?.findViewById<RecyclerView>(R.id.rv_multiline_legend) ?: return emptyList()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_multiline_legend_title).text.toString() }
        }
        // Two cells means one per held coin.
        waitUntil { cells().size == 2 }
        assertEquals("Holdings performance", multi()!!.findViewById<TextView>(R.id.tv_multiline_name).text.toString())
        // Cells show symbols in value order: bitcoin's 2 BTC before ethereum's 5 ETH.
        assertEquals(listOf("BTC", "ETH"), cells())

        // the profit/loss card: a row per entry, an amount as the app formats the stand-in's, the count as plain text
        fun pl(): View? = activity.card<AnalyticsProfitLossFragment>()?.view
        // Reads the profit/loss card as (name, value) rows.
        fun plRows(): List<Pair<String, String>> {
            val list = pl()?.findViewById<RecyclerView>(R.id.rv_profit_loss) ?: return emptyList()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }.map {
                it.findViewById<TextView>(R.id.tv_coin_pl_name).text.toString() to it.findViewById<TextView>(R.id.tv_coin_pl_value).text.toString()
            }
        }
        // Four rows means all profit/loss entries have loaded.
        waitUntil { plRows().size == 4 }
        assertEquals("Profit and loss", pl()!!.findViewById<TextView>(R.id.tv_profit_loss_title).text.toString())
        // Entries 0 and 1 of this component hold the all-time and 24h amounts the first two rows
        // show.
        val rows = component(main, "profit_loss_info").getJSONArray("data")
        val currency = UserSettings.get().getCurrencyModel(null)
        // Fees are expected as zero because no seeded transaction has a fee. The transaction count
        // goes through formatCount from the text "2.0", one for each of the two buys.
        assertEquals(listOf(
            "All-time profit" to CurrencyFormatter.formatPriceWithSign(Math.abs(rows.getJSONObject(0).getDouble("price")), currency),
            "24h profit" to CurrencyFormatter.formatPriceWithSign(Math.abs(rows.getJSONObject(1).getDouble("price")), currency),
            "Fees paid" to CurrencyFormatter.formatPriceWithSign(0.0, currency),
            "Transactions" to CurrencyFormatter.formatCount("2.0")
        ), plRows())

        // only the all-time row carries info: its icon opens the info sheet with the stand-in's text
        val list = pl()!!.findViewById<RecyclerView>(R.id.rv_profit_loss)
        // Row 1 has no info, so its icon must be hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById<View>(R.id.iv_coin_pl_info).visibility)
        // Row 0's info icon is the one that opens the sheet.
        list.getChildAt(0).findViewById<View>(R.id.iv_coin_pl_info).performClick()
        // The info sheet is added to the profit/loss card's own child fragment manager, not to the
        // page's.
        fun sheet(): InfoBottomSheetFragment? = activity.card<AnalyticsProfitLossFragment>()?.childFragmentManager?.fragments
            ?.filterIsInstance<InfoBottomSheetFragment>()?.firstOrNull()
        waitUntil { sheet() != null }
        // The sheet's InfoModel, passed in its arguments under info_model, must carry the entry's
        // info text.
        assertEquals(rows.getJSONObject(0).getJSONObject("info").getString("text"),
            sheet()!!.requireArguments().getParcelable<InfoModel>("info_model")!!.description)

        // the bar and multi-line cards' range rows mark the range picked in them
        listOf(bars()!!, multi()!!).forEach { card ->
            card.findViewById<TextView>(R.id.tv_chart_range_1w).performClick()
            // After 1w is clicked on each card, 1w must be selected and 24h must not be, on that
            // card alone.
            assertEquals(listOf(true, false), listOf(R.id.tv_chart_range_1w, R.id.tv_chart_range_24h).map { card.findViewById<TextView>(it).isSelected })
        }
    }

    /**
     * Shows that the cumulative line refetches its data when the "All" range is picked.
     */
    @Test
    fun cumulativeProfitLossCardFollowsTheRangePicked() {
        val (main, activity) = openMainsAnalytics()
        fun card(): View? = activity.card<CumulativePLChartFragment>()?.view
        fun date(): String = card()?.findViewById<TextView>(R.id.tv_cumulative_pl_date)?.text?.toString() ?: ""
        fun profit(): String = card()!!.findViewById<TextView>(R.id.tv_cumulative_pl_profit).text.toString()
        // Waits for the first load before saving the 24h profit text to compare against later.
        waitUntil { date().isNotEmpty() }
        assertEquals(firstDate(main, ""), date())
        val dayProfit = profit()

        // picking "All" in the range row fetches the line over all time: it starts years back, before the buys
        card()!!.findViewById<TextView>(R.id.tv_chart_range_all).performClick()
        // firstDate queries the backend again on every poll. The wait ends once the card shows the
        // all-time line's first date.
        waitUntil { date() == firstDate(main, "all") }
        assertEquals(firstDate(main, "all"), date())
        // The profit text must differ from the 24h one, which shows the summary was rebuilt from
        // the new line.
        assertNotEquals(dayProfit, profit())
        // the range row marks "All", not the 24 hours it opened on
        assertEquals(listOf(true, false), listOf(R.id.tv_chart_range_all, R.id.tv_chart_range_24h).map { card()!!.findViewById<TextView>(it).isSelected })
    }

    /**
     * The items list card shows Main's held coins by value; "See all" opens the whole list over the screen, its filter
     * chips as the stand-in sends them; picking "By profit" loads the list in that order; a row's tap opens its fields.
     */
    @Test
    fun itemsListCardOpensTheWholeListAndItsFilters() {
        // ETH is worth more than BTC here, but BTC made more profit: the two filters order them differently
        val main = portfolio("Main")
        // A 2 BTC position is set against 100 ETH further down.
        transaction(main, "bitcoin", "buy", 2.0, 20000.0)
        // The three assertions below require ETH to lead by value and BTC by profit.
        transaction(main, "ethereum", "buy", 100.0, 3100.0)
        val root = PortfolioTestSupport.openPaidPortfolioTab()
        waitForTabs(root, "All", "Main")
        tab(root, "Main")
        root.findViewById<Button>(R.id.analytics_button).performClick()
        val activity = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as android.app.Activity)!!) as PortfolioAnalyticsActivity
        // Reads row titles from any list after a forced layout; a null list gives no rows, so
        // polling continues.
        fun titles(list: RecyclerView?): List<String> {
            list ?: return emptyList()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_list_item_title).text.toString() }
        }
        // Asks the single-component endpoint for the holdings list under one filter. Each row's
        // title is the value of the entry's first field.
        fun expected(filter: String): List<String> {
            val answer = JSONObject(api("GET", "v2/portfolios/analytics/component?id=holdings_list_allocations&portfolioId=$main&currency=USD&filter=$filter"))
            val rows = answer.getJSONArray("data")
            return (0 until rows.length()).map { rows.getJSONObject(it).getJSONArray("fields").getJSONObject(0).getString("value") }
        }
        fun card(): View? = activity.card<ItemsListFragment>()?.view
        // Two titles means both holdings are on the card.
        waitUntil { titles(card()?.findViewById(R.id.rv_items_list)).size == 2 }
        assertEquals("Holdings list", card()!!.findViewById<TextView>(R.id.tv_items_list_title).text.toString())
        // The card opens on the value filter.
        assertEquals(expected("value"), titles(card()!!.findViewById(R.id.rv_items_list)))
        // These two checks confirm the backend orders the coins differently per filter; otherwise
        // the chip switch below could not be detected.
        assertEquals(listOf("ETH", "BTC"), expected("value"))
        assertEquals(listOf("BTC", "ETH"), expected("profit"))

        // "See all" adds the details fragment to the activity's supportFragmentManager, which is
        // where details() looks for it.
        card()!!.findViewById<View>(R.id.tv_items_list_see_all).performClick()
        fun details(): ItemsListDetailsFragment? = activity.supportFragmentManager.fragments
            .filterIsInstance<ItemsListDetailsFragment>().firstOrNull { it.view != null }
        // The details screen lists its rows in rv_overview, read with the same titles helper.
        fun rows(): List<String> = titles(details()?.view?.findViewById(R.id.rv_overview))
        waitUntil { rows().size == 2 }
        assertEquals(expected("value"), rows())
        val chips = details()!!.requireView().findViewById<RadioGroup>(R.id.rg_filter)
        // Chip labels come from the filters the component sends, in their order.
        assertEquals(listOf("By value", "By profit"), (0 until chips.childCount).map { (chips.getChildAt(it) as RadioButton).text.toString() })
        // The first chip, By value, starts checked.
        assertEquals(true, (chips.getChildAt(0) as RadioButton).isChecked)

        // "By profit": the list is loaded again in the stand-in's profit order, and that chip is the checked one
        chips.getChildAt(1).performClick()
        // The poll ends only once the rows match the profit order, which shows the list was
        // fetched again with the new filter.
        waitUntil { rows() == expected("profit") }
        assertEquals(expected("profit"), rows())
        // The RadioGroup is looked up again after the reload rather than reusing the earlier
        // reference.
        val chipsNow = details()!!.requireView().findViewById<RadioGroup>(R.id.rg_filter)
        assertEquals(true, (chipsNow.getChildAt(1) as RadioButton).isChecked)

        // a row's tap opens its fields: the coin, its profit and the amount held
        details()!!.requireView().findViewById<RecyclerView>(R.id.rv_overview).getChildAt(0).performClick()
        // The fields sheet is added to the details fragment's child fragment manager.
        fun sheet(): ItemsListItemFieldsFragment? = details()?.childFragmentManager?.fragments?.filterIsInstance<ItemsListItemFieldsFragment>()?.firstOrNull()
        waitUntil { sheet() != null }
        // The fields come from the sheet's arguments under extra_key_analytics_fields, read with
        // the deprecated untyped Bundle.get and cast to FieldModel for their titles.
        assertEquals(listOf("Coin", "Profit", "Amount"), sheet()!!.requireArguments().let {
            @Suppress("DEPRECATION") (it.get("extra_key_analytics_fields") as List<*>).map { f -> (f as com.fenmetix.crypto.portfolio_analytics.models.model.FieldModel).title }
        })
    }

    /** The items list of a portfolio with no coins (picked in the picker) says so in its empty state. */
    @Test
    fun itemsListOfAnEmptyPortfolioSaysSo() {
        // Main holds a coin so the screen's first load has content. Empty has no transactions at
        // all.
        transaction(portfolio("Main"), "bitcoin", "buy", 2.0, 20000.0)
        portfolio("Empty")
        val root = PortfolioTestSupport.openPaidPortfolioTab()
        waitForTabs(root, "All", "Main", "Empty")
        tab(root, "Main")
        root.findViewById<Button>(R.id.analytics_button).performClick()
        val activity = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as android.app.Activity)!!) as PortfolioAnalyticsActivity
        // The card's title filling in means the items list has loaded and "See all" can be used.
        waitUntil { activity.card<ItemsListFragment>()?.view?.findViewById<TextView>(R.id.tv_items_list_title)?.text?.isNotEmpty() == true }
        activity.card<ItemsListFragment>()!!.requireView().findViewById<View>(R.id.tv_items_list_see_all).performClick()
        fun details(): ItemsListDetailsFragment? = activity.supportFragmentManager.fragments
            .filterIsInstance<ItemsListDetailsFragment>().firstOrNull { it.view != null }
        waitUntil { details() != null }
        // pv is the details screen's portfolio selector; clicking it launches the picker.
        details()!!.requireView().findViewById<View>(R.id.pv).performClick()
        // The main looper is idled so the launch posted by the click runs before nextStarted reads
        // it.
        ShadowLooper.idleMainLooper()
        val pick = AppLauncher.nextStarted(activity)!!
        // The picker is started as a real activity so its own row clicks can produce its result.
        val selection = PortfolioTestSupport.start(pick)
        val list = selection.findViewById<RecyclerView>(R.id.rv_portfolio_selections)
        fun row(): View? {
            // Here the height is laid out with EXACTLY, unlike the AT_MOST used for the card
            // lists.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            // A row is matched by the portfolio name in coin_card_label_three.
            return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.coin_card_label_three)?.text?.toString() == "Empty" }
        }
        waitUntil { row() != null }
        row()!!.findViewById<View>(R.id.container_portfolio_selection_item).performClick()
        // The picker finishes once a row is picked; only then are its result code and intent set.
        waitUntil { selection.isFinishing }
        // Robolectric does not route the result by itself, so the picker's result is handed to the
        // analytics activity against the recorded launch intent.
        shadowOf(activity).receiveResult(pick, shadowOf(selection).resultCode, shadowOf(selection).resultIntent)
        // Returns the empty view only while it is visible, so the poll waits for the reload with
        // Empty to finish.
        fun empty(): View? = details()?.requireView()?.findViewById<View>(R.id.empty_view)?.takeIf { it.visibility == View.VISIBLE }
        waitUntil { empty() != null }
        // The empty state's title text is what tells the user there is nothing to list.
        assertEquals("Nothing to show yet", empty()!!.findViewById<TextView>(R.id.tv_empty_view_title).text.toString())
    }

    /** The items list's portfolio selector opens the portfolio picker; the portfolio picked there is the one listed. */
    @Test
    fun itemsListFollowsThePortfolioPicked() {
        // Main holds bitcoin only, so the first listing is exactly BTC.
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 2.0, 20000.0)
        val savings = portfolio("Savings")
        // Savings holds solana and cardano, so its listing shares no coin with Main's.
        transaction(savings, "solana", "buy", 10.0, 100.0)
        transaction(savings, "cardano", "buy", 100.0, 0.3)
        val root = PortfolioTestSupport.openPaidPortfolioTab()
        waitForTabs(root, "All", "Main", "Savings")
        tab(root, "Main")
        root.findViewById<Button>(R.id.analytics_button).performClick()
        val activity = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as android.app.Activity)!!) as PortfolioAnalyticsActivity
        waitUntil { activity.card<ItemsListFragment>()?.view?.findViewById<TextView>(R.id.tv_items_list_title)?.text?.isNotEmpty() == true }
        activity.card<ItemsListFragment>()!!.requireView().findViewById<View>(R.id.tv_items_list_see_all).performClick()
        fun details(): ItemsListDetailsFragment? = activity.supportFragmentManager.fragments
            .filterIsInstance<ItemsListDetailsFragment>().firstOrNull { it.view != null }
        fun rows(): List<String> {
            val list = details()?.view?.findViewById<RecyclerView>(R.id.rv_overview) ?: return emptyList()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_list_item_title).text.toString() }
        }
        // BTC alone means the list for Main has loaded.
        waitUntil { rows() == listOf("BTC") }

        details()!!.requireView().findViewById<View>(R.id.pv).performClick()
        ShadowLooper.idleMainLooper()
        val pick = AppLauncher.nextStarted(activity)!!
        // The selector must open PortfolioSelectionActivity, matched by its class name.
        assertEquals(PortfolioSelectionActivity::class.java.name, pick.component!!.className)
        val selection = PortfolioTestSupport.start(pick)
        val list = selection.findViewById<RecyclerView>(R.id.rv_portfolio_selections)
        fun row(name: String): View? {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.coin_card_label_three)?.text?.toString() == name }
        }
        // Polls until the forced layout binds a Savings row.
        waitUntil { row("Savings") != null }
        row("Savings")!!.findViewById<View>(R.id.container_portfolio_selection_item).performClick()
        waitUntil { selection.isFinishing }
        // The picker's result reaches the details screen only through this hand-delivered result.
        shadowOf(activity).receiveResult(pick, shadowOf(selection).resultCode, shadowOf(selection).resultIntent)

        // Savings' coins by value (10 SOL before 100 ADA), and the selector shows Savings
        waitUntil { rows() == listOf("SOL", "ADA") }
        // 10 SOL bought at 100 comes before 100 ADA bought at 0.3 in the value order.
        assertEquals(listOf("SOL", "ADA"), rows())
        // The selector's own text must show the picked portfolio's name.
        assertEquals("Savings", details()!!.requireView().findViewById<TextView>(R.id.pv).text.toString())
        // The details view model's portfolioId must be Savings, not only the rows on screen.
        assertEquals(savings, details()!!.viewModel.portfolioId)
    }

    /**
     * Checks the health card's gauge list, its details sheet with a tab per group, both the filled
     * and the empty group pages, and a row's tap opening a coin.
     */
    @Test
    fun gaugeCardOpensItsListSheet() {
        // The allocations page's health card (VerticalParentListFragment, from the stand-in's vertical-parent-list): a
        // gauge card's click (ActionHandler kind 10) opens the GAUGE_LIST sheet: a tab per risk group, the first group's
        // assets on the first page; an asset row opens its coin.
        val (main, activity) = openMainsAnalytics()
        // The result is kept in a var because waitUntil's lambda can only report a Boolean.
        var found: com.fenmetix.crypto.portfolio_analytics.components.fragment.VerticalParentListFragment? = null
        waitUntil { found = activity.card(); found != null }
        val card = found!!
        // Entry 1 of the component's data holds the risk groups; each group lists its assets under
        // elements.
        val groups = component(main, "vertical-parent-list").getJSONArray("data").getJSONObject(1).getJSONArray("data")
        val low = groups.getJSONObject(0).getJSONArray("elements")
        // Each element carries a coin object whose n, s and i fields are compared with the shown
        // name, the shown symbol and the launched coin's id.
        val lowCoins = (0 until low.length()).map { low.getJSONObject(it).getJSONObject("coin") }
        var list: RecyclerView? = null
        waitUntil {
            // The list is looked up again on every poll because the card's view may not exist yet.
            list = card.view?.findViewById(R.id.rv_gauge_list)
            // Three children means one gauge card per risk group.
            list?.childCount == 3
        }
        val cards = list!!
        val view = card.requireView()
        assertEquals("Portfolio health", view.findViewById<TextView>(R.id.text_view_tab_title).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.iv_parent_vertical_list_share).visibility)
        assertEquals("Risk groups", view.findViewById<TextView>(R.id.tv_gauge_list_title).text.toString())
        assertEquals("Low risk", cards.getChildAt(0).findViewById<TextView>(R.id.gauge_card_title).text.toString())
        // The first group's card must count its two assets.
        assertEquals("2 assets", cards.getChildAt(0).findViewById<TextView>(R.id.gauge_card_assets).text.toString())
        // Clicking the first gauge card opens the details sheet on that group.
        cards.getChildAt(0).performClick()
        var sheet: com.fenmetix.crypto.portfolio_analytics.components.fragment.GaugeListDetailsFragment? = null
        waitUntil {
            // The sheet is added to the health card's child fragment manager, so it is searched
            // there.
            sheet = card.childFragmentManager.fragments.filterIsInstance<com.fenmetix.crypto.portfolio_analytics.components.fragment.GaugeListDetailsFragment>()
                .firstOrNull { it.view != null }
            sheet != null
        }
        val tabs = sheet!!.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tl_gauge_list_details)
        assertEquals(listOf("Low risk", "Medium risk", "High risk"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The sheet must open on the clicked group's tab, index 0.
        assertEquals(0, tabs.selectedTabPosition)
        var rows: RecyclerView? = null
        waitUntil {
            // Requiring two elements singles out the low-risk page even if other tab pages are
            // already created.
            rows = sheet!!.childFragmentManager.fragments.filterIsInstance<com.fenmetix.crypto.portfolio_analytics.components.fragment.GaugeListDetailsElementsFragment>()
                .firstOrNull { it.view != null && it.elements.size == 2 }?.view?.findViewById(R.id.rv_gauge_list_elements)
            rows?.childCount == 2
        }
        val names = (0 until rows!!.childCount).map { rows!!.getChildAt(it).findViewById<TextView>(R.id.tv_gauge_asset_name).text.toString() }
        // Confirms the backend puts both held coins in the low-risk group.
        assertEquals(lowCoins.map { it.getString("n") }.toSet(), setOf("Bitcoin", "Ethereum"))
        // Rows must show the coins by name, in the group's order.
        assertEquals(lowCoins.map { it.getString("n") }, names)
        assertEquals(lowCoins[0].getString("s"), rows!!.getChildAt(0).findViewById<TextView>(R.id.tv_gauge_asset_symbol).text.toString())
        // Tapping the first asset row opens that coin's details screen.
        rows!!.getChildAt(0).performClick()
        var opened: android.content.Intent? = null
        waitUntil {
            // Starts are read from the card's activity, which is the activity that launches the
            // details screen.
            opened = AppLauncher.nextStarted(card.requireActivity())
            opened != null
        }
        assertEquals("com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity", opened!!.component!!.className)
        // The Coin parcelable, read with the deprecated untyped getter, must carry the first
        // asset's id.
        @Suppress("DEPRECATION")
        assertEquals(lowCoins[0].getString("i"), opened!!.getParcelableExtra<com.fenmetix.crypto.models.Coin>("EXTRA_KEY_COIN")!!.identifier)
        // A group without assets (Main holds no coin ranked 11-50) shows its page's empty state instead of rows.
        assertEquals(0, groups.getJSONObject(1).getJSONArray("elements").length())
        // Tab 1 is the group with no elements, as the assertion just above checks.
        tabs.getTabAt(1)!!.select()
        var empty: View? = null
        waitUntil {
            // Requiring an empty elements list picks the second group's page rather than the first
            // one's.
            empty = sheet!!.childFragmentManager.fragments.filterIsInstance<com.fenmetix.crypto.portfolio_analytics.components.fragment.GaugeListDetailsElementsFragment>()
                .firstOrNull { it.view != null && it.elements.isEmpty() }?.view?.findViewById(R.id.es_gauge_list_elements)
            empty?.visibility == View.VISIBLE
        }
        assertEquals(View.VISIBLE, empty!!.visibility)
    }

    /**
     * Checks the connect button on the empty page of a paying account.
     */
    @Test
    fun emptyAnalyticsPageConnectOpensTheConnectionsList() {
        // A paying account's Main holds nothing (its bitcoin sold): the allocations page gets no components and shows its
        // empty state (PortfolioAnalyticsCallback 4); the empty state's connect button (kind 1) opens the connections list.
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 20000.0, System.currentTimeMillis() - 2 * 86_400_000L)
        // Selling the whole bitcoin position the next day leaves Main holding nothing.
        transaction(main, "bitcoin", "sell", 1.0, 21000.0, System.currentTimeMillis() - 86_400_000L)
        // The account is marked pro directly in BackendStub.backend before the tab opens, so the
        // app loads it as a paying account.
        BackendStub.backend!!.accounts.values.first { main in it.portfolios }.settings["accountType"] = "pro"
        val root = PortfolioTestSupport.openPaidPortfolioTab()
        waitForTabs(root, "All", "Main")
        // Waits for the app's stored plan to become pro before Analytics is opened.
        waitUntil { AppPreferences.getPlanType() == "pro" }
        tab(root, "Main")
        root.findViewById<Button>(R.id.analytics_button).performClick()
        val activity = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as android.app.Activity)!!) as PortfolioAnalyticsActivity
        var empty: View? = null
        waitUntil {
            // The empty state lives in the first page's own view, not in a child card.
            empty = activity.fragmentsByPosition[0]?.view?.findViewById(R.id.empty_state_portfolio_analytics)
            empty?.visibility == View.VISIBLE
        }
        val connect = empty!!.findViewById<Button>(R.id.btn_analytics_add_portfolio)
        assertEquals(View.VISIBLE, connect.visibility)
        // The button's label must be the allocations section's call-to-action string.
        assertEquals(activity.getString(R.string.empty_state_asset_allocations_cta), connect.text.toString())
        connect.performClick()
        val opened = AppLauncher.nextStarted(activity)!!
        // The connect button must open ConnectionPortfoliosActivity.
        assertEquals(com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity::class.java.name, opened.component!!.className)
        // The section name travels under EXTRA_KEY_SOURCE.
        assertEquals("allocations", opened.getStringExtra("EXTRA_KEY_SOURCE"))
    }

    /**
     * Checks the carousel card's coin list, its info sheet and a coin tap that opens the coin.
     */
    @Test
    fun carouselCardListsItsCoinsAndOpensOne() {
        // The allocations page's carousel card (CarouselContainerFragment, AnalyticsAdapter / PortfolioAnalyticsViewHolder):
        // the stand-in's "Top gainers" card lists Main's coins by 24h change (ProfitLossAdapter / CarouselCoinViewHolder);
        // its info icon opens the info sheet (ActionHandler 9) and a coin's tap opens the coin (CarouselContainerCallback 1).
        val (main, activity) = openMainsAnalytics()
        var found: com.fenmetix.crypto.portfolio_analytics.components.fragment.CarouselContainerFragment? = null
        waitUntil { found = activity.card(); found != null }
        // Entry 0 of the carousel component's data is the first card, and its own data lists that
        // card's coins.
        val gainers = component(main, "carousel-list").getJSONArray("data").getJSONObject(0).getJSONArray("data")
        val expected = (0 until gainers.length()).map { gainers.getJSONObject(it).getString("n") }
        // Compared as a set, since this only confirms both held coins appear; the order is checked
        // against the shown rows below.
        assertEquals(setOf("Bitcoin", "Ethereum"), expected.toSet())
        val card = found!!
        val cards = card.requireView().findViewById<RecyclerView>(R.id.rv_carousel_container)
        // Waits both for the first carousel card and for its inner coin list to bind two rows.
        waitUntil { cards.childCount >= 1 && cards.getChildAt(0).findViewById<RecyclerView>(R.id.rv_carousel_card_coins).childCount == 2 }
        val first = cards.getChildAt(0)
        assertEquals("Top gainers", first.findViewById<TextView>(R.id.tv_carousel_card_title).text.toString())
        // The filter view shows the selected filter, 24h at first.
        assertEquals("24h", first.findViewById<TextView>(R.id.af_carousel_card_filters).text.toString())
        val coins = first.findViewById<RecyclerView>(R.id.rv_carousel_card_coins)
        assertEquals(expected, (0 until 2).map { coins.getChildAt(it).findViewById<TextView>(R.id.tv_carousel_coin_name).text.toString() })
        first.findViewById<View>(R.id.iv_carousel_list_item_info).performClick()
        waitUntil { card.childFragmentManager.fragments.any { it is InfoBottomSheetFragment } }
        // The carousel info sheet is added to the carousel fragment's child fragment manager, with
        // its text in the InfoModel argument.
        assertEquals("The coins you hold ranked by their change over the last 24 hours.", (card.childFragmentManager.fragments.first { it is InfoBottomSheetFragment }
            .arguments!!.getParcelable<InfoModel>("info_model"))!!.description)
        // Tapping the second coin must launch that coin, not the first one.
        coins.getChildAt(1).performClick()
        var opened: android.content.Intent? = null
        waitUntil {
            opened = AppLauncher.nextStarted(activity)
            opened != null
        }
        assertEquals("com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity", opened!!.component!!.className)
        // This launch passes the coin by id under EXTRA_KEY_COIN_ID, unlike the gauge rows, which
        // pass a Coin object.
        assertEquals(gainers.getJSONObject(1).getString("i"), opened!!.getStringExtra("EXTRA_KEY_COIN_ID"))
        // EXTRA_KEY_HOLDINGS must be true.
        assertEquals(true, opened!!.getBooleanExtra("EXTRA_KEY_HOLDINGS", false))
    }

    /**
     * Checks that "View more" closes the screen and its result reaches the Portfolio page.
     */
    @Test
    fun carouselViewMoreHandsTheFilterBackToThePortfolioPage() {
        // "View more" on the "Top losers" card (ClickCallback 1 -> pageEvents -> CarouselContainerCallback 2) closes the
        // screen with the card's filter and an ascending profit/loss sort; the Portfolio page takes them
        // (PortfolioActivityResultHandler 3) and keeps Main, as no other portfolio was picked.
        val (main, activity, root) = openMainsAnalytics()
        var found: com.fenmetix.crypto.portfolio_analytics.components.fragment.CarouselContainerFragment? = null
        waitUntil { found = activity.card(); found != null }
        val cards = found!!.requireView().findViewById<RecyclerView>(R.id.rv_carousel_container)
        // Child 1 of the container is the "Top losers" card; the wait lets its two coins bind
        // before the button is used.
        waitUntil { (cards.getChildAt(1)?.findViewById<RecyclerView>(R.id.rv_carousel_card_coins)?.childCount ?: 0) == 2 }
        cards.getChildAt(1).findViewById<View>(R.id.btn_carousel_container_view_more).performClick()
        // The screen must finish on its own after "View more"; its result is set by then.
        waitUntil { activity.isFinishing }
        // The analytics screen's result is delivered to the Portfolio tab's activity against the
        // analytics intent, standing in for the original launch.
        shadowOf(root.context as android.app.Activity).receiveResult(activity.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        // The Portfolio page fragment is found from its portfolio_tabs view.
        val page = androidx.fragment.app.FragmentManager.findFragment<com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment>(root.findViewById(R.id.portfolio_tabs))
        // The losers card's 24h filter becomes the page's pending selection.
        assertEquals("24h", page.viewModel.pendingSelectionId)
        // Top losers maps to an ascending profit/loss sort.
        assertEquals(com.fenmetix.crypto.portfolio_v2.model.AssetsSortType.ProfitLossSortType.ASC, page.viewModel.assetsSortType)
        // No other portfolio was picked, so Main stays the selected one.
        assertEquals(main, AppPreferences.getSelectedPortfolioId())
    }

    /**
     * Checks that a portfolio picked in the screen's selector is the one "View more" hands back.
     */
    @Test
    fun portfolioPickedInTheSelectorIsTheOneViewMoreHandsBack() {
        // The screen's load lists the portfolios in its selector (refreshItems -> PortfolioAnalyticsActions 5; My
        // portfolios' first one is left out); Trading picked there (ItemSelectedHandler 8 -> changeSelection) becomes the
        // page's, and "view more" (CarouselContainerCallback 2) finds it in the list and hands it to the Portfolio page.
        portfolio("Main")
        // Savings holds one bitcoin; Trading holds bitcoin and ethereum, so Trading's losers card
        // has two coins.
        val savings = portfolio("Savings")
        val trading = portfolio("Trading")
        transaction(savings, "bitcoin", "buy", 1.0, 20000.0, System.currentTimeMillis() - 3 * 86_400_000L)
        transaction(trading, "bitcoin", "buy", 2.0, 20000.0, System.currentTimeMillis() - 3 * 86_400_000L)
        transaction(trading, "ethereum", "buy", 5.0, 1000.0, System.currentTimeMillis() - 2 * 86_400_000L)
        val root = PortfolioTestSupport.openPaidPortfolioTab()
        waitForTabs(root, "All", "Main", "Savings", "Trading")
        // The screen opens on Savings, so the selector starts with its name.
        tab(root, "Savings")
        root.findViewById<Button>(R.id.analytics_button).performClick()
        val activity = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as android.app.Activity)!!) as PortfolioAnalyticsActivity
        val selector = activity.binding.portfolioSelectionView
        // The selector turns visible only after the screen's load fills in its portfolios.
        waitUntil { selector.visibility == View.VISIBLE }
        assertEquals("Savings", selector.text.toString())
        selector.performClick()
        val menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()
        // The menu holds only Trading: neither Savings, which is shown, nor Main is listed.
        assertEquals(listOf("Trading"), (0 until menu.menu.size()).map { menu.menu.getItem(it).title.toString() })
        // The menu item is clicked through the shadow's listener, since a popup's menu row cannot
        // be tapped directly.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        // Polls the view model until Trading is the entry marked selected.
        waitUntil { activity.viewModel.portfoliosLiveData.value?.firstOrNull { it.selected }?.id == trading }
        // The first page's view model must switch to Trading too.
        assertEquals(trading, activity.fragmentsByPosition[0]!!.viewModel.portfolioId)
        assertEquals("Trading", selector.text.toString())

        // Trading's "Top losers" card (two coins; Savings holds one)
        fun losers(): View? = activity.card<com.fenmetix.crypto.portfolio_analytics.components.fragment.CarouselContainerFragment>()
            ?.view?.findViewById<RecyclerView>(R.id.rv_carousel_container)?.getChildAt(1)
        // A two-coin losers card shows the page has reloaded for Trading.
        waitUntil { (losers()?.findViewById<RecyclerView>(R.id.rv_carousel_card_coins)?.childCount ?: 0) == 2 }
        losers()!!.findViewById<View>(R.id.btn_carousel_container_view_more).performClick()
        waitUntil { activity.isFinishing }
        shadowOf(root.context as android.app.Activity).receiveResult(activity.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        // The Portfolio page stores the handed-back portfolio in AppPreferences; the poll waits
        // for that write.
        waitUntil { AppPreferences.getSelectedPortfolioId() == trading }
        assertEquals(trading, AppPreferences.getSelectedPortfolioId())
    }

    /**
     * Checks that the network selector lists the wallet's other chain.
     */
    @Test
    fun networkSelectorListsTheWalletsChains() {
        // A multi-chain wallet's analytics: the load publishes its selected entry (buildSelections -> kind 6) and a tap on
        // the network selector (PortfolioAnalyticsActions 4) lists its other chain from the view model's entries.
        val (wallet, chain) = PortfolioTestSupport.chainedWallet()
        val root = PortfolioTestSupport.openPaidPortfolioTab()
        // The wallet's n field is the name its Portfolio tab shows.
        waitForTabs(root, "All", wallet.getString("n"))
        tab(root, wallet.getString("n"))
        root.findViewById<Button>(R.id.analytics_button).performClick()
        val activity = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as android.app.Activity)!!) as PortfolioAnalyticsActivity
        val selector = activity.binding.networkSelectionView
        // The network selector turns visible once the screen has loaded the wallet's entries.
        waitUntil { selector.visibility == View.VISIBLE }
        selector.performClick()
        val menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()!!
        // The menu lists only the other chain's name, not the selected one.
        assertEquals(listOf(chain.getString("n")), (0 until menu.menu.size()).map { menu.menu.getItem(it).title.toString() })
    }

    /**
     * Checks that a filter picked on the "Top gainers" card reloads that card alone.
     */
    @Test
    fun carouselCardShowsTheFilterPicked() {
        // A filter picked in the "Top gainers" card's selector (ClickCallback 0 -> CarouselContainerCallback else -> the
        // page's refreshAnalytics) asks the stand-in over it: the card shows its 7d ranking and percents, the other keeps 24h.
        val (main, activity) = openMainsAnalytics()
        var found: com.fenmetix.crypto.portfolio_analytics.components.fragment.CarouselContainerFragment? = null
        waitUntil { found = activity.card(); found != null }
        val cards = found!!.requireView().findViewById<RecyclerView>(R.id.rv_carousel_container)
        fun coins(): RecyclerView? = cards.getChildAt(0)?.findViewById(R.id.rv_carousel_card_coins)
        // Waits for the gainers card's two coins before opening its filter.
        waitUntil { (coins()?.childCount ?: 0) == 2 }
        val filter = cards.getChildAt(0).findViewById<com.fenmetix.crypto.portfolio_analytics.components.custom_view.AnalyticsFilterView>(R.id.af_carousel_card_filters)
        filter.performClick()
        // The popup option is found by tag, so "7d" must match the tag the filter view gives it.
        filter.popup!!.contentView.findViewWithTag<View>("7d").performClick()

        // The backend's 7d answer gives the expected order and percents for the first card.
        val week = component(main, "carousel-list", "7d").getJSONArray("data").getJSONObject(0).getJSONArray("data")
        // Percents are formatted as absolute values with a sign, from the pl.pp.USD field of each
        // coin.
        val expected = (0 until week.length()).map { week.getJSONObject(it).let { c -> c.getString("n") to
            app.common.CurrencyFormatter.formatPercentAbs(c.getJSONObject("pl").getJSONObject("pp").getDouble("USD"), showSign = true) } }
        fun shown(): List<Pair<String, String>> = (0 until (coins()?.childCount ?: 0)).map { coins()!!.getChildAt(it).let { v ->
            v.findViewById<TextView>(R.id.tv_carousel_coin_name).text.toString() to v.findViewById<TextView>(R.id.tv_carousel_coin_profit_percent).text.toString() } }
        // The poll ends when names and percents both match the 7d data, which shows the card was
        // reloaded.
        waitUntil { shown() == expected }
        assertEquals(expected, shown())
        // The card's filter label must now read 7d.
        assertEquals("7d", cards.getChildAt(0).findViewById<TextView>(R.id.af_carousel_card_filters).text.toString())
        // The losers card's model is read from the adapter's item 1. Its selected filter must stay
        // 24h, showing the pick changed one card only.
        val losers = found!!.adapter.value.items[1] as com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel<*>
        assertEquals("24h", losers.filters.first { it.selected }.key)
    }
}
