/*
 * Robolectric tests of the goal setup activity, built directly with the extras the goal screens
 * put on it. The first test waits for six goals on the wheel, drives a fling and a tap to select
 * one and saves it, then checks RESULT_OK, the goal model in the result intent and the goal stored
 * by the API. The second switches to the exit-strategy page with its radio button. The third
 * refuses a custom goal of 0 with an error and nothing stored, then keeps one of 125,000.
 */
package usergoal

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.usergoal.activity.SetUpUserGoalActivity
import com.fenmetix.crypto.usergoal.custom_view.WheelView
import com.fenmetix.crypto.usergoal.fragment.SetupCustomUserGoalFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The goal picker, as the goal screens open it: the offered goals, a fling settling on the nearest, one picked and kept; a custom goal of nothing refused, one of our own kept. */
@RunWith(RobolectricTestRunner::class)
class SetUpUserGoalTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Raw response text of the stored exit-strategy coins; the tests look for "amount" in it to
     * tell whether a goal is kept.
     */
    private fun keptGoal(): String = PortfolioTestSupport.api("GET", "v2/portfolio_goal/exit_strategy/coins?currency=USD")

    /**
     * Builds the activity directly with the update-goal flag and a source, instead of opening it
     * through a screen.
     */
    private fun open(): FragmentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SetUpUserGoalActivity::class.java)
            .putExtra("extra_key_update_goal", true).putExtra("EXTRA_KEY_SOURCE", "exit_portfolio_preview")
        return PortfolioTestSupport.build(SetUpUserGoalActivity::class.java, intent)
    }

    @Test
    fun offeredGoalIsPickedAndKept() {
        val longTerm = portfolio("Long term")
        transaction(longTerm, "bitcoin", "buy", 1.0, 30000.0)
        transaction(longTerm, "ethereum", "buy", 2.0, 2000.0)
        val activity = open()
        val wheel = activity.findViewById<WheelView>(R.id.wheel_view)
        // Children of the wheel's first child, cast to TextView, which throws on any other view;
        // blank rows are dropped, so only labelled goals count.
        val rows = { (wheel.getChildAt(0) as android.view.ViewGroup).let { col -> (0 until col.childCount).map { (col.getChildAt(it) as TextView) } }.filter { it.text.isNotEmpty() } }
        // Six, as many as the goal prices the repository offers.
        PortfolioTestSupport.waitUntil { rows().size == 6 }
        assertEquals(6, rows().size)
        val save = activity.findViewById<AppCompatButton>(R.id.btn_user_goal_update_goal)
        // The save button is hidden until a goal is selected.
        assertEquals(false, save.isShown)

        // A fling let go three quarters past the third goal settles on the fourth.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // 11/4 item heights is index 2 plus 0.75 of an item, in integer pixels: an itemHeight of
        // 40 gives 110. Being more than half past the third goal, the scroll should settle on
        // index 3.
        wheel.scrollTo(0, wheel.itemHeight * 11 / 4)
        // An up event with no down before it, at 0,0 with times 0, is enough to start the wheel's
        // settling; the idle below lets it run.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(3, wheel.getSelectedIndex)
        assertTrue(save.isShown)

        // The third goal offered is picked and kept.
        rows()[2].performClick()
        assertEquals(2, wheel.getSelectedIndex)
        assertTrue(save.isShown)
        save.performClick()
        PortfolioTestSupport.waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The Portfolio page's goal launcher (PortfolioActivityResultHandler 6) takes the kept goal from this extra.
        assertTrue(androidx.core.content.IntentCompat.getParcelableExtra(shadowOf(activity).resultIntent, "extra_key_goal_model",
            com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel::class.java)?.userGoal != null)
        assertTrue(keptGoal().contains("\"amount\""))
    }

    @Test
    fun theRadioSwitchesToTheExitStrategyPage() {
        val activity = open()
        val pager = activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vp_setup_goal)
        // Waits for the first page's custom goal button, so the pager is loaded before the switch.
        PortfolioTestSupport.waitUntil { activity.findViewById<AppCompatButton>(R.id.btn_add_custom_goal)?.isShown == true }
        activity.findViewById<android.widget.RadioButton>(R.id.rb_setup_goal_tab_exit_strategy).performClick()
        PortfolioTestSupport.waitUntil { pager.currentItem == 1 && activity.findViewById<android.view.View>(R.id.btn_continue)?.isShown == true }
        assertEquals(1, pager.currentItem)
        assertTrue(activity.findViewById<android.view.View>(R.id.btn_continue).isShown)
    }

    @Test
    fun customGoalOfNothingIsRefused() {
        val activity = open()
        PortfolioTestSupport.waitUntil { activity.findViewById<AppCompatButton>(R.id.btn_add_custom_goal).isShown }
        activity.findViewById<AppCompatButton>(R.id.btn_add_custom_goal).performClick()
        // Runs the pending transaction so the custom goal fragment is listed.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The fragment sits one level down, under one of the activity's fragments.
        val sheet = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<SetupCustomUserGoalFragment>().single()
        val root = sheet.requireView()
        root.findViewById<TextView>(R.id.et_custom_goal).text = "0"
        root.findViewById<AppCompatButton>(R.id.btn_custom_goal_save).performClick()
        // Checked without waiting: a goal of 0 is refused at once, and the API has no amount
        // stored.
        assertTrue(root.findViewById<TextView>(R.id.tv_custom_goal_error).isShown)
        assertTrue(!keptGoal().contains("\"amount\""))

        // 125,000 is accepted: the activity finishes and the stored goal holds that number.
        root.findViewById<TextView>(R.id.et_custom_goal).text = "125000"
        root.findViewById<AppCompatButton>(R.id.btn_custom_goal_save).performClick()
        PortfolioTestSupport.waitUntil { activity.isFinishing }
        assertTrue(keptGoal().contains("125000"))
    }
}
