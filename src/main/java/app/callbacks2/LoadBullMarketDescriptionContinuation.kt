package app.callbacks2

import app.requests.RequestCallback
import com.fenmetix.crypto.coin_details.coin_overview.BullMarketInfoViewModel
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

// Requests the bull market description of the view model's coin and suspends until the callback answers.
suspend fun BullMarketInfoViewModel.loadBullMarketDescription(): String? {
    val fragmentHost = this.repository
    val coinId = this.coinId
    val url = ApiClient.baseUrl + "v6/coins/" + coinId + "/bullmarket_description"

    return suspendCoroutine { cont ->
        ApiClient.instance.get(url, RequestCallback(cont, fragmentHost, 0))
    }
}
