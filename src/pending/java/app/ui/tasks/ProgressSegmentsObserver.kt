package app.ui.tasks

import android.view.ContextThemeWrapper
import android.widget.LinearLayout
import com.fentavio.peltedor.StoryGroupType
import com.fentavio.peltedor.data.i0_2
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import lists.ListUtils

/**
 * Same pattern as StoryPropertyObserver: myProperty 0 handles an i0_2 group, any other value
 * handles an Int index.
 */
class ProgressSegmentsObserver<T>(
        val owner: ChartBinding,
        val myProperty: Int = 0,
    ) : ObservableProperty<T?>(null) {

        override fun afterChange(property: KProperty<*>, oldValue: T?, newValue: T?) {
            when (myProperty) {
                // StoryGroup
                0 -> {
                    val oldStoryGroup = oldValue as i0_2?
                    val newStoryGroup = newValue as i0_2?
                    owner.container.removeAllViews()
                    // Views and the bars list are cleared together so bar positions keep matching
                    // story positions.
                    owner.bars.clear()

                    if (newStoryGroup != null) {
                        // Each bar gets an equal weight share, e.g. 4 items gives 0.25 each with
                        // width 0. An empty group gives Infinity but the loop then adds no bars.
                        val barLayoutWeight = 1f / newStoryGroup.f.size.toFloat()

                        for (i in 0..(newStoryGroup.f.size - 1)) {
                            val bar = SegmentProgressBar(ContextThemeWrapper(owner.container.context, R.style.svf_progress_bar), owner.config)
                            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, barLayoutWeight)
                            params.setMargins(
                                owner.container.resources.getDimensionPixelSize(R.dimen.svf_progress_bar_padding_left),
                                owner.container.resources.getDimensionPixelSize(R.dimen.svf_progress_bar_padding_top),
                                owner.container.resources.getDimensionPixelSize(R.dimen.svf_progress_bar_padding_right),
                                owner.container.resources.getDimensionPixelSize(R.dimen.svf_progress_bar_padding_bottom)
                            )
                            params.height = owner.container.resources.getDimensionPixelSize(R.dimen.svf_progress_bar_height)
                            bar.layoutParams = params
                            owner.bars.add(bar)
                            owner.container.addView(bar)
                        }
                    }
                }

                // Index
                else -> {
                    val oldStoryIndex = oldValue as Int?
                    val newStoryIndex = newValue as Int?
                    owner.bars.forEachIndexed { index: Int, progressBar: SegmentProgressBar ->
                        progressBar.progress = 0
                        // Every bar is reset to 0 of 1000 before refilling, so moving back to an
                        // earlier story empties the later bars.
                        progressBar.max = 1000
                    }
                    val storyIndex = owner.storyIndex

                    // Bars up to and including the current index are full; a null index fills
                    // none, since -1 is below every index.
                    owner.bars.forEachIndexed { index: Int, progressBar: SegmentProgressBar ->
                        if (index <= (storyIndex ?: -1)) {
                            progressBar.progress = progressBar.max
                        }
                    }

                    // Live groups keep pendingTime; for others a positive pending time fills the
                    // current bar and is then cleared.
                    if (owner.storyGroup?.g != StoryGroupType.Live) {
                        if (owner.pendingTime > 0L) {
                            // getOrNull tolerates a null or out-of-range index, so there is
                            // nothing to fill.
                            val bar = ListUtils.getOrNull(owner.bars, owner.storyIndex) as SegmentProgressBar?
                            bar?.let { it.progress = it.max }
                        }
                        owner.pendingTime = 0L
                    }
                }
            }
        }
    }
