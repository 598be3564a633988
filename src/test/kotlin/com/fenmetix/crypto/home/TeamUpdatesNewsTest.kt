/*
 * A Robolectric test drives the news tab from a news link to its Team updates page and on into a
 * coin's comments. It switches the tab's pager to its second page, waits for the team posts to
 * load, then reads rows, votes on one and opens them. Each step is checked against both the
 * reactions and comments the backend recorded and what the rows show. Activities that home starts
 * are read from its recorded intents, and the comments screen is built from one.
 */
package com.fenmetix.crypto.home

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.comments.CommentsActivity
import com.fenmetix.crypto.home.news.NewsTabFragment
import com.fenmetix.crypto.home.news.NewsWebViewActivity
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/** A news link opens the news tab; its Team updates page lists the teams' posts, votes on them, opens one and a coin's comments. */
@RunWith(RobolectricTestRunner::class)
class TeamUpdatesNewsTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun teamUpdatesListVoteOpenAndComment() {
        // The splash screen gets a news link as its data, and the home screen it starts opens on
        // the news tab.
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/news/n-3"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        ShadowLooper.idleMainLooper()
        val tab = home.supportFragmentManager.fragments.filterIsInstance<NewsTabFragment>().single()
        // Pager page 1 holds the Team updates list.
        tab.requireView().findViewById<ViewPager>(R.id.pager_fragment_news_tab).currentItem = 1
        ShadowLooper.idleMainLooper()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.list_fragment_team_updates_news)
        // The test waits until the adapter has more than one item before any row is read.
        HomeTestSupport.waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        // The list is laid out before every read, so after a vote or a load the children match the
        // adapter's current data; the child index stands for the row's position.
        fun row(i: Int): View { list.measure(1080, 20000); list.layout(0, 0, 1080, 20000); return list.getChildAt(i) }
        // newest first: the data file's team posts by age
        val titles = (0 until list.adapter!!.itemCount).map { row(it).findViewById<TextView>(R.id.label_item_news_title).text.toString() }
        assertEquals(listOf("Core release 27.1 is out", "Devnet for the next upgrade is live", "Community call recording",
            "Validator client update recommended", "Developer meeting notes"), titles)
        assertEquals("Bearish:", row(0).findViewById<TextView>(R.id.label_fragment_news_bearish).text.toString())

        // a bullish vote on the second post reaches the backend and the row shows its count
        row(1).findViewById<View>(R.id.label_fragment_news_bullish).performClick()
        // The vote is checked at the backend first: the reactions stored for post t2 flatten to
        // the single value 2.
        HomeTestSupport.waitFor { BackendStub.backend!!.newsReactions["t2"]?.values?.flatten() == listOf(2) }
        // Then the row's bullish count must show 1 once the update reaches the list.
        HomeTestSupport.waitFor { row(1).findViewById<TextView>(R.id.label_fragment_news_bullish_value).text == "1" }

        // the row opens the viewer on that post
        row(1).performClick()
        val viewer = shadowOf(home).nextStartedActivity
        assertEquals(NewsWebViewActivity::class.java.name, viewer.component!!.className)
        // The viewer receives the clicked row's position, 1, under tag_news_web_position.
        assertEquals(1, viewer.getIntExtra("tag_news_web_position", -1))

        // a post pinned to a coin opens the coin's comments: an empty comment is not sent, a typed one is kept
        row(0).findViewById<View>(R.id.action_comments_icon_news).performClick()
        val commentsIntent = shadowOf(home).nextStartedActivity
        assertEquals(CommentsActivity::class.java.name, commentsIntent.component!!.className)
        // Robolectric does not start CommentsActivity by itself, so it is built from the recorded
        // intent.
        val comments = Robolectric.buildActivity(CommentsActivity::class.java, commentsIntent).setup().get()
        HomeTestSupport.waitFor { comments.list.childCount > 0 }
        comments.input.setText("  ")
        comments.findViewById<View>(android.R.id.content).let { root ->
            fun send() = ((root as android.view.ViewGroup).getChildAt(0) as android.view.ViewGroup).let { it.getChildAt(it.childCount - 1) }
            send().performClick()
            // After a whitespace-only comment, the backend holds no comment for bitcoin: either no
            // entry at all or an empty one.
            assertTrue(BackendStub.backend!!.coinComments["bitcoin"].isNullOrEmpty())
            comments.input.setText("Looking forward to it")
            send().performClick()
        }
        HomeTestSupport.waitFor { BackendStub.backend!!.coinComments["bitcoin"]?.size == 1 }
        // The first row's text must end with the sent comment.
        HomeTestSupport.waitFor { (comments.list.getChildAt(0) as TextView).text.endsWith("Looking forward to it") }
    }
}
