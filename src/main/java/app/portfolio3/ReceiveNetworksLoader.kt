/*
 * Requests the deposit networks for a portfolio, optionally for one coin, and updates the view
 * model from the response state. An error shows the message, and success replaces the network list
 * and selects the first network. While the state is pending, it hands off to fetchDepositAddress
 * after a short wait.
 */
package app.portfolio3

import app.portfolio.model.ReceiveNetworkResponseModel
import app.portfolio2.NetworkResponseCallback
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import net.api.ApiClient

internal suspend fun ReceiveViewModel.loadNetworks(
    portfolioId: String, coinId: String?
) {
    loading.value = true
    val responseModel = withContext(Dispatchers.IO) {
        suspendCoroutine<ReceiveNetworkResponseModel> { consumer ->
            val resultCallback = NetworkResponseCallback(consumer, preferences, 1)
            // The coinId query parameter is added only when coinId is non-null.
            ApiClient.getInstance().getWithAuthHeaders(
                coinId?.let { "${ApiClient.baseUrl}v5/portfolios/$portfolioId/deposit?coinId=$coinId" } ?: "${ApiClient.baseUrl}v5/portfolios/$portfolioId/deposit", resultCallback
            )
        }
    }
    if (responseModel.state != "pending") {
        if (responseModel.state == "error") {
            errorLive.value = responseModel.message
            addressLive.value = null
        } else {
            networkItems.clear()
            // Entries that are not ReceiveNetworkModel instances are dropped.
            networkItems.addAll(responseModel.receiveNetworks.filterIsInstance<com.fenmetix.crypto.portfolio_v2.model.ReceiveNetworkModel>())
            if (networkItems.isNotEmpty()) {
                val networkModel = networkItems.firstOrNull()
                if (networkModel != null) onNetworkSelected(networkModel)
            } else {
                addressLive.value = null
            }
        }
    } else {
        // The deposit address is still being prepared, ask again shortly
        delay(100)
        // loading is set to false below only after this call returns.
        fetchDepositAddress(portfolioId, coinId)
    }
    loading.value = false
}
