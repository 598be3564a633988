/*
 * Draws the view's tag, when it is a String, as a fixed prefix before the typed text. On the first
 * measure that finds a prefix, onMeasure sizes it with its own 14sp paint and keeps the old left
 * compound padding as the prefix's x. It then widens the left padding so typed text starts after
 * the prefix plus 10dp, and onDraw paints the prefix at that x, centred vertically.
 */
package com.fenmetix.crypto.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText
import util.ResourceDimensionUtils
import util.ThemeUtils

class PrefixEditText(pContext: Context, pAttrs: AttributeSet?): EditText(pContext, pAttrs) {

    /**
     * -1 means not yet measured; once set, the padding is never recomputed even if the tag
     * changes.
     */
    var prefixWidth = -1f
    val prefixPaint: Paint

    init {
        val paint = Paint()
        paint.set(getPaint())
        // The copied paint keeps the field's typeface but gets a fixed 14sp size and the theme
        // text colour.
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics)
        paint.color = ThemeUtils.getColorFromAttr(context, android.R.attr.textColor)
        prefixPaint = paint
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pref = tag as? String
        if (pref != null) {
            // Ascent is negative and descent positive, so this centres the glyphs: height 100,
            // ascent -20, descent 6 gives 50 - (-14 / 2) = 57.
            val baseline = height / 2 - (prefixPaint.descent() + prefixPaint.ascent()) / 2
            canvas.drawText(pref, prefixWidth, baseline, prefixPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (prefixWidth == -1f) {
            val pref = tag as? String
            if (pref != null) {
                val prefix = FloatArray(pref.length)
                prefixPaint.getTextWidths(pref, prefix)
                // Example: glyph widths summing to 30px with left padding 16 give w = 46, so the
                // new left padding is 46 plus 10dp.
                val w = prefix.sum() + compoundPaddingLeft.toFloat()
                prefixWidth = compoundPaddingLeft.toFloat()
                setPadding(w.toInt() + ResourceDimensionUtils.dpToPx(context, 10), paddingTop, paddingRight, paddingBottom)
            }
        }
    }
}
