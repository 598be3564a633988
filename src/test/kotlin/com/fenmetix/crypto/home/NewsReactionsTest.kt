package com.fenmetix.crypto.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.news.NewsFragment
import com.fenmetix.crypto.home.news.NewsWebViewActivity
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/** Bullish / bearish votes on the news list's rows and in the news viewer (NewsActionListener, NewsReactionCallback, WebNewsReactionCallback). */
@RunWith(RobolectricTestRunner::class)
class NewsReactionsTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun votes(id: String) = BackendStub.backend!!.newsReactions[id]?.values?.flatten().orEmpty()

    @Test
    fun votesAreSentShownAndUndoneWhenRefused() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_more).performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.action_more_news).performClick()
        ShadowLooper.idleMainLooper()
        val news = home.supportFragmentManager.fragments.last() as NewsFragment
        val list = home.findViewById<RecyclerView>(R.id.recycler_fragment_news)
        HomeTestSupport.waitFor { (list.adapter?.itemCount ?: 0) > 2 }
        fun row(i: Int): View { list.measure(1080, 20000); list.layout(0, 0, 1080, 20000); return list.getChildAt(i) }
        fun value(i: Int, id: Int) = row(i).findViewById<TextView>(id).text.toString()
        val ids = news.adapter.news.map { it.id!! }

        // a bullish vote on the first post and a bearish one on the second reach the backend and show at once
        row(0).findViewById<View>(R.id.label_bullish).performClick()
        row(1).findViewById<View>(R.id.label_bearish).performClick()
        assertEquals("1", value(0, R.id.label_bullish_value))
        HomeTestSupport.waitFor { votes(ids[0]) == listOf(2) && votes(ids[1]) == listOf(3) }

        // with the backend down a vote is undone
        HomeTestSupport.withBackendDown {
            row(2).findViewById<View>(R.id.label_bullish).performClick()
            assertEquals("1", value(2, R.id.label_bullish_value))
            HomeTestSupport.waitFor { value(2, R.id.label_bullish_value) == "0" }
        }
        assertTrue(votes(ids[2]).isEmpty())

        // the viewer opened on a post votes the same way; a second tap takes the vote back
        app.intents.NewsActivityIntents.open(home, news.adapter.news[1])
        val viewer = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as NewsWebViewActivity
        assertTrue(viewer.bearish.text.endsWith(": 1"))
        viewer.bearish.performClick()
        assertTrue(viewer.bearish.text.endsWith(": 0"))
        // the vote is handed back to the screen that opened the viewer (the home's top news reload on it)
        assertTrue(org.robolectric.Shadows.shadowOf(viewer).resultIntent.getBooleanExtra("KEY_NEWS_REACTION_CHANGED", false))
        HomeTestSupport.waitFor { votes(ids[1]).isEmpty() }
    }
}
