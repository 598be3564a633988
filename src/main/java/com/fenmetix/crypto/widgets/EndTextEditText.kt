package com.fenmetix.crypto.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** TEMP shared_ui: a text field that shows a unit (currency or coin symbol) at its end. */
class EndTextEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    var endText: String = ""
        private set

    fun setEndText(text: String?) {
        endText = text ?: ""
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (endText.isEmpty()) return
        paint.color = currentTextColor
        canvas.drawText(endText, scrollX + width - paddingRight - paint.measureText(endText), baseline.toFloat(), paint)
    }
}
