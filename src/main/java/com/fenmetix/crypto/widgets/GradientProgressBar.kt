package com.fenmetix.crypto.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils

/**
 * A rounded progress track (a goal's progress, 0 to 100) filled in the fill colour, the fill
 * fading from a light tint of that colour to the colour itself.
 */
class GradientProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    // The fraction (0..1) drawn now; animations move it towards the target.
    var progressAnimator: Float = 0f

    private var fillColor: Int = Color.parseColor("#FF3D7EFF")
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var animator: ValueAnimator? = null

    fun setFullFillColor(color: Int) {
        fillColor = color
        invalidate()
    }

    /** Shows [progress] percent, sliding to it from the shown value when [animate] is set. */
    fun updateProgress(progress: Float, animate: Boolean) {
        val target = progress.coerceIn(0f, 100f) / 100f
        animator?.cancel()
        if (!animate) {
            progressAnimator = target
            invalidate()
            return
        }
        animator = ValueAnimator.ofFloat(progressAnimator, target).apply {
            duration = 600L
            addUpdateListener {
                progressAnimator = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        trackPaint.color = ColorUtils.setAlphaComponent(fillColor, 0x33)
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        val fillWidth = width * progressAnimator.coerceIn(0f, 1f)
        if (fillWidth <= 0f) return
        rect.set(0f, 0f, fillWidth, height.toFloat())
        fillPaint.shader = android.graphics.LinearGradient(
            0f, 0f, fillWidth, 0f,
            ColorUtils.setAlphaComponent(fillColor, 0x99), fillColor,
            android.graphics.Shader.TileMode.CLAMP
        )
        canvas.drawRoundRect(rect, radius, radius, fillPaint)
    }
}
