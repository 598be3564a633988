/*
 * Fetches the raw JSON text for the view model's coin from the v4 coins endpoint by turning
 * ApiClient's callback into a suspending call.
 */
package app.valdania.viewmodel

import net.api.ApiClient
import app.portfolio2.ContinuationCallback
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.suspendCoroutine

class FetchCoinCoroutine(
    val viewModel: WalletViewModel,
) : suspend (CoroutineScope) -> String {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): String {
        val identifier = viewModel.coin.getIdentifier()
        // The coroutine resumes only when ContinuationCallback completes it. The cast to
        // Continuation<Any?> means the callback must deliver a String.
        return suspendCoroutine { continuation ->
            ApiClient.instance.get("${ApiClient.BASE_URL}v4/coins/$identifier", ContinuationCallback(continuation as Continuation<Any?>, 5))
        }
    }
}
