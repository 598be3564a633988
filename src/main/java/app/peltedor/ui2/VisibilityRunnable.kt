/*
 * Runnable that sets the holder's root view VISIBLE for action 0, leaves it unchanged for 1, and
 * sets it GONE otherwise.
 */
package app.peltedor.ui2

import android.view.View

internal class VisibilityRunnable(val presenter: StoryViewHolder, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> presenter.binding.root.visibility = View.VISIBLE
            1 -> Unit
            else -> presenter.binding.root.visibility = View.GONE
        }
    }
}
