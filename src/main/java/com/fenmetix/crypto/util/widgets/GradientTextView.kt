package com.fenmetix.crypto.util.widgets

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView


/**
 * A text whose highlighted part is painted with a horizontal colour gradient.
 */
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    /**
     * Shows [fullText], painting the first occurrence of [gradientText] with [colors] from left to
     * right; when [gradientText] is null or absent the whole text is painted.
     */
    fun setGradientText(fullText: String, colors: IntArray, gradientText: String?) {
        val spannable = SpannableString(fullText)
        var start = if (gradientText.isNullOrEmpty()) -1 else fullText.indexOf(gradientText)
        var end = if (start >= 0) start + gradientText!!.length else fullText.length
        if (start < 0) start = 0
        if (start < end) {
            val width = paint.measureText(fullText, start, end)
            val offset = paint.measureText(fullText, 0, start)
            spannable.setSpan(GradientSpan(colors, width).also { it.offset = offset }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text = spannable
    }

    private class GradientSpan(private val colors: IntArray, private val width: Float) : CharacterStyle(), UpdateAppearance {
        var offset = 0f

        override fun updateDrawState(paint: TextPaint) {
            paint.shader = if (colors.size < 2) null
            else LinearGradient(offset, 0f, offset + width, 0f, colors, null, Shader.TileMode.MIRROR)
            if (colors.size == 1) paint.color = colors[0]
        }
    }
}
