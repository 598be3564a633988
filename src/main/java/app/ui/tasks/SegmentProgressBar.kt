/*
 * Builds one horizontal segment of the story progress row. Init swaps in a layered progress
 * drawable, tints its background and progress layers from the config, and fixes the range at 0 to
 * 1000, the scale ProgressSegmentsObserver also resets bars to.
 */
package app.ui.tasks

import android.graphics.drawable.LayerDrawable
import android.view.ContextThemeWrapper
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.fenmetix.crypto.R
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

internal class SegmentProgressBar(containerContext: ContextThemeWrapper, config: PeltedorVerticalFeedConfig) :
    ProgressBar(containerContext, null, android.R.attr.progressBarStyleHorizontal) {

    /**
     * The cast throws if the drawable is not a LayerDrawable, so init reads it only after
     * assigning ic_seekbar.
     */
    private val progressLayerDrawable: LayerDrawable
        get() = progressDrawable as LayerDrawable

    internal val currentPlayTime: Long
        get() {
            return 0
        }

    init {
        progressDrawable = ContextCompat.getDrawable(containerContext, R.drawable.ic_seekbar)
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        val progressBackgroundDrawable = progressLayerDrawable.findDrawableByLayerId(android.R.id.background)
        // A non-null peltedorStyle value wins; otherwise index 1 of progressBarColor tints the
        // track and index 0 tints the fill below.
        DrawableCompat.setTint(progressBackgroundDrawable, config.peltedorStyle?.progressBackground ?: config.story.progressBarColor[1])
        val progressForegroundDrawable = progressLayerDrawable.findDrawableByLayerId(android.R.id.progress)
        DrawableCompat.setTint(progressForegroundDrawable, config.peltedorStyle?.progressFill ?: config.story.progressBarColor[0])

        progress = 0
        max = 1000
    }
}
