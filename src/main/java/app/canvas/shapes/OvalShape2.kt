/*
 * Draws a confetti piece as an oval filling a size-by-size square at the canvas origin.
 */
package app.canvas.shapes

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

object OvalShape2 : ConfettiDrawer {

    /**
     * One RectF is reused by every draw call.
     */
    private val bounds = RectF()

    override fun draw(canvas: Canvas, paint: Paint, size: Float) {
        bounds.set(0f, 0f, size, size)
        canvas.drawOval(bounds, paint)
    }
}
