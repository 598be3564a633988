package app.peltedor.ui

import animation.AnimatedViewHolder
import android.view.View
import android.view.ViewGroup

/**
 * Runnable that updates the holder's visibility state after an animation step, chosen by [kind].
 */
class VisibilityTask(
    private val owner: AnimatedViewHolder,
    private val kind: Int,
) : Runnable {
    /**
     * Kind 0 and 2 change the holder's state; 1 and 2 change the view's visibility; 3 and every
     * other value end the animation.
     */
    override fun run() {
        when (kind) {
            0 -> owner.state = VisibilityState.NotShowing
            1 -> owner.view.visibility = View.GONE
            2 -> {
                owner.state = VisibilityState.NotHiding
                owner.view.visibility = View.VISIBLE
            }

            3 -> owner.finishAnimation()
            else -> owner.finishAnimation()
        }
    }
}
