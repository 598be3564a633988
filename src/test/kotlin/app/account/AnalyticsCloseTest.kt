/*
 * Builds a portfolio named "Main" holding one bitcoin buy, opens the Portfolio tab, selects Main
 * and follows the analytics entry points. The intent that is started is taken from AppLauncher and
 * launched through PortfolioTestSupport. The toolbar's navigation button is then clicked, and the
 * test checks that the activity is finishing and what the last close event contains.
 */
package app.account

import android.widget.Button
import androidx.appcompat.widget.Toolbar
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Portfolio tab -> a portfolio -> Analytics, then the toolbar's back arrow (ClickRouter kind 27): the screen closes and
 * reports "portfolio_analytics_closed" with the portfolio's tracking type, and "all_assets" for a portfolio without a
 * connection.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsCloseTest {

    /**
     * Each test starts from fresh app data and finishes through the same support object.
     */
    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun backArrowClosesAnalyticsAndReportsIt() {
        val main = portfolio("Main")
        // One buy of 2 at 20000 gives the portfolio an asset, so its tab and chart have content.
        transaction(main, "bitcoin", "buy", 2.0, 20000.0)
        val root = PortfolioTestSupport.openPortfolioTab()
        // The tabs load asynchronously, so the test waits for both "All" and "Main" before
        // selecting one.
        waitForTabs(root, "All", "Main")
        tab(root, "Main")
        root.findViewById<android.view.View>(R.id.iv_chart_view_analytics).performClick()
        // The click only records an intent. The assertion checks its target class, and the test
        // then takes the next intent that the analytics button starts.
        assertEquals(PortfolioAnalyticsActivity::class.java.name, AppLauncher.nextStarted(root.context as android.app.Activity)?.component?.className)
        root.findViewById<Button>(R.id.analytics_button).performClick()
        val activity = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as android.app.Activity)!!) as PortfolioAnalyticsActivity

        val toolbar = activity.binding.quinaryView as Toolbar
        // Toolbar keeps its navigation button in the private field mNavButtonView, so reflection
        // is the only way to reach it. A rename of that field would fail here with
        // NoSuchFieldException.
        val arrow = Toolbar::class.java.getDeclaredField("mNavButtonView").apply { isAccessible = true }.get(toolbar) as android.view.View
        assertTrue(arrow.isShown)
        arrow.performClick()

        assertTrue(activity.isFinishing)
        // The last event with this name is used, so earlier events with the same name do not
        // affect the check; the !! fails the test if analytics is not set up.
        val event = AnalyticsTracker.getFirebaseAnalytics()!!.events.last { it.key == "portfolio_analytics_closed" }
        assertEquals("my_portfolios", event.value.getString("portfolio_tracking_type"))
        assertEquals("all_assets", event.value.getString("connection_id"))
    }
}
