/*
 * Loads one 50-item page of NFT collection stats into NftCollectionsViewModel. It maps the view
 * model's sort order to a sortBy field and direction, builds the query URL from the search text
 * and page, and suspends on the IO dispatcher until the authenticated GET's callback resumes with
 * the parsed response. The repository then appends the response to items, page advances by 50, and
 * a copy of items is posted to collectionsLiveData. tracker only decides whether loadingLiveData
 * is toggled around the request.
 */
package nft.collection

import android.text.TextUtils
import app.nft.model.DownloadingUpdateState
import app.nft.model.InstallingUpdateState
import app.nft.model.PendingUpdateState
import app.nft.model2.NFTCollectionResponseDTO as NftCollectionResponse
import app.sessions.SessionRemovalCallback
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.api.ApiClient

internal suspend fun reloadCollections(
    tracker: Boolean,
    viewModel: NftCollectionsViewModel,
) {
    if (tracker) {
        viewModel.loadingLiveData.value = true
    }
    val response = withContext(Dispatchers.IO) {
        suspendCoroutine<Any> { continuation ->
            val sort: Any = viewModel.sortOrder
            val sortBy: String
            val sortOrder: String
            // Each sort constant maps to a field and direction. Any other value throws
            // NoWhenBranchMatchedException.
            // R8's c/d are each state's first/second: first ascending, second descending.
            if (sort == InstallingUpdateState.second) {
                sortBy = "volumeUsd24h"
                sortOrder = "desc"
            } else if (sort == InstallingUpdateState.first) {
                sortBy = "volumeUsd24h"
                sortOrder = "asc"
            } else if (sort == DownloadingUpdateState.second) {
                sortBy = "floorPrice"
                sortOrder = "desc"
            } else if (sort == DownloadingUpdateState.first) {
                sortBy = "floorPrice"
                sortOrder = "asc"
            } else if (sort == PendingUpdateState.second) {
                sortBy = "floorPriceChange24h"
                sortOrder = "desc"
            } else if (sort == PendingUpdateState.first) {
                sortBy = "floorPriceChange24h"
                sortOrder = "asc"
            } else {
                throw NoWhenBranchMatchedException()
            }
            val query = viewModel.searchQuery
            val page = viewModel.page
            var full = ApiClient.baseUrl + "v2/nft/stats/collections?"
            // TextUtils.isEmpty treats null and empty alike, so either leaves out the name filter;
            // other text is URI-encoded.
            if (!TextUtils.isEmpty(query)) {
                full += "&name=" + android.net.Uri.encode(query)
            }
            full += "&limit=50"
            // page is sent as skip, so it counts items; example: no search,
            // DownloadingUpdateState.second, page 0 gives
            // ...collections?&limit=50&skip=0&sortBy=floorPrice&sortOrder=desc.
            full =  "$full&skip=$page&sortBy=$sortBy&sortOrder=$sortOrder"
            ApiClient.instance.getWithAuthHeaders(
                full,
                SessionRemovalCallback(continuation, viewModel.hub, page, 1),
            )
        }
    } as NftCollectionResponse

    // Read before page advances, so it is true only for the request sent with skip=0.
    val wasEmpty = viewModel.page == 0
    // Advances by the 50 items requested: 0, then 50, then 100.
    viewModel.page = (viewModel.page + 50)
    val items = viewModel.items
    // The same list object is passed and stored back, so what gets posted is whatever
    // appendResponseItems left in it.
    viewModel.repository.appendResponseItems(response, items, viewModel.page, wasEmpty, viewModel.isFiltered)
    viewModel.items = items
    if (tracker) {
        viewModel.loadingLiveData.value = false
    }
    // A copy is posted, so later changes to items don't alter the list observers already hold;
    // setting value needs the main thread.
    viewModel.collectionsLiveData.value = viewModel.items.toList()
}
