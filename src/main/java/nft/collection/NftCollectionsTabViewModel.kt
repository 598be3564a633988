/*
 * Drives the NFT collections tab. showInitialState posts a placeholder list and starts a reset
 * load; loadPage fetches one page from the repository and merges it into loadedItems through
 * itemMapper; refreshPortfolioItems remaps repository.lastTabResponse through portfolioSource.
 * Both load paths post a total row followed by collection rows to collectionsLiveData and send
 * failures to errorLiveData. offset, loadJob, loadedItems and hiddenCollectionIds are shared by
 * these paths, and a reset load cancels the running page job before starting over.
 */
package nft.collection

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.AppPreferences
import app.dispatch.EventDispatcher
import app.labels2.LabelProvider
import app.nft.model.NFTCollectionsSortType
import app.nft.model.NFTCollectionsValueBy
import app.nft.model.NFTTabTotalModel
import app.nft.model.NFTCollectionTabModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import app.holders.StringProvider
import app.nft.NftStatsRepository
import app.nft.model2.NFTCollectionTabResponseDTO
import app.nft.model2.NFTTabRequestDTO
import app.portfolio.model.ListShimmerModel
import app.mappers.CreateOrEditAlertModelMapper
import app.portfolio.util.isExplorer
import app.portfolio.util.isSharedPortfolio
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import io.sentry.SentryHelper
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import refresh.ReloadController

/**
 * Paged NFT collection tab state. The offset advances by 20 per page, and loadedItems accumulates
 * across pages.
 */
// R8's constructor types mapped: io.sentry.internal.debugmeta.c_2 -> app.nft.NftStatsRepository (u ->
// fetchTabCollections, c -> lastTabResponse), io.sentry.l1_2 -> io.sentry.SentryHelper (m -> mergeResponseItems),
// app.viewmodel.PortfolioSource -> NftTabMapper; N_2 -> MutableLiveData (.l -> postValue).
class NftCollectionsTabViewModel(
    val repository: NftStatsRepository,
    val itemMapper: SentryHelper,
    val portfolioSource: NftTabMapper,
    val resourceProvider: LabelProvider,
    val tracker: CreateOrEditAlertModelMapper,
) : ViewModel(), ReloadController {

    /** How FragmentViewModelFactories builds it (Hilt gave it these). */
    constructor(application: Application) : this(
        NftStatsRepository(Gson()), NftTabMapper(LabelProvider(StringProvider(application), 0)).let { SentryHelper(7, it, it) },
        NftTabMapper(LabelProvider(StringProvider(application), 0)),
        LabelProvider(StringProvider(application), 0), CreateOrEditAlertModelMapper(),
    )

    /**
     * Always posted as one total model first, then collection rows or shimmer placeholders.
     */
    val collectionsLiveData = MutableLiveData<List<@JvmSuppressWildcards Any>>()
    val errorLiveData = MutableLiveData<AnalyticsEvent>()
    val progressLiveData = MutableLiveData<Boolean>()
    val ownersLiveData = MutableLiveData<List<@JvmSuppressWildcards Any>>()

    /** A collection's new floor-price alert (ActionDispatcher kind 2); the fragment opens its form. */
    val openCreateAlert = MutableLiveData<CreateOrEditAlertModel>()

    /**
     * loadPage sends filter.type and filter.value in the request body.
     */
    var filter = NFTCollectionsSortType.FloorPriceDesc

    /**
     * Used for the placeholder header's label and passed to both mappers, so a change shows on the
     * next load or rebuild.
     */
    var offerType = NFTCollectionsValueBy.BestOffer

    /**
     * When null, loadPage passes "all" as the repository's first argument.
     */
    var searchQuery: String? = null
        private set

    /**
     * Cleared only after a page is posted, so a failed first load keeps showInitialState posting
     * placeholders.
     */
    var isInitialLoad = true
        private set

    var isLoading = false
        private set

    var needsHeader = true
        private set

    /**
     * Changed by loadCollectionsJob and passed to both mappers on every rebuild.
     */
    val hiddenCollectionIds = mutableSetOf<String>()

    /** One search reload to swallow (NftCollectionsTabCallback kind 2 reads and clears it). */
    var skipReload = false

    /**
     * Zero marks the next request as the first page, whose result replaces the list instead of
     * extending it.
     */
    var offset = 0
        private set

    /**
     * An active job means a page load is in flight; loadPage then drops non-reset calls.
     */
    var loadJob: Job? = null
        private set

    var loadedItems = mutableListOf<Any>()
        private set

    var hasMore = true
        private set

    /**
     * Sent to fetchTabCollections together with selection.
     */
    var selectionId: String? = null

    /**
     * Decides the request's type field and, through isBannerVisible, the banner flag.
     */
    var selection = PortfolioSelectionType.MY_PORTFOLIOS

    val retryAction = EventDispatcher(this, 18)

    /**
     * On the first call both flags are true, so four items are posted: one total model with empty
     * strings, 0 and true, plus three ListShimmerModel(4) rows; a reset load starts in every case.
     */
    fun showInitialState() {
        if (isInitialLoad || needsHeader) {
            val shimmerTotal = NFTTabTotalModel("", "", 0, true, resourceProvider.getValueByLabel(offerType), isBannerVisible())
            val items = mutableListOf<Any>().apply {
                add(shimmerTotal)
                repeat(3) { add(ListShimmerModel(4)) }
            }
            collectionsLiveData.postValue(items)
            // After this, placeholders are posted again only while isInitialLoad stays true.
            needsHeader = false
        }
        loadPage(true)
    }

    /**
     * True only when the selection is not an explorer one and balances are hidden in preferences.
     */
    fun isBannerVisible(): Boolean {
        return !isExplorer(selection) && AppPreferences.isHideBalance()
    }

    fun loadPage(isReset: Boolean) {
        // A reset cancels any running load, so the first page is requested again.
        if (isReset) {
            offset = 0
            loadJob?.cancel()
        }

        // A cancelled job is no longer active, so a reset always gets past this check; a non-reset
        // call during a running load is dropped.
        if (loadJob != null && loadJob!!.isActive) {
            return
        }

        loadJob = viewModelScope.launch {
            try {
                val currency = searchQuery ?: "all"
                val currentOffset = offset
                val offsetBy = filter.type
                val order = filter.value
                // Read from shared preferences on every load, defaulting to false.
                val showFullyHidden = AppPreferences.prefs.getBoolean("KEY_NFT_TAB_COLLECTIONS_HIDDEN", false)
                // Shared and explorer selections send no type.
                val type = if (!isSharedPortfolio(selection) && !isExplorer(selection)) selection.type else null

                val requestBody = NFTTabRequestDTO(currentOffset, offsetBy, order, type, showFullyHidden)
                val response = repository.fetchTabCollections(currency.toString(), requestBody, selection, selectionId)

                // If a reset cancelled this job during the fetch, this throws
                // CancellationException, so a stale page never touches offset or the list.
                ensureActive()

                // The page position is the offset this request was sent with
                val loadedOffset = currentOffset
                // The first page replaces the list; later pages are appended.
                val wasEmpty = loadedOffset == 0
                // Example: a request sent at offset 40 sets offset to 60 and appends; one sent at
                // 0 sets 20 and replaces.
                offset = loadedOffset + 20

                // The merger gets the new offset and the previous loadedItems; its collections
                // become loadedItems and its total heads the posted list.
                val items = itemMapper.mergeResponseItems(response, loadedItems, offset, wasEmpty, offerType, hiddenCollectionIds, isBannerVisible())

                loadedItems = items.collections.toMutableList()
                collectionsLiveData.postValue(mutableListOf<Any>().apply { add(items.total); addAll(loadedItems) })
                isInitialLoad = false
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failed fetch leaves offset and loadedItems as they were.
                errorLiveData.postValue(AnalyticsEvent(e.message))
            }
        }
    }

    /**
     * Rebuilds the list from repository.lastTabResponse, keeping the current offset and hidden set.
     */
    fun refreshPortfolioItems() {
        // Launched outside loadJob, so loadPage's cancel and in-flight check don't apply to it.
        viewModelScope.launch {
            try {
                // Resumes at once with the cached response; a null or differently typed value
                // throws here, and the catch posts it as an error.
                val response = suspendCoroutine<NFTCollectionTabResponseDTO> { cont ->
                    cont.resume(repository.lastTabResponse as NFTCollectionTabResponseDTO)
                }
                // Mapped with the current offset and hidden set, and offset is left unchanged, so
                // a hide toggle shows without a new request.
                val items = portfolioSource.mapCollectionsPage(response, offset, offerType, hiddenCollectionIds, isBannerVisible())
                loadedItems = items.collections.toMutableList()
                collectionsLiveData.postValue(mutableListOf<Any>().apply { add(items.total); addAll(loadedItems) })
            } catch (e: Exception) {
                errorLiveData.postValue(AnalyticsEvent(e.message))
            }
        }
    }

    /** Hides ([isHide]) or shows [collection] (the options popup's switch, FragmentCallback kind 13). */
    suspend fun updateCollection(collection: NFTCollectionTabModel, isHide: Boolean) = loadCollectionsJob(this, collection, isHide)

    /**
     * Lets a reload controller trigger loads; isReset true cancels any page load in flight.
     */
    override fun load(isReset: Boolean) = loadPage(isReset)
}
