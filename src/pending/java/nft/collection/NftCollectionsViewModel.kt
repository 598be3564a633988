package nft.collection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.nft.model.NFTCollectionModel
import com.google.android.play.core.appupdate.b_2
import app.analytics.ListItem
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import currency.CurrencyConverter
import app.bridge.WrappedDelegate
import app.dispatch.EventDispatcher
import app.common.CurrencyFormatter
import io.sentry.l1_2
import io.sentry.util.m_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.labels.OverviewMapper
import network.NetworkConfig
import app.portfolio.mapping.PortfolioHelper
import sort.SortOrders

/**
 * Floor prices and list contents are rebuilt locally from items while isFiltered is true, and are
 * fetched through the job classes otherwise.
 */
class NftCollectionsViewModel constructor(
    val hub: l1_2,
    val dispatcher: DispatcherProvider,
    val repository: WrappedDelegate,
    val currencyFormatter: OverviewMapper,
    val connectivityHelper: m_2,
    val networkConfig: NetworkConfig,
    val mapper: PortfolioHelper,
) : BaseViewModel() {
    val _collectionsLiveData = MutableLiveData<List<ListItem>>()
    val collections: LiveData<List<ListItem>> = _collectionsLiveData

    val _filterLiveData = MutableLiveData<Any>()
    val filter: LiveData<Any> = _filterLiveData

    val onUpdate = EventDispatcher(this, 19)

    var items: List<ListItem> = ArrayList()
    var searchQuery = ""
    var isFiltered = false
    var sortOrder: b_2 = SortOrders.DEFAULT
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
        if (reset) page = 0
        if (!isFiltered) {
            viewModelScope.launch(dispatcher.main + exceptionHandler) {
                LoadCollectionsJob(showLoading, this@NftCollectionsViewModel)()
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
                    val userSettings = currencyFormatter.userSettings
                    // A missing floor value counts as 0. Floor 2.5 times priceUsd 1800 gives 4500
                    // before conversion.
                    val floorPrice = model.floorPriceValue ?: 0.0
                    // Only when the user's currency differs from the model's is the USD product
                    // converted and shown with the user's sign. Otherwise it is formatted with a
                    // dollar sign.
                    if (userSettings.currencySymbol != model.currencySymbol) {
                        CurrencyFormatter.format(
                            userSettings.getCurrencySign(null),
                            CurrencyConverter.convert(userSettings, null, floorPrice * price)
                        )
                    } else {
                        CurrencyFormatter.format("\$", floorPrice * price)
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
                UpdateFloorPricesJob(this@NftCollectionsViewModel)()
            }
        }
    }
}
