package app.peltedor.ui3

import android.view.animation.Animation

/**
 * An animation listener whose three callbacks do nothing until a subclass overrides one
 * (peltedor.view.DismissAnimationListener overrides only the end).
 */
abstract class AnimationAdapter : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
