package app.placeholder

// The rest of the built MultiTypeViewHolder (src/main/java): bind() kind 16, the analytics gauge, whose views wait in
// src/pending (GaugeView's list, GaugeBinding). It goes back into the class as its list lands. (shared_ui s30: the home search
// row's constructor, viewType 24, and the notable portfolio row's, viewType 12, are in the class; ins s33: the
// analytics profit/loss row's, viewType 15, with ProfitLossInfoCallback; ins2 s33: the analytics field row's, viewType 17, with
// ItemsListItemFieldsCallback; ins s34: the items list row's, viewType 18, whose click is a plain (Any) -> Unit.)

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.FrameLayout
import app.ui.binding.PageBinding
import app.ui.binding.ScreenBinding
import app.ui.binding.StatsBinding
import app.callbacks3.DispatchingLambda
import app.callbacks3.FieldClickListener
import app.itemslist.ItemClickCallback

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.GaugeView
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import app.analytics.chart.GaugeAnimationListener
import app.ui.binding.GaugeBinding

class MultiTypeViewHolder {
    // bind() kind 16 (the analytics gauge; GaugeView, GaugeBinding and its animation listener wait):
    fun bind(item: Any) { when (viewType) {
            16 -> {
                val model = item as PortfolioAnalyticsModel
                boundItem = model
                with(binding as GaugeBinding) {
                    (gaugeView as GaugeView).setSections(model.data)
                    val gauge = gaugeView as GaugeView
                    // The gauge range is 0 to 100. For example, 130 becomes 100 and -5 becomes 0.
                    val value = model.value.coerceIn(0.0, 100.0)
                    // Animates the gauge from zero up to the clamped value
                    val animator = ValueAnimator.ofFloat(0f, value.toFloat())
                    // A linear 2000 ms sweep, so 50 is reached after 1000 ms.
                    animator.duration = 2000L
                    animator.interpolator = LinearInterpolator()
                    animator.addUpdateListener(AnimatorUpdateHandler(gauge, 9))
                    // The end listener receives the clamped value, so the gauge finishes on the
                    // same number the animation targets.
                    animator.addListener(GaugeAnimationListener(gauge, value))
                    animator.start()
                }
            }

    } }

    // ins s34: the items list row's constructor (viewType 18) is in the class.
}
