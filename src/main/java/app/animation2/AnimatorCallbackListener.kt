package app.animation2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.core.view.isVisible
import app.backgesture.ShrinkBackAnimator
import app.stories.ui.BackgroundLayer

// Kind 12 (a back gesture's shrink animator reset) is built by nothing; kind 4 is a video background's faded cover.
// The other kinds (0-3, 6-11, 13 and the AnimationCallback constructor) wait in AnimatorCallbackListener.2.kt
// (src/pending): no built file constructs them, and their targets (TransitionState, ExpandableView, the story
// layers, LoadingOverlay, material's R8-named behaviours) are not in the build.
/**
 * Kind picks the action, and target is cast to match it. A wrong pairing throws
 * ClassCastException.
 */
class AnimatorCallbackListener(
    private val target: Any,
    private val kind: Int,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            5 -> {
                super.onAnimationEnd(animator)
                (target as () -> Unit).invoke()
            }
            4 -> {
                with(target as BackgroundLayer) {
                    // Hidden first, then the alpha is reset to 1 so the view is opaque when shown
                    // again.
                    BackgroundLayer.getFadingView(this).isVisible = false
                    BackgroundLayer.getFadingView(this).alpha = 1f
                }
            }
            // Resets the translation and the scale progress to 0.
            12 -> {
                (target as ShrinkBackAnimator).apply {
                    view.translationY = 0f
                    applyScaleProgress(0f)
                }
            }
            else -> super.onAnimationEnd(animator)
        }
    }
}
