package com.fentavio.peltedor

import android.view.View
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub
import java.time.Duration

/** A video story plays its video_url (MP4 or HLS) in the viewer (PlaceholderView on a media3 player). */
@RunWith(RobolectricTestRunner::class)
class StoryVideoTest {
    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun aVideoStoryPlaysItsVideoAndStopsWhenLeft() {
        val bar = StoryTestSupport.bar()
        val viewer = StoryTestSupport.openGroup(bar, "Shop")

        // An image story has no player.
        assertEquals("Merch", viewer.storyTitle.toString())
        assertNull(viewer.videoPlayer)
        assertEquals(View.GONE, viewer.video.visibility)

        // The film's video, as the stories server gave it, plays muted.
        viewer.next()
        assertEquals("Merch film", viewer.storyTitle.toString())
        val player = viewer.videoPlayer!!
        val uri = player.currentMediaItem!!.localConfiguration!!.uri.toString()
        assert(uri.startsWith("http://127.0.0.1:") && uri.endsWith("/media/stories/merch.mp4")) { uri }
        assertEquals(0f, player.volume)
        assertEquals(true, player.playWhenReady)
        assertEquals(View.VISIBLE, viewer.video.visibility)

        // Back to the image story: the player is let go and the video view hides.
        viewer.previous()
        assertEquals("Merch", viewer.storyTitle.toString())
        assertNull(viewer.videoPlayer)
        assertEquals(View.GONE, viewer.video.visibility)

        // Its 40 s over, the film gives way to the trailer, an HLS video: the stand-in HLS source reads its playlist's
        // first variant and joins that variant's two segments (6 s + 4 s, MP4s of the stories server) in one item.
        viewer.next()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(40_100))
        assertEquals("Merch trailer", viewer.storyTitle.toString())
        val hls = viewer.videoPlayer!!
        val hlsUri = hls.currentMediaItem!!.localConfiguration!!.uri.toString()
        assert(hlsUri.endsWith("/media/stories/trailer.m3u8")) { hlsUri }
        HomeTestSupport.waitFor { hls.currentTimeline.periodCount == 2 || hls.playerError != null }
        assertNull(hls.playerError)
        assertEquals(10_000L, hls.duration)

        // Its 10 s over, the group ends and the viewer closes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10_500))
        assertNull(bar.viewer)
        assertNull(viewer.videoPlayer)
    }
}
