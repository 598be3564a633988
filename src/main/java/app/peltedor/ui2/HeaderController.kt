package app.peltedor.ui2

import android.widget.LinearLayout
import app.peltedor.ui4.PresenterFactory
import app.peltedor.ui4.SeekListener
import com.fentavio.peltedor.config.STRConfig
import com.fentavio.peltedor.data.StoryGroupItem

// The story header's progress row (ItemHeaderView, StoryItemPresenter,
// StoryHeaderObserver, StoryItemChangeObserver, SegmentObserver; BuyNowAction 20/22 build it),
// one StorySegmentView per story of the group in the header's segment container (SegmentObserver
// builds and fills them).
internal class HeaderController(val container: LinearLayout, val config: STRConfig) {
    val segments = mutableListOf<StorySegmentView>()

    var onTimeCompleted: PresenterFactory? = null
    var onTimeUpdated: SeekListener? = null

    /** Where the current segment resumes from (ms) and how long the current story lasts. */
    var offset = 0L
    var duration: Long? = null

    var peltedorGroupItem: StoryGroupItem? by SegmentObserver(this, 0)

    var storyIndex: Int? by SegmentObserver(this, 1)

    fun currentIndex(): Int? = storyIndex

    /** Every segment stopped and emptied. */
    fun clearProgress() {
        segments.forEach {
            it.cancel(false)
            it.setProgress(0)
        }
    }

    /** The current segment's fill, out of its max. */
    fun setProgress(progress: Int?) {
        currentIndex()?.let { segments.getOrNull(it) }?.setProgress(progress ?: 0)
    }

    /** The story at [index] starts its segment's timer from the beginning. */
    fun start(index: Int?) {
        storyIndex = index
        index?.let { segments.getOrNull(it) }?.start(0L, duration)
    }

    fun clear() {
        segments.forEach { it.cancel(false) }
    }
}
