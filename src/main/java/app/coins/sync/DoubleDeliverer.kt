/*
 * Forwards a sync progress value unchanged to the owner's deliverProgress.
 */
package app.coins.sync

internal fun deliverProgressUpdate(owner: PortfolioCallbackBase, progress: Double) {
    owner.deliverProgress(progress)
}
