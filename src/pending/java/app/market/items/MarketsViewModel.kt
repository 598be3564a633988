/*
 * Keeps the sort and paging state for one coin's markets and requests a page from the markets
 * endpoint. loadMarkets marks loading, builds the URL from the coin, offset and sort, and passes
 * the answer to MarketsResponseCallback with the reset flag. coin is lateinit, so it must be set
 * before the first load. toggleSort reverses the order when the same field is picked again;
 * otherwise it switches to the new field in descending order.
 */
package app.market.items

import app.di2.SortOrder
import com.fenmetix.crypto.models.Coin
import com.google.gson.Gson
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.api.ApiClient

class MarketsViewModel(private val gson: Gson) : ViewModel() {

    var sortField: SortField = SortField.VOLUME
    var sortOrder: SortOrder = SortOrder.DESC
    var offset: Int = 0
    var exhausted: Boolean = false
    var hasPendingUpdate: Boolean = false

    val marketsLiveData: MutableLiveData<Pair<List<MarketItem>, Boolean>> = MutableLiveData()
    val loadingState: MutableLiveData<Pair<Boolean, Boolean>> = MutableLiveData()
    val errorState: MutableLiveData<Pair<Boolean, Boolean>> = MutableLiveData()

    lateinit var coin: Coin

    fun loadMarkets(reset: Boolean) {
        if (reset) {
            offset = 0
            exhausted = false
        }
        loadingState.value = true to false

        val category = sortField.type

        val coinId = coin.identifier
        val orderValue = sortOrder.name.lowercase()
        val currentOffset = offset
        // Pages hold 15 items; offset 30 requests skip=30.
        val url = ApiClient.baseUrl + "v2/markets?coinId=" + coinId + "&limit=15&skip=" + currentOffset
        val finalUrl = category?.let {
            "$url&sort=${category}&order=${orderValue}"
        } ?: url

        ApiClient.instance
            .get(finalUrl, MarketsResponseCallback(this, reset, 0))
    }

    fun toggleSort(type: SortField) {
        if (sortField == type) {
            sortOrder = if (sortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
        } else {
            sortOrder = SortOrder.DESC
            sortField = type
        }
    }
}
