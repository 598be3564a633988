package com.fentavio.peltedor

import android.view.View
import android.widget.SeekBar
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub
import java.time.Duration

/** A long video story in the viewer gets the seek controls; dragging them moves the story's time. */
@RunWith(RobolectricTestRunner::class)
// the viewer's window fills a phone's screen: the 1080x1920 pixels its page is laid out at
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
class LongVideoSeekTest {
    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun seekingALongVideoMovesItsEnd() {
        val bar = StoryTestSupport.bar()
        val viewer = StoryTestSupport.openGroup(bar, "Shop")

        // An image story has no seek controls.
        assertEquals("Merch", viewer.storyTitle.toString())
        assertEquals(View.GONE, viewer.longVideo.container.visibility)
        assertEquals(0, viewer.longVideo.container.childCount)

        // The 40 s long video shows them; a drag to 75 % leaves 10 s to play.
        viewer.next()
        StoryTestSupport.drawFrame(viewer)
        assertEquals("Merch film", viewer.storyTitle.toString())
        assertEquals(View.VISIBLE, viewer.longVideo.container.visibility)
        val seek = viewer.longVideo.container.findViewById<SeekBar>(R.id.st_long_video_seek)
        assertNotNull(seek)
        val listener = shadowOf(seek).onSeekBarChangeListener
        listener.onStartTrackingTouch(seek)
        assertEquals(true, viewer.longVideo.viewHolder!!.seeking)
        seek.progress = 75
        listener.onStopTrackingTouch(seek)
        assertEquals(false, viewer.longVideo.viewHolder!!.seeking)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(5_000))
        assertEquals("Merch film", viewer.storyTitle.toString())
        assert(seek.progress in 85..90) { "progress ${seek.progress}" }
        // The time label follows the played time (SeekListener progress update).
        val time = viewer.longVideo.container.findViewById<android.widget.TextView>(R.id.st_long_video_time).text.toString()
        assert(time in setOf("0:34", "0:35")) { "time $time" }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(5_500))
        assertEquals("Merch trailer", bar.viewer!!.storyTitle.toString())
    }

    @Test
    fun aLongVideosTimedLayerMarksItsPartOfTheSeekBar() {
        val bar = StoryTestSupport.bar()
        val viewer = StoryTestSupport.openGroup(bar, "Shop")
        viewer.next()
        StoryTestSupport.layOut(viewer)
        viewer.layers.viewTreeObserver.dispatchOnPreDraw()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("Merch film", viewer.storyTitle.toString())

        // Its text layer runs from 10 s to 20 s of 40 s: the bar's background is drawn as 25 % plain, 26 % marked, the rest plain.
        val seek = viewer.longVideo.container.findViewById<SeekBar>(R.id.st_long_video_seek)
        val background = (seek.progressDrawable as android.graphics.drawable.LayerDrawable).findDrawableByLayerId(android.R.id.background)
        val lines = mutableListOf<Pair<Float, Int>>()
        background.setBounds(0, 0, 1000, 10)
        background.draw(object : android.graphics.Canvas() {
            override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: android.graphics.Paint) {
                lines += Pair(stopX, paint.color)
            }
        })
        val gap = seek.resources.getDimension(R.dimen.st_long_video_segment_gap)
        assertEquals(listOf(250, 510, 1000), lines.map { Math.round(it.first + gap) })
        assertEquals(listOf(android.graphics.Color.WHITE, android.graphics.Color.parseColor("#FF5F4A"), android.graphics.Color.WHITE), lines.map { it.second })
    }
}
