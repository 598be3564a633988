/*
 * Acts as an animator update listener that, on every frame, blends startColor toward endColor by
 * the animation's fraction and paints the blend into the drawable's fill; all three kind branches
 * do the same.
 */
package app.stories.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable

class ColorTransitionUpdater(
    val evaluator: ArgbEvaluator,
    val startColor: Int,
    val endColor: Int,
    val drawable: GradientDrawable?,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val progress = animation.animatedFraction
                // Fraction 0 yields startColor and 1 yields endColor; the evaluator returns a
                // boxed value, which the cast unwraps.
                val color = evaluator.evaluate(progress, startColor, endColor) as Int
                // A null drawable turns every update into a no-op.
                drawable?.setColor(color)
            }
            1 -> {
                val progress = animation.animatedFraction
                val color = evaluator.evaluate(progress, startColor, endColor) as Int
                drawable?.setColor(color)
            }
            else -> {
                val progress = animation.animatedFraction
                val color = evaluator.evaluate(progress, startColor, endColor) as Int
                drawable?.setColor(color)
            }
        }
    }
}
