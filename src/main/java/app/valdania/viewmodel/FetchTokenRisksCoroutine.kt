/*
 * Suspends until the token risks for the view model's coin come back from the v6 token_risks
 * endpoint. TokenRisksCallback, given the repository, resumes the coroutine with a possibly null
 * result.
 */
package app.valdania.viewmodel

import net.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import app.holdings.CoinRisksData
import tokenrisks.TokenRisksCallback
import kotlin.coroutines.suspendCoroutine

class FetchTokenRisksCoroutine(
    val viewModel: WalletViewModel,
) : suspend (CoroutineScope) -> CoinRisksData? {

    override suspend fun invoke(scope: CoroutineScope): CoinRisksData? {
        val repository = viewModel.repository
        // The identifier is read before the request, so the URL uses the coin as it is when the
        // call starts.
        val identifier = viewModel.coin.getIdentifier()
        return suspendCoroutine { continuation ->
            ApiClient.instance.get(
                "${ApiClient.BASE_URL}v6/coins/$identifier/token_risks",
                TokenRisksCallback(continuation, repository, 1),
            )
        }
    }
}
