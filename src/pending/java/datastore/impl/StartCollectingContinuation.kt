/*
 * Tells the store that a collector has started collecting its data.
 */
package datastore.impl

internal suspend fun StartCollectingContinuation(
    store: PortfolioMenuAction,
) {
    store.onCollectionStarted()
}
