/*
 * Requests a single item by id and suspends until JsonResponseCallback resumes with it as a
 * nullable DiscoverItemModel, which DetailsLoader spreads over the view model.
 */
package discover.wallet

import net.api.ApiClient
import discover.network.JsonResponseCallback
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import kotlin.coroutines.suspendCoroutine

class WalletUtilityLoader(
    private val viewModel: DiscoverDetailsViewModel,
    private val id: String
) {

    suspend fun load(): DiscoverItemModel? = suspendCoroutine { continuation ->
        val apiClient = ApiClient.instance
        val callbackData = JsonResponseCallback(continuation, viewModel.repository, 0)
        var requestUrl = ApiClient.BASE_URL + "v2/wallet_utility/single/$id"
        // portfolioId is the only query parameter, hence "?"; id "x" and portfolio "p1" give
        // "single/x?portfolioId=p1".
        viewModel.portfolioId?.let { requestUrl += "?portfolioId=$it" }
        apiClient.getWithAuthHeaders(requestUrl, callbackData)
    }
}
