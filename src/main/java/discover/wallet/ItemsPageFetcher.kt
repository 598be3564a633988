/*
 * Requests one page of the list view model's category and suspends until JsonResponseCallback
 * resumes the coroutine with the response. The URL carries a page size of 10 and the current
 * offset as skip. It also carries the last loaded item's id and the portfolio id when they exist.
 */
package discover.wallet

import net.api.ApiClient
import discover.network.JsonResponseCallback
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import kotlin.coroutines.suspendCoroutine

class ItemsPageFetcher(private val viewModel: DiscoverListViewModel) {

    suspend fun fetch(): Any = suspendCoroutine { continuation ->
        val apiClient = ApiClient.instance
        val callbackData = JsonResponseCallback(
            continuation,
            viewModel.repository,
            2
        )
        var requestUrl = "${ApiClient.BASE_URL}v2/wallet_utility/${viewModel.category}" +
            "?limit=10&skip=${viewModel.offset}"
        // The predicate skips the trailing loader row. With category "mint", offset 20 and last id
        // "a1", the URL ends "mint?limit=10&skip=20&lastItemId=a1".
        val lastItem = viewModel.itemList.lastOrNull { it is DiscoverItemModel }
        (lastItem as? DiscoverItemModel)?.id?.let { id ->
            requestUrl += "&lastItemId=$id"
        }
        viewModel.portfolioId?.let { requestUrl += ("&portfolioId=$it") }
        apiClient.getWithAuthHeaders(requestUrl, callbackData)
    }
}
