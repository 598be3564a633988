package peltedor.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

// stories_sdk: written from callers (OutlineProvider, StoryViewHolder, GroupViewProvider): a story
// group's round avatar frame with a border ring; outlineRect is the circle it clips to.
internal class AnimatedStatusView(context: Context, val animationDisabled: Boolean = false) : View(context) {
    var borderColor: Int = Color.WHITE
        set(value) { field = value; invalidate() }
    var avatarBackgroundColor: Int = Color.TRANSPARENT
        set(value) { field = value; invalidate() }
    var borderWidth: Float = 3f * context.resources.displayMetrics.density

    /** The square, centred in the view, that the border ring and the outline follow. */
    val outlineRect = RectF()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val side = minOf(w, h).toFloat()
        val left = (w - side) / 2f
        val top = (h - side) / 2f
        outlineRect.set(left, top, left + side, top + side)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = outlineRect.width() / 2f
        paint.style = Paint.Style.FILL
        paint.color = avatarBackgroundColor
        canvas.drawCircle(outlineRect.centerX(), outlineRect.centerY(), r, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = borderWidth
        paint.color = borderColor
        canvas.drawCircle(outlineRect.centerX(), outlineRect.centerY(), r - borderWidth / 2f, paint)
    }
}
