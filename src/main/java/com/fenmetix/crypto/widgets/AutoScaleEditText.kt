package com.fenmetix.crypto.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText

/**
 * An amount field whose text shrinks (down to a third of its set size) so that a long number
 * still fits the field's width; callers copy its current size to a label beside it.
 */
class AutoScaleEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {

    private val maxTextSize = textSize

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        fitText(width)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw) fitText(w)
    }

    private fun fitText(viewWidth: Int) {
        // maxTextSize is still 0 while the super constructor sets the first text.
        if (maxTextSize <= 0f || viewWidth <= 0) return
        val available = viewWidth - paddingLeft - paddingRight
        val content = text?.toString().orEmpty().ifEmpty { hint?.toString().orEmpty() }
        var size = maxTextSize
        val paint = paint
        paint.textSize = size
        while (size > maxTextSize / 3 && paint.measureText(content) > available) {
            size -= 1f
            paint.textSize = size
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
