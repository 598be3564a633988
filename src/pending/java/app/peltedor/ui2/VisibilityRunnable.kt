package app.peltedor.ui2

import android.view.View
import layoutbinding.LayoutBinding

/**
 * Action 0 shows the root, 1 does nothing, and any other value hides it with GONE so it takes no
 * layout space.
 */
class VisibilityRunnable(val presenter: StoryItemPresenterBase, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> (presenter.viewBinder.binding as LayoutBinding).getRoot().visibility = View.VISIBLE
            1 -> Unit
            else -> (presenter.viewBinder.binding as LayoutBinding).getRoot().visibility = View.GONE
        }
    }
}
