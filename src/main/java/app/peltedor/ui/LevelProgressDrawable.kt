/*
 * Draws one horizontal stroke from the left to the fraction of the width given by the drawable's
 * level. The stroke is broken with a gap at each part boundary it has passed. Stroke width, gap
 * and color are read once in init from the holder view's resources.
 */
package app.peltedor.ui

import animation.AnimatedViewHolder
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import com.fenmetix.crypto.R

/**
 * Draws the progress line up to the current level, leaving gaps at the part boundaries already passed.
 */
class LevelProgressDrawable(
    owner: AnimatedViewHolder,
    private val parts: List<Pair<Int, Float>>,
) : Drawable() {
    private val paint: Paint
    private val gap: Float

    init {
        val host = owner.view
        val width = host.context.resources.getDimension(R.dimen.st_long_video_segment_width)
        gap = host.context.resources.getDimension(R.dimen.st_long_video_segment_gap)
        paint = Paint(1).apply {
            color = Color.parseColor("#00E0E4")
            strokeWidth = width
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
        }
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        var start = b.left.toFloat()
        // Drawable levels run from 0 to 10000, so dividing twice by 100 gives a fraction from 0 to
        // 1. For example, level 6000 gives 0.6.
        val progress = level / 100.0f / 100.0f

        var i = 0
        while (i < parts.size) {
            val part = parts[i]
            val endRatio = part.second
            val size = b.width().toFloat()
            val end = endRatio * size
            // Take bounds starting at 0, width 200, gap 4, boundaries at 0.25 and 0.5, and
            // progress 0.6. The strokes are then 0 to 46, 54 to 96, and finally 104 to 120. Parts
            // must be sorted by ratio for the pieces to run left to right.
            if (endRatio < progress) {
                canvas.drawLine(start, b.centerY().toFloat(), (end - gap), b.centerY().toFloat(), paint)
                start = endRatio * b.width().toFloat() + gap
            }
            i++
        }

        canvas.drawLine(start, b.centerY().toFloat(), (progress * b.width().toFloat()), b.centerY().toFloat(), paint)
    }

    override fun setAlpha(alpha: Int) {
        // no-op
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // no-op
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
