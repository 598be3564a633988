/*
 * Draws every part as its own horizontal stroke. Each stroke ends a gap short of that part's
 * fraction of the width, and the next one starts a gap past that boundary. Parts whose first value
 * is 0 use the white paint, and all others use the accent paint. Level is not read, so the whole
 * segment layout is drawn whatever the progress.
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
 * Draws segmented progress bar with active/inactive colors.
 */
class SegmentedProgressDrawable(
    owner: AnimatedViewHolder,
    private val parts: List<Pair<Int, Float>>,
) : Drawable() {
    private val primaryPaint: Paint
    private val accentPaint: Paint
    private val gap: Float

    init {
        val host = owner.view
        val width = host.context.resources.getDimension(R.dimen.st_long_video_segment_width)
        gap = host.context.resources.getDimension(R.dimen.st_long_video_segment_gap)
        primaryPaint = Paint(1).apply {
            color = Color.WHITE
            strokeWidth = width
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
        }
        accentPaint = Paint(1).apply {
            color = Color.parseColor("#FF5F4A")
            strokeWidth = width
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
        }
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        var start = b.left.toFloat()
        val gapPx = gap
        parts.forEach { part ->
            val width = b.width().toFloat()
            // Take left 10, width 200, gap 4, and parts (0, 0.5) and (1, 1.0). This draws 10 to
            // 106 in white, then 114 to 206 in the accent color.
            val right = b.left.toFloat() + part.second.toFloat() * width
            canvas.drawLine(
                start,
                b.centerY().toFloat(),
                (right - gapPx),
                b.centerY().toFloat(),
                if (part.first.toInt() == 0) primaryPaint else accentPaint,
            )
            start = b.left.toFloat() + part.second.toFloat() * b.width().toFloat() + gapPx
        }
    }

    override fun setAlpha(alpha: Int) {
        // no-op
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // no-op
    }

    /**
     * Reported as translucent because the strokes leave the rest of the bounds unpainted.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
