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

    /**
     * The prices of the favourite coins and pairs (coin on an exchange), pushed from `v2/coins/prices` while the
     * favorites tab watches them: each answer sets the coins' USD prices, updates [favoritePrices] and is published;
     * a coin the backend does not know, or a pair the exchange no longer trades, keeps its last price.
     */
    val pricesLiveData: livedata.PricePushLiveData<Map<String, com.fenmetix.crypto.models_kt.ExchangePrice>> =
        livedata.PricePushLiveData(livedata.LiveDataHolder.PUSH_PERIOD_MS) { live ->
            val pairs = favoritePrices.values.map { price ->
                com.fenmetix.crypto.models.PriveLia().also { it.coin = price.coinId; it.exchange = price.exchange; it.toCurrency = price.toCoin }
            }
            val ids = favorites.map { it.identifier }
            if (pairs.isNotEmpty() || ids.isNotEmpty()) {
                net.api.ApiClient.INSTANCE.postCoinPrices(ids, pairs, object : net.api.ResponseCallback() {
                    override fun onResponse(response: String) {
                        val prices = org.json.JSONObject(response).optJSONObject("prices") ?: return
                        val average = prices.optJSONArray("average")
                        for (i in 0 until (average?.length() ?: 0)) {
                            val coin = average!!.getJSONObject(i)
                            if (coin.has("pu")) favorites.firstOrNull { it.identifier == coin.optString("i") }?.setPriceUsd(coin.getDouble("pu"))
                        }
                        val byExchange = prices.optJSONArray("byExchange") ?: org.json.JSONArray()
                        for (i in 0 until byExchange.length()) {
                            val o = byExchange.getJSONObject(i)
                            favoritePrices[o.getString("coinId")] = com.fenmetix.crypto.models_kt.ExchangePrice(
                                o.getString("coinId"), o.getString("toCoin"), o.getString("exchange"),
                                o.optDouble("price", 0.0), o.optDouble("volume", 0.0), change24h = o.optDouble("change24h", 0.0))
                        }
                        live.value = HashMap(favoritePrices)
                    }

                    override fun onError(error: String?) {}
                })
            }
        }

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
