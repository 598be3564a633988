/*
 * Applies a ValueAnimator's Int values according to type. Types 0 and 1 move one edge of the view
 * in object_, measured from maxValue when the layout is not RTL. Any other type advances a
 * ProgressBar and the loader fragment's percent text, and can dismiss that fragment at 100.
 */
package app.stories.ui

import android.animation.ValueAnimator
import android.view.View
import android.widget.ProgressBar
import app.ui.binding.LoaderBinding
import com.fenmetix.crypto.onboarding.loader.OnboardingLoaderDialogFragment

class AnimationUpdateHandler(
    val view: View, val object_: Any, val maxValue: Int, val type: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                val owner = view as CoinOverviewViewModel
                val animatedBar = object_ as View
                if (owner.isRtl()) {
                    animatedBar.right = (animation.animatedValue as Int)
                } else {
                    // With maxValue 300 and an animated value of 120, the left edge lands at 180,
                    // so the edge moves left as the value grows.
                    animatedBar.left = maxValue - (animation.animatedValue as Int)
                }
            }
            1 -> {
                val owner = view as CoinOverviewViewModel
                val animatedBar = object_ as View
                if (owner.isRtl()) {
                    animatedBar.right = (animation.animatedValue as Int)
                } else {
                    animatedBar.left = maxValue - (animation.animatedValue as Int)
                }
            }
            else -> {
                val progressBar = view as ProgressBar
                val fragment = object_ as OnboardingLoaderDialogFragment
                progressBar.progress = (animation.animatedValue as Int)
                // The value is read back from the bar, which clamps progress to its max. Progress
                // 49 of 100 gives 49, which is shown as 50% after the +1.
                val currentProgress = (progressBar.progress.toDouble() / progressBar.max * 100).toInt()
                val currentProgressWithOffset = currentProgress + 1
                val newText = "$currentProgressWithOffset%"
                val percentText = (fragment.binding!! as LoaderBinding).percentText
                if (newText != percentText.text.toString() && currentProgress != 100) {
                    (fragment.binding!! as LoaderBinding).percentText.setText(newText)
                }
                fragment.progressFraction = currentProgressWithOffset.toFloat() / 100
                // At 100 the text update above is skipped, and a maxValue of 2 is the only case
                // that dismisses the fragment.
                if (currentProgress == 100 && maxValue == 2) {
                    fragment.dismissAllowingStateLoss()
                }
            }
        }
    }
}
