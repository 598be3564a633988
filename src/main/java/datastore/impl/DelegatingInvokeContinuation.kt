/*
 * Runs the given suspending block and returns its result unchanged.
 */
package datastore.impl

internal suspend fun DelegatingInvokeContinuation(
    block: suspend () -> Any?,
): Any? = block()
