/*
 * Robolectric test of the goal info sheet on the exit-strategy portfolio screen. With holdings and
 * a goal of 250,000 USD stored, the app is opened from an exit_strategy link and the screen's
 * story view is tapped. The sheet must show its title, the goal amount and a percent progress,
 * hide its second action, and its first action must close it and start the goal setup for an
 * update.
 */
package usergoal

import android.net.Uri
import android.widget.TextView
import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.usergoal.activity.SetUpUserGoalActivity
import com.fenmetix.crypto.usergoal.fragment.GoalInfoBottomSheetFragment
import com.fenmetix.crypto.usergoal.fragment.LorreVikPortfolioFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** On the exit-strategy portfolio a tap on the goal card opens the goal info sheet; "set a new goal" opens the goal picker. */
@RunWith(RobolectricTestRunner::class)
class GoalInfoSheetTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun theGoalCardShowsTheGoalAndItsProgressThenSetsANewGoal() {
        val longTerm = portfolio("Long term")
        transaction(longTerm, "bitcoin", "buy", 1.0, 30000.0)
        transaction(longTerm, "ethereum", "buy", 2.0, 2000.0)
        PortfolioTestSupport.api("POST", "v2/portfolio_goal", """{"amount":250000,"currency":"USD"}""")

        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/exit_strategy")))
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        fun screen() = home.supportFragmentManager.fragments.filterIsInstance<LorreVikPortfolioFragment>().firstOrNull()
        // Waits for the content to be visible, so the tap below reaches a loaded goal card.
        waitUntil { screen()?.binding?.contentBinding?.getRoot()?.visibility == View.VISIBLE }
        fun sheets() = screen()!!.childFragmentManager.fragments.filterIsInstance<GoalInfoBottomSheetFragment>()

        screen()!!.requireView().findViewById<View>(R.id.story_view).performClick()
        // The sheet can be listed before its view exists, so the wait is for a view.
        waitUntil { sheets().any { it.view != null } }
        val sheet = sheets().single().requireView()
        assertEquals("Exit strategy", sheet.findViewById<TextView>(R.id.tv_goal_info_title).text.toString())
        // The goal of 250000 is shown with grouping, as "250,000".
        assertTrue(sheet.findViewById<TextView>(R.id.tv_goal_info_portfolio_title).text.contains("250,000"))
        // Only checks that the progress is given as a percentage, whatever its value.
        assertTrue(sheet.findViewById<TextView>(R.id.tv_goal_info_weighted_progress).text.contains("%"))
        // This goal card has nothing to share or connect: only the one action.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.btn_goal_info_action_two).visibility)

        // The first action closes the sheet and starts the setup from home.
        sheet.findViewById<View>(R.id.btn_goal_info_action_one).performClick()
        waitUntil { sheets().isEmpty() }
        val intent = AppLauncher.nextStarted(home)!!
        assertEquals(SetUpUserGoalActivity::class.java.name, intent.component?.className)
        // Unlike the goal card's top view, which asks for tab 1, this intent names no tab.
        assertFalse(intent.hasExtra("extra_key_select_tab"))
        // The default false makes a missing extra fail.
        assertTrue(intent.getBooleanExtra("extra_key_update_goal", false))
    }
}
