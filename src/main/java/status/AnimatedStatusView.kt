package status

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A spinner arc turned by floatProgress degrees while value holds (app.ai.prompt.AnimationUpdateListener kind 1;
 * app.core.ActionPortfolioViewModel kind 21, whose .2 names the same view app.widgets.SpinnerView); progress counts
 * the frames left, animating turns off when they run out; animator is the view's own animator that the view model
 * cancels with its own.
 */
class AnimatedStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var value: Boolean = true
    var floatProgress: Float = 0f
    var progress: Float = 0f
    var animating: Boolean = true
    val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.GRAY
        strokeWidth = 4f * context.resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!animating) return
        val inset = paint.strokeWidth / 2f
        canvas.drawArc(inset, inset, width - inset, height - inset, floatProgress, 90f, false, paint)
    }
}
