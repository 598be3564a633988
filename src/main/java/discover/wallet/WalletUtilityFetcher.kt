/*
 * Requests the first 10 discover groups, optionally for the selected portfolio. It suspends until
 * JsonResponseCallback resumes the coroutine, and GroupsLoader casts the response to a group list.
 */
package discover.wallet

import net.api.ApiClient
import discover.network.JsonResponseCallback
import kotlin.coroutines.suspendCoroutine

class WalletUtilityFetcher(private val selection: PortfolioSelectionViewModel) {

    suspend fun fetch(): Any = suspendCoroutine { continuation ->
        val apiClient = ApiClient.instance
        val callbackData = JsonResponseCallback(
            continuation,
            selection.repository,
            3
        )
        var requestUrl = ApiClient.BASE_URL + "v2/wallet_utility" + "?limit=10"
        // Without selectedId there is no portfolio filter; id "p1" gives
        // "wallet_utility?limit=10&portfolioId=p1".
        selection.selectedId?.let { portfolioId ->
            requestUrl += "&portfolioId=$portfolioId"
        }
        apiClient.getWithAuthHeaders(requestUrl, callbackData)
    }
}
