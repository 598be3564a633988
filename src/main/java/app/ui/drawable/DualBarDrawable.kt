/*
 * Draws a horizontal bar: a full-width rounded track and, on top of it, a rounded fill spanning
 * fillFraction of the width, both barHeight tall and centered vertically. The fill's left-to-right
 * gradient from startColor to endColor is built by updateShader, which onBoundsChange calls, so
 * colors set later take effect only when updateShader runs again.
 */
package app.ui.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

class DualBarDrawable() : Drawable(),
    Drawable.Callback {

    var startColor: Int = 0
    var endColor: Int = 0

    var cornerRadius: Float = 0f

    var preferredHeight: Float = 0f
    var barHeight: Float = 0f

    val trackPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val rect = RectF()

    /**
     * Share of the width the fill covers, not clamped; 0.9 on bounds 200 px wide ends the fill at
     * x = 180.
     */
    var fillFraction: Float = 0.9f

    fun updateShader(bounds: Rect) {
        // Spans x = 0 to the bounds width in local coordinates, matching draw, which translates
        // the canvas to the bounds origin first.
        val shader = LinearGradient(
            0f,
            bounds.exactCenterY(),
            bounds.width().toFloat(),
            bounds.exactCenterY(),
            this.startColor,
            this.endColor,
            Shader.TileMode.CLAMP
        )
        fillPaint.setShader(shader)
    }

    // --------------------------------------------------------------------------
    // Drawable
    // --------------------------------------------------------------------------

    override fun getIntrinsicHeight(): Int {
        return this.preferredHeight.toInt()
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    public override fun onBoundsChange(bounds: Rect) {
        updateShader(bounds)
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.translate(this.bounds.left.toFloat(), this.bounds.top.toFloat())

        // Bounds height 30 with barHeight 10 gives a band from y = 10 to y = 20.
        rect.set(
            0f,
            this.bounds.height() / 2f - this.barHeight / 2f,
            this.bounds.width().toFloat(),
            this.bounds.height() / 2f + this.barHeight / 2f
        )
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, trackPaint)

        rect.set(
            0f,
            this.bounds.height() / 2f - this.barHeight / 2f,
            this.bounds.width() * fillFraction,
            this.bounds.height() / 2f + this.barHeight / 2f
        )
        // Drawn after the track so the fill sits on top of it.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint)

        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        trackPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
        trackPaint.colorFilter = colorFilter
    }

    override fun invalidateDrawable(who: Drawable) {
        // Redraws this drawable when a child it is the callback for asks to be invalidated.
        invalidateSelf()
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
    }
}
