/*
 * Waits 500 ms, then calls NftCollectionsViewModel.retryLoad with this view model and 3.
 */
package nft.collection

import kotlinx.coroutines.delay

internal suspend fun delayedRetry(viewModel: NftCollectionsViewModel) {
    delay(500L)
    NftCollectionsViewModel.retryLoad(viewModel, 3)
}
