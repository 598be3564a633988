/*
 * Routes each frame of a ValueAnimator to one of several unrelated targets. The kind fixed at
 * construction picks a branch that casts target to the type it expects and writes the animated
 * value into a margin, color, progress, width, padding or custom drawing field. Kind, target type
 * and the animator's value type (Int for most branches, Float for 9 and 10) must all match, or a
 * cast throws on the first frame. Any kind not matched falls through to the full-screen chart
 * branch.
 */
package app.placeholder

import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ProgressBar
import app.analytics.dpToPixels
import app.analytics.setLayoutWidth
import app.analytics.setMargins
import com.fenmetix.crypto.home.new_home.search.HomeSearchFragment
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.widgets.GradientProgressBar
import app.analytics.setPaddingDefaults
import com.fenmetix.crypto.coin_details.chart.view.CoinChartView
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.GaugeView

/**
 * Shared animator update listener; [kind] selects how [target] reacts to the animated value.
 */
class AnimationUpdateListener(
    val target: Any,
    val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (kind) {
            // Kind 0 is driven by PortfolioSelectionViewHolder.animatePadding, sliding the row's
            // progress bar margin between 0 and 26 dp.
            0 -> with(target as PortfolioSelectionViewHolder) {
                binding.progressBar.setMargins(valueAnimator.animatedValue as Int)
            }
            // The animated Int is passed to setColor as an ARGB color.
            2 -> (target as GradientDrawable?)?.setColor(valueAnimator.animatedValue as Int)
            3 -> with(target as ProgressBar) {
                progress = valueAnimator.animatedValue as Int
            }
            10 -> with(target as GradientProgressBar) {
                progressAnimator = valueAnimator.animatedValue as Float
                invalidate()
            }
            12 -> with(target as HomeSearchFragment) {
                (binding.firstView as CSSearchView)
                    .setLayoutWidth(valueAnimator.animatedValue as Int)
            }
            9 -> with(target as GaugeView) {
                val animatedValue = valueAnimator.animatedValue as Float
                // Truncates toward zero so the needle moves in whole steps, e.g. 42.7 becomes
                // 42.0.
                needlePercent = animatedValue.toInt().toFloat()
                invalidate()
            }
            // kinds 1, 4-8, 11, 13 and 14 wait in AnimationUpdateListener.2.kt for their owners
            15 -> with(target as CoinChartView) {
                // Here the animated Int is treated as dp and converted to pixels, unlike the else
                // branch, which uses it as raw pixels.
                binding.imageFenmetixLogoChart.setPaddingDefaults(
                    bottom = context.dpToPixels(valueAnimator.animatedValue as Int)
                )
            }
            else -> with(target as ChartFullScreenActivity) {
                // Left, top and right are forced to 0, so any existing side padding on the logo is
                // cleared.
                logoChartImage.setPadding(0, 0, 0, valueAnimator.animatedValue as Int)
            }
        }
    }
}
