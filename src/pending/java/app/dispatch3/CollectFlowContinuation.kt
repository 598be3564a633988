/*
 * Collects every interaction the emitter produces into an InteractionCollector that shares a new
 * history list, the given scope, the target and 0.
 */
package app.dispatch3

import interaction.InteractionEmitter
import kotlinx.coroutines.CoroutineScope

class CollectFlowContinuation (
    private val store: InteractionEmitter,
    private val sink: InteractionTarget,
) {
    suspend fun run(scope: CoroutineScope) {
        val history = mutableListOf <Any?> ()
        store.interactions.collect(InteractionCollector(history, scope, sink, 0))
    }

}
