package media.decoder

/**
 * A [net.api.ResponseCallback] (fenmetix.callbacks.PortfolioChartCallback) whose answer goes to
 * [handleResponse]; a kept copy of an earlier answer, when the caller has one, to [handleCachedResponse]. An
 * error hands nothing on.
 */
abstract class ResponseCallback : net.api.ResponseCallback() {
    open fun handleCachedResponse(cachedResponse: String?) {}

    abstract fun handleResponse(response: String)

    override fun onResponse(response: String) = handleResponse(response)

    override fun onError(error: String?) {}
}
