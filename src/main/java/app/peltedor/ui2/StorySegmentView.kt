package app.peltedor.ui2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

// stories_sdk: written from callers (TimeUpdateAction, SegmentObserver): one segment of the story
// viewer's progress header; onTimeUpdated moves its fill to position / duration.
internal class StorySegmentView(context: Context) : View(context) {
    var trackColor: Int = Color.argb(90, 255, 255, 255)
    var fillColor: Int = Color.WHITE

    /** Fraction 0..1 of the segment already played. */
    var progress: Float = 0f
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** A duration of 0 or less leaves the segment empty rather than dividing by zero. */
    fun onTimeUpdated(position: Long, duration: Long) {
        progress = if (duration <= 0L) 0f else (position.toFloat() / duration).coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        val r = h / 2f
        paint.color = trackColor
        canvas.drawRoundRect(0f, 0f, width.toFloat(), h, r, r, paint)
        paint.color = fillColor
        canvas.drawRoundRect(0f, 0f, width * progress, h, r, r, paint)
    }
}
