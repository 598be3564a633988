package com.fentavio.peltedor.storylypresenter

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.peltedor.ui2.StorySegmentView
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.StoryGroupItem
import java.lang.ref.WeakReference

// stories_sdk (written): the story viewer a group of the bar opens, in the SDK's PeltedorDialogFragment
// host. The first commit's own viewer (app/stories/StoryViewController, app/stories/ui/StoryListView and
// their layers) stays in src/pending; this one shows a group's stories one after another with the
// segmented progress header (StorySegmentView), each for its duration; touches go to the first commit's
// PlayerState and its tap handler (SideTapHandler: the left quarter goes back, the rest on; a long video's
// LongPressSeekHandler: a tap seeks 10 s back or on, a held press moves between stories); after the last
// story, or on back, it closes and reports the group watched.

internal class StoryGroupViewer(
    private val activity: Activity,
    private val group: StoryGroupItem,
    startStoryId: String?,
    private val onClosed: (watchedAll: Boolean) -> Unit,
) {
    private val stories: List<PeltedorItem> = group.stories.filter { it.isEnabled }
    private val handler = Handler(Looper.getMainLooper())
    private val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    private val segments = mutableListOf<StorySegmentView>()
    private val title = TextView(activity)
    private val image = ImageView(activity)
    private val controls = FrameLayout(activity)

    /** A long video's seek controls (first commit's StoryItemView): dragging moves the story's played time. */
    val longVideo: app.peltedor.ui.StoryItemView = app.peltedor.ui.StoryItemView(controls, app.locale.LocaleStrings(activity.applicationContext)).apply {
        onUserSeekStarted = { handler.removeCallbacks(tick) }
        onUserSeek = { position -> shownAt = android.os.SystemClock.uptimeMillis() - (position ?: 0L) }
        onUserSeekEnded = { handler.removeCallbacks(tick); handler.post(tick) }
        onPause = { handler.removeCallbacks(tick) }
        onResume = { handler.removeCallbacks(tick); handler.post(tick) }
    }

    internal val root = FrameLayout(activity)

    /** The first commit's touch state of the player: setting its story picks the tap handler. */
    internal val player = app.peltedor.ui4.PlayerState().apply {
        onNextClick = { next() }
        onPreviousClick = { previous() }
        onSeek = { ms -> seekBy(ms) }
        onOverlayVisibilityChange = { visible -> controls.visibility = if (visible) android.view.View.VISIBLE else android.view.View.INVISIBLE }
        onControlsVisibilityToggle = {
            controls.visibility = if (controls.visibility == android.view.View.VISIBLE) android.view.View.INVISIBLE else android.view.View.VISIBLE
        }
        onPause = { handler.removeCallbacks(tick) }
        onResume = { handler.removeCallbacks(tick); handler.post(tick) }
        onSwipeHorizontal = {}
        onSwipeDownComplete = { close() }
        onSwipeDownCancel = {}
        onSwipeDownMove = {}
        onSwipeUp = {}
        onUserTouchEnded = {}
        isLayoutDirectionLtr = { root.layoutDirection != android.view.View.LAYOUT_DIRECTION_RTL }
    }

    private var pressed: app.peltedor.ui4.TapHandler? = null

    /** The story shown (index into the group's enabled stories). */
    var index: Int = stories.indexOfFirst { it.storyId == startStoryId }.coerceAtLeast(0)
        private set
    private var closed = false
    private var shownAt = 0L
    private val tick: Runnable = object : Runnable {
        override fun run() {
            val duration = durationOf(stories[index])
            val played = android.os.SystemClock.uptimeMillis() - shownAt
            segments[index].onTimeUpdated(played, duration)
            longVideo.viewHolder?.takeIf { !it.seeking && stories[index].type == com.fentavio.peltedor.StoryType.LongVideo }?.let {
                it.view.findViewById<android.widget.SeekBar>(com.fentavio.peltedor.R.id.st_long_video_seek)?.progress = (played.coerceAtMost(duration) * 100 / duration).toInt()
                it.view.findViewById<TextView>(com.fentavio.peltedor.R.id.st_long_video_time)?.text = "%d:%02d".format(played / 60_000, played / 1000 % 60)
            }
            if (played >= duration) next() else handler.postDelayed(this, 50)
        }
    }

    val storyTitle: CharSequence get() = title.text

    fun show() {
        root.setBackgroundColor(Color.BLACK)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        root.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val header = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL; setPadding(16, 24, 16, 0) }
        stories.forEach { _ ->
            val seg = StorySegmentView(activity)
            segments.add(seg)
            header.addView(seg, LinearLayout.LayoutParams(0, 8, 1f).apply { marginStart = 4; marginEnd = 4 })
        }
        root.addView(header, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        title.setTextColor(Color.WHITE)
        title.textSize = 20f
        title.setPadding(32, 64, 32, 0)
        root.addView(title, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        root.addView(controls, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        root.setOnTouchListener { v, e ->
            player.touchPosition = v.width to v.height
            when (e.action) {
                // The release goes to the handler the press went to, even when the press moved to another story.
                MotionEvent.ACTION_DOWN -> pressed = player.tapHandler.also { it.onPress(e.x to e.y) }
                MotionEvent.ACTION_UP -> { pressed?.onRelease(e.x to e.y); pressed = null; v.performClick() }
            }
            true
        }
        dialog.setContentView(root)
        dialog.setOnDismissListener { finish(watchedAll = index >= stories.size - 1 && segments.lastOrNull()?.progress == 1f) }
        if (stories.isEmpty()) { onClosed(false); return }
        val host = PeltedorDialogFragment().apply {
            internalPeltedorDialog = WeakReference(dialog)
            internalRootView = WeakReference(root)
        }
        if (activity is FragmentActivity) {
            host.show(activity.supportFragmentManager, "peltedor_story_viewer")
        } else {
            dialog.show()
        }
        showStory(index)
    }

    /** The next story; after the last one the viewer closes. */
    fun next() {
        handler.removeCallbacks(tick)
        segments.getOrNull(index)?.onTimeUpdated(1, 1)
        if (index >= stories.size - 1) close() else showStory(index + 1)
    }

    /** The story before; on the first one it starts that story again. */
    fun previous() {
        handler.removeCallbacks(tick)
        segments.getOrNull(index)?.onTimeUpdated(0, 1)
        showStory((index - 1).coerceAtLeast(0))
    }

    fun close() {
        handler.removeCallbacks(tick)
        if (dialog.isShowing) dialog.dismiss() else finish(watchedAll = true)
    }

    private fun showStory(i: Int) {
        index = i
        for (s in 0 until i) segments[s].onTimeUpdated(1, 1)
        val story = stories[i]
        title.text = story.title
        longVideo.peltedorItem = story
        player.peltedorItem = story
        val url = story.imageUrl ?: story.thumbnailUrl
        val focal = group.style?.focal
        // A group's style may set a focal point: the picture is cropped around it (first commit's FocalTransformation).
        if (url != null && focal != null) {
            com.bumptech.glide.Glide.with(image.context).load(url).transform(peltedor.ui.FocalTransformation(focal)).into(image)
        } else if (url != null) {
            app.image.ImageLoader.loadCenterCrop(url, image)
        }
        story.getPage() // the page's layers are read when the story shows
        shownAt = android.os.SystemClock.uptimeMillis()
        handler.post(tick)
    }

    /** Moves the shown story's played time by [ms] (within the story). */
    private fun seekBy(ms: Long) {
        if (index !in stories.indices) return
        val now = android.os.SystemClock.uptimeMillis()
        val played = (now - shownAt + ms).coerceIn(0L, durationOf(stories[index]))
        shownAt = now - played
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    private fun finish(watchedAll: Boolean) {
        if (closed) return
        closed = true
        handler.removeCallbacks(tick)
        onClosed(watchedAll || index >= stories.size - 1)
    }

    private fun durationOf(item: PeltedorItem): Long = item.duration?.takeIf { it > 0 } ?: 7000L
}
