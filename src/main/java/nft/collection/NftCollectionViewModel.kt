package nft.collection

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import com.fenmetix.crypto.nft.model.NFTAssetsFilterType
import com.fenmetix.crypto.nft.model.NFTCollectionInfoModel
import app.dispatch.EventDispatcher
import kotlinx.coroutines.launch
import app.nft.NftStatsRepository
import app.nft.NftLoadingItem
import app.nft.model.NFTAssetEmptyStateModel
import app.nft.model.NFTAssetModel
import app.nft.model.NFTAssetsSortType
import app.analytics.ListItem
import com.google.gson.Gson
import com.google.gson.JsonParser
import refresh.RefreshController
import java.util.Locale

/**
 * The assets (Items) page of an NFT collection: pages of 20 from v2/nft/stats/assets/{id}, sorted and
 * filtered as the user picks.
 */
class NftCollectionViewModel(
    val repository: NftStatsRepository,
    val configHolder: ConfigHolder,
) : BaseViewModel(), RefreshController {

    /** What the view-model factory (app.push.FragmentViewModelFactories) calls. */
    constructor(application: Application) : this(NftStatsRepository(Gson()), ConfigHolder(application.resources))

    /** The texts the empty states read (R8's label holder). */
    class ConfigHolder(val resources: Resources)

    /** The assets list's loader row asks for the next page through this (EventDispatcher kind 17). */
    val refreshTask = EventDispatcher(this, 17)

    val itemsLiveData = MutableLiveData<List<Any?>>()
    /** The empty state the page shows (NftAssetsLambda kinds 3 and 6). */
    val sortLiveData = MutableLiveData<NFTAssetEmptyStateModel>()
    val filterLiveData = MutableLiveData<NFTAssetsFilterType>()
    val collectionLiveData = MutableLiveData<NFTCollectionInfoModel?>()
    /** A failed page's message. */
    val eventBus = MutableLiveData<String?>()

    var collection: NFTCollectionInfoModel? = null
    /** The collection's id when the page is opened with it alone. */
    var collectionId: String? = null
    var offset = 0
    /** False once a page came back short: the list has no more. */
    var hasMore = true
    /** Counts the fresh starts (a new filter or order), so a late page of an earlier list is dropped. */
    private var generation = 0
    /** True while a page of the current list is being fetched. */
    private var pageLoading = false

    var sortOrder: NFTAssetsSortType = NFTAssetsSortType.ListPriceAsc
    var filterType: NFTAssetsFilterType = NFTAssetsFilterType.Listed
    var items: List<Any?> = ArrayList<Any?>()

    /** The next page (the loader row's request). */
    override fun load(showLoading: Boolean) {
        if (hasMore && !pageLoading) refresh(false, showLoading)
    }

    /**
     * reset starts paging from offset 0; with false the next page is loaded from the current
     * offset.
     */
    fun refresh(reset: Boolean = true, showLoading: Boolean = false) {
        if (reset) {
            offset = 0
            hasMore = true
            // A page asked for under the previous filter or order is dropped when it comes back.
            generation++
        }
        val asked = generation
        pageLoading = true
        if (showLoading) {
            // Loading is set here only when asked for, but it is always cleared after the request.
            loading.value = true
        }
        viewModelScope.launch {
            try {
                val response = repository.fetchAssetStats(
                    collectionId = collection?.id ?: collectionId,
                    sortBy = sortOrder.type,
                    sortOrder = sortOrder.value,
                    skip = offset,
                    ownershipType = filterType.name.lowercase(Locale.ROOT)
                )
                if (asked != generation) return@launch
                // resetList is read before the offset moves, so only the first page replaces the
                // items.
                val resetList = offset == 0
                // Each page moves the offset by 20: 0, then 20, then 40.
                offset += 20
                items = mapPage(response as String, items, resetList)
                // A copy is posted so observers do not share the list that the mapper fills.
                itemsLiveData.value = items.toList()
            } catch (e: Exception) {
                // On failure the offset stays unchanged, so the same page can be asked for again.
                eventBus.value = e.message
            } finally {
                if (asked == generation) pageLoading = false
            }
            loading.value = false
        }
    }

    /**
     * R8's mapper: a page's assets as rows after the ones shown (or in their place on a first page),
     * with a loader row at the end while a full page came back.
     */
    private fun mapPage(json: String, shown: List<Any?>, resetList: Boolean): List<Any?> {
        val rows = ArrayList<Any?>(if (resetList) emptyList() else shown.filter { it !is NftLoadingItem })
        val page = JsonParser.parseString(json).asJsonArray
        for (element in page) {
            val o = element.asJsonObject
            fun str(name: String) = o.get(name)?.takeIf { !it.isJsonNull }?.asString
            val coin = o.getAsJsonObject("currency")
            val symbol = coin?.get("symbol")?.asString.orEmpty()
            val listPrice = o.get("listPrice")?.takeIf { !it.isJsonNull }?.asDouble
            val usd = coin?.get("priceUsd")?.takeIf { !it.isJsonNull }?.asDouble
            rows.add(NFTAssetModel(
                str("id").orEmpty(), str("image"), str("name"),
                if (listPrice != null) String.format(Locale.US, "%.3f %s", listPrice, symbol) else "-",
                if (listPrice != null && usd != null) String.format(Locale.US, "$%,.2f", listPrice * usd) else "",
                coin?.get("logo")?.takeIf { !it.isJsonNull }?.asString, 0,
            ))
        }
        hasMore = page.size() >= 20
        if (hasMore) rows.add(NftLoadingItem())
        return rows
    }
}
