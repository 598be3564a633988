/*
 * Robolectric test of paging in a coin's news tab. setUp adds 15 extra Bitcoin posts to the stub
 * backend, which sits beside the data file's 2 posts. The test opens the first top coin and
 * selects the news tab, then waits for a first page of 15 items. Scrolling halfway must not fetch
 * more. Scrolling to the end must append exactly the 2 remaining posts. The posts are kept in
 * added so tearDown removes exactly them from the shared backend.
 */
package com.fenmetix.crypto.coin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The coin news tab pages on: scrolled to its end, TaskDispatcher (kind 7) loads the next page. */
@RunWith(RobolectricTestRunner::class)
class CoinNewsPagingTest {

    private val started = ArrayList<ActivityController<out Activity>>()
    /**
     * The inserted post objects, kept so tearDown can remove these and no others.
     */
    private val added = ArrayList<JsonObject>()

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        // Resets the stub before extending its news list, so posts from a previous test don't pile
        // up.
        stubs.server.BackendStub.reset()
        // 15 older bitcoin posts next to the data file's 2: the app asks 15 a page, so a second page is there
        @Suppress("UNCHECKED_CAST")
        val news = stubs.server.BackendStub.backend!!.market.news as MutableList<JsonObject>
        for (i in 1..15) {
            added.add(JsonObject().apply {
                addProperty("id", "paging$i"); addProperty("title", "Older post $i"); addProperty("source", "Ledger Daily")
                // hoursAgo runs 101 to 115, so post 15 is the oldest. The assertion at the end
                // shows posts 14 and 15 land on page two.
                addProperty("hoursAgo", 100L + i); add("coins", JsonArray().apply { add("bitcoin") })
            })
        }
        news.addAll(added)
    }

    @After
    fun tearDown() {
        // Removes only this test's posts from the shared news list. The safe calls skip this if
        // the backend is gone.
        stubs.server.BackendStub.backend?.market?.news?.let { (it as MutableList<*>).removeAll(added) }
        started.reversed().forEach { it.pause().stop().destroy() }
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            assertTrue("state not reached in 15 s", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    private fun start(intent: Intent): Activity = AppLauncher.start(intent).also { started.add(it) }.get()

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val splash = start(AppLauncher.launchIntent())
        val home = start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        await { (home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)?.adapter?.itemCount ?: 0) > 0 }
        val list = home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        list.getChildAt(0).performClick()
        val details = start(AppLauncher.nextStarted(home)!!) as CoinDetailsActivity
        // Selects the tab at position 4, whose content holds the news container awaited below.
        details.findViewById<TabLayout>(R.id.tab_layout).getTabAt(4)!!.select()
        ShadowLooper.idleMainLooper()

        // 15 children is one full first page.
        await { (details.findViewById<LinearLayout>(R.id.news_container_fragment_coin_news)?.childCount ?: 0) == 15 }
        val container = details.findViewById<LinearLayout>(R.id.news_container_fragment_coin_news)
        // Two levels up from the container is the scroll view; this cast breaks if that nesting
        // changes.
        val scroll = container.parent.parent as NestedScrollView
        val exactly = View.MeasureSpec.EXACTLY
        // EXACTLY specs fix the viewport at 1080×800, so the content's extra height becomes scroll
        // range.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(800, exactly))
        scroll.layout(0, 0, 1080, 800)
        // The largest scroll offset: content bottom minus viewport height.
        val end = scroll.getChildAt(0).bottom - scroll.height
        // A range over 400 keeps the halfway point more than 200 px away from the end.
        assertTrue(end > 400)

        // halfway down: nothing more is asked
        scroll.scrollTo(0, end / 2)
        // About half a second of idling gives any wrongly triggered fetch time to arrive.
        repeat(10) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        assertEquals(15, container.childCount)

        // at the end: the next page (the 2 oldest posts) is added below; the end is taken from the current layout each
        // time (a later layout pass of the page may resize the scroll view)
        await {
            val bottom = scroll.getChildAt(0).bottom - scroll.height
            // Scrolling to bottom - 1 first changes the position, so the scroll to the end
            // registers as a change even when the view was already there.
            scroll.scrollTo(0, bottom - 1); scroll.scrollTo(0, bottom)
            container.childCount >= 17
        }
        // Exactly 17 means the 2 remaining posts were added once and no further page followed.
        assertEquals(17, container.childCount)
        assertEquals(listOf("Older post 14", "Older post 15"),
            (15 until 17).map { container.getChildAt(it).findViewById<TextView>(R.id.label_news_title).text.toString() })
    }
}
