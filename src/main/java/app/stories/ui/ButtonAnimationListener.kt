/*
 * Chains a second animation phase. When the first animation ends, it animates both option views
 * together with the same property values, 100 ms each, under a decelerating interpolator. It also
 * hands the shared poll state and the text pair to a TextSwapAnimationListener, which swaps the
 * texts as that phase starts.
 */
package app.stories.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.animation.DecelerateInterpolator
import kotlin.jvm.internal.Ref

class ButtonAnimationListener(
    val holder: TextSwapAnimationHolder,
    val values: PropertyValuesHolder,
    val state: Ref.ObjectRef<PollState>,
    val content: Pair<String, String>,
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) = Unit

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) {
        val animatorSetCopy = AnimatorSet()

        arrayListOf<Animator>().apply {
            // The listener is attached before start(), so the text swap runs when this new set
            // begins, and the shared state is read at that moment, not now.
            animatorSetCopy.addListener(TextSwapAnimationListener(
                state,
                holder,
                content
            ))

            ObjectAnimator.ofPropertyValuesHolder(
                holder.optionLeftView,
                values
            ).setDuration(100L)
                .also(this::add)

            ObjectAnimator.ofPropertyValuesHolder(
                holder.optionRightView,
                values
            ).setDuration(100L)
                .also(this::add)
        }.also(animatorSetCopy::playTogether)

        animatorSetCopy.interpolator = DecelerateInterpolator()
        animatorSetCopy.start()
    }

    override fun onAnimationStart(animation: Animator) = Unit
}
