/*
 * Holds a sentinel chain node and a late-initialised last node, plus a coroutine creation probe.
 */
package continuations

import app.push.ChainNode
import coroutines.Continuation2

internal val sentinel: ChainNode = ChainNode(null, null, null)

internal lateinit var lastNode: ChainNode


internal fun probeCoroutineCreated(frame: Continuation2<*>) {
    // No probing is done here.
}
