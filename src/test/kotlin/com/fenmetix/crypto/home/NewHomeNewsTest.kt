/*
 * Exercises the news parts of the new home and its loyalty icon. It checks the top news list
 * against the backend's news, the per-row reaction taps and how a failed vote is undone, the path
 * from the icon through email login to the loyalty quests, and the news viewer's result that
 * decides whether the news reload. openHome starts the app from the launcher and checks that the
 * Main tab holds NewHomeFragment. The click extension taps a view and drains the main looper, so
 * that its effects are in place for the next assertion. The backend's news and newsReactions
 * collections are read directly to compare what the page shows with what the server holds.
 */
package com.fenmetix.crypto.home

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.fenmetix.crypto.home.news.NewsFragment
import com.fenmetix.crypto.login.EmailLoginActivity
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import com.fenmetix.crypto.start.AppLauncher
import loyalty.LoyaltyTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.Account
import stubs.server.BackendStub

/** On the Main tab: the new home's top news, its "show all", and the Spark icon (NewHomeEventHandler kinds 1, 12, 13, 25, 27). */
@RunWith(RobolectricTestRunner::class)
class NewHomeNewsTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun openHome(): HomeActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        assertTrue(home.currentFragment is NewHomeFragment)
        return home
    }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun topNewsShowTheBackendsNewsAndShowAllOpensTheNewsList() {
        val home = openHome()
        val list = home.findViewById<RecyclerView>(R.id.recycler_new_home_top_news)
        // Waiting only for a non-empty adapter; the full list is compared after layout.
        HomeTestSupport.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        val shown = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.label_news_title).text.toString() }
        // Titles must match the backend's news one for one and in the same order.
        assertEquals(BackendStub.backend!!.market.news.map { it["title"].asString }, shown)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.container_new_home_news).visibility)
        // Once the news are loaded, the loading shimmer is hidden and the real container shown.
        assertEquals(View.GONE, home.findViewById<View>(R.id.shimmer_new_home_news).visibility)

        // A row opens the news viewer on that post within the top news (MultiClickListener kind 8)
        list.getChildAt(1).performClick()
        // The tap starts an activity instead of a fragment, so the started intent is read from the
        // home.
        val viewer = AppLauncher.nextStarted(home)!!
        assertEquals(com.fenmetix.crypto.home.news.NewsWebViewActivity::class.java.name, viewer.component!!.className)
        // The second row was tapped, so the viewer is told to select position 1 of the list it
        // shows.
        assertEquals(1, viewer.getIntExtra("KEY_SELECTED_NEWS_POSITION", -1))

        home.click(R.id.action_new_home_show_all_news)
        // Show all pushes the news list onto the activity's own fragments.
        assertTrue(home.supportFragmentManager.fragments.last() is NewsFragment)
    }

    /** Kind 2: bullish/bearish taps on top news rows reach the backend and redraw the row; a second tap takes the vote back. */
    @Test
    fun topNewsReactionsAreSentAndShown() {
        val home = openHome()
        val list = home.findViewById<RecyclerView>(R.id.recycler_new_home_top_news)
        HomeTestSupport.waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        // The list is laid out again before each lookup, because a redraw after a tap can replace
        // the child views.
        fun row(i: Int): View {
            list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
            return list.getChildAt(i)
        }
        fun bullish(i: Int) = row(i).findViewById<TextView>(R.id.label_bullish_value).text.toString()
        // News ids in the backend's order, matching the row order checked in the test above.
        val ids = BackendStub.backend!!.market.news.map { it["id"].asString }
        val reactions = BackendStub.backend!!.newsReactions

        row(0).findViewById<View>(R.id.label_bullish).performClick()
        row(1).findViewById<View>(R.id.label_bearish).performClick()
        // One reactions entry per tapped news item, so two taps on two rows give two entries.
        HomeTestSupport.waitFor { reactions.size == 2 }
        // Each news id maps to a single entry whose list holds what was sent: 2 for the bullish
        // tap on row 0, 3 for the bearish tap on row 1.
        assertEquals(listOf(2), reactions.getValue(ids[0]).values.single().toList())
        assertEquals(listOf(3), reactions.getValue(ids[1]).values.single().toList())
        // The bullish count on row 0 goes from 0 to 1 after the tap.
        assertEquals("1", bullish(0))

        // A second tap, this time on the count label, takes the vote back: the backend's list for
        // that news empties and the shown count returns to "0".
        row(0).findViewById<View>(R.id.label_bullish_value).performClick()
        HomeTestSupport.waitFor { reactions.getValue(ids[0]).values.single().isEmpty() }
        assertEquals("0", bullish(0))

        // A vote the backend cannot take is undone and its message shown (kind 10)
        org.robolectric.shadows.ShadowToast.reset()
        HomeTestSupport.withBackendDown {
            // The vote cannot reach the backend, so the page must undo its local count and show a
            // message.
            row(0).findViewById<View>(R.id.label_bullish).performClick()
            // another failed request may show its toast first: wait for the vote's own undo too
            HomeTestSupport.waitFor { org.robolectric.shadows.ShadowToast.getLatestToast() != null && bullish(0) == "0" }
        }
        assertEquals("0", bullish(0))
        // The failed vote never reached the backend, so the stored reactions stay empty.
        assertTrue(reactions.getValue(ids[0]).values.single().isEmpty())
    }

    /** Signed out, the Spark icon asks for a sign-in; signed in, it opens the loyalty program on its quests. */
    @Test
    fun sparkOpensLoginThenTheLoyaltyQuests() {
        // Registers an account with a known email and password, so the login form below can sign
        // in.
        Account("user-anna").also {
            it.email = "anna@example.com"; it.password = "secret123"; it.username = "anna"
            BackendStub.backend!!.accounts[it.id] = it
        }
        val home = openHome()
        home.click(R.id.iv_new_home_loyalty_icon)
        val started = AppLauncher.nextStarted(home)!!
        // While signed out, the icon opens the email login instead of the loyalty program.
        assertEquals(EmailLoginActivity::class.java.name, started.component!!.className)

        val login = AppLauncher.start(started).get() as EmailLoginActivity
        login.findViewById<EditText>(R.id.input_activity_email_login_email).setText("anna@example.com")
        login.findViewById<EditText>(R.id.input_activity_email_login_password).setText("secret123")
        login.click(R.id.action_activity_email_login_sign_up)
        // The login activity finishing marks a successful sign-in.
        AppLauncher.idleUntil { login.isFinishing }
        assertTrue(login.isFinishing)

        // The same icon, now signed in, opens the loyalty screen.
        home.click(R.id.iv_new_home_loyalty_icon)
        val loyalty = AppLauncher.nextStarted(home)!!
        assertEquals(LoyaltyActivity::class.java.name, loyalty.component!!.className)
        // The loyalty screen is asked to open on its quests tab through the selected-tab extra.
        assertEquals(LoyaltyTab.TAB_QUESTS.tabIndex, loyalty.getIntExtra(LoyaltyActivity.EXTRA_KEY_SELECTED_TAB, -1))
        assertTrue(AppLauncher.start(loyalty).get() is LoyaltyActivity)
    }

    /** With the backend unreachable the news request fails and the page hides its news section. */
    @Test
    fun failedNewsRequestHidesTheSection() {
        HomeTestSupport.withBackendDown {
            val activity = HomeTestSupport.host(NewHomeFragment())
            // A failed news request hides both the section and its shimmer, instead of leaving a
            // loading state.
            HomeTestSupport.waitFor { activity.findViewById<View>(R.id.container_new_home_news)?.visibility == View.GONE }
            assertEquals(View.GONE, activity.findViewById<View>(R.id.container_new_home_news).visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.shimmer_new_home_news).visibility)
        }
    }

    /** The news viewer's answer (NewHomeTabHandler): a changed reaction reloads the top news; any other answer leaves them. */
    @Test
    fun newsViewerReportingAChangedReactionReloadsTheTopNews() {
        val home = openHome()
        val fragment = home.currentFragment as NewHomeFragment
        val list = home.findViewById<RecyclerView>(R.id.recycler_new_home_top_news)
        // Waits for loading to end, so that the observer added below counts only reloads that the
        // viewer's answer causes.
        HomeTestSupport.waitFor { (list.adapter?.itemCount ?: 0) > 0 && fragment.viewModel.newsLoading.value == false }
        var reloads = 0
        // Counts each change of newsLoading to true. One reload means one increment.
        val counter = androidx.lifecycle.Observer<Boolean> { if (it == true) reloads++ }
        fragment.viewModel.newsLoading.observeForever(counter)
        fun openAndReturn(answer: android.content.Intent) {
            list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
            list.getChildAt(0).performClick()
            // The result is delivered to the home for the intent it just started, as if the viewer
            // had closed with RESULT_OK.
            shadowOf(home).receiveResult(AppLauncher.nextStarted(home)!!, Activity.RESULT_OK, answer)
            ShadowLooper.idleMainLooper()
        }

        // An answer without the reaction extra must not reload the news.
        openAndReturn(android.content.Intent())
        assertEquals(0, reloads)

        // With KEY_NEWS_REACTION_CHANGED set to true, exactly one reload runs.
        openAndReturn(android.content.Intent().putExtra("KEY_NEWS_REACTION_CHANGED", true))
        assertEquals(1, reloads)
        HomeTestSupport.waitFor { fragment.viewModel.newsLoading.value == false }
        // After the reload, the list again holds every news item the backend has.
        assertEquals(BackendStub.backend!!.market.news.size, list.adapter!!.itemCount)
        fragment.viewModel.newsLoading.removeObserver(counter)
    }
}
