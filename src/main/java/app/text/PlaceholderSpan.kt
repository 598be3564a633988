/*
 * Reserves an empty slot in text that paints nothing: getSize records the paint's font metrics,
 * copies them into the line's metrics and returns the span's width. getWidth and getHeight throw
 * IllegalStateException until getSize has run once, and getFontMetrics read before then fails
 * because its lateinit field is still unset.
 */
package app.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.max
import kotlin.math.min

internal class PlaceholderSpan : ReplacementSpan() {

    private var width: Int = 0
    private var height: Int = 0

    private lateinit var fontMetrics: Paint.FontMetricsInt

    private var laidOut: Boolean = false

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        laidOut = true

        paint.textSize
        this.fontMetrics = paint.fontMetricsInt
        // Throws IllegalArgumentException when descent is not below ascent, before any size or
        // line metric is set.
        require(fontMetrics.descent > fontMetrics.ascent) {
            "Invalid fontMetrics: line height can not be negative."
        }

        // Both sizes come out as 0, since Math.ceil(0.0) is 0.0.
        this.width = Math.ceil(0.0).toInt()
        this.height = Math.ceil(0.0).toInt()

        fm?.let {
            it.ascent = fontMetrics.ascent
            it.descent = fontMetrics.descent
            it.leading = fontMetrics.leading
            // Lifts the ascent so the line reaches at least the span's height above the baseline;
            // with height 0 an ascent of -12 stays -12, and only a positive ascent would be pulled
            // down to 0.
            if (it.ascent > -getHeight()) {
                it.ascent = -getHeight()
            }
            it.top = min(fontMetrics.top, it.ascent)
            it.bottom = max(fontMetrics.bottom, it.descent)
        }
        return getWidth()
    }

    fun getWidth(): Int {
        check(laidOut) { "PlaceholderSpan is not laid out yet." }
        return width
    }

    fun getHeight(): Int {
        check(laidOut) { "PlaceholderSpan is not laid out yet." }
        return height
    }

    fun getFontMetrics(): Paint.FontMetricsInt = fontMetrics

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) = Unit
}
