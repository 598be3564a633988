/*
 * Scrolls a view horizontally along with an animated integer by turning each absolute animated
 * value into a relative scrollBy step.
 */
package app.peltedor.ui4

import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

internal class SmoothScrollListener(
    private val previousValue: Ref.IntRef,
    private val recyclerView: StoryGroupView2,
    // Selects between merged listener variants; both scroll the same way.
    private val variant: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val currentValue = animator.animatedValue as Int
        // The ref keeps the last applied value: going from 40 to 65 scrolls by 25 and stores 65,
        // while an unchanged value scrolls nothing.
        val delta = currentValue - previousValue.element
        if (delta != 0) {
            recyclerView.scrollBy(
                /* dx = */ animator.animatedValue as Int - previousValue.element,
                /* dy = */ 0
            )
            previousValue.element = animator.animatedValue as Int
        }
    }
}
