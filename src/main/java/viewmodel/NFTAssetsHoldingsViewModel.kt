package viewmodel

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.nft.NftStatsRepository
import app.nft.model.NFTAssetModel
import app.nft.model.NFTAssetsSortType
import com.fenmetix.crypto.R
import com.fenmetix.crypto.nft.model.NFTAssetsFilterType
import com.fenmetix.crypto.nft.model.NFTCollectionInfoModel
import com.google.gson.JsonParser
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The tokens of one collection that the user's wallets hold (nft_asset_holdings_tab.NFTAssetsHoldingsFragment and
 * its handlers), from `v2/nft/stats/assets/{id}?type=holdings`, in the order picked on the sorting sheet.
 */
class NFTAssetsHoldingsViewModel(
    private val repository: NftStatsRepository,
    private val resources: Resources,
) : ViewModel() {

    var collectionInfo: NFTCollectionInfoModel? = null
    var assetType: NFTAssetsFilterType? = null
    var sortType: NFTAssetsSortType = NFTAssetsSortType.ListPriceAsc
    private var loadGeneration = 0

    /** The rows the grid shows; the adapter holds this list itself. */
    val assets = ArrayList<Any?>()

    val loadingLiveData = MutableLiveData<Boolean>()
    /** The text of the empty state. */
    val messageLiveData = MutableLiveData<String?>()
    val emptyLiveData = MutableLiveData<Boolean>()
    /** Whether the sorting icon is offered (more than one token held). */
    val sortingLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<String?>()

    /** Loads the holdings again from the first one; [showLoading] shows the loader meanwhile. */
    fun loadAssets(showLoading: Boolean) {
        if (showLoading) loadingLiveData.value = true
        val generation = ++loadGeneration
        viewModelScope.launch {
            try {
                val response = repository.fetchAssetStats(
                    collectionId = collectionInfo?.id,
                    sortBy = sortType.type,
                    sortOrder = sortType.value,
                    skip = 0,
                    ownershipType = (assetType ?: NFTAssetsFilterType.Holdings).name.lowercase(Locale.ROOT),
                )
                if (generation != loadGeneration) return@launch
                assets.clear()
                for (element in JsonParser.parseString(response as String).asJsonArray) {
                    val o = element.asJsonObject
                    fun str(name: String) = o.get(name)?.takeIf { !it.isJsonNull }?.asString
                    val coin = o.getAsJsonObject("currency")
                    val symbol = coin?.get("symbol")?.asString.orEmpty()
                    val listPrice = o.get("listPrice")?.takeIf { !it.isJsonNull }?.asDouble
                    val usd = coin?.get("priceUsd")?.takeIf { !it.isJsonNull }?.asDouble
                    assets.add(NFTAssetModel(
                        str("id").orEmpty(), str("image"), str("name"),
                        if (listPrice != null) String.format(Locale.US, "%.3f %s", listPrice, symbol) else "-",
                        if (listPrice != null && usd != null) String.format(Locale.US, "$%,.2f", listPrice * usd) else "",
                        coin?.get("logo")?.takeIf { !it.isJsonNull }?.asString, 0,
                    ))
                }
                if (assets.isEmpty()) messageLiveData.value = resources.getString(R.string.nft_holdings_empty)
                emptyLiveData.value = assets.isEmpty()
                sortingLiveData.value = assets.size > 1
            } catch (e: Exception) {
                if (generation == loadGeneration) errorLiveData.value = e.message
            }
            if (generation == loadGeneration) loadingLiveData.value = false
        }
    }

    /** A new order from the sorting sheet: the holdings load again in it. */
    fun sort(order: NFTAssetsSortType) {
        if (order == sortType) return
        sortType = order
        loadAssets(true)
    }
}
