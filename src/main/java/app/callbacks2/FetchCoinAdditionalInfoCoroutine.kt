package app.callbacks2

import app.holdings.CoinAdditionalInfoModel
import app.portfolio2.PortfolioResponseCallback2
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

/**
 * Requests the additional info of the view model's current coin and suspends until the
 * response callback resumes the continuation.
 */
suspend fun CoinOverviewViewModel.fetchCoinAdditionalInfo(): CoinAdditionalInfoModel =
    suspendCoroutine { continuation ->
        val viewModel = this
        val repository = viewModel.coinRepository
        val coin = viewModel.coin
        // This yields baseUrl + "v6/coins/<identifier>/additional_info?version=v3".
        val url = ApiClient.baseUrl + "v6/coins/" + coin.identifier + "/additional_info?version=v3"
        // The coroutine stays suspended until this callback resumes the continuation with a
        // result.
        ApiClient.instance.getWithAuthHeaders(url, PortfolioResponseCallback2(continuation, repository, coin, 4))
    }
