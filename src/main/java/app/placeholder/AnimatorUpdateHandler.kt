package app.placeholder

import android.animation.ValueAnimator
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.GaugeView

/**
 * Missing from the first commit; written from its caller MultiTypeViewHolder kind 16 (R8's update listener, kind 9):
 * each animation frame moves the gauge's needle to the animated value and redraws it.
 */
class AnimatorUpdateHandler(private val target: Any, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val gauge = target as GaugeView
        gauge.needlePercent = animation.animatedValue as Float
        gauge.invalidate()
    }
}
