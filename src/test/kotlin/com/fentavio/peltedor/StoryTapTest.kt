package com.fentavio.peltedor

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub
import stubs.server.storyEvents
import java.time.Duration

/** Touches on the story viewer go through PlayerState, its tap handlers and gesture branches. */
@RunWith(RobolectricTestRunner::class)
// the viewer's window fills a phone's screen: the 1080x1920 pixels its page is laid out at
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
class StoryTapTest {
    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun touch(view: View, action: Int, x: Float, y: Float = 900f) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }

    private fun swipeDown(view: View, dy: Float) {
        touch(view, MotionEvent.ACTION_DOWN, 500f, 300f)
        touch(view, MotionEvent.ACTION_MOVE, 500f, 300f + dy / 2)
        touch(view, MotionEvent.ACTION_MOVE, 500f, 300f + dy)
        touch(view, MotionEvent.ACTION_UP, 500f, 300f + dy)
    }

    private fun tap(view: View, x: Float) { touch(view, MotionEvent.ACTION_DOWN, x); touch(view, MotionEvent.ACTION_UP, x) }

    @Test
    fun sideTapsMoveAndALongVideoSeeks() {
        val home = StoryTestSupport.home()
        val bar = StoryTestSupport.bar(home)
        fun open(title: String) = StoryTestSupport.layOut(StoryTestSupport.openGroup(bar, title))

        val events = mutableListOf<String>()
        val app = bar.peltedorListener!!
        bar.peltedorListener = object : PeltedorListener by app {
            override fun peltedorEvent(view: PeltedorView, event: com.fentavio.peltedor.analytics.PeltedorEvent, group: StoryGroup?, story: Story?, component: StoryComponent?) {
                events += "$event ${group?.title}"
            }
        }
        val before = home.requestedOrientation
        open("Market recap")
        val viewer = bar.viewer!!
        // The tapped cell opens its group with the screen held in portrait (PeltedorViewLambda 0).
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.requestedOrientation)
        // The left quarter on the first story goes nowhere before it; past the quarter goes on.
        tap(viewer.root, 200f)
        assertEquals("BTC week", viewer.storyTitle.toString())
        tap(viewer.root, 300f)
        assertEquals("ETH week", viewer.storyTitle.toString())
        tap(viewer.root, 100f)
        assertEquals("BTC week", viewer.storyTitle.toString())
        // A short swipe down springs back; a long one closes the viewer.
        // (The player's callbacks come from ContentFactory kind 3: the drag moves the view with
        // the finger, ReferenceDispatchLambda 25; the spring-back is ViewActionAdapter 14's view animation, which
        // runs on the window's next frames, after this check.)
        swipeDown(viewer.root, 200f)
        assertEquals(viewer, bar.viewer)
        assertEquals(200f, viewer.root.translationY)
        swipeDown(viewer.root, 400f)
        ShadowLooper.idleMainLooper()
        assertEquals(null, bar.viewer)
        assertEquals(listOf("StoryGroupOpened Market recap", "StoryGroupClosed Market recap"), events)
        // Only the long pull-down dismissed the group (GroupDismissListener): Dismissed for its story.
        HomeTestSupport.waitFor { BackendStub.backend!!.storyEvents().any { it.event == "Dismissed" } }
        assertEquals(listOf("101" to "1011"), BackendStub.backend!!.storyEvents().filter { it.event == "Dismissed" }.map { it.groupId to it.storyId })
        assertEquals(before, home.requestedOrientation)

        // The close button ends the group through ContentFactory 10: Closed for the story shown.
        open("New listings")
        bar.viewer!!.closeButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(null, bar.viewer)
        HomeTestSupport.waitFor { BackendStub.backend!!.storyEvents().any { it.event == "Closed" } }
        assertEquals(listOf("102" to "1021"), BackendStub.backend!!.storyEvents().filter { it.event == "Closed" }.map { it.groupId to it.storyId })

        // A long video: a tap on the right half seeks 10 s on, on the left half 10 s back.
        open("Shop")
        val shop = bar.viewer!!
        tap(shop.root, 800f)
        StoryTestSupport.drawFrame(shop)
        assertEquals("Merch film", shop.storyTitle.toString())
        val seek = shop.longVideo.container.findViewById<SeekBar>(R.id.st_long_video_seek)
        tap(shop.root, 800f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assert(seek.progress in 25..27) { "after +10 s: ${seek.progress}" }
        tap(shop.root, 200f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assert(seek.progress in 0..2) { "after -10 s: ${seek.progress}" }
        // A held press holds the story: its time stands while the finger stays down.
        touch(shop.root, MotionEvent.ACTION_DOWN, 1000f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8_000))
        touch(shop.root, MotionEvent.ACTION_UP, 1000f)
        assertEquals("Merch film", shop.storyTitle.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assert(seek.progress in 0..2) { "after holding: ${seek.progress}" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4_000))
        assert(seek.progress in 9..12) { "after 4 s more: ${seek.progress}" }
    }
}
