/*
 * Tests the loyalty program's quests list. openLoyalty signs in through the email login screen,
 * checks that the More tab swaps the invitation row for the spark balance row, then opens the
 * loyalty screen. row scrolls the quests RecyclerView to a quest by title and returns its item
 * view, because rows off screen have no view holder. The test checks the quest count and the
 * balance the seeded favorite earned, and that a done quest's tap starts nothing. It checks that
 * the social quest opens its link and the stub credits it. After pullToRefresh, the balance and
 * check marks must show the new state. Balances are compared as label text.
 */
package com.fenmetix.crypto.loyalty

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.login.EmailLoginActivity
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import com.fenmetix.crypto.start.AppLauncher
import loyalty.quests.QuestsAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.Account
import stubs.server.BackendStub
import stubs.server.sparksOf

/** From the More tab: the spark balance row opens the loyalty program's quests; a social quest is completed and earns sparks. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyQuestsTest {

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        Account("user-anna").also {
            it.email = "anna@example.com"; it.password = "secret123"; it.username = "anna"
            // One favorite makes the favorites quest done before the screen opens, which gives the
            // starting balance of 10.
            it.favorites.add("bitcoin")
            BackendStub.backend!!.accounts[it.id] = it
        }
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Launcher -> More -> Sign in as anna -> Spark balance. */
    private fun openLoyalty(): LoyaltyActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.click(R.id.home_nav_more)
        // Before sign-in the spark balance row is hidden.
        assertEquals(View.GONE, home.findViewById<View>(R.id.action_more_spark_balance).visibility)
        home.click(R.id.action_more_login)
        val started = AppLauncher.nextStarted(home)!!
        val login = AppLauncher.start(started).get() as EmailLoginActivity
        login.findViewById<EditText>(R.id.input_activity_email_login_email).setText("anna@example.com")
        login.findViewById<EditText>(R.id.input_activity_email_login_password).setText("secret123")
        login.click(R.id.action_activity_email_login_sign_up)
        AppLauncher.idleUntil { login.isFinishing }
        // The login result is handed to home by hand; that is what makes the More tab switch rows.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        // Signed in, the tab offers the spark balance in place of the invitation at once
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.action_more_spark_balance).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.action_more_invite_friends).visibility)
        home.click(R.id.action_more_spark_balance)
        return AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as LoyaltyActivity
    }

    private fun LoyaltyActivity.quests() = findViewById<RecyclerView>(R.id.rv_quests)

    private fun LoyaltyActivity.row(title: String): View {
        val list = quests()
        // If no quest has the title, the position is -1, no holder is found and the !! fails the
        // test.
        val position = (list.adapter as QuestsAdapter).currentList.indexOfFirst { it.title == title }
        list.scrollToPosition(position)
        // The idle lets the list lay out after the scroll so the row's holder is bound.
        ShadowLooper.idleMainLooper()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun LoyaltyActivity.sparks() = findViewById<TextView>(R.id.label_loyalty_sparks).text.toString()

    /** A pull down on the quests list. */
    private fun LoyaltyActivity.pullToRefresh() {
        // The list is scrolled to the top first, because a pull only refreshes when the list
        // cannot scroll further up.
        quests().scrollToPosition(0)
        ShadowLooper.idleMainLooper()
        // The gesture goes to the list's parent, the layout that watches for the pull, not to the
        // list.
        val layout = quests().parent as View
        val t = SystemClock.uptimeMillis()
        // All four events share time t; the finger moves from y 10 to y 500, a 490-pixel pull down
        // at x 100.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 500f, MotionEvent.ACTION_UP to 500f)
            .forEach { (action, y) -> layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0)) }
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun socialQuestEarnsSparksAndDoneQuestsStayDone() {
        val loyalty = openLoyalty()
        // Items and the balance load separately, so the wait needs both before the counts are
        // read.
        AppLauncher.idleUntil { (loyalty.quests().adapter?.itemCount ?: 0) > 0 && loyalty.sparks().isNotEmpty() }
        assertEquals(7, loyalty.quests().adapter!!.itemCount)
        // the favorite anna keeps did the favorites quest: its sparks are her balance
        assertEquals("10", loyalty.sparks())
        assertEquals(View.VISIBLE, loyalty.row("Add a coin to favorites").findViewById<View>(R.id.iv_complete).visibility)

        // a done quest's tap does nothing
        loyalty.row("Add a coin to favorites").performClick()
        ShadowLooper.idleMainLooper()
        // A done quest's tap must start no activity at all.
        assertNull(shadowOf(loyalty).nextStartedActivity)

        // the social quest: its link opens and the server counts it done
        val follow = loyalty.row("Follow us on X")
        assertEquals(View.GONE, follow.findViewById<View>(R.id.iv_complete).visibility)
        follow.performClick()
        val opened = shadowOf(loyalty).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The tap starts a view intent for the quest's link.
        assertEquals("https://x.com/portfolio_tracker", opened.dataString)
        val backend = BackendStub.backend!!
        // Going from 10 to 25 means the stub credited the social quest with 15 sparks; the credit
        // is async, so the test waits for it.
        AppLauncher.idleUntil { backend.sparksOf(backend.accounts["user-anna"]!!) == 25 }
        // The row is disabled right after the tap, before any refresh.
        assertTrue(!follow.isEnabled)

        // pulled down, the list and the balance show it
        loyalty.pullToRefresh()
        // (the list's diff is computed off the main thread)
        val quests = loyalty.quests().adapter as QuestsAdapter
        // Both the label and the list's item must update before the assertions, so the wait checks
        // both.
        AppLauncher.idleUntil { loyalty.sparks() == "25" && quests.currentList.first { it.title == "Follow us on X" }.isCompleted == true }
        assertEquals("25", loyalty.sparks())
        assertEquals(View.VISIBLE, loyalty.row("Follow us on X").findViewById<View>(R.id.iv_complete).visibility)
        // Another social quest stays unmarked, so only the tapped quest was completed.
        assertEquals(View.GONE, loyalty.row("Join our Telegram").findViewById<View>(R.id.iv_complete).visibility)
    }
}
