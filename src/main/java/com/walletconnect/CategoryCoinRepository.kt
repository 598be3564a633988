/*
 * Fetches one category's coins: loadCoins builds the query, and each answer, parsed or failed,
 * posts loading false and then a CoinListState. A failed request or an unreadable body posts null
 * coins, while a category with no coins posts an empty list.
 */
package com.walletconnect

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.coins.dto.CoinDTO
import com.google.gson.Gson
import com.google.gson.JsonObject
import net.api.ApiClient
import net.api.ResponseCallback

/**
 * The coinRepository of category.viewmodel.CoinListViewModel: the coins of one category (v4/coins/categories/single,
 * by id or else by title) and whether the request runs.
 */
class CategoryCoinRepository {

    @JvmField
    val coinsLiveData = MutableLiveData<CoinListState>()
    @JvmField
    val loadingLiveData = MutableLiveData<Boolean>()

    var categoryId: String? = null
    var categoryName: String? = null

    fun loadCoins(showLoading: Boolean) {
        if (showLoading) loadingLiveData.value = true
        // A set categoryId wins over categoryName. The title is percent-encoded so it stays one
        // query value; for example, Layer 2 becomes Layer%202.
        val query = if (categoryId != null) "?id=$categoryId" else "?title=${Uri.encode(categoryName)}"
        ApiClient.instance.get(ApiClient.baseUrl + "v4/coins/categories/single" + query, object : ResponseCallback() {
            override fun onResponse(response: String) {
                val coins = try {
                    // A body with no coins array gives a null array, and mapping it throws a
                    // NullPointerException, which the catch turns into null coins.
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
}
