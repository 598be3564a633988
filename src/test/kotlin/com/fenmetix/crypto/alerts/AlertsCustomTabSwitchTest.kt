package com.fenmetix.crypto.alerts

import android.view.View
import app.list.ClickHandler
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.alerts.AlertsListFragment
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CustomAlertsFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * The alerts list's switch to its custom tab (app.list.ClickHandler type 15, then app.exitprice.ViewRunnable's
 * alerts kind): the pager goes back to the custom page and, the page holding alerts, the list is fetched again. No built view carries the switch yet, so the test hands the tab's listener a click.
 */
@RunWith(RobolectricTestRunner::class)
class AlertsCustomTabSwitchTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        BackendStub.reset()
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            assertTrue("state not reached in 15 s", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    /** The Alerts item opened, its custom page shown with [alerts] rows, then the Auto tab picked. */
    private fun openAlertsOnAutoTab(alerts: Int): Pair<AlertsListFragment, CustomAlertsFragment> {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_alerts).performClick()
        ShadowLooper.idleMainLooper()
        val list = home.currentFragment as AlertsListFragment
        val custom = list.fragments[0] as CustomAlertsFragment
        await { custom.view != null && custom.binding.rvCustomAlerts.adapter?.itemCount == alerts }
        list.binding.viewPager.setCurrentItem(1, false)
        ShadowLooper.idleMainLooper()
        assertEquals("Auto", home.findViewById<TabLayout>(R.id.tab_layout_alerts).getTabAt(list.binding.viewPager.currentItem)!!.text.toString())
        return list to custom
    }

    @Test
    fun switchToCustomTabWithAlertsFetchesThemAgain() {
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"bitcoin","priceChange":70000,"conditionType":0,"frequencyType":0}""")
        val (alerts, custom) = openAlertsOnAutoTab(1)
        // a second alert added elsewhere shows once the switch has fetched the list again
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"ethereum","priceChange":4000,"conditionType":1,"frequencyType":1}""")
        ClickHandler(alerts, 15).onClick(alerts.binding.root)
        await { alerts.binding.viewPager.currentItem == 0 }
        await { custom.binding.rvCustomAlerts.adapter!!.itemCount == 2 }
        assertNull(custom.binding.containerCustomAlertsActions.animation)
    }
}
