/*
 * Acts as the property delegate for HeaderController. Kind 0 rebuilds one progress segment per
 * story of a new group. Any other kind redraws the segments' progress for the current index.
 * Segments are kept in both the controller's container and its segments list, and both are cleared
 * together so they stay in step.
 */
package app.peltedor.ui2

import android.view.ContextThemeWrapper
import android.widget.LinearLayout
import com.fentavio.peltedor.StoryGroupType
import com.fentavio.peltedor.R
import com.fentavio.peltedor.data.StoryGroupItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
internal class SegmentObserver<T>(owner:HeaderController, property:Int) : ObservableProperty<T>(null as T){
    private val controller = owner
    private val property = property
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        // This reads the constructor's property code, not the KProperty parameter that shadows its
        // name.
        when (this.property){

            0->{
                val curIndex = newValue as StoryGroupItem?
                controller.apply {
                    // Clearing both lists before rebuilding means a null group leaves an empty
                    // bar.
                    container.removeAllViews()
                    segments.clear()
                    curIndex?.let {
                        // With no stories the range 0..-1 is empty, so no segments are added.
                        for (index in 0..it.stories.size - 1) {
                            StorySegmentView(ContextThemeWrapper(container.context, R.style.SbHeaderSegment), config).apply {
                                onTimeCompleted = controller.onTimeCompleted
                                onTimeUpdated = controller.onTimeUpdated
                                // Width 0 with weight 1/size makes the segments share the row
                                // equally. For example, 4 stories give each segment a weight of
                                // 0.25.
                                val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                                    1f / it.stories.size)
                                layoutParams.setMargins(container.resources.getDimensionPixelSize(R.dimen.sb_segment_margin_start),
                                    container.resources.getDimensionPixelSize(R.dimen.sb_default_margin_small),
                                    container.resources.getDimensionPixelSize(R.dimen.sb_segment_margin_end),
                                    container.resources.getDimensionPixelSize(R.dimen.sb_default_padding_tiny))
                                // The fixed indicator height replaces the WRAP_CONTENT passed in
                                // above.
                                layoutParams.height = container.resources.getDimensionPixelSize(R.dimen.sb_default_padding_indicator)
                                setLayoutParams(layoutParams)
                                segments.add(this)
                            }.let {
                                container.addView(it)
                            }
                        }
                    }
                }
            }

            else ->{
                val index = newValue as Int?
                controller.apply {
                    // Progress is cleared first, and then the finished segments are refilled from
                    // the controller's currentIndex(). For example, with index 2 of 4, segments 0
                    // and 1 are filled to max. For a Live group, segment 2 is filled as well.
                    clearProgress()
                    currentIndex()?.let { index ->
                        segments.forEachIndexed { i, segment ->
                            if (i < index) {
                                segment.cancel(false)
                                segment.setProgress(segment.max)
                            } else if (i == index && peltedorGroupItem?.type == StoryGroupType.Live) {
                                segment.cancel(false)
                                segment.setProgress(segment.max)
                            }
                        }
                    }

                    if (peltedorGroupItem?.type != StoryGroupType.Live) {
                        // For non-Live groups, a positive offset restarts the current segment from
                        // that point. getOrNull ignores an index past the last segment.
                        if (offset > 0) {
                            currentIndex()?.let { segments.getOrNull(it) }?.start(offset, duration)
                        }
                        // Resetting the offset means it applies to one index change only. Live
                        // groups keep their offset.
                        offset = 0
                    }
                }
            }
        }
    }
}
