package com.walletconnect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.coins.dto.CoinDTO
import com.fenmetix.crypto.portfolio.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import net.api.ApiClient
import net.api.ResponseCallback

/**
 * The coins of one category (v4/coins/categories/single, by id or else by title), and what the list
 * shows of them: the rows that hold the search text in name or symbol, in the chosen order.
 */
class CategoriesCoinListViewModel : ViewModel() {

    @JvmField
    val coinsLiveData = MutableLiveData<CoinListState>()
    @JvmField
    val loadingLiveData = MutableLiveData<Boolean>()
    /** The rows of the last answer, in the server's order. */
    @JvmField
    val items = ArrayList<CoinListItem>()
    @JvmField
    val coinListMapper = CoinListMapper()

    var categoryId: String? = null
    var categoryName: String? = null
    var searchQuery = ""

    /** The column the rows are sorted by (a tv_sort_by_*_coin_list id), and whether from the top value down. */
    var sortViewId = R.id.tv_sort_by_rank_coin_list
        private set
    var sortDescending = false
        private set

    fun loadCoins(showLoading: Boolean) {
        if (showLoading) loadingLiveData.value = true
        val query = if (categoryId != null) "?id=$categoryId" else "?title=$categoryName"
        ApiClient.instance.get(ApiClient.baseUrl + "v4/coins/categories/single" + query, object : ResponseCallback() {
            override fun onResponse(response: String) {
                val coins = try {
                    val array = Gson().fromJson(response, JsonObject::class.java).getAsJsonArray("coins")
                    array.map { Gson().fromJson(it, CoinDTO::class.java) }
                } catch (e: RuntimeException) {
                    null
                }
                loadingLiveData.postValue(false)
                coinsLiveData.postValue(CoinListState(coins))
            }

            override fun onError(error: String?) {
                loadingLiveData.postValue(false)
                coinsLiveData.postValue(CoinListState(null))
            }
        })
    }

    /**
     * A tapped column header: another column sorts from its top value down (rank: from the last), the
     * same column again turns the order round.
     */
    fun onSortSelected(viewId: Int) {
        when (viewId) {
            R.id.tv_sort_by_rank_coin_list, R.id.tv_sort_by_name_coin_list, R.id.tv_sort_by_24h_coin_list,
            R.id.tv_sort_by_price_coin_list -> {
                sortDescending = if (viewId == sortViewId) !sortDescending else true
                sortViewId = viewId
            }
            else -> throw IllegalArgumentException("There is no handling for viewId: $viewId")
        }
    }

    /** The rows to show: those matching the search text, sorted by the chosen column. */
    fun shownItems(): List<CoinListItem> {
        val matching = items.filter {
            searchQuery.isEmpty() || it.name.contains(searchQuery, true) || it.symbol?.contains(searchQuery, true) == true
        }
        val sorted = when (sortViewId) {
            R.id.tv_sort_by_name_coin_list -> matching.sortedBy { it.name.lowercase() }
            R.id.tv_sort_by_24h_coin_list -> matching.sortedBy { it.percentChange24h }
            R.id.tv_sort_by_price_coin_list -> matching.sortedBy { it.price }
            else -> matching.sortedBy { it.rank }
        }
        return if (sortDescending) sorted.reversed() else sorted
    }
}
