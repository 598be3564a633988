// The rest of app.stories.ui.MultiAnimatorListener: modes 0 (CommentInputView), 1 (StoryItemView) and 2 (StoryLayerItem),
// whose story views are not in the build yet. Modes 3 (the full-screen ad's animation) and 4 (a view removed then its
// callback), the default (StoryGroupView2's group change) and the onAnimationStart no-op for modes 1 and 2 are in
// MultiAnimatorListener.kt. Move each mode back into that file's when as its views compile, then delete this file.
package app.stories.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.view.KeyEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsTracker
import app.stories.item.StoryItemView
import app.tracking.PeltedorEventType
import com.fentavio.peltedor.data.i0_2
import kotlinx.coroutines.launch

/**
 * payload and target are cast by mode: 0 expects a CommentInputView with its AnimatorSet, 1 a
 * StoryItemView with a StoryLayerItem, 2 a StoryLayerItem with a View; a wrong pair throws
 * ClassCastException inside the callback.
 */
class MultiAnimatorListener(
    val target: KeyEvent.Callback,
    val payload: Any?,
    val mode: Int
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            0 -> {
                val commentInputView = target as CommentInputView
                val animationSet = payload as AnimatorSet
                // The input is disabled as soon as the animation starts, and DeferredCommentAction
                // in mode 0 is posted on the container after the set's startDelay, so a 300 ms
                // delay runs it 300 ms after this call.
                CommentInputView.getInputView(commentInputView).isEnabled = false
                CommentInputView.getContainerView(commentInputView).postDelayed(
                    DeferredCommentAction(commentInputView, 0),
                    animationSet.startDelay
                )
            }
            else -> Unit
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (mode) {
            0 -> Unit
            else -> Unit
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> Unit
            1 -> {
                val itemView = target as StoryItemView
                // The item is restored to full scale and opacity, placed at the top of the layer's
                // safe frame, then made INVISIBLE so it keeps its layout space.
                itemView.scaleX = 1f
                itemView.scaleY = 1f
                itemView.y = (payload as StoryLayerItem).safeFrame.top()
                itemView.alpha = 1f
                itemView.visibility = View.INVISIBLE
            }
            2 -> {
                val storyLayerItem = target as StoryLayerItem
                // The two colours come from the layer's e() and f() results as they stand when
                // this animation ends.
                val topColor = storyLayerItem.peltedorLayer.e().a
                val bottomColor = storyLayerItem.peltedorLayer.f().a
                val view = payload as View
                // The safe cast yields null when the background is not a GradientDrawable, and
                // ColorTransitionUpdater receives that null unchanged.
                val drawable = view.background as? GradientDrawable
                val set = AnimatorSet()
                set.interpolator = DecelerateInterpolator()
                set.duration = 200L
                val evaluator = ArgbEvaluator()
                val colorAnimator = ValueAnimator.ofFloat(0f, 1f)?.apply {
                    // The float runs 0 to 1 and the evaluator blends from bottomColor towards
                    // topColor, so at fraction 0.5 the colour is halfway between them.
                    addUpdateListener(ColorTransitionUpdater(evaluator, bottomColor, topColor, drawable, 0))
                }
                // Colour and both scales play together over 200 ms, decelerating, with each scale
                // going from its current value back to 1.
                set.playTogether(
                    colorAnimator,
                    ObjectAnimator.ofFloat(view, "scaleY", view.scaleY, 1f),
                    ObjectAnimator.ofFloat(view, "scaleX", view.scaleX, 1f)
                )
                set.start()
            }
            else -> Unit
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        when (mode) {
            0 -> Unit
            else -> Unit
        }
    }
}
