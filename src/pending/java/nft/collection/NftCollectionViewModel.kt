package nft.collection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import com.fenmetix.crypto.nft.model.NFTAssetsFilterType
import com.fenmetix.crypto.nft.model.NFTCollectionInfoModel
import app.dispatch.EventDispatcher
import io.sentry.android.replay.util.a_2
import kotlinx.coroutines.launch
import app.labels.CoinLabels
import app.portfolio.mapping.MultiConverter
import app.portfolio.mapping.PortfolioHelper
import app.nft.NftStatsRepository
import app.nft.model.NFTAssetsSortType
import app.analytics.AnalyticsEvent
import util.AppPreferences
import java.util.Locale

class NftCollectionViewModel(
    val repository: NftStatsRepository,
    val mapper: a_2,
    val configHolder: CoinLabels,
    val dispatcherProvider: MultiConverter,
    val ioDispatcher: PortfolioHelper
) : BaseViewModel() {

    val refreshTask = EventDispatcher(this, 17)

    val itemsLiveData = MutableLiveData<List<Any?>>()
    val sortLiveData = MutableLiveData<NFTAssetsSortType>()
    val filterLiveData = MutableLiveData<NFTAssetsFilterType>()
    val collectionLiveData = MutableLiveData<NFTCollectionInfoModel?>()

    var collection: NFTCollectionInfoModel? = null
    var offset = 0

    var sortOrder: NFTAssetsSortType = NFTAssetsSortType.ListPriceAsc
    var filterType: NFTAssetsFilterType = NFTAssetsFilterType.Listed
    var items: List<Any?> = ArrayList<Any?>()

    /**
     * reset starts paging from offset 0; with false the next page is loaded from the current
     * offset.
     */
    fun refresh(reset: Boolean = true, showLoading: Boolean = false) {
        if (reset) {
            offset = 0
        }
        if (showLoading) {
            // Loading is set here only when asked for, but it is always cleared after the request.
            loading.value = true
        }
        viewModelScope.launch {
            try {
                val response = repository.fetchAssetStats(
                    collectionId = collection?.id,
                    field = sortOrder.type,
                    sort = sortOrder.value,
                    offset = offset,
                    filterType = filterType.name.lowercase(Locale.ROOT)
                )
                // resetList is read before the offset moves, so only the first page replaces the
                // items.
                val resetList = offset == 0
                // Each page moves the offset by 20: 0, then 20, then 40.
                offset += 20
                mapper.D(
                    response,
                    items,
                    offset,
                    resetList,
                    AppPreferences.currency()
                )
                items = items
                // A copy is posted so observers do not share the list that the mapper fills.
                itemsLiveData.value = items.toList()
            } catch (e: Exception) {
                // On failure the offset stays unchanged, so the same page can be asked for again.
                eventBus.value = AnalyticsEvent(e.message)
            }
            loading.value = false
        }
    }
}
