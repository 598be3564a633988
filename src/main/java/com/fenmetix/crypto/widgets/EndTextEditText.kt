package com.fenmetix.crypto.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An input that shows a fixed word after what is typed (a coin symbol or a currency), drawn in
 * the hint colour and not part of the text.
 */
class EndTextEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {

    private var endText: String = ""

    /** What is typed, without the end text ("" when empty). */
    val inputText: String get() = text?.toString().orEmpty()

    fun setEndText(text: String?) {
        endText = text.orEmpty()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (endText.isEmpty()) return
        val shown = text?.toString().orEmpty().ifEmpty { hint?.toString().orEmpty() }
        val x = compoundPaddingLeft + paint.measureText(shown) + paint.measureText(" ")
        val color = paint.color
        paint.color = currentHintTextColor
        canvas.drawText(endText, x, baseline.toFloat(), paint)
        paint.color = color
    }
}
