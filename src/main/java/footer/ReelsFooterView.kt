package footer

import android.content.Context
import android.graphics.Color
import android.view.ContextThemeWrapper
import android.widget.LinearLayout
import android.widget.TextView
import app.brinonex.OverlayPart
import app.locale.LocaleStrings
import app.ui.tasks.SegmentProgressBar
import com.fentavio.peltedor.StoryType
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig
import layer.StoryClock

// stories_sdk: written from its caller (PeltedorVerticalFeedView2: the footer it fades, its progress segments, the
// story it shows, the playback timer it starts, holds and resets): the feed page's footer, one progress segment a
// story (the ones before the shown story full) over the shown story's title.
internal class ReelsFooterView(
    context: Context,
    config: PeltedorVerticalFeedConfig,
    @Suppress("UNUSED_PARAMETER") localizationManager: LocaleStrings,
) : OverlayPart() {
    class Binding(val root: LinearLayout, val infoLayout: LinearLayout, val title: TextView)

    val progressBarsView = ProgressBarsView(context, config)
    val playbackTimer = PlaybackTimer()
    val binding: Binding

    var peltedorItem: PeltedorItem? = null
        set(value) {
            field = value
            playbackTimer.peltedorItem = value
            binding.title.text = value?.title.orEmpty()
        }

    init {
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(16, 0, 16, 32) }
        val info = LinearLayout(context)
        val title = TextView(context).apply { setTextColor(Color.WHITE) }
        info.addView(title)
        root.addView(info)
        root.addView(progressBarsView.root, LinearLayout.LayoutParams(-1, -2))
        binding = Binding(root, info, title)
    }

    fun isVideoStory(): Boolean = peltedorItem?.type == StoryType.Video || peltedorItem?.type == StoryType.LongVideo
}

/** The progress segments, one a story of the group. */
internal class ProgressBarsView(context: Context, val config: PeltedorVerticalFeedConfig) {
    val root = LinearLayout(context)
    val mediaProgressBars: MutableList<SegmentProgressBar> = ArrayList()
    var currentPlayTime: Long = 0L

    var currentIndex: Int? = null
        set(value) {
            field = value
            mediaProgressBars.forEachIndexed { i, bar -> bar.progress = if (value != null && i < value) bar.max else 0 }
        }

    /** [count] segments, all empty. */
    fun setup(count: Int) {
        root.removeAllViews()
        mediaProgressBars.clear()
        repeat(count) {
            val bar = SegmentProgressBar(ContextThemeWrapper(root.context, 2132083238), config)
            mediaProgressBars.add(bar)
            root.addView(bar, LinearLayout.LayoutParams(0, 8, 1f).apply { setMargins(4, 0, 4, 0) })
        }
        currentIndex = currentIndex
    }
}

/** A video story's played time. */
internal class PlaybackTimer {
    var isRunning: Boolean = false
    var countdownTimer: StoryClock? = null
    var peltedorItem: PeltedorItem? = null

    fun setDuration(startTime: Long, duration: Long?) {
        countdownTimer?.cancel()
        countdownTimer = StoryClock((duration ?: 7000L) - startTime) { isRunning = false }.also { it.start() }
        isRunning = true
    }

    fun reset() {
        countdownTimer?.cancel()
        countdownTimer = null
        isRunning = false
    }
}
