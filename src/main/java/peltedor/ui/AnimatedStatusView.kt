package peltedor.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.view.View
import com.fentavio.peltedor.R

// A story group's round avatar frame with a border ring in one or more colours (a sweep when
// several); outlineRect is the circle it clips to (OutlineProvider, PropertyChangeHandler,
// StoryViewHolder and GroupViewProvider use it). Sizes fall back to the st_circle_outline_* dimens
// unless set through _borderDistance/_borderThickness.
internal class AnimatedStatusView(context: Context, val animationDisabled: Boolean = false) : View(context) {
    /** Overrides of the ring's gap and thickness in px; null uses the dimens. */
    var _borderDistance: Int? = null
    var _borderThickness: Int? = null
    /** A rounded square's corner radius in px (a cover that is not round); null draws circles. */
    var _borderRadius: Int? = null
    var borderDistancePx: Int = resources.getDimensionPixelSize(R.dimen.st_circle_outline_padding)
    var borderThicknessPx: Int = resources.getDimensionPixelSize(R.dimen.st_circle_outline_width)

    /** The ring's colours; setting them recomputes the sizes and redraws (PropertyChangeHandler type 0). */
    internal var borderColorList: Any? by PropertyChangeHandler(listOf(Color.WHITE), this)
    internal var avatarBackground: Any? by PropertyChangeHandler(this)

    var borderColor: Int
        get() = (borderColorList as List<*>).firstOrNull() as? Int ?: Color.TRANSPARENT
        set(value) { borderColorList = listOf(value) }
    var avatarBackgroundColor: Int
        get() = avatarBackground as? Int ?: Color.TRANSPARENT
        set(value) { avatarBackground = value }

    /** The square, centred in the view, that the border ring and the outline follow. */
    val outlineRect = RectF()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Rebuilds the ring's paint from the colours and redraws. */
    fun updateAppearance() {
        @Suppress("UNCHECKED_CAST")
        val colors = borderColorList as List<Int>
        paint.shader = if (colors.size > 1 && outlineRect.width() > 0f) {
            SweepGradient(outlineRect.centerX(), outlineRect.centerY(), (colors + colors.first()).toIntArray(), null)
        } else null
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val side = minOf(w, h).toFloat()
        val left = (w - side) / 2f
        val top = (h - side) / 2f
        outlineRect.set(left, top, left + side, top + side)
        updateAppearance()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = outlineRect.width() / 2f
        val shader = paint.shader
        paint.shader = null
        paint.style = Paint.Style.FILL
        paint.color = avatarBackgroundColor
        canvas.drawCircle(outlineRect.centerX(), outlineRect.centerY(), r - borderThicknessPx - borderDistancePx, paint)
        paint.shader = shader
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = borderThicknessPx.toFloat()
        paint.color = borderColor
        val radius = _borderRadius ?: run { canvas.drawCircle(outlineRect.centerX(), outlineRect.centerY(), r - borderThicknessPx / 2f, paint); return }
        val inset = borderThicknessPx / 2f
        canvas.drawRoundRect(outlineRect.left + inset, outlineRect.top + inset, outlineRect.right - inset, outlineRect.bottom - inset, radius.toFloat(), radius.toFloat(), paint)
    }
}
