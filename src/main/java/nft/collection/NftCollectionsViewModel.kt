package nft.collection

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.nft.model.NFTCollectionModel
import app.analytics.ListItem
import app.bridge.WrappedDelegate
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.mapper.ModelMapper
import app.nft.model.InstallingUpdateState
import viewModel.CurrencyConverter
import app.dispatch.EventDispatcher
import format.CurrencyFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import refresh.UpdateController

/**
 * Floor prices and list contents are rebuilt locally from items while isFiltered is true, and are
 * fetched through the job classes otherwise.
 */
// R8's constructor types mapped: io.sentry.l1_2 -> CollectionsPage (the last page the backend answered),
// OverviewMapper's userSettings -> app.mapper.ModelMapper's currencySettings; the connectivity, network-config and
// portfolio-helper parameters are not read and are left out. Sort orders (b_2) are app.nft.model's
// volume/floor/floor-change states.
class NftCollectionsViewModel constructor(
    val hub: CollectionsPage,
    val dispatcher: DispatcherProvider,
    val repository: WrappedDelegate,
    val currencyFormatter: ModelMapper,
) : BaseViewModel(), UpdateController {

    /** How FragmentViewModelFactories builds it: the user's currency settings format the floor prices. */
    constructor(application: Application) : this(
        CollectionsPage(), DispatcherProvider(), WrappedDelegate(ModelMapper(UserSettings.get(), 0)),
        ModelMapper(UserSettings.get(), 0),
    )

    val _collectionsLiveData = MutableLiveData<List<ListItem>>()
    val collectionsLiveData = _collectionsLiveData
    val loadingLiveData = mutableLoading
    /** The sort headers' colours and arrows (NftCollectionListLambda kind 3). */
    val sortState = MutableLiveData<app.nft.model.NftSortState>()
    val collections: LiveData<List<ListItem>> = _collectionsLiveData

    val _filterLiveData = MutableLiveData<Any>()
    val filter: LiveData<Any> = _filterLiveData

    val onUpdate = EventDispatcher(this, 19)

    var items: List<ListItem> = ArrayList()
    var searchQuery = ""
    var isFiltered = false
    /** Volume, highest first, until a header is tapped (reloadCollections maps each state to sortBy/sortOrder). */
    var sortOrder: Any = InstallingUpdateState.second
    var page = 0
    var loadJob: Job? = null
    var firstLoad = true

    /**
     * An empty list with hasMore true starts a fresh load. In every other case a copy of items is
     * published, so observers get a new list instance.
     */
    fun publishItems(hasMore: Boolean) {
        if (isFiltered) {
            _collectionsLiveData.value = items.toList()
        } else if (!_collectionsLiveData.value.isNullOrEmpty()) {
            _collectionsLiveData.value = items.toList()
        } else if (hasMore) {
            loadCollections()
        }
    }

    /**
     * With reset true, paging restarts from page 0. In filtered mode nothing is fetched and the
     * current items are republished.
     */
    fun loadCollections(reset: Boolean = true, showLoading: Boolean = true) {
        if (!reset && loadJob?.isActive == true) return
        if (reset) loadJob?.cancel()
        if (reset) page = 0
        if (!isFiltered) {
            loadJob = viewModelScope.launch(dispatcher.main + exceptionHandler) {
                reloadCollections(showLoading, this@NftCollectionsViewModel)
            }
        } else {
            _collectionsLiveData.value = items.toList()
        }
    }

    fun updateFloorPrices() {
        // The first call only clears the flag
        if (firstLoad) {
            firstLoad = false
            return
        }

        if (isFiltered) {
            _collectionsLiveData.value = items.map { item ->
                val model = item as NFTCollectionModel
                val priceUsd = model.priceUsd
                // A null priceUsd leaves floorPriceCurrency null, so the item shows no converted
                // floor.
                val floorCurrencySymbol = if (priceUsd != null) {
                    val price = priceUsd.toDouble()
                    val userSettings = currencyFormatter.currencySettings
                    // A missing floor value counts as 0. Floor 2.5 times priceUsd 1800 gives 4500
                    // before conversion.
                    val floorPrice = model.floorPriceValue ?: 0.0
                    // Only when the user's currency differs from the model's is the USD product
                    // converted and shown with the user's sign. Otherwise it is formatted with a
                    // dollar sign.
                    if (userSettings.currencySymbol != model.currencySymbol) {
                        CurrencyFormatter.formatWithSign(
                            userSettings.getCurrencySign(null),
                            CurrencyConverter.convert(userSettings, null, floorPrice * price)
                        )
                    } else {
                        CurrencyFormatter.formatWithSign("\$", floorPrice * price)
                    }
                } else {
                    null
                }
                // The model is changed in place, so the same objects held in items also carry the
                // new value.
                model.floorPriceCurrency = floorCurrencySymbol
                model
            }.toList()
        } else {
            viewModelScope.launch(dispatcher.main + exceptionHandler) {
                refreshFloorPrices(this@NftCollectionsViewModel)
            }
        }
    }

    /** EventDispatcher kind 19 (onUpdate): a pull-to-refresh or retry reloads from the first page. */
    override fun load(reset: Boolean, showLoading: Boolean) {
        loadCollections(reset, showLoading)
    }

    companion object {
        /** Loads the next page (kind 3: after delayedRetry's pause, and when the list nears its end). */
        @JvmStatic
        fun retryLoad(viewModel: NftCollectionsViewModel, kind: Int) {
            viewModel.loadCollections(reset = false, showLoading = kind != 3)
        }
    }
}
