/*
 * Animator listeners picked by kind, each casting a target and an extra data value to the types
 * its kind expects. Kind 0, built by the secondary constructor, keeps a running animator in the
 * Transition's currentAnimators from start to end and also removes it from the AnimatorSet2 at
 * end. On end, kind 1 sends a view back to zero offset and full alpha, kind 3 hides an
 * AiPromptView's prompt parts, kind 4 hides a view and kind 5 finishes a TransitionHolder at
 * fraction 1; kind 2 acts only on start.
 */
package app.animation2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Application
import android.graphics.drawable.TransitionDrawable
import android.view.View
import androidx.core.view.isVisible
import app.ai.prompt.AiPromptView
import app.stories.ui.StoryLayer
import collection.AnimatorSet2
import ui.viewtree.TransitionHolder
import ui.viewtree.ViewTransitionUtil

class AnimatorEndListener(
    private val kind: Int,
    private val target: Any,
    private val data: Any,
) : AnimatorListenerAdapter() {
    constructor(transition: Transition, animatorSet: AnimatorSet2) : this(
        kind = 0,
        target = animatorSet,
        data = transition
    )

    override fun onAnimationStart(animator: Animator) {
        when (kind) {
            0 -> (data as Transition).currentAnimators.add(animator)

            2 -> {
                (target as TransitionDrawable).startTransition(600)
                StoryLayer.getOverlayView(data as StoryLayer).visibility = View.VISIBLE
            }

            else -> super.onAnimationStart(animator)
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            0 -> {
                (target as AnimatorSet2).remove(animator)
                (data as Transition).currentAnimators.remove(animator)
            }

            1 -> {
                // The duration comes from the platform's config_longAnimTime, and
                // setListener(null) clears any listener left on the view's property animator.
                super.onAnimationEnd(animator)
                (target as View).animate()
                    .translationX(0f)
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(
                        (data as Application).resources.getInteger(android.R.integer.config_longAnimTime).toLong()
                    )
                    .setListener(null)
            }

            3 -> {
                super.onAnimationEnd(animator)
                with(target as AiPromptView) {
                    with(binding) {
                        viewInvisible.isVisible = false
                        layoutAiPrompt.isVisible = false
                        layoutAiQuestions.isVisible = false
                        buttonAi.isSelected = false
                    }
                    // data may be null, in which case no second callback runs.
                    enableDragListener?.invoke()
                    (data as (() -> Unit)?)?.invoke()
                }
            }

            4 -> {
                super.onAnimationEnd(animator)
                (target as View).isVisible = false
                (data as () -> Unit).invoke()
            }

            5 -> {
                with(target as TransitionHolder) {
                    state.setFraction(1f)
                    ViewTransitionUtil.dispatchEnd(data as View, this)
                }
            }

            else -> super.onAnimationEnd(animator)
        }
    }
}
