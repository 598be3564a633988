package footer

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import app.brinonex.OverlayPart
import app.brinonex.ProgressTimer
import app.locale.LocaleStrings
import app.ui.tasks.ProgressSegmentsObserver
import app.ui.tasks.SegmentProgressBar
import com.fentavio.peltedor.StoryType
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

// The feed page's footer (PeltedorVerticalFeedView2 fades it, sets its progress segments, the story it shows, and
// starts, holds and resets its playback timer): one progress segment a story (the ones before the shown story full)
// over the shown story's title; a video story shows the time bar (ProgressTimer, built as ViewFactory builds it, its
// callbacks the footer's, which the page sets) instead.
internal class ReelsFooterView(
    context: Context,
    config: PeltedorVerticalFeedConfig,
    @Suppress("UNUSED_PARAMETER") localizationManager: LocaleStrings,
) : OverlayPart() {
    class Binding(val root: LinearLayout, val infoLayout: LinearLayout, val title: TextView)

    val progressBarsView = ProgressBarsView(context, config)
    val binding: Binding
    private val reelsSeekBarView = LinearLayout(context)

    lateinit var onComplete: () -> Any?
    var onUserSeek: ((Long) -> Unit)? = null
    var onUserSeekStarted: (() -> Any?)? = null
    var onUserSeekEnded: (() -> Any?)? = null
    var onSeekProgressChanged: ((Long) -> Unit)? = null
    var onTimeUpdated: ((Long, Long) -> Unit)? = null

    val playbackTimer: ProgressTimer by lazy {
        ProgressTimer(reelsSeekBarView, config).apply {
            onTimeCompleted = onComplete
            progressListener = onUserSeek
            onTimeReset = onUserSeekStarted
            onTimeChanged = onUserSeekEnded
            viewTracker = onSeekProgressChanged
            job = onTimeUpdated
        }
    }

    var peltedorItem: PeltedorItem? = null
        set(value) {
            field = value
            // The time bar and the progress segments are shown in opposite states, switching on isVideoStory().
            reelsSeekBarView.visibility = if (isVideoStory()) android.view.View.VISIBLE else android.view.View.GONE
            progressBarsView.root.visibility = if (!isVideoStory()) android.view.View.VISIBLE else android.view.View.GONE
            if (isVideoStory() && playbackTimer.peltedorItem !== value) playbackTimer.peltedorItem = value
            binding.title.text = value?.title.orEmpty()
        }

    init {
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(16, 0, 16, 32) }
        val info = LinearLayout(context)
        val title = TextView(context).apply { setTextColor(Color.WHITE) }
        info.addView(title)
        root.addView(info)
        root.addView(reelsSeekBarView, LinearLayout.LayoutParams(-1, -2))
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

    // The group builds one segment a story, the index fills them (as ProgressSegmentsObserver does).
    var storyGroup: StoryGroupItem? by ProgressSegmentsObserver(this)
    var currentIndex: Int? by ProgressSegmentsObserver(this, 1)
}
