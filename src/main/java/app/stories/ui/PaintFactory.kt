package app.stories.ui

import android.graphics.Paint

/**
 * Paint allocation for CurvedTabDrawable.
 *
 * paramType meanings:
 *   0 = fill paint in the drawable's fill color
 *   other = round-capped stroke paint in the drawable's stroke color and width
 */
internal class PaintFactory(private val outer: CurvedTabDrawable, private val paramType: Int) : Function0<Any> {
    /**
     * A new Paint is returned per call, reading the drawable's colors and inset at that moment;
     * later changes need a new Paint.
     */
    override operator fun invoke(): Any = when (paramType) {
        0 -> Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = outer.fillColor
            isDither = true
        }
        else -> Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = outer.strokeColor
            // The stroke width equals the drawable's inset, so the outline is as wide as that
            // inset.
            strokeWidth = outer.strokeWidth.toFloat()
            strokeCap = Paint.Cap.ROUND
            isDither = true
        }
    }
}
