package app.analytics.chart

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.GaugeView

/**
 * When the gauge's animation ends (MultiTypeViewHolder kind 16)
 * the needle stands on the clamped value.
 */
class GaugeAnimationListener(private val gauge: GaugeView, private val value: Double) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        gauge.needlePercent = value.toFloat()
        gauge.invalidate()
    }
}
