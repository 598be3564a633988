/*
 * A ConnectionState that holds the pending timer's Disposable, the retry count and the delay in
 * milliseconds.
 */
package app.websocket

import reactive.Disposable

data class WaitingToRetry(
    val timerDisposable: Disposable,
    val retryCount: Int,
    val retryInMillis: Long
) : ConnectionState()
