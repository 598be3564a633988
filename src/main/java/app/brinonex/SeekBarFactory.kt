/*
 * Serves two jobs for a ProgressTimer, chosen by type. Type 0 builds the timer's seek bar: it
 * tints the background and progress layers of the progress drawable, sets the thumb and padding
 * from resources, and attaches a SeekBarListener. Any other type is the countdown's completion
 * step, which resets the timer and then calls its completion callback. The return type is Any so
 * that one class can return either the bar or Unit.
 */
package app.brinonex

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.appcompat.widget.AppCompatSeekBar
import com.fenmetix.crypto.R

internal class SeekBarFactory(
    private val timer: ProgressTimer,
    private val type: Int = 0
) : Function0<Any> {

    override fun invoke(): Any {
        return when (type) {
            0 -> {
                val seekBar = AppCompatSeekBar(timer.layout.context, null)
                // The drawable is expected to be a LayerDrawable with background and progress
                // layers; both are tinted in place before the drawable is handed to the bar.
                val progressDrawable =
                    androidx.core.content.ContextCompat.getDrawable(timer.layout.context, R.drawable.st_reels_seek_bar_progress) as LayerDrawable?
                (progressDrawable?.findDrawableByLayerId(android.R.id.background) as Drawable).setColorFilter(
                    PorterDuffColorFilter(
                        timer.config.peltedorStyle?.progressBackground
                            ?: timer.config.story.progressBarColor.get(1),
                        PorterDuff.Mode.SRC_IN
                    )
                )
                (progressDrawable!!.findDrawableByLayerId(android.R.id.progress) as Drawable).setColorFilter(
                    PorterDuffColorFilter(
                        timer.config.peltedorStyle?.progressFill
                            ?: timer.config.story.progressBarColor.get(0),
                        PorterDuff.Mode.SRC_IN
                    )
                )
                seekBar.setProgressDrawable(progressDrawable)
                seekBar.setThumb(androidx.core.content.ContextCompat.getDrawable(timer.layout.context, R.drawable.st_reels_seek_bar_thumb))
                timer.layout.run {
                    seekBar.setPadding(
                        resources.getDimensionPixelSize(R.dimen.st_reels_seek_bar_padding_left),
                        resources.getDimensionPixelSize(R.dimen.st_reels_seek_bar_padding_top),
                        resources.getDimensionPixelSize(R.dimen.st_reels_seek_bar_padding_right),
                        resources.getDimensionPixelSize(R.dimen.st_reels_seek_bar_padding_bottom)
                    )
                }
                seekBar.setOnSeekBarChangeListener(SeekBarListener(timer, 0))
                seekBar
            }
            else -> {
                // Reset runs first, so the callback sees a stopped timer with zero progress.
                timer.reset()
                timer.onTimeCompleted.invoke()
                Unit
            }
        }
    }

}
