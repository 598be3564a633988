// The rest of AnimatorCallbackListener (src/main/java/app/animation2/AnimatorCallbackListener.kt holds kind 5, the
// AI prompt button's move, and kind 12, ShrinkBackAnimator's reset): the other kinds and the AnimationCallback
// constructor. No built file constructs them and their targets are not in the build. Each goes back into its when
// once a built caller needs it, then this file is deleted.
package app.animation2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ActionBarOverlayLayout
import androidx.core.view.isVisible
import app.drawable.TransitionListenerBase
import app.drawable.TransitionState
import app.backgesture.ShrinkBackAnimator
import app.stories.ui.StoryLayer
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.i_2
import expandable.ExpandAnimatorListener
import expandable.ExpandUpdateListener
import expandable.ExpandableView
import overlay.LoadingOverlay
import ui.viewtree.AnimationCallback

/**
 * Runs one animation callback action picked by kind, casting target to the type that kind expects,
 * so a kind paired with another target type fails with ClassCastException only when the callback
 * fires. The secondary constructor wraps an AnimationCallback as kind 13, which forwards start,
 * end and cancel to it. Any callback a kind does not handle falls through to
 * AnimatorListenerAdapter's empty default. A cancelled Animator reports cancel and then end, so
 * kind 8's reset can run twice, and the end actions of the other kinds also run after a cancel.
 */
class AnimatorCallbackListener(
    private val target: Any,
    private val kind: Int,
) : AnimatorListenerAdapter() {

    constructor(animationCallback: AnimationCallback, view: View) : this(
        target = animationCallback,
        kind = 13
    )

    override fun onAnimationStart(animator: Animator) {
        when (kind) {
            1 -> {
                // Iterates over a copy so listeners may change the list.
                ArrayList((target as TransitionState).listeners).forEach {
                    (it as TransitionListenerBase).onTransitionStart(target)
                }
            }
            3 -> StoryLayer.getOverlayView(target as StoryLayer).visibility = View.VISIBLE
            13 -> (target as AnimationCallback).onAnimationStart()
            else -> super.onAnimationStart(animator)
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            0 -> {
                (target as Transition).end()
                // Detached after the first end so a later run of the same animator does not call
                // end() on the Transition again.
                animator.removeListener(this)
            }

            1 -> {
                // Each listener receives the TransitionState itself, and the list is copied for
                // the same reason as at start.
                ArrayList((target as TransitionState).listeners).forEach {
                    (it as TransitionListenerBase).onTransitionEnd(target)
                }
            }

            2 -> {
                with(target as ExpandableView) {
                    val param = view.layoutParams
                    // Animates from the current height down to 1, so a 240 px view goes from 240
                    // to 1 over animationDuration ms; the start height is also handed to the end
                    // listener.
                    val started = (view.height to 1)
                    ValueAnimator.ofInt(started.first, started.second).apply {
                        duration = animationDuration.toLong()
                        // Both listeners get the same layoutParams object that the view holds.
                        addListener(ExpandAnimatorListener(this@with, param, started.first))
                        addUpdateListener(ExpandUpdateListener(this@with, param))
                    }.start()
                }
            }
            6 -> (target as HideBottomViewOnScrollBehavior<*>).h_3 = null
            7 -> {
                super.onAnimationEnd(animator)
                // The safe cast makes this a no-op when loadingView has no parent or its parent is
                // not a ViewGroup.
                with(target as LoadingOverlay) {
                    (loadingView.parent as? ViewGroup)?.removeView(loadingView)
                }
            }
            8 -> {
                (target as ActionBarOverlayLayout).apply {
                    w = null
                    j = false
                }
            }
            9 -> {
                (target as BottomSheetBehavior<*>).apply {
                    M(BottomSheetBehavior.STATE_HIDDEN)
                    // No layout is requested when U is null or its get() returns null.
                    if (U != null && U!!.get() != null) {
                        U!!.get().requestLayout()
                    }
                }
            }
            10 -> {
                (target as SideSheetBehavior<*>).apply {
                    x(SideSheetBehavior.STATE_HIDDEN)
                    // Same guard as kind 9, applied to p.
                    if (p != null && p!!.get() != null) {
                        p!!.get().requestLayout()
                    }
                }
            }
            11 -> {
                with(target as i_2) {
                    q()
                    r.start()
                }
            }
            13 -> (target as AnimationCallback).onAnimationEnd()
            else -> super.onAnimationEnd(animator)
        }
    }

    override fun onAnimationCancel(animator: Animator) {
        when (kind) {
            8 -> {
                (target as ActionBarOverlayLayout).apply {
                    w = null
                    j = false
                }
            }
            13 -> (target as AnimationCallback).onAnimationCancel()
            else -> super.onAnimationCancel(animator)
        }
    }
}
