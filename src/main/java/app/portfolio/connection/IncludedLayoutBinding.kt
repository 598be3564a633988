package app.portfolio.connection

import net.api.ResponseCallback

/**
 * The answer to a QR connection (v4/portfolios/qr) sent by ConnectionViewModel.submitQrConnection (under this R8
 * name): the loading the request turned on ends, and the
 * portfolio made or the error goes to the page as PortfolioSelectionCallback hands it on. [hasError]: the
 * key came from the page's own scan (QrResultCallback type 0), whose refusal names the key scanned.
 */
class IncludedLayoutBinding(
    private val hasError: Boolean,
    private val state: ConnectionViewModel,
    private val key: String?,
) : ResponseCallback() {

    override fun onResponse(response: String) {
        state.loadingEvent.value = false
        PortfolioSelectionCallback(state).onResponse(response)
    }

    override fun onError(error: String?) {
        state.loadingEvent.value = false
        val shown = if (hasError && !key.isNullOrEmpty() && error.isNullOrEmpty()) "QR code not accepted: $key" else error
        PortfolioSelectionCallback(state).onError(shown)
    }
}
