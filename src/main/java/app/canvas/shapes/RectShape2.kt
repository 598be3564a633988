/*
 * Draws a confetti piece as a size-by-size square anchored at the canvas origin.
 */
package app.canvas.shapes

import android.graphics.Canvas
import android.graphics.Paint

object RectShape2 : ConfettiDrawer {
    override fun draw(canvas: Canvas, paint: Paint, size: Float) {
        canvas.drawRect(0f, 0f, size, size, paint)
    }
}
