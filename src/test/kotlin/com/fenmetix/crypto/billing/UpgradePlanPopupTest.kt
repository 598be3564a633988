/*
 * Drives SessionManager.showPortfolioLimits against the Robolectric application and checks what it
 * starts. A status of "ok" starts no activity, while "error" starts UpgradePlanActivity, whose
 * single UpgradePlanFragment lists one row per limit field, shows the warning and sends its action
 * button to ManagePortfoliosLimitsActivity. The second test keeps that screen open and feeds it
 * two things in turn: first a broadcast with fewer fields, then another "ok" call. It checks that
 * the rows are redrawn in place and that the screen then finishes. Both tests reset
 * SessionManager.isUpgradeScreenOpen before their first call, because that flag sits on a shared
 * object that outlives a single test.
 */
package com.fenmetix.crypto.billing

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.session.SessionManager
import com.fenmetix.crypto.R
import com.fenmetix.crypto.authorization.model.PortfolioLimitFieldModel
import com.fenmetix.crypto.authorization.model.PortfolioLimitsModel
import com.fenmetix.crypto.billing.manage_portfolios.ManagePortfoliosLimitsActivity
import com.fenmetix.crypto.billing.upgrade_plan.component.UpgradePlanActivity
import com.fenmetix.crypto.billing.upgrade_plan.component.fragment.UpgradePlanFragment
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Date

/**
 * The plan-limits popup from its host (SessionManager.showPortfolioLimits, which the app calls
 * with the limits a response carries): an "ok" status opens nothing; past the limit the popup
 * (UpgradePlanActivity showing UpgradePlanFragment) lists each limit, warns, and its "Manage
 * portfolios" opens ManagePortfoliosLimitsActivity.
 */
@RunWith(RobolectricTestRunner::class)
class UpgradePlanPopupTest {

    @After
    fun tearDown() = AppLauncher.closeAll()

    /**
     * Builds a limits model for the given status, with a date one day ahead (86_400_000 ms) and
     * two fields. Portfolios has 7 used of a 5.0 limit, which is over it; Wallets has 2 of 3,
     * which is within it. The rows asserted below show each as count/limit with the limit's ".0"
     * dropped.
     */
    private fun limits(status: String) = PortfolioLimitsModel(
        status, true, "pro", 10, Date(System.currentTimeMillis() + 86_400_000L),
        listOf(
            PortfolioLimitFieldModel("portfolios", "Portfolios", "5.0", "7"),
            PortfolioLimitFieldModel("wallets", "Wallets", "3", "2"),
        ),
    )

    /**
     * NATIVE graphics mode lets row.draw rasterize real text into the bitmap that the pixel check
     * further down reads.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun pastTheLimitThePopupListsTheLimitsAndOpensManagePortfolios() {
        val app = RuntimeEnvironment.getApplication()
        SessionManager.isUpgradeScreenOpen = false
        // within the plan: nothing opens
        SessionManager.showPortfolioLimits(app, limits("ok"))
        // nextStartedActivity takes the oldest queued start off the shadow application, so null
        // here means the "ok" call started nothing.
        assertNull(shadowOf(app).nextStartedActivity)

        SessionManager.showPortfolioLimits(app, limits("error"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(UpgradePlanActivity::class.java.name, intent.component!!.className)
        // Idling after the start lets UpgradePlanFragment attach, so single() below finds exactly
        // one instance.
        val screen = AppLauncher.start(intent).get() as UpgradePlanActivity
        ShadowLooper.idleMainLooper()
        val popup = screen.supportFragmentManager.fragments.filterIsInstance<UpgradePlanFragment>().single()
        val root = popup.requireView()
        val rows = root.findViewById<RecyclerView>(R.id.upgrade_plan_first_list)
        // RecyclerView makes its child views only during layout. Each poll therefore measures it
        // 1080 wide and up to 3000 tall and lays it out before counting the two rows.
        AppLauncher.idleUntil {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST))
            rows.layout(0, 0, 1080, 3000)
            rows.childCount == 2
        }
        assertEquals(listOf("\u2022 Portfolios: 7/5", "\u2022 Wallets: 2/3"), (0..1).map { (rows.getChildAt(it) as TextView).text.toString() })
        // the count ("7") is drawn: its gradient takes the theme's textTertiary
        val row = rows.getChildAt(0) as TextView
        val drawn = android.graphics.Bitmap.createBitmap(row.width, row.height, android.graphics.Bitmap.Config.ARGB_8888).also { row.draw(android.graphics.Canvas(it)) }
        val x = row.totalPaddingLeft + row.layout.getPrimaryHorizontal(row.text.indexOf("7/5")).toInt()
        // ushr 24 leaves the alpha byte of an ARGB_8888 pixel. The check passes if any pixel in
        // the 8-pixel-wide column starting where "7/5" begins is not fully transparent.
        assertTrue((x until x + 8).any { px -> (0 until row.height).any { drawn.getPixel(px, it) ushr 24 != 0 } })
        // past the limit the warning shows with the date syncing stops
        val warning = root.findViewById<TextView>(R.id.tvUpgradePlanDate)
        assertEquals(View.VISIBLE, warning.visibility)
        assertTrue(warning.text.toString().startsWith("Your portfolios above the plan"))

        root.findViewById<View>(R.id.upgrade_plan_action_button).performClick()
        ShadowLooper.idleMainLooper()
        // Idling first lets the click's posted work run before the started intent is read from the
        // popup activity.
        assertEquals(ManagePortfoliosLimitsActivity::class.java.name, AppLauncher.nextStarted(screen)!!.component!!.className)
    }

    /** The open popup hears the limits broadcast (MultiActionReceiver type 9): new limits redraw its rows, an "ok" answer closes it. */
    @Test
    fun theOpenPopupTakesNewLimitsAndClosesWhenBackWithinThePlan() {
        val app = RuntimeEnvironment.getApplication()
        SessionManager.isUpgradeScreenOpen = false
        SessionManager.showPortfolioLimits(app, limits("error"))
        val screen = AppLauncher.start(shadowOf(app).nextStartedActivity).get() as UpgradePlanActivity
        ShadowLooper.idleMainLooper()
        val rows = screen.supportFragmentManager.fragments.filterIsInstance<UpgradePlanFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.upgrade_plan_first_list)
        // what SessionManager sends while the popup is on top
        val fewer = PortfolioLimitsModel("warning", true, "pro", 10, Date(System.currentTimeMillis() + 86_400_000L),
            listOf(PortfolioLimitFieldModel("portfolios", "Portfolios", "5.0", "6")))
        // The action and the extra key are the same string. fewer carries the status "warning" and
        // a single field with 6 used of a 5.0 limit.
        app.sendBroadcast(android.content.Intent("extra_key_portfolio_limits").putExtra("extra_key_portfolio_limits", fewer))
        AppLauncher.idleUntil {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST))
            rows.layout(0, 0, 1080, 3000)
            rows.childCount == 1
        }
        assertEquals("\u2022 Portfolios: 6/5", (rows.getChildAt(0) as TextView).text.toString())
        // There is still exactly one fragment, so the new limits were applied to the open popup
        // rather than shown in a second one.
        assertTrue(screen.supportFragmentManager.fragments.filterIsInstance<UpgradePlanFragment>().size == 1)
        SessionManager.showPortfolioLimits(app, limits("ok"))
        ShadowLooper.idleMainLooper()
        // An "ok" status sent through SessionManager while the popup is up ends the popup: once
        // the looper runs, the activity is finishing.
        assertTrue(screen.isFinishing)
    }
}
