package com.fentavio.peltedor

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.fenmetix.crypto.R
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

/** The story viewer pages its stories through StoryListView, one StoryLayerView page a story. */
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
        val bar = StoryTestSupport.bar()
        val viewer = StoryTestSupport.openGroup(bar, "Market recap")
        fun layout() {
            StoryTestSupport.layOut(viewer)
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
