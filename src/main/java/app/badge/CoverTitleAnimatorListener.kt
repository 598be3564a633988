package app.badge

import android.animation.Animator
import android.view.View

/**
 * Kind 0 is for a hide animation; any other kind is for a show animation.
 */
class CoverTitleAnimatorListener(val view: ClickableContainer, val kind: Int) : Animator.AnimatorListener {

  // Kind 0 hides the cover title holder when the animation ends; other kinds show it when it starts.
  override fun onAnimationStart(animator: Animator?) {
    when(kind) {
      0 -> Unit
      else -> view.storyGroupViewBinding.stCoverTitleHolder.visibility = View.VISIBLE
    }
  }

  override fun onAnimationRepeat(animator: Animator?) = Unit

  override fun onAnimationEnd(animator: Animator?) {
    when(kind) {
      0 -> view.storyGroupViewBinding.stCoverTitleHolder.visibility = View.GONE
      else -> Unit
    }
  }

  /**
   * Cancel needs no handling, because Animator.cancel also calls onAnimationEnd, so a cancelled
   * hide still hides the holder.
   */
  override fun onAnimationCancel(animator: Animator?) = Unit
}
