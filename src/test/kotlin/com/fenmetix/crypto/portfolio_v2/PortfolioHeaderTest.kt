package com.fenmetix.crypto.portfolio_v2

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.usergoal.fragment.GoalInfoBottomSheetFragment
import com.fenmetix.crypto.usergoal.fragment.GoalInfoMoreBottomSheet
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.usergoal.activity.SetUpUserGoalActivity
import com.fenmetix.crypto.usergoal.fragment.SetupCustomUserGoalFragment
import com.simform.refresh.SSPullToRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The Portfolio page's header: a pull reloads the portfolios from the stand-in; the goal set in the app shows its
 * progress; its card's info sheet leads to the more sheet, which changes or hides the goal.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioHeaderTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun pull(layout: View, fromY: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to fromY, MotionEvent.ACTION_MOVE to (fromY + toY) / 2, MotionEvent.ACTION_MOVE to toY, MotionEvent.ACTION_UP to toY)
            .forEach { (action, y) -> MotionEvent.obtain(t, t, action, 5f, y, 0).also { layout.dispatchTouchEvent(it) }.recycle() }
    }

    @Test
    fun aPullShowsWhatTheStandInHoldsNow() {
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 60000.0)
        val root = PortfolioTestSupport.openPortfolioTab()
        val total = { root.findViewById<TextView>(R.id.total_value).text.toString() }
        waitForValue("$64,250.00", total)

        // Bought elsewhere (another device): the page shows it only after a pull
        transaction(main, "ethereum", "buy", 2.0, 3000.0)
        PortfolioTestSupport.awaitCalls()
        assertEquals("$64,250.00", total())
        val refresh = root.findViewById<SSPullToRefreshLayout>(R.id.refresh_layout)
        // A flick shorter than a pull reloads nothing
        pull(refresh, 5f, 20f)
        assertFalse(refresh.isRefreshing)
        pull(refresh, 5f, 400f)
        waitForValue("$70,490.00", total)
        assertFalse(refresh.isRefreshing)
    }

    /** The Portfolio tab of a holder of 1 BTC whose goal (128,500) was set on the app's goal screen; its goal header once shown. */
    private fun openPageWithGoal(): View {
        transaction(portfolio("Main"), "bitcoin", "buy", 1.0, 60000.0)
        // The goal set on the app's goal screen (a custom goal of 128,500)
        val goalScreen = PortfolioTestSupport.build(SetUpUserGoalActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SetUpUserGoalActivity::class.java)
                .putExtra("extra_key_update_goal", true).putExtra("EXTRA_KEY_SOURCE", "portfolio"))
        waitUntil { goalScreen.findViewById<AppCompatButton>(R.id.btn_add_custom_goal).isShown }
        goalScreen.findViewById<AppCompatButton>(R.id.btn_add_custom_goal).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = goalScreen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<SetupCustomUserGoalFragment>().single().requireView()
        sheet.findViewById<TextView>(R.id.et_custom_goal).text = "128500"
        sheet.findViewById<AppCompatButton>(R.id.btn_custom_goal_save).performClick()
        waitUntil { goalScreen.isFinishing }
        PortfolioTestSupport.awaitCalls() // the goal's save reaches the stand-in before the page asks for it

        val root = PortfolioTestSupport.openPortfolioTab()
        val header = root.findViewById<View>(R.id.portfolio_goal_header)
        // The goal loads on a worker thread, then after a short delay on the main thread
        repeat(100) {
            if (header.visibility == View.VISIBLE) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            PortfolioTestSupport.awaitCalls()
            Thread.sleep(50)
        }
        assertEquals(View.VISIBLE, header.visibility)
        return header
    }

    @Test
    fun theGoalSetInTheAppShowsItsProgressInTheHeader() {
        val header = openPageWithGoal()
        waitForValue("50%") { header.findViewById<TextView>(R.id.tv_portfolio_goal_progress).text.toString() }
        assertEquals(View.GONE, header.findViewById<View>(R.id.iv_portfolio_goal_goal_reached).visibility)
    }

    @Test
    fun theGoalCardsMoreSheetChangesOrHidesTheGoal() {
        val header = openPageWithGoal()
        val page = header.findFragment<PortfolioFragment>()
        fun <T : Fragment> sheet(cls: Class<T>) = page.childFragmentManager.fragments.filterIsInstance(cls).singleOrNull()
        // The goal card -> its info sheet -> the sheet's more button: the info sheet gives way to the more sheet
        header.performClick()
        waitUntil { sheet(GoalInfoBottomSheetFragment::class.java)?.view != null }
        sheet(GoalInfoBottomSheetFragment::class.java)!!.requireView().findViewById<View>(R.id.goal_info_more).performClick()
        waitUntil { sheet(GoalInfoMoreBottomSheet::class.java)?.view != null }
        assertNull(sheet(GoalInfoBottomSheetFragment::class.java))
        val more = sheet(GoalInfoMoreBottomSheet::class.java)!!.requireView()
        // Change goal: the goal setup opens on its exit-strategy page, from the goal popup
        more.findViewById<View>(R.id.tv_user_goal_action_change_goal).performClick()
        val setup = shadowOf(page.requireActivity()).nextStartedActivityForResult.intent
        assertEquals(SetUpUserGoalActivity::class.java.name, setup.component!!.className)
        assertEquals(1, setup.getIntExtra("extra_key_select_tab", 0))
        assertEquals("goal_popup", setup.getStringExtra("EXTRA_KEY_SOURCE"))
        // Hide goal: the page's goal card goes
        val hide = more.findViewById<SwitchCompat>(R.id.switch_user_goal_action_hide_goal)
        assertFalse(hide.isChecked)
        hide.performClick()
        waitUntil { header.visibility == View.GONE }
        assertEquals(View.GONE, header.visibility)
    }

    @Test
    fun theGoalSheetOpenedAfterTheGoalScreenSetsANewGoal() {
        val header = openPageWithGoal()
        val page = header.findFragment<PortfolioFragment>()
        fun sheet() = page.childFragmentManager.fragments.filterIsInstance<GoalInfoBottomSheetFragment>().singleOrNull()
        header.performClick()
        waitUntil { sheet()?.view != null }
        sheet()!!.requireView().findViewById<View>(R.id.goal_info_more).performClick()
        waitUntil { page.childFragmentManager.fragments.filterIsInstance<GoalInfoMoreBottomSheet>().singleOrNull()?.view != null }
        page.childFragmentManager.fragments.filterIsInstance<GoalInfoMoreBottomSheet>().single().requireView()
            .findViewById<View>(R.id.tv_user_goal_action_change_goal).performClick()
        // The goal screen closes with OK and no goal; once the goal is read again its sheet opens by itself
        val activity = shadowOf(page.requireActivity())
        activity.receiveResult(activity.nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent())
        pull(page.requireView().findViewById(R.id.refresh_layout), 5f, 400f)
        repeat(100) { if (sheet()?.view == null) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); PortfolioTestSupport.awaitCalls(); Thread.sleep(50) } }
        sheet()!!.requireView().findViewById<View>(R.id.btn_goal_info_action_one).performClick()
        assertEquals(SetUpUserGoalActivity::class.java.name, activity.nextStartedActivityForResult?.intent?.component?.className)
    }
}
