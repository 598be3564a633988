/*
 * Drives the NFT collections tab. It shows placeholder rows, requests collections based on the
 * current price filter and portfolio selection, maps the response into a header plus items and
 * publishes them. Errors are delivered once, wrapped in OneTimeEvent. showInitialLoading places a
 * loading header and three loading rows, then fetches from page 0. fetchCollections skips a new
 * request while the job in loadJob is still active. updateExistingData repeats only the mapping
 * step, on the repository's cached collections, so a sort or filter change can show without a
 * network call. Both paths pass the mapper the same page, offer sort, selected filters and
 * portfolio-filter flag.
 */
package com.fenmetix.crypto.nft.viewmodel

import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.walletconnect.AppDataStore
import com.walletconnect.CollectionItemsMapper
import com.walletconnect.CollectionOfferSort
import com.walletconnect.CollectionPriceFilter
import com.walletconnect.CollectionsHeaderItem
import com.walletconnect.CollectionsRequest
import com.walletconnect.ListItem
import com.walletconnect.LiveValue
import com.walletconnect.LoadingItem
import com.walletconnect.NftCollectionsRepository
import com.walletconnect.NftCollectionsRepositoryImpl
import com.walletconnect.OfferSortMapper
import com.walletconnect.OneTimeEvent
import com.walletconnect.ScopedViewModel
import com.walletconnect.StatsProvider
import com.walletconnect.UserPrefs
import com.walletconnect.ViewModelAction
import com.walletconnect.ViewModelScopes
import com.walletconnect.isActive
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NFTCollectionsTabViewModel(
    val repository: NftCollectionsRepository,
    val dataStore: AppDataStore,

    val collectionMapper: CollectionItemsMapper,
    val sortMapper: OfferSortMapper,
    val statsProvider: StatsProvider
) : ScopedViewModel() {

    val refreshRunnable = ViewModelAction(this, 24)

    val itemsLiveData: LiveValue<List<ListItem>> = LiveValue()
    val errorLiveData: LiveValue<OneTimeEvent<String?>> = LiveValue()
    val alertLiveData: LiveValue<CreateOrEditAlertModel?> = LiveValue()
    val loadingLiveData = LiveValue<Boolean>()

    var priceFilter: CollectionPriceFilter = CollectionPriceFilter.FloorPriceDesc
    var offerSort: CollectionOfferSort = CollectionOfferSort.BestOffer
    var searchQuery: String? = null
    /**
     * Set from response.hasMore() after each successful fetch. Together with needsDataReload, it
     * decides whether placeholders are shown.
     */
    var canLoadMore: Boolean = true
    var isLoadingMore: Boolean = false

    /**
     * Starts true so the first showInitialLoading shows placeholders. It is cleared once they have
     * been published.
     */
    var needsDataReload = true
    /**
     * A LinkedHashSet keeps insertion order and drops duplicates. It is passed unchanged to the
     * mapper.
     */
    var selectedFilters = LinkedHashSet<String>()
    var page = 0
    /**
     * Holds only the mapped items, without the header.
     */
    var currentItems: List<ListItem> = mutableListOf()
    var isInitial = true
    /**
     * Handle of the latest fetch. While it is active, fetchCollections starts no new request.
     */
    var loadJob: Job? = null

    var portfolioSelection: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS

    var cursor: String? = null

    companion object {
        /**
         * Both branches send the same page, price filter type and value, and selected networks.
         * Only a non-explorer selection adds its portfolio type; the explorer sends null.
         */
        fun createRequest(viewModel: NFTCollectionsTabViewModel): CollectionsRequest {
            return when (viewModel.portfolioSelection) {
                PortfolioSelectionType.EXPLORER -> CollectionsRequest(
                    viewModel.page,
                    viewModel.priceFilter.type,
                    viewModel.priceFilter.value,
                    UserPrefs.selectedNetworks(),
                    null
                )

                else -> CollectionsRequest(
                    viewModel.page,
                    viewModel.priceFilter.type,
                    viewModel.priceFilter.value,
                    UserPrefs.selectedNetworks(),
                    viewModel.portfolioSelection.type
                )
            }
        }
    }

    fun showInitialLoading() {
        // Placeholders appear only while more data may exist or a reload is pending. The fetch
        // below runs either way.
        if (canLoadMore || needsDataReload) {
            val loadingItems: MutableList<ListItem> = mutableListOf()
            loadingItems.add(
                CollectionsHeaderItem(
                    currencyTitle = "",
                    currency = "",
                    currencySymbol = 0,
                    showLoading = true,
                    isOfferSort = sortMapper.isOfferSort(offerSort),
                    canShowPortfolioFilter = canShowPortfolioFilter()
                )
            )
            repeat(3) {
                loadingItems.add(LoadingItem(1))
            }

            itemsLiveData.update(loadingItems)
            needsDataReload = false
        }
        fetchCollections(isInitial = true)

    }

    /**
     * True only when no portfolio selection is active, the user is logged in and the portfolio
     * filter is available.
     */
    fun canShowPortfolioFilter(): Boolean =
        !portfolioSelection.isActive() && UserPrefs.isLogged() && UserPrefs.isPortfolioFilterAvailable()

    fun fetchCollections(isInitial: Boolean) {

        // page is reset only for an initial load; a call with false keeps whatever page value is
        // already set.
        if (isInitial) {
            page = 0
        }

        // A call made while the previous job is active is dropped rather than queued, although
        // page has already been reset above.
        if (loadJob?.isActive != true) {
            loadJob = ViewModelScopes.scopeOf(this).launch {
                try {
                    val response = repository.getNFTCollections(createRequest(this@NFTCollectionsTabViewModel))
                    // Storing hasMore lets a later showInitialLoading skip the placeholders once
                    // no more data exists and no reload is pending.
                    canLoadMore = response.hasMore()

                    val items = collectionMapper.map(
                        response,
                        page,
                        offerSort,
                        selectedFilters,
                        canShowPortfolioFilter()
                    )

                    currentItems = items.items

                    // The published list puts the header first, then the items; for example, 20
                    // items give 21 rows.
                    itemsLiveData.update(listOf(items.header) + items.items)
                } catch (e: Exception) {
                    // Any exception, including one from mapping, becomes a one-shot error carrying
                    // its message, which may be null. The earlier list stays published.
                    errorLiveData.update(OneTimeEvent(e.message))
                }
            }
        }
    }

    // Re-maps the collections the repository already holds, without a new request
    fun updateExistingData() {
        ViewModelScopes.scopeOf(this).launch {
            try {
                // The repository is cast to NftCollectionsRepositoryImpl to read
                // cachedCollections, so this path depends on that implementation.
                val items = collectionMapper.map(
                    (repository as NftCollectionsRepositoryImpl).cachedCollections,
                    page,
                    offerSort,
                    selectedFilters,
                    canShowPortfolioFilter()
                )

                currentItems = items.items

                itemsLiveData.update(listOf(items.header) + items.items)
            } catch (e: Exception) {
                errorLiveData.update(OneTimeEvent(e.message))
            }
        }
    }
}
