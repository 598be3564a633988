package com.fenmetix.crypto.managers

import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetFavoritesResponse

/**
 * The user's favourite coins as the server keeps them (v2/favorites). [updateFavorites] (also
 * [fetch]) replaces the list with the server's and publishes it on [coinsLiveData]; a failed
 * request keeps the list and publishes the message on [errorLiveData]. [clearFavorites] empties
 * the list (sign-out / sign-in clear the previous user's favourites before fetching again).
 */
object FavoritesManager {

    fun interface Callback {
        fun onFinished(success: Boolean)
    }

    val favorites = ArrayList<Coin>()
    val favoriteCoins: List<Coin> get() = favorites
    /** Exchange prices of favourite pairs by coin id (the favourites list shows a pair's price when it has one). */
    val favoritePrices = HashMap<String, com.fenmetix.crypto.models_kt.ExchangePrice>()
    val coinsLiveData = MutableLiveData<List<Coin>>()
    val errorLiveData = MutableLiveData<String?>()

    /** When the list last came from the server (ms); 0 before the first answer. */
    var lastUpdateTime = 0L
        private set

    fun fetch(callback: Callback?) = updateFavorites(callback)

    fun updateFavorites(callback: Callback?) {
        RequestManager.getInstance().getFavorites(object : GetFavoritesResponse() {
            override fun onResponse(pFavorites: List<Coin>) {
                favorites.clear()
                favorites.addAll(pFavorites)
                lastUpdateTime = System.currentTimeMillis()
                coinsLiveData.value = ArrayList(favorites)
                callback?.onFinished(true)
            }

            override fun onError(message: String?) {
                errorLiveData.value = message
                callback?.onFinished(false)
            }
        })
    }

    fun clearFavorites() {
        favorites.clear()
        lastUpdateTime = 0L
        coinsLiveData.value = emptyList()
    }
}
