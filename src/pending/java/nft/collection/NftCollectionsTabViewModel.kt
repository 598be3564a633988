package nft.collection

import androidx.lifecycle.N_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.AppPreferences
import app.dispatch.EventDispatcher
import app.labels2.LabelProvider
import app.nft.model.NFTCollectionsSortType
import app.nft.model.NFTCollectionsValueBy
import app.nft.model.NFTTabTotalModel
import app.nft.model2.NftCollectionTabResponse
import app.nft.model2.NftTabRequest
import app.portfolio.model.ListShimmerModel
import app.push.CreateOrEditAlertModelMapper
import app.push.FragmentViewModelFactories
import app.viewmodel.PortfolioSource
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import io.sentry.internal.debugmeta.c_2
import io.sentry.l1_2
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Paged NFT collection tab state. The offset advances by 20 per page, and loadedItems accumulates
 * across pages.
 */
class NftCollectionsTabViewModel(
    val repository: c_2,
    val itemMapper: l1_2,
    val portfolioSource: PortfolioSource,
    val resourceProvider: LabelProvider,
    val tracker: CreateOrEditAlertModelMapper,
) : ViewModel() {

    val collectionsLiveData = N_2<List<@JvmSuppressWildcards Any>>()
    val errorLiveData = N_2<AnalyticsEvent>()
    val progressLiveData = N_2<Boolean>()
    val ownersLiveData = N_2<List<@JvmSuppressWildcards Any>>()

    var filter = NFTCollectionsSortType.FloorPriceDesc
        private set

    var offerType = NFTCollectionsValueBy.BestOffer
        private set

    var searchQuery: String? = null
        private set

    var isInitialLoad = true
        private set

    var isLoading = false
        private set

    var needsHeader = true
        private set

    val hiddenCollectionIds = mutableSetOf<String>()

    var offset = 0
        private set

    var loadJob: Job? = null
        private set

    var loadedItems = mutableListOf<Any>()
        private set

    var hasMore = true
        private set

    var selectionId: String? = null
        private set

    var selection = PortfolioSelectionType.MY_PORTFOLIOS
        private set

    val retryAction = EventDispatcher(this, 18)

    fun showInitialState() {
        // Shimmer placeholders show only on the first load or while a header is pending. They are
        // one total row plus three list rows.
        if (isInitialLoad || needsHeader) {
            val shimmerTotal = NFTTabTotalModel("", "", 0, true, resourceProvider.getValueByLabel(offerType), isBannerVisible())
            val items = mutableListOf<Any>().apply {
                add(shimmerTotal)
                repeat(3) { add(ListShimmerModel(4)) }
            }
            collectionsLiveData.l(items)
            needsHeader = false
        }
        loadPage(true)
    }

    fun isBannerVisible(): Boolean {
        return !FragmentViewModelFactories.isExplorer(selection) && AppPreferences.isNftBannerEnabled() && AppPreferences.isNftTabEnabled()
    }

    fun loadPage(isReset: Boolean) {
        // The reset happens before the active-job check. A reset requested during a load still
        // affects that load's result.
        if (isReset) {
            offset = 0
        }

        // Only one load runs at a time, so calls made while a job is active are dropped.
        if (loadJob != null && loadJob!!.isActive) {
            return
        }

        loadJob = viewModelScope.launch {
            try {
                // A null search query is sent as "all".
                val currency = searchQuery ?: "all"
                val currentOffset = offset
                val offsetBy = filter.type
                val order = filter.value
                val showFullyHidden = AppPreferences.prefs.getBoolean("KEY_NFT_TAB_COLLECTIONS_HIDDEN", false)
                // Type is sent only for selections that are neither shared nor explorer.
                val type = if (!FragmentViewModelFactories.isSharedPortfolio(selection) && !FragmentViewModelFactories.isExplorer(selection)) selection.type else null

                val requestBody = NftTabRequest(currentOffset, offsetBy, order, type, showFullyHidden)
                val response = repository.u(currency.toString(), requestBody, selection, selectionId)

                // The offset may have been reset while the request was running
                val loadedOffset = offset
                // Example: with offset 40, a reset to 0 during the request gives wasEmpty true and
                // offset 20, although the request used offset 40.
                val wasEmpty = loadedOffset == 0
                offset = loadedOffset + 20

                // The mapper receives the offset after it has already advanced.
                val items = itemMapper.m(response, loadedItems, offset, wasEmpty, offerType, hiddenCollectionIds, isBannerVisible())

                loadedItems = items.collections
                // The total row always comes first, followed by the accumulated collections.
                collectionsLiveData.l(mutableListOf<Any>().apply { add(items.total); addAll(loadedItems) })
            } catch (e: Exception) {
                errorLiveData.l(AnalyticsEvent(e.message))
            }
        }
    }

    /**
     * Rebuilds the list from repository.c, keeping the current offset and hidden set.
     */
    fun refreshPortfolioItems() {
        viewModelScope.launch {
            try {
                // This resumes immediately. A value of another type throws ClassCastException,
                // which is reported through errorLiveData.
                val response = suspendCoroutine<NftCollectionTabResponse> { cont ->
                    cont.resume(repository.c as NftCollectionTabResponse)
                }
                val items = portfolioSource.mapCollectionsPage(response, offset, offerType, hiddenCollectionIds, isBannerVisible())
                loadedItems = items.collections
                collectionsLiveData.l(mutableListOf<Any>().apply { add(items.total); addAll(loadedItems) })
            } catch (e: Exception) {
                errorLiveData.l(AnalyticsEvent(e.message))
            }
        }
    }
}
