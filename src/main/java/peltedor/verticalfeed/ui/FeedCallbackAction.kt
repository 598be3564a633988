/*
 * Turns a feed-view callback into a dialog action chosen by a fixed index. The dialog assigns
 * indices 0, 1 and 2 to its feed view's close, complete and dismiss hooks.
 */
package peltedor.verticalfeed.ui

import app.animation.AnimatorEndListener

internal class FeedCallbackAction(
    private val dialog: PeltedorVerticalFeedDialog,
    private val index: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (this.index) {
            0, 1, 2 -> {
                // Null keeps the window's current animations, and false clears the feed instead of
                // keeping its state.
                this.dialog.closeFeed(null, false)
            }
            else -> {
                // There is nothing to fade once the hint view has been detached.
                if (this.dialog.getLoadingView().parent == null) {
                    return
                }
                val loadingView = this.dialog.getLoadingView()
                val animatorSet = loadingView.animatorSet
                // Cancelling stops the hint's looping animators, and removing the listeners
                // afterwards keeps them from reacting to later runs of the set.
                animatorSet.cancel()
                animatorSet.removeAllListeners()
                this.dialog.getLoadingView().animate().alpha(0.0f).setDuration(200L).setListener(AnimatorEndListener(this.dialog, 7))
            }
        }
    }
}
