/*
 * Waits out typing and logs the search, then either runs a network search or restores the full
 * list.
 */
package app.adapter

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun searchDebounceCoroutine(viewModel: FennoLiaViewModel, neW: String?) {
    // delay is cancellable, so cancelling this coroutine within 500 ms drops both the event and
    // the search.
    delay(500)

    AnalyticsTracker.dispatchEvent(
        "multi_address_network_searched",
        false,
        true,
        false,
        AnalyticsParam("connection_id", viewModel.connectionId),
        AnalyticsParam("search_term", neW),
    )
    if (!neW.isNullOrBlank()) {
        val connectionId = viewModel.connectionId
        viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.exceptionHandler) {
            searchNetworksCoroutine(viewModel, connectionId, neW)
        }
    } else {
        // Blank or null text shows all networks again without a request.
        viewModel.networksLiveData.value = viewModel.networks
    }
}
