/*
 * Drives the home screen to the portfolio tab's transaction alert types sheet and turns on the
 * sell switch while the POST_NOTIFICATIONS permission is not granted. It checks that the app
 * starts the notification permission screen for alerts and that the backend's sell type stays off.
 * It then grants the permission and pauses and resumes the home activity, standing for the return
 * from that screen, and waits until both the backend and the sheet's view model report sell as
 * enabled. sellEnabled reads the backend through the support api helper, so the assertions check
 * what was sent rather than what the sheet draws.
 */
package com.fenmetix.crypto.portfolio_v2

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.notification.NotificationPermissionActivity
import com.fenmetix.crypto.notification.NotificationPermissionType
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import com.fenmetix.crypto.portfolio_v2.fragment.TransactionAlertTypesFragment
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The portfolio tab's switch through the ActionHandler default (LazyAction kind 9 makes the sheet's adapter with it):
 * turning a type on while notifications are off opens the permission screen and sends nothing; back on the sheet with
 * notifications allowed, the waiting change is sent.
 */
@RunWith(RobolectricTestRunner::class)
class TransactionAlertTypesPermissionTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() {
        // This test launches its own activities through AppLauncher instead of openPortfolioTab,
        // so they are closed here, before the shared support state is finished.
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    /**
     * Asks the backend for the portfolio's transaction alert types and is true only when an entry
     * with _id "sell" has enabled true; an entry without an enabled field counts as off because
     * optBoolean defaults to false.
     */
    private fun sellEnabled(portfolioId: String): Boolean {
        val types = JSONObject(api("GET", "v3/alerts/transaction/types?portfolioId=$portfolioId")).getJSONArray("result")
        return (0 until types.length()).any { types.getJSONObject(it).getString("_id") == "sell" && types.getJSONObject(it).optBoolean("enabled") }
    }

    @Test
    fun aSwitchTurnedOnWithNotificationsOffWaitsForThePermission() {
        val main = portfolio("Main")
        transaction(main, "bitcoin", "sell", 0.5, 35000.0)

        // The launch intent starts the splash activity, and the activity the splash started next
        // becomes the home activity; its controller is kept so it can be paused and resumed later.
        // The !! fails the test if the splash started nothing.
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val homeController = AppLauncher.start(AppLauncher.nextStarted(splash)!!)
        val home = homeController.get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_portfolio).performClick()
        val root = home.findViewById<View>(R.id.content)
        waitForTabs(root, "All", "Main")
        tab(root, "Main")
        PortfolioTestSupport.action(root, "Alerts")

        // The sheet is a child of the tab's page fragment, which is found by PAGE_TAG under the
        // single PortfoliosMainFragment.
        val page = home.supportFragmentManager.fragments.filterIsInstance<PortfoliosMainFragment>().single()
            .childFragmentManager.findFragmentByTag(PortfoliosMainFragment.PAGE_TAG)!!
        var sheet: TransactionAlertTypesFragment? = null
        // The sheet is looked up again on every poll because it may be added after the first
        // check; the wait ends once its adapter holds two rows, one for buy and one for sell.
        waitUntil {
            sheet = page.childFragmentManager.findFragmentByTag("TransactionAlertTypesFragment") as TransactionAlertTypesFragment?
            sheet?.adapter?.value?.itemCount == 2
        }
        val list = sheet!!.requireView().findViewById<RecyclerView>(R.id.rvTransactionAlertTypes)
        // Measuring at a fixed width with unbounded height and then laying out makes the
        // RecyclerView create a child view for each row, so getChildAt(1) returns the second row,
        // sell.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.getChildAt(1).findViewById<SwitchCompat>(R.id.alert_type_toggle).performClick()

        // notifications off (not granted): the permission screen for alerts opens, nothing is sent
        val asked = shadowOf(home).nextStartedActivity
        assertEquals(NotificationPermissionActivity::class.java.name, asked.component!!.className)
        assertEquals(NotificationPermissionType.ALERTS, asked.getParcelableExtra<NotificationPermissionType>(NotificationPermissionActivity.EXTRA_TYPE))
        // Pending calls are let finish first, so the false reading shows that nothing was sent
        // rather than that a request had not yet arrived.
        PortfolioTestSupport.awaitCalls()
        assertFalse(sellEnabled(main))

        // allowed there, back on the sheet: the waiting change is sent
        shadowOf(home.application).grantPermissions("android.permission.POST_NOTIFICATIONS")
        // The change is expected on the backend only after this pause and resume, once the
        // permission has been granted.
        homeController.pause().resume()
        waitUntil { sellEnabled(main) }
        waitUntil { sheet!!.viewModel.alertsLiveData.value!!.single { it.id == "sell" }.enabled }
    }
}
