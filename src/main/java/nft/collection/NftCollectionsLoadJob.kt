package nft.collection

import app.analytics.AnalyticsEvent
import app.nft.model.NFTCollectionTabModel

/**
 * Hides or unhides one collection, then rebuilds the tab list.
 */
internal suspend fun loadCollectionsJob(viewModel: NftCollectionsTabViewModel, collection: NFTCollectionTabModel, isHide: Boolean) {
    try {
        // The repository call runs first, so the local hidden set changes only if the call
        // succeeds.
        viewModel.repository.x(collection.id, isHide)

        if (isHide) {
            viewModel.hiddenCollectionIds.add(collection.id)
        } else {
            viewModel.hiddenCollectionIds.remove(collection.id)
        }

        viewModel.refreshPortfolioItems()

        viewModel.progressLiveData.l(true)
    } catch (e: Exception) {
        viewModel.errorLiveData.l(AnalyticsEvent(e.message))
        viewModel.progressLiveData.l(false)
    }
}
