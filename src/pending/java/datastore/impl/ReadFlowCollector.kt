/*
 * Serves one read subscription: it first emits the store's current value, computed on the store's
 * scope context, then follows the store's state updates. Error states are rethrown and an
 * unexpected state fails with IllegalStateException. Live updates are bracketed by the store's
 * collection-started and collection-finished callbacks.
 */
package datastore.impl

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.withContext

internal suspend fun ReadFlowCollector(
    collector: FlowCollector<Any?>,
    store: PortfolioMenuAction,
) {
    val current = withContext(store.scope.coroutineContext) { CoinOverviewAction(store) }
    if (current is ConfirmationCallback) {
        collector.emit(current.value)
    } else {
        if (current is StoryGroupItem) {
            throw IllegalStateException(
                "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542",
            )
        }
        if (current is DefiRepository) {
            val err: Throwable = current.error
            throw err
        }
        // BadgeSettings ends collection here, before any updates and without the start or finish
        // callbacks.
        if (current is BadgeSettings) {
            return
        }
    }

    // dropWhile is given current, so which leading states are skipped depends on the value handled
    // above.
    val updates = store.viewModel.state
        .onStart { StartCollectingContinuation(store) }
        .takeWhile(PlaybackState(2, null))
        .dropWhile(PortfolioAsset(current, null))
    // onCompletion runs on normal end, failure or cancellation, so the finish callback pairs with
    // onStart.
    collector.emitAll(
        MappingFlow(updates, 0).onCompletion { CompletionHandler(store) },
    )
}
