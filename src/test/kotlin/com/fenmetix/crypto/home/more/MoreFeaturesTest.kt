/*
 * Adds MoreFeaturesFragment onto a running HomeActivity and taps each of its rows, reading the
 * intent each tap starts from the activity's shadow. On the unpaid plan, the CSV export row and
 * the pairs switch both start PurchaseActivity with a source extra, while the switch's new state
 * is still kept in UserPrefs. The analytics and trading rows start their own activities. The queue
 * of started intents is drained before the taps, so each started() call returns the intent of the
 * tap just made.
 */
package com.fenmetix.crypto.home.more

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.trading.TradingExchangesActivity
import com.walletconnect.UserPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub

/**
 * The More tab's "More features" row opens MoreFeaturesFragment; on the unpaid plan the CSV
 * export and the pairs switch open the plans with their sources (the switch's choice is kept), the analytics and
 * trading rows open their screens.
 */
@RunWith(RobolectricTestRunner::class)
class MoreFeaturesTest {

    /**
     * Runs before each test: start brings the backend stub up, and reset clears data left by
     * earlier tests.
     */
    @Before fun backend() { BackendStub.start(); BackendStub.reset() }

    @After fun closeScreens() = AppLauncher.closeAll()

    @Test
    fun theFeaturesRowsOpenTheirScreens() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        // no first-commit row opens this page: the test adds it as HomeActivity adds its pages
        home.addFragment(MoreFeaturesFragment())
        // The fragment appears only after its transaction runs, so the test idles until it is
        // attached and has a view before looking up rows.
        AppLauncher.idleUntil { home.supportFragmentManager.fragments.any { it is MoreFeaturesFragment && it.view != null } }
        val page = home.supportFragmentManager.fragments.filterIsInstance<MoreFeaturesFragment>().single().requireView()
        // Drains intents left from launch, so the first started() below sees only the export row's
        // intent.
        while (shadowOf(home).nextStartedActivity != null) Unit
        // The non-null assertion makes the test fail at once when a tap started nothing.
        fun started(): Intent = shadowOf(home).nextStartedActivity!!

        page.findViewById<View>(R.id.label_fragment_more_features_export_csv).performClick()
        started().let {
            assertEquals(PurchaseActivity::class.java.name, it.component!!.className)
            assertEquals("export_csv", it.getStringExtra("source"))
        }

        assertFalse(UserPrefs.isPairsEnabled())
        page.findViewById<View>(R.id.switch_fragment_more_features_pairs).performClick()
        assertEquals("arbitrage", started().getStringExtra("source"))
        // Opening the purchase screen doesn't undo the switch: the pairs flag stays on.
        assertTrue(UserPrefs.isPairsEnabled())

        val analytics = page.findViewById<TextView>(R.id.label_analytics_pie_chart)
        // The row's label is the analytics and pie-chart strings joined by a slash.
        assertEquals(home.getString(R.string.label_analytics) + "/" + home.getString(R.string.label_pie_chart), analytics.text.toString())
        analytics.performClick()
        assertEquals(PortfolioAnalyticsActivity::class.java.name, started().component!!.className)

        page.findViewById<View>(R.id.label_fragment_more_features_new_trading).performClick()
        assertEquals(TradingExchangesActivity::class.java.name, started().component!!.className)
    }
}
