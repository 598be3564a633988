/*
 * Prepares the two poll option views when an animation starts: it clears their click handlers,
 * then sets padding and the background fill from the shared poll state. The holder and the state
 * sit in untyped fields, and animateIn casts them back.
 */
package app.stories.ui

import android.animation.Animator
import android.graphics.drawable.GradientDrawable
import kotlin.jvm.internal.Ref

class StyleAnimationListener : Animator.AnimatorListener {
    /**
     * Set only by the constructor, which always stores 0, so onAnimationStart takes the animateIn
     * branch.
     */
    val kind: Int
    val target: Any?
    val source: Any?
    val value: Int

    // Prepares the poll option views when the animation starts.
    constructor(holder: TextSwapAnimationHolder, state: Ref.ObjectRef<PollState>, level: Int) {
        kind = 0
        target = holder
        source = state
        value = level
    }

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            0 -> animateIn(animation)
            // (Kind 1, a layer drawable recoloured with its border, waits in StyleAnimationListener.2.kt: its layer
            // item, app.stories.ui.StoryLayerItem, is not in the build.)
            else -> throw IllegalArgumentException("StyleAnimationListener kind $kind waits in StyleAnimationListener.2.kt")
        }
    }

    private fun animateIn(animation: Animator) {
        val holder = target as TextSwapAnimationHolder
        @Suppress("UNCHECKED_CAST")
        val state = source as Ref.ObjectRef<PollState>

        // Empty lambdas replace any earlier handler, so taps on either option do nothing while the
        // views stay clickable.
        holder.optionLeftView.setOnClickListener { }

        holder.optionRightView.setOnClickListener { }

        // The state is read at animation start, so the ref's latest value decides.
        when (state.element) {
            // After a vote the options are inset by paddingValue from their outer edges, the left
            // view on its left and the right view on its right, and only the left side of the
            // background is filled; level 4 gives 0.4F.
            PollState.VOTED -> {
                holder.optionLeftView.apply {
                    setPadding(holder.paddingValue, 0, 0, 0)
                }

                holder.optionRightView.setPadding(
                    0,
                    0,
                    holder.paddingValue,
                    0
                )

                holder.backgroundView.background = holder.createBackground(
                    backgroundSide = BackgroundSide.ONLY_LEFT,
                    level = value.toFloat() / 10F,
                    themeColor = holder.peltedorLayer.primaryColor().value
                )
            }

            // In these states the whole background is filled; any other state leaves it unchanged.
            PollState.NONE, PollState.NOT_VOTED_YET -> holder.backgroundView.background = holder.createBackground(
                backgroundSide = BackgroundSide.ALL,
                level = value.toFloat() / 10F,
                themeColor = holder.peltedorLayer.primaryColor().value
            )

            else -> Unit
        }
    }

    private fun animateOut(animation: Animator) {
    }

    private fun animateLoop(animation: Animator) {
    }

    private fun animateRotate(animation: Animator) {
    }

    private fun animateScale(animation: Animator) {
    }

    private fun animateAlpha(animation: Animator) {
    }

    private fun animateSlide(animation: Animator) {
    }
}
