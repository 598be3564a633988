/*
 * Collects the emitter's interactions into a SnapshotListCollector that writes to the given
 * StateList, passing it 1 as its second argument.
 */
package app.dispatch3

import interaction.InteractionEmitter
import kotlinx.coroutines.CoroutineScope
import snapshots.StateList

class CollectSnapshotContinuation(
    private val store: InteractionEmitter,
    private val snapshotSink: StateList,
) {
    suspend fun run(scope: CoroutineScope) {
        store.interactions.collect(SnapshotListCollector(snapshotSink, 1))
    }

}
