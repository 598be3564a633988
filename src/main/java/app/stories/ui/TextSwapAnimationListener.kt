/*
 * Swaps the option texts as an animation starts, driven by the shared poll state. In NONE only the
 * left option is shown, in NOT_VOTED_YET only the right, and both of these nudge the shown option
 * by part of optionOffset. In VOTED both options show their text, aligned to their outer edges and
 * centred vertically.
 */
package app.stories.ui

import android.animation.Animator
import android.view.Gravity
import android.view.View
import kotlin.jvm.internal.Ref

class TextSwapAnimationListener(
    val state: Ref.ObjectRef<PollState>,
    val holder: TextSwapAnimationHolder,
    val content: Pair<String, String>,
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) = Unit

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) = Unit

    override fun onAnimationStart(animation: Animator) = holder.run {
        when (state.element) {
            // Only the left option shows content.first, and its right edge grows by the larger
            // half of optionOffset, so an offset of 5 adds 3.
            PollState.NONE -> {
                backgroundView.visibility = View.INVISIBLE
                optionRightView.visibility = View.INVISIBLE
                optionLeftView.gravity = Gravity.LEFT
                optionLeftView.gravity = Gravity.CENTER
                optionLeftView.right += (optionOffset - (optionOffset / 2))
                optionLeftView.text = content.first
            }

            // Only the right option shows content.second, and its left edge moves left by the
            // smaller half of optionOffset, so an offset of 5 subtracts 2.
            PollState.NOT_VOTED_YET -> {
                backgroundView.visibility = View.INVISIBLE
                optionLeftView.visibility = View.INVISIBLE
                optionRightView.left -= optionOffset / 2
                optionRightView.gravity = Gravity.LEFT
                optionRightView.gravity = Gravity.CENTER
                optionRightView.text = content.second
            }

            PollState.VOTED -> {
                optionLeftView.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                optionLeftView.text = content.first

                optionRightView.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                optionRightView.text = content.second
            }

            else -> Unit
        }
    }
}
