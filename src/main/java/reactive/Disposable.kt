package reactive

/** A cancellable pending task, such as a retry timer (app.websocket.WaitingToRetry). */
interface Disposable {
    fun dispose()
    val isDisposed: Boolean
}
