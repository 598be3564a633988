package com.fenmetix.crypto.home

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.main.HomeFragment
import com.fenmetix.crypto.home.more.market_report.MarketReportFragment
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.widgets.MyCustomPicker
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

@RunWith(RobolectricTestRunner::class)
class MarketReportTabTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    /** Launches the app, opens the markets home with "See all" and shows its 24h report tab; the tab's list once it has rows. */
    private fun openReportTab(beforeShown: () -> Unit = {}): RecyclerView {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        activity.findViewById<View>(R.id.action_new_home_see_all).performClick()
        ShadowLooper.idleMainLooper()
        val home = activity.supportFragmentManager.findFragmentById(R.id.content) as HomeFragment
        // Runs after the markets home exists but before the report tab is selected, so what it
        // changes is already in place when the tab first loads.
        beforeShown()
        activity.findViewById<TabLayout>(R.id.home_tab_layout).getTabAt(3)!!.select()
        val list = home.pagerAdapter.getFragment(3).requireView().findViewById<RecyclerView>(R.id.recycler_activity_market_report)
        // Waits on the adapter's count rather than on laid-out children, because answers arrive on
        // the backend's threads.
        HomeTestSupport.waitFor { (list.adapter?.itemCount ?: 0) > 5 }
        return list
    }

    /**
     * Returns the first laid-out child that contains a view with the given id, or null when none
     * does.
     */
    private fun row(list: RecyclerView, id: Int): View? =
        (0 until laidOut(list).childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<View>(id) != null }

    private fun laidOut(list: RecyclerView): RecyclerView {
        // Measuring 60000 px tall lets the RecyclerView create a child for every item, so
        // getChildAt reaches rows that would sit off screen at a real height.
        list.measure(1080, 60000); list.layout(0, 0, 1080, 60000)
        return list
    }

    /** The rows of the section under the header titled [title]: "n. name" labels. */
    private fun section(list: RecyclerView, title: String): List<String> {
        val rows = (0 until laidOut(list).childCount).map { list.getChildAt(it) }
        // The section's rows are in the child right after its header, a LinearLayout with one
        // child per row. If no header matches, indexOfFirst gives -1, so rows[0] is taken.
        val header = rows.indexOfFirst { it.findViewById<TextView>(R.id.label_header)?.text == title }
        val container = rows[header + 1] as LinearLayout
        return (0 until container.childCount).map { container.getChildAt(it).findViewById<TextView>(R.id.label_market_report_name).text.toString() }
    }

    /**
     * The markets home's 24h report tab (reached by "See all" on the new home): with the
     * backend down it offers a retry; then it shows the market cap and the stand-in's top coins,
     * gainers per period (the picker switches 24h to 7 days) and the set-up prompt without a portfolio,
     * which opens the add-portfolio screen.
     */
    @Test
    fun reportTabShowsMarketReportAndRetriesAfterError() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        activity.findViewById<View>(R.id.action_new_home_see_all).performClick()
        ShadowLooper.idleMainLooper()
        val home = activity.supportFragmentManager.findFragmentById(R.id.content) as HomeFragment
        val tabs = activity.findViewById<TabLayout>(R.id.home_tab_layout)
        // Index 3 is the report tab; its title is checked here before that index is used below.
        assertEquals(activity.getString(R.string.label_24h_report), tabs.getTabAt(3)!!.text)

        HomeTestSupport.withBackendDown {
            tabs.getTabAt(3)!!.select()
            val report = home.pagerAdapter.getFragment(3) as MarketReportFragment
            HomeTestSupport.waitFor { report.view?.findViewById<View>(R.id.layout_could_not_load_data)?.visibility == View.VISIBLE }
        }
        val report = home.pagerAdapter.getFragment(3).requireView()
        report.findViewById<View>(R.id.action_refresh).performClick()
        val list = report.findViewById<RecyclerView>(R.id.recycler_activity_market_report)
        HomeTestSupport.waitFor { (list.adapter?.itemCount ?: 0) > 5 }
        assertEquals(View.GONE, report.findViewById<View>(R.id.layout_could_not_load_data).visibility)

        val market = BackendStub.backend!!.market
        val cap = market.global()["marketCap"] as Double
        // Child 0 is the market cap row. It is formatted in USD with a sign, without applying the
        // user's currency rate.
        val capRow = laidOut(list).getChildAt(0)
        assertEquals(FormatterUtils.formatPriceWithSign(cap, Constants.Currency.USD), capRow.findViewById<TextView>(R.id.label_market_cap).text.toString())
        // Each section is the top five, numbered from 1. For example, coins [A, B] become "1. A"
        // and "2. B".
        val byRank = market.coins.sortedBy { it.rank }.take(5).mapIndexed { i, c -> "${i + 1}. ${c.name}" }
        assertEquals(byRank, section(list, activity.getString(R.string.label_market_overview)))
        val gainers = activity.getString(R.string.label_top_gainers_uppercase)
        assertEquals(market.coins.sortedByDescending { it.change24h }.take(5).mapIndexed { i, c -> "${i + 1}. ${c.name}" }, section(list, gainers))
        // without a portfolio the row offers to set one up: it opens the add-portfolio screen
        row(list, R.id.action_setup_portfolio)!!.findViewById<View>(R.id.action_setup_portfolio).performClick()
        // The click only records the intent. Its component must be the add-portfolio screen, with
        // EXTRA_KEY_SOURCE set to portfolio_list.
        val setup = AppLauncher.nextStarted(activity)!!
        assertEquals(AddPortfolioActivity::class.java.name, setup.component!!.className)
        assertEquals("portfolio_list", setup.getStringExtra("EXTRA_KEY_SOURCE"))

        // the gainers' period picker: "Last 7 days" lists the week's best
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val picker = rows.first { it.findViewById<TextView>(R.id.label_header)?.text == gainers }.findViewById<MyCustomPicker>(R.id.spinner_report_filter)
        assertEquals(View.VISIBLE, picker.visibility)
        // Opening the picker, pointing its list at index 1 and completing picks the second period.
        // The assertion expects that period to be the 7-day one.
        picker.performClick()
        picker.listSelection = 1
        picker.performCompletion()
        // The idle lets the new period reach the adapter before the gainers section is read again.
        ShadowLooper.idleMainLooper()
        assertEquals(market.coins.sortedByDescending { it.change7d }.take(5).mapIndexed { i, c -> "${i + 1}. ${c.name}" }, section(list, gainers))
    }

    /**
     * With the portfolios locked by fingerprint: the report's portfolio row (from the account's holdings) is
     * covered; a fingerprint not recognised keeps it locked, a recognised one unlocks it and shows the row.
     */
    @Test
    fun portfolioRowLockedByFingerprintUnlocksWithFingerprint() {
        val support = com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
        // Bitcoin is in one portfolio and ethereum in another, so the expected top coin is
        // whichever of the two has the higher 24h change.
        val main = support.portfolio("Main")
        support.transaction(main, "bitcoin", "buy", 1.0, 50_000.0)
        support.transaction(support.portfolio("Long term"), "ethereum", "buy", 2.0, 3_000.0)
        val list = openReportTab {
            // Passcode, fingerprint and the portfolio lock are all set with commit, which writes
            // synchronously, before the tab is selected.
            app.analytics.AppPreferences.preferences.edit().putBoolean("pref.passcode", true)
                .putBoolean("pref.fingerprint", true).putBoolean("KEY_PORTFOLIO_FINGERPRINT_LOCKED", true).commit()
        }
        // Waits for the portfolio row by its value label; the lock cover is a view in that same
        // row.
        HomeTestSupport.waitFor { row(list, R.id.label_market_report_value) != null }
        val lock = row(list, R.id.layout_fingerprint_unlock)!!.findViewById<View>(R.id.layout_fingerprint_unlock)
        assertEquals(View.VISIBLE, lock.visibility)

        lock.performClick()
        // Fails the prompt the click opened. The lock preference then stays true and the cover
        // stays visible.
        ShadowBiometricPrompt.failCurrentSessionOnce()
        ShadowLooper.idleMainLooper()
        assertTrue(app.analytics.AppPreferences.preferences.getBoolean("KEY_PORTFOLIO_FINGERPRINT_LOCKED", false))
        assertEquals(View.VISIBLE, row(list, R.id.layout_fingerprint_unlock)!!.findViewById<View>(R.id.layout_fingerprint_unlock).visibility)

        // A recognised fingerprint clears the lock preference and hides the cover. The row is
        // looked up again each time because the adapter may rebind it.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        HomeTestSupport.idleUntil { row(list, R.id.layout_fingerprint_unlock)!!.findViewById<View>(R.id.layout_fingerprint_unlock).visibility == View.GONE }
        assertEquals(false, app.analytics.AppPreferences.preferences.getBoolean("KEY_PORTFOLIO_FINGERPRINT_LOCKED", true))
        val unlocked = row(list, R.id.label_market_report_value)!!
        assertEquals(View.GONE, unlocked.findViewById<View>(R.id.layout_fingerprint_unlock).visibility)
        val best = BackendStub.backend!!.market.coins.filter { it.id == "bitcoin" || it.id == "ethereum" }.maxByOrNull { it.change24h }!!
        assertEquals(best.name, unlocked.findViewById<TextView>(R.id.label_market_report_top_coin_name).text.toString())
    }
}
