package com.fentavio.peltedor

import android.os.Looper
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import peltedor.view.StoryLayerState
import stubs.server.BackendStub
import java.time.Duration

/** A story's time starts over once its layers are all on it (StoryGestureHandler, last kind). */
@RunWith(RobolectricTestRunner::class)
class StoryLayersReadyTest {
    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun aStoryPlaysItsWholeTimeFromWhenItsLayersAreOn() {
        val bar = StoryTestSupport.bar()
        StoryTestSupport.cell(bar, "Market recap").performClick()
        val viewer = bar.viewer!!
        assertEquals("BTC week", viewer.storyTitle.toString())

        // 4 of the story's 6 s go by before its poll and product card are on it; from then it still plays 6 s.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4))
        StoryTestSupport.layOut(viewer)
        viewer.layers.viewTreeObserver.dispatchOnPreDraw()
        val end = System.currentTimeMillis() + 45_000
        while (viewer.layers.currentState != StoryLayerState.Loaded && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(StoryLayerState.Loaded, viewer.layers.currentState)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5_000))
        assertEquals("BTC week", viewer.storyTitle.toString())
        // The layers set no time of their own, so the story keeps its 6 s.
        assertEquals(6000L, viewer.root.currentLayerItem?.duration)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_500))
        assertEquals("ETH week", viewer.storyTitle.toString())
    }
}
