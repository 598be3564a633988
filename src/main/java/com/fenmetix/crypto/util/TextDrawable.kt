package com.fenmetix.crypto.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Round coin placeholder with the symbol's first letters, shown where a coin has no icon URL
 * (and while its icon loads). The circle's colour follows the symbol, so a coin keeps its colour.
 */
class TextDrawable(private val text: String, color: Int) : Drawable() {

    private val circle = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val label = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.WHITE
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
    }

    override fun draw(canvas: Canvas) {
        val r = bounds
        val radius = minOf(r.width(), r.height()) / 2f
        canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radius, circle)
        label.textSize = radius * (if (text.length > 2) 0.7f else 0.9f)
        canvas.drawText(text, r.exactCenterX(), r.exactCenterY() - (label.descent() + label.ascent()) / 2, label)
    }

    override fun setAlpha(alpha: Int) {
        circle.alpha = alpha
        label.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        circle.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        @JvmStatic
        fun createPlaceholder(context: Context, symbol: String?): Drawable {
            val text = symbol.orEmpty().take(3).uppercase()
            val hue = (text.hashCode() and 0x7fffffff) % 360
            val size = (40 * context.resources.displayMetrics.density).toInt()
            return TextDrawable(text, Color.HSVToColor(floatArrayOf(hue.toFloat(), 0.55f, 0.75f))).apply {
                setBounds(0, 0, size, size)
            }
        }
    }
}
