/*
 * Opens NewsWebViewActivity in two ways and checks what it shows and sends. The first way is a
 * team updates row, whose click puts the posts into the intent; the second is
 * NewsActivityIntents.open for a post from the news list. The tests then check the pager, the
 * page's web view, the browser intent and the report recorded by BackendStub. setUp resets the
 * backend before each test so reactions do not carry over, and tearDown closes every activity
 * AppLauncher started.
 */
package com.fenmetix.crypto.home

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.news.NewsWebViewHolder
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.news.NewsFragment
import com.fenmetix.crypto.home.news.NewsTabFragment
import com.fenmetix.crypto.home.news.NewsWebViewActivity
import com.fenmetix.crypto.models.Channel
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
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

/**
 * The news viewer opened on a team post is a pager of the list's posts; "swipe to next" shows the next post's page.
 * "Details" opens the shown post's article in the browser. A post's "Report" asks first, then sends the report and closes the viewer.
 */
@RunWith(RobolectricTestRunner::class)
class NewsViewerSwipeTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun swipeToNextShowsTheNextPost() {
        // The launch link with a news path makes the home open on the news tab; pager page 1 then
        // holds the team updates list.
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/news/n-3"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        ShadowLooper.idleMainLooper()
        val tab = home.supportFragmentManager.fragments.filterIsInstance<NewsTabFragment>().single()
        tab.requireView().findViewById<ViewPager>(R.id.pager_fragment_news_tab).currentItem = 1
        ShadowLooper.idleMainLooper()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.list_fragment_team_updates_news)
        // More than two posts are needed so that row 1 has a next post to move to.
        HomeTestSupport.waitFor { (list.adapter?.itemCount ?: 0) > 2 }
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        list.getChildAt(1).performClick()
        // The row click is read from the home's started intents, and the viewer is built from that
        // same intent, so it receives the posts under the tag_news_web extra.
        val intent = shadowOf(home).nextStartedActivity
        val posts = IntentCompat.getParcelableArrayListExtra(intent, "tag_news_web", Channel::class.java)!!
        val viewer = Robolectric.buildActivity(NewsWebViewActivity::class.java, intent).setup().visible().get()
        val pager = viewer.findViewById<ViewPager2>(R.id.viewPager)
        // The viewer opens on the clicked post, index 1, so pager positions and indexes into posts
        // line up.
        assertEquals(1, pager.currentItem)

        // Swipe to next moves the pager forward by one, from 1 to 2.
        viewer.findViewById<View>(R.id.tvSwipeToNext).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(2, pager.currentItem)
        // The title is found by position, as the second child of the content's first view group,
        // so it depends on that layout order.
        val title = (viewer.findViewById<View>(android.R.id.content) as android.view.ViewGroup).let {
            ((it.getChildAt(0) as android.view.ViewGroup).getChildAt(1) as TextView).text.toString()
        }
        assertEquals(posts[2].title, title)
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0; measuring it with exact
        // specs binds the page at position 2 so its web view can be checked.
        val pages = pager.getChildAt(0) as RecyclerView
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        pages.layout(0, 0, 1080, 1600)
        val page = pages.findViewHolderForAdapterPosition(2) as NewsWebViewHolder
        // The page's web view must have loaded the post's own URL.
        assertEquals(posts[2].url, shadowOf(page.webView).lastLoadedUrl)

        // "Details" opens the shown post's article in the browser
        viewer.findViewById<View>(R.id.news_details_button).performClick()
        val article = shadowOf(viewer).nextStartedActivity
        // The browser intent must be a VIEW on the shown post's URL; action and data are compared
        // as one pair.
        assertEquals(android.content.Intent.ACTION_VIEW to posts[2].url, article.action to article.dataString)
    }

    @Test
    fun reportAsksThenSendsAndCloses() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_more).performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.action_more_news).performClick()
        ShadowLooper.idleMainLooper()
        val news = home.supportFragmentManager.fragments.last() as NewsFragment
        val list = home.findViewById<RecyclerView>(R.id.recycler_fragment_news)
        HomeTestSupport.waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        // The second post in the adapter is the one reported, and its id keys the backend's
        // reactions.
        val post = news.adapter.news[1]
        val id = post.id!!
        app.intents.NewsActivityIntents.open(home, post)
        val viewer = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as NewsWebViewActivity

        // The report control is found by its text anywhere in the window, and single requires
        // exactly one match.
        val report = ArrayList<View>().also { viewer.window.decorView.findViewsWithText(it, viewer.getString(R.string.news_report), View.FIND_VIEWS_WITH_TEXT) }
        report.single().performClick()
        // Running pending transactions makes the confirmation dialog appear among the fragments
        // before it is looked up.
        val confirm = viewer.supportFragmentManager.also { it.executePendingTransactions() }.fragments
            .filterIsInstance<ConfirmationDialogFragment>().single()
        assertEquals(viewer.getString(R.string.news_report_title), confirm.title)
        // No reaction exists for the post before Yes, so any reaction found afterwards can only
        // come from this report.
        assertTrue(BackendStub.backend!!.newsReactions[id].isNullOrEmpty())
        confirm.requireView().findViewById<View>(R.id.btnYes).performClick()
        // After Yes, all of the post's reaction lists flattened together must be exactly one
        // value, 4, and the viewer must then finish.
        HomeTestSupport.waitFor { BackendStub.backend!!.newsReactions[id]?.values?.flatten() == listOf(4) }
        HomeTestSupport.waitFor { viewer.isFinishing }
    }
}
