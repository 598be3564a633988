package reactive

/** Written from its callers (app.websocket.WaitingToRetry): a cancellable pending task, such as a retry timer. */
interface Disposable {
    fun dispose()
    val isDisposed: Boolean
}
