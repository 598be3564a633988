/*
 * Builds the NFT holdings tab's view model and its sort sheet's, choosing by the requested class;
 * the holdings one gets the provider's repository and app resources.
 */
package factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import api.ApiServiceProvider
import eh.NftSortViewModel
import viewmodel.NFTAssetsHoldingsViewModel

/** The NFT holdings tab's view model and its sorting sheet's, both on an [ApiServiceProvider]. */
class NFTAssetsViewModelFactory(private val provider: ApiServiceProvider) : ViewModelProvider.Factory {

    /**
     * Any class not listed throws IllegalArgumentException when it is created.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        NFTAssetsHoldingsViewModel::class.java -> NFTAssetsHoldingsViewModel(provider.nftStatsRepository, provider.appContext.resources)
        NftSortViewModel::class.java -> NftSortViewModel()
        else -> throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    } as T
}
