/*
 * Bound function reference whose invoke branches only on kind and ignores the stored name and
 * signature. Each branch casts the receiver to the type it needs: a tap handler, a group view or a
 * plain view. Kind 9 returns the Boolean from the layout-direction check.
 */
package app.peltedor.ui4

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import kotlin.jvm.internal.FunctionReferenceImpl
import peltedor.view.DismissAnimationListener
import app.peltedor.ui3.DrawableUtils

/** Bound function reference to an action of a [TapHandler] or a
 *  [PeltedorGroupView]; [kind] selects the action that runs. */
internal class ViewActionAdapter(
  arity: Int,
  receiver: Any?,
  owner: Class<*>,
  name: String,
  signature: String,
  flags: Int,
  private val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
  override fun invoke(): Any? = when (kind) {
    0 -> {
      // Ends a touch on the handler's player state: it reports the touch end, resumes playback,
      // then shows the overlay.
      val t = receiver as TapHandler
      t.owner.onUserTouchEnded()
      val p2 = t.owner
      p2.onResume.invoke()
      p2.onOverlayVisibilityChange(true)
      Unit
    }
    1 -> (receiver as PeltedorGroupView).onStoryCompleted()
    2 -> (receiver as PeltedorGroupView).pause()
    3 -> (receiver as PeltedorGroupView).resume()
    4 -> (receiver as PeltedorGroupView).pause()
    5 -> (receiver as PeltedorGroupView).onSeekStarted()
    6 -> (receiver as PeltedorGroupView).onSeekEnded()
    7 -> {
      val g = receiver as PeltedorGroupView
      // Pauses only from Started, and leaves every other state as it is.
      if (g.state == PlaybackState.Started) g.pause()
      Unit
    }
    8 -> (receiver as PeltedorGroupView).resume()
    9 -> DrawableUtils.isLayoutDirectionLtr(receiver as View)
    10 -> (receiver as PeltedorGroupView).onPreviousClick()
    11 -> (receiver as PeltedorGroupView).resume()
    12 -> (receiver as PeltedorGroupView).onControlsVisibilityToggle()
    13 -> {
      val g = receiver as PeltedorGroupView
      g.onPullDown.invoke(true)
      // Shrinks the view to nothing over 200 ms around its bottom center, for example (540, 1920)
      // on a 1080×1920 view.
      val anim = ScaleAnimation(
        1f, 0f, 1f, 0f,
        Animation.ABSOLUTE, (g.width / 2).toFloat(),
        Animation.ABSOLUTE, g.height.toFloat(),
      ).apply {
        setAnimationListener(DismissAnimationListener(g, 1))
        duration = 200L
      }
      g.startAnimation(anim)
      Unit
    }
    else -> {
      val g = receiver as PeltedorGroupView
      // Slides the view back to zero vertical offset, then runs the group view task.
      g.animate().translationY(0f).withEndAction(GroupViewTask(g, 2))
      Unit
    }
  }
}
