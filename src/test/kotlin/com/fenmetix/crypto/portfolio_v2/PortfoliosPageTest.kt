package com.fenmetix.crypto.portfolio_v2

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.activity.PortfoliosReceiveActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionsFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioReceiveModel
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The portfolio page (PortfoliosFragment: header totals, tabs over its pager, the actions row). No
 * first-commit code in the build opens it, so the test opens it in the home screen directly.
 */
@RunWith(RobolectricTestRunner::class)
class PortfoliosPageTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun openPage(): PortfoliosFragment {
        val home = PortfolioTestSupport.openPortfolioTab().context as HomeActivity
        val page = PortfoliosFragment()
        home.openFragment(page)
        waitUntil { page.view != null }
        return page
    }

    private fun total(page: PortfoliosFragment) = page.requireView().findViewById<TextView>(R.id.tv_portfolio_total_value_expanded).text.toString()

    @Test
    fun pageShowsTotalsSwitchesTabsAndReceives() {
        // Prices in the stand-in's data file: BTC 64250
        transaction(portfolio("Main"), "bitcoin", "buy", 1.0, 50000.0)
        api("POST", "v5/portfolios", """{"name":"Cold","walletAddress":"0x5a1e0000000000000000000000000000000c01d0","blockchain":"Ethereum"}""")
        val page = openPage()
        val root = page.requireView()

        waitForValue("$64,250") { total(page) }
        assertEquals("14,250.00 $", root.findViewById<TextView>(R.id.tv_portfolio_profit_loss_value).text.toString())

        // The tabs follow the pager's pages; History shows the transactions page
        val tabs = root.findViewById<TabLayout>(R.id.tab_layout_portfolios)
        val history = (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "History" }
        history.view.performClick()
        waitUntil { page.childFragmentManager.fragments.any { it is PortfoliosTransactionsFragment && it.isResumed } }
        assertEquals(history.position, root.findViewById<ViewPager2>(R.id.view_pager_portfolios).currentItem)

        // With all portfolios shown, Receive opens the first that takes deposits: the wallet
        val actions = root.findViewById<RecyclerView>(R.id.rv_portfolios_action)
        actions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        actions.layout(0, 0, 1080, 200)
        (0 until actions.childCount).map { actions.getChildAt(it) as TextView }.first { it.text == "Receive" }.performClick()
        val started = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(PortfoliosReceiveActivity::class.java.name, started.component!!.className)
        val model = androidx.core.content.IntentCompat.getParcelableExtra(started, "extra_key_portfolio_receive_model", PortfolioReceiveModel::class.java)!!
        assertEquals("Cold", model.name)
    }

    @Test
    fun aPortfolioChosenElsewhereShowsItsShareWhenBalancesAreHidden() {
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0)
        transaction(portfolio("Savings"), "solana", "buy", 10.0, 100.0)
        val page = openPage()
        waitForValue("$65,735") { total(page) }

        // The page's "action_portfolios_state" receiver: another screen chose Main
        AppPreferences.setHideBalance(true)
        page.requireActivity().sendBroadcast(Intent("action_portfolios_state").putExtra("extra_key_portfolio_id", main))
        // 64250 of 65735, and no profit value in this mode
        waitForValue("97.74%") { total(page) }
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.tv_portfolio_profit_loss_value).visibility)
        assertEquals(main, AppPreferences.getSelectedPortfolioId())
        assertEquals("97.74%", page.requireView().findViewById<TextView>(R.id.tv_portfolio_total_value_collapsed).text.toString())
    }

    @Test
    fun headerChartShowsTheLineAndAWeeksChange() {
        // BTC 64250 today; bought a month ago, so a week back Main already held it
        transaction(portfolio("Main"), "bitcoin", "buy", 1.0, 50000.0, System.currentTimeMillis() - 30 * 86_400_000L)
        val page = openPage()
        val root = page.requireView()
        fun line() = root.findViewById<com.github.mikephil.charting.charts.LineChart>(R.id.line_chart_chart_view).data?.getDataSetByIndex(0)
            ?.let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }
        fun change() = root.findViewById<TextView>(R.id.tv_portfolio_profit_loss_value).text.toString()
        // The whole range's line ends at today's worth; the change is the stored profit
        waitUntil { line()?.lastOrNull()?.let { kotlin.math.abs(it - 64250f) < 1f } == true }
        assertEquals(64250f, line()!!.last(), 1f)
        waitForValue("14,250.00 $") { change() }

        // 1W: the week's line, and the change counted from its first point
        root.findViewById<View>(R.id.one_week_tv).performClick()
        waitUntil { change() != "14,250.00 $" }
        val week = line()!!
        val expected = kotlin.math.abs(64250.0 - week.first())
        assertEquals(expected, change().filter { it.isDigit() || it == '.' }.toDouble(), 0.05)
        assertEquals(true, root.findViewById<View>(R.id.one_week_tv).isSelected)

        // Picking the week's first point shows its worth and no change; releasing it brings the totals back
        fun total() = root.findViewById<TextView>(R.id.tv_portfolio_total_value_expanded).text.toString().filter { it.isDigit() || it == '.' }.toDouble()
        val chart = root.findViewById<com.github.mikephil.charting.charts.LineChart>(R.id.line_chart_chart_view)
        chart.highlightValue(0f, 0, true)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(week.first().toDouble(), total(), 0.05)
        assertEquals(0.0, change().filter { it.isDigit() || it == '.' }.toDouble(), 0.005)
        chart.highlightValue(null, true)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(64250.0, total(), 0.05)
    }
}
