/*
 * Rebuilds and fills the segmented story progress row held by a ProgressBarsView whenever one of
 * its observed properties is assigned. Assigning a group clears the root layout and the
 * mediaProgressBars list together. It then adds one equally weighted SegmentProgressBar per story,
 * so list position i and child i are the same bar. Assigning an index resets every bar to 0 of
 * 1000, then fills finished segments from owner.currentIndex, owner.storyGroup and
 * owner.currentPlayTime.
 */
package app.ui.tasks

import android.view.ContextThemeWrapper
import android.widget.LinearLayout
import app.util.ListUtils
import com.fenmetix.crypto.R
import com.fentavio.peltedor.StoryGroupType
import com.fentavio.peltedor.data.StoryGroupItem
import footer.ProgressBarsView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * R8's ChartBinding owner is the footer's ProgressBarsView (its container the root, bars the mediaProgressBars, storyIndex
 * the currentIndex, pendingTime the currentPlayTime); R8's i0_2 is StoryGroupItem (f the stories, g the type).
 * Same pattern as StoryPropertyObserver: myProperty 0 handles an i0_2 group, any other value
 * handles an Int index.
 */
internal class ProgressSegmentsObserver<T>(
        val owner: ProgressBarsView,
        val myProperty: Int = 0,
    ) : ObservableProperty<T?>(null) {

        override fun afterChange(property: KProperty<*>, oldValue: T?, newValue: T?) {
            when (myProperty) {
                // StoryGroup
                0 -> {
                    val oldStoryGroup = oldValue as StoryGroupItem?
                    val newStoryGroup = newValue as StoryGroupItem?
                    owner.root.removeAllViews()
                    owner.mediaProgressBars.clear()

                    if (newStoryGroup != null) {
                        // With width 0, this weight splits the row evenly: 4 stories give 0.25
                        // each. With zero stories the float division gives infinity, but the loop
                        // range 0..-1 is then empty, so the weight is never used and no bar is
                        // built.
                        val barLayoutWeight = 1f / newStoryGroup.stories.size.toFloat()

                        for (i in 0..(newStoryGroup.stories.size - 1)) {
                            // Each bar gets a themed wrapper of the root's context plus
                            // owner.config, which its init uses to tint its layers.
                            val bar = SegmentProgressBar(ContextThemeWrapper(owner.root.context, R.style.PeltedorVerticalFeedDialog), owner.config)
                            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, barLayoutWeight)
                            params.setMargins(
                                owner.root.resources.getDimensionPixelSize(R.dimen.st_progress_bar_margin_start),
                                owner.root.resources.getDimensionPixelSize(R.dimen.st_progress_bar_margin_top),
                                owner.root.resources.getDimensionPixelSize(R.dimen.st_progress_bar_margin_end),
                                owner.root.resources.getDimensionPixelSize(R.dimen.st_progress_bar_margin_bottom)
                            )
                            // Assigned after setMargins, this height replaces the WRAP_CONTENT
                            // passed to the constructor.
                            params.height = owner.root.resources.getDimensionPixelSize(R.dimen.st_progress_bar_height)
                            bar.layoutParams = params
                            owner.mediaProgressBars.add(bar)
                            owner.root.addView(bar)
                        }
                    }
                }

                // Index
                else -> {
                    val oldStoryIndex = oldValue as Int?
                    val newStoryIndex = newValue as Int?
                    owner.mediaProgressBars.forEachIndexed { index: Int, progressBar: SegmentProgressBar ->
                        progressBar.progress = 0
                        // Every pass starts from zero, so bars filled for an earlier index are
                        // cleared before the current state is applied.
                        progressBar.max = 1000
                    }
                    // The fill follows owner.currentIndex rather than the assigned value.
                    val storyIndex = owner.currentIndex

                    // Bars before the current index are full, and a live group's current bar too; a
                    // null index fills none, since no index is below -1.
                    owner.mediaProgressBars.forEachIndexed { index: Int, progressBar: SegmentProgressBar ->
                        if (index < (storyIndex ?: -1) || (index == storyIndex && owner.storyGroup?.type == StoryGroupType.Live)) {
                            // With currentIndex 2 and four bars, bars 0 and 1 fill, and bar 2
                            // fills only when the group is Live.
                            progressBar.progress = progressBar.max
                        }
                    }

                    // For non-live groups, a positive currentPlayTime fills the current bar as
                    // already played. The time is then zeroed, so the next index change does not
                    // fill it again unless the time is set anew.
                    if (owner.storyGroup?.type != StoryGroupType.Live) {
                        if (owner.currentPlayTime > 0L) {
                            // A null currentIndex is passed as -1, and bar?.let skips the fill
                            // whenever getOrNull returns null.
                            val bar = ListUtils.getOrNull(owner.mediaProgressBars, owner.currentIndex ?: -1)
                            bar?.let { it.progress = it.max }
                        }
                        owner.currentPlayTime = 0L
                    }
                }
            }
        }
    }
