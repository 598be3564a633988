package nft.collection

import app.nft.model.DownloadingUpdateState
import app.nft.model.InstallingUpdateState
import app.nft.model.PendingUpdateState
import app.nft.model2.NFTCollectionResponseDTO
import app.sessions.SessionRemovalCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.api.ApiClient
import kotlin.coroutines.suspendCoroutine

/**
 * After the user's currency changed (R8's UpdateFloorPricesJob in NftCollectionsViewModel.updateFloorPrices),
 * the collections shown so far are asked for again in the same order, kept as the hub's page, and
 * updateCollectionsList maps them anew (floor prices in the new currency).
 */
internal suspend fun refreshFloorPrices(viewModel: NftCollectionsViewModel) {
    val shown = maxOf(viewModel.items.size, 50)
    val (sortBy, sortOrder) = sortParams(viewModel.sortOrder)
    var url = ApiClient.baseUrl + "v2/nft/stats/collections?limit=$shown&skip=0&sortBy=$sortBy&sortOrder=$sortOrder"
    if (viewModel.searchQuery.isNotEmpty()) url += "&name=" + android.net.Uri.encode(viewModel.searchQuery)
    withContext(Dispatchers.IO) {
        suspendCoroutine<Any> { continuation ->
            ApiClient.instance.getWithAuthHeaders(url, SessionRemovalCallback(continuation, viewModel.hub, 0, 1))
        }
    } as NFTCollectionResponseDTO
    updateCollectionsList(viewModel)
}

/** The backend's sortBy and sortOrder of a sort state (as reloadCollections maps them). */
internal fun sortParams(sort: Any): Pair<String, String> = when (sort) {
    InstallingUpdateState.second -> "volumeUsd24h" to "desc"
    InstallingUpdateState.first -> "volumeUsd24h" to "asc"
    DownloadingUpdateState.second -> "floorPrice" to "desc"
    DownloadingUpdateState.first -> "floorPrice" to "asc"
    PendingUpdateState.second -> "floorPriceChange24h" to "desc"
    PendingUpdateState.first -> "floorPriceChange24h" to "asc"
    else -> throw NoWhenBranchMatchedException()
}
