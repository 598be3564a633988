package app.peltedor.ui3

import android.view.animation.Animation

/**
 * Written from its subclass (the first commit's peltedor.view.DismissAnimationListener, which overrides only the
 * end): an animation listener whose three callbacks do nothing until a subclass overrides one.
 */
abstract class AnimationAdapter : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
