/*
 * Signals the store that collection finished, and hands a reader to b_2.a.
 */
package datastore.impl

import D2.b_2

internal suspend fun CompletionHandler(
    store: PortfolioMenuAction,
) {
    store.onCollectionFinished()
}

internal suspend fun CompletionHandlerInput(
    reader: b_2,
    locked: Boolean,
): Any? = b_2.a(reader)
