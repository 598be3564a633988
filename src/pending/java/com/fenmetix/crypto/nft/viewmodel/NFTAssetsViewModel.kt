/*
 * Holds the paging and filter state for an NFT asset list and starts a coroutine that asks the
 * repository for one page of assets. The result is handed to a page loader. loadAssets reads page,
 * collectionInfo, filterType and sortType when the coroutine runs, so callers set those fields
 * first. When a load replaces existing data, page goes back to the start before the request.
 */
package com.fenmetix.crypto.nft.viewmodel

import com.fenmetix.crypto.nft.model.NFTAssetsFilterType
import com.fenmetix.crypto.nft.model.NFTCollectionInfoModel
import com.walletconnect.AppDispatchers
import com.walletconnect.AssetsSortOption
import com.walletconnect.AssetsUiState
import com.walletconnect.BaseViewModel
import com.walletconnect.CollectionInfoMapper
import com.walletconnect.FilterStore
import com.walletconnect.ListItem
import com.walletconnect.LiveValue
import com.walletconnect.NftAssetsRepository
import com.walletconnect.PageLoader
import com.walletconnect.PortfolioMapper
import com.walletconnect.ViewModelScopes
import kotlinx.coroutines.launch

class NFTAssetsViewModel(
    val repository: NftAssetsRepository,
    val dispatcherProvider: AppDispatchers,

    val collectionMapper: CollectionInfoMapper,
    val portfolioMapper: PortfolioMapper,
    val filterStore: FilterStore,

) : BaseViewModel() {

    /**
     * Page index passed to getNftAssets. It is reset to PAGE_START whenever a load replaces
     * existing data.
     */
    var page = 0
    var collectionInfo: NFTCollectionInfoModel? = null
    val pageLoader = PageLoader(this, 0)

    val assetsLiveData = LiveValue<List<ListItem>>()
    val uiStateLiveData = LiveValue<AssetsUiState>()
    val errorLiveData = LiveValue<String?>()
    val pageCountLiveData = LiveValue<Int>()

    var filterType: NFTAssetsFilterType = NFTAssetsFilterType.Listed
    var sortType: AssetsSortOption = AssetsSortOption.ListPriceAsc
    var assets: MutableList<ListItem> = mutableListOf()

    fun loadAssets(
        replaceExistingData: Boolean = true,
        needsLoading: Boolean = false
    ) {
        // With the default replaceExistingData of true, every call restarts from page 0, so
        // loading a further page needs an explicit false.
        if (replaceExistingData) {
            page = PAGE_START
        }

        // The shared loading flag is raised only on request, so a silent refresh leaves the
        // indicator as it was.
        if (needsLoading) {
            loadingLiveData.update(true)
        }

        // The repository call runs inside the launched coroutine, and its result goes straight to
        // pageLoader.
        ViewModelScopes.scopeOf(this).launch {
            pageLoader.invoke(
                repository.getNftAssets(
                    page,
                    collectionInfo,
                    filterType,
                    sortType
                )
            )
        }
    }

    companion object {
        private const val PAGE_START = 0
    }
}
