package app.callbacks2

import app.requests.RequestCallback
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

// Requests the bull market description of the view model's coin and suspends until the callback answers.
suspend fun CoinViewModel.loadBullMarketDescription(): String? {
    val fragmentHost = this.fragmentHost
    val coinId = this.coinId
    val url = ApiClient.baseUrl + "v6/coins/" + coinId + "/bullmarket_description"

    return suspendCoroutine { cont ->
        ApiClient.instance.get(url, RequestCallback(cont, fragmentHost, 0))
    }
}
