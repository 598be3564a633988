package com.fentavio.peltedor

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub
import stubs.server.storyEvents
import java.time.Duration

/** The story viewer pages through the bar's groups (PeltedorAnimatorListener ends each scroll). */
@RunWith(RobolectricTestRunner::class)
class StoryGroupPagerTest {
    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private lateinit var home: com.fenmetix.crypto.home.HomeActivity
    private lateinit var bar: PeltedorView

    private fun openBar() {
        home = StoryTestSupport.home()
        bar = StoryTestSupport.bar(home)
    }

    /** The story is on screen: the viewer's window shows, held by the fragment it adds to the activity. */
    private fun assertOnScreen(viewer: com.fentavio.peltedor.storylypresenter.StoryGroupViewer) {
        val host = home.supportFragmentManager.findFragmentByTag("peltedor_story_viewer") as androidx.fragment.app.DialogFragment?
        assertTrue("no story viewer fragment", host != null)
        assertTrue(host!!.requireDialog().isShowing)
        assertTrue(viewer.root.isAttachedToWindow)
    }

    private fun tapCell(title: String) {
        StoryTestSupport.cell(bar, title).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The viewer shown once a running page scroll (300 ms) has ended, laid out full screen. */
    private fun shown(): com.fentavio.peltedor.storylypresenter.StoryGroupViewer? {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        return bar.viewer?.also { v ->
            StoryTestSupport.layOut(v)
        }
    }

    private fun touch(view: View, action: Int, x: Float, y: Float = 900f) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }

    private fun swipe(view: View, fromX: Float, toX: Float) {
        touch(view, MotionEvent.ACTION_DOWN, fromX)
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2)
        touch(view, MotionEvent.ACTION_UP, toX)
    }

    private fun tapRight(view: View) { touch(view, MotionEvent.ACTION_DOWN, 900f); touch(view, MotionEvent.ACTION_UP, 900f) }

    @Test
    fun aGroupsEndAndSidewaysSwipesPageThroughTheBarsGroups() {
        openBar()
        tapCell("Market recap")
        var page = shown()!!
        assertEquals("BTC week", page.storyTitle.toString())
        assertOnScreen(page)
        // Taps on through the group's two stories: its end scrolls the viewer to the bar's next group.
        tapRight(page.root)
        assertEquals("ETH week", shown()!!.storyTitle.toString())
        tapRight(page.root)
        page = shown()!!
        assertEquals("Three new coins", page.storyTitle.toString())
        assertOnScreen(page)
        assertTrue(bar.groups.first { it.uniqueId == "101" }.seen)
        // The stories server hears the finished group complete (MultiAnimatorListener).
        HomeTestSupport.waitFor { BackendStub.backend!!.storyEvents().any { it.event == "GroupComplete" } }
        assertEquals(listOf("101"), BackendStub.backend!!.storyEvents().filter { it.event == "GroupComplete" }.map { it.groupId })
        // A swipe to the left goes on to the next group, one to the right back to the one before.
        swipe(page.root, 900f, 200f)
        page = shown()!!
        assertEquals("Merch", page.storyTitle.toString())
        swipe(page.root, 200f, 900f)
        assertEquals("Three new coins", shown()!!.storyTitle.toString())
    }

    @Test
    fun noGroupBeyondTheEndsLeavesTheStoryAndTheLastGroupsEndCloses() {
        openBar()
        tapCell("Market recap")
        val first = shown()!!
        // On the first group a swipe to the right finds no group before it: the story stays.
        swipe(first.root, 200f, 900f)
        assertEquals(first, shown())
        assertEquals("BTC week", first.storyTitle.toString())
        first.close()
        ShadowLooper.idleMainLooper()
        // On the last group (Shop) a swipe to the left finds none after it; its end closes the viewer.
        tapCell("Shop")
        val shop = shown()!!
        swipe(shop.root, 900f, 200f)
        assertEquals(shop, shown())
        shop.next(); shop.next(); shop.next()
        assertEquals(null, shown())
    }
}
