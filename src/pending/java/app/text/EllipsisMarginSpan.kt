/*
 * Adds no leading margin, but when the layout's last line is ellipsized it shifts the canvas right
 * by the ellipsis offset plus the ellipsis width.
 */
package app.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import compat.EllipsisCompat
import textlayout.ResourceResolver

internal class EllipsisMarginSpan : LeadingMarginSpan {
    override fun getLeadingMargin(first: Boolean): Int = 0

    override fun drawLeadingMargin(
        canvas: Canvas?,
        paint: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        layout ?: return
        paint ?: return
        // start is the first character of the line being drawn, so its line number tells whether
        // this is the last line.
        val lineNumber = layout.getLineForOffset(start)
        if (lineNumber == layout.lineCount - 1) {
            // The shared helper is read here; its value is not used.
            EllipsisCompat.instance
            if (layout.getEllipsisCount(lineNumber) > 0) {
                val ellipsisOffset = ResourceResolver.getEllipsisOffset(layout, lineNumber, paint)
                val ellipsisWidth = ResourceResolver.getEllipsisWidth(layout, lineNumber, paint)
                // An offset of 180 and a width of 12 give a shift of 192 px; a zero sum skips the
                // translate.
                val translationX = ellipsisOffset + ellipsisWidth
                if (translationX != 0f) {
                    canvas!!.translate(translationX, 0f)
                }
            }
        }
    }
}
