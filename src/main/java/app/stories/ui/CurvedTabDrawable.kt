/*
 * Draws a speech bubble: a rounded rectangle that fills the bounds above the last tailSize pixels,
 * with a tail hanging from its bottom-right corner. Each draw rebuilds the one shared path from
 * the current size, then fills and strokes it. The path is inset by half the stroke width.
 */
package app.stories.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

class CurvedTabDrawable(
    val cornerRadius: Float,
    val tailSize: Int,
    val strokeWidth: Int,
    val fillColor: Int,
    val strokeColor: Int
) : Drawable() {
    /**
     * Both paints are built on the first draw, so fillColor, strokeColor and strokeWidth are read
     * only then.
     */
    val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = fillColor
        }
    }

    val strokePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = this@CurvedTabDrawable.strokeWidth.toFloat()
            color = strokeColor
        }
    }
    val path = Path()
    override fun draw(canvas: Canvas) {
        val width = bounds.width()
        val height = bounds.height()
        // Half of a stroked line falls outside the path. With strokeWidth 4 the inset is 2, which
        // keeps the outer edge pixels on the canvas.
        val inset = strokeWidth / 2f
        canvas.save()

        path.reset()
        path.moveTo(cornerRadius + inset, inset)
        path.lineTo(width - cornerRadius - inset, inset)
        path.arcTo(
            RectF(
                width - cornerRadius * 2f - inset, inset, width - inset, cornerRadius * 2f
            ), 270f, 90f
        )
        // tail at the bottom right corner
        path.lineTo(width - inset, (height - tailSize).toFloat())
        // tailSize / 11 is integer division: a tailSize of 22 gives 2, and any tailSize under 11
        // gives 0.
        path.lineTo(width - inset, height - inset - tailSize / 11)
        path.arcTo(
            RectF(
                width - inset - tailSize / 2f,
                height - tailSize / 11f,
                width - inset,
                height - inset
            ), /* startAngle = */ 0f, /* sweepAngle = */ 45f
        )
        // This diagonal runs back up to the body's bottom edge, one tailSize left of the right
        // edge, and closes the tail into a triangle.
        path.lineTo(width - inset - tailSize, (height - tailSize).toFloat())
        path.lineTo(cornerRadius * 2 + inset, (height - tailSize).toFloat())
        path.arcTo(
            RectF(inset, height - cornerRadius * 2f - tailSize, cornerRadius * 2 + inset, (height - tailSize).toFloat()), 90f, 90f
        )
        path.lineTo(inset, cornerRadius + inset)
        path.arcTo(
            RectF(
                inset,
                inset,
                cornerRadius * 2 + inset,
                cornerRadius * 2 + inset
            ), 180f, 90f
        )
        // The fill is drawn first so that the outline is painted over the fill's edge.
        canvas.drawPath(path, paint)
        canvas.drawPath(path, strokePaint)
        canvas.restore()
    }

    /**
     * Alpha and color filters are ignored; the drawable is reported as translucent since its corners and tail leave transparent pixels.
     */
    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
