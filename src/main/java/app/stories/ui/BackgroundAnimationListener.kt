/*
 * Recolours the poll background at the moment an animation starts, filling one side only: onRight
 * picks ONLY_RIGHT, otherwise ONLY_LEFT. The level is divided by ten, so level 7 becomes 0.7F.
 */
package app.stories.ui

import android.animation.Animator

class BackgroundAnimationListener(
    val holder: TextSwapAnimationHolder,
    val onRight: Boolean,
    val level: Int,
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) = Unit
    override fun onAnimationEnd(animation: Animator) = Unit
    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationStart(animation: Animator) {
        holder.backgroundView.background = holder.createBackground(
            backgroundSide = if (onRight) BackgroundSide.ONLY_RIGHT else BackgroundSide.ONLY_LEFT,
            level = level.toFloat() / 10F,
            themeColor = holder.peltedorLayer.primaryColor().value
        )
    }
}
