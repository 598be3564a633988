/*
 * Fetches the collection's stats by its id and maps them into the view model's collection. Any
 * exception becomes an error event, and loading is cleared once the fetch succeeds or fails.
 */
package nft.collection

import app.analytics.AnalyticsEvent

class NftCollectionIdLoader(val viewModel: NftCollectionDetailsViewModel) {
    suspend fun load() {
        viewModel.loading.value = true
        try {
            val id = viewModel.collectionId
            val stats = viewModel.api.getNftCollectionStats(id)
            viewModel.collection.value = viewModel.mapper.toModel(stats)
        } catch (e: Exception) {
            viewModel.error.value = AnalyticsEvent(e.message)
        }
        viewModel.loading.value = false
    }
}
