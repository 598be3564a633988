/*
 * Saves the hidden flag for one collection ID, mirrors it in hiddenCollectionIds, rebuilds the
 * list from the cached response, and reports success as progress true; any exception posts its
 * message as an error event and progress false.
 */
package nft.collection

import app.analytics.AnalyticsEvent
import app.nft.model.NFTCollectionTabModel

/**
 * Hides or unhides one collection, then rebuilds the tab list.
 */
// R8's repository.x -> NftStatsRepository.setCollectionHidden, N_2.l -> postValue.
internal suspend fun loadCollectionsJob(viewModel: NftCollectionsTabViewModel, collection: NFTCollectionTabModel, isHide: Boolean) {
    try {
        viewModel.repository.setCollectionHidden(collection.id, isHide)

        if (isHide) {
            viewModel.hiddenCollectionIds.add(collection.id)
        } else {
            viewModel.hiddenCollectionIds.remove(collection.id)
        }

        // This only launches the rebuild, so true is posted before the new list is out.
        viewModel.refreshPortfolioItems()

        viewModel.progressLiveData.postValue(true)
    } catch (e: Exception) {
        viewModel.errorLiveData.postValue(AnalyticsEvent(e.message))
        viewModel.progressLiveData.postValue(false)
    }
}
