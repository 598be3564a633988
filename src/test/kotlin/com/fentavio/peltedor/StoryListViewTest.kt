package com.fentavio.peltedor

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/** J51: the story viewer pages its stories through the first commit's StoryListView, one StoryLayerView page a story. */
@RunWith(RobolectricTestRunner::class)
class StoryListViewTest {
    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun aTapForwardShowsTheNextStorysPageWithTheViewersHandlers() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        val bars = listOf(home.findViewById<PeltedorView>(R.id.story_view), home.findViewById<PeltedorView>(R.id.second_story_view))
        HomeTestSupport.waitFor { bars.any { it.groups.isNotEmpty() } }
        val bar = bars.first { it.groups.isNotEmpty() }
        val list = bar.peltedorListView as RecyclerView
        list.measure(1080, 400); list.layout(0, 0, 1080, 400)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.contentDescription == "Market recap" }.performClick()
        ShadowLooper.idleMainLooper()
        val viewer = bar.viewer!!
        fun layout() {
            viewer.root.run { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
            ShadowLooper.idleMainLooper()
        }
        fun tap(x: Float) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            val t = SystemClock.uptimeMillis()
            viewer.root.dispatchTouchEvent(MotionEvent.obtain(t, t, it, x, 900f, 0))
        }
        layout()
        val pages = viewer.pages
        // One page a story of the group; the first one is on screen and carries the viewer's handlers.
        assertEquals(viewer.root.findViewById<View>(R.id.rv_stories), pages)
        assertEquals(2, pages.adapter!!.itemCount)
        val first = pages.findPageAt(0)!!
        assertSame(first, pages.getChildAt(0))
        assertNotNull(first.onUserActionClicked)

        // A tap on the right goes on: the list's index follows the story, the next story's page shows with the
        // handlers, and the page it left has none (its layers no longer report to the viewer).
        tap(800f)
        layout()
        assertEquals("ETH week", viewer.storyTitle.toString())
        assertEquals(1, pages.peltedorCurrentIndex)
        val second = pages.findPageAt(1)!!
        assertSame(second, pages.getChildAt(pages.childCount - 1))
        assertSame(second, viewer.layers)
        assertNotNull(second.onAllLayersAdded)
        assertNull(first.onUserActionClicked)
    }
}
