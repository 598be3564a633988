/*
 * Keeps the favorites list in memory and publishes it through favoritesLiveData, which favorites
 * also exposes. Adding and removing change the same list instance and post it, so observers
 * receive that shared object rather than a copy. refreshFavorites debounces the favorites request.
 * syncFavoritesToServer sends the favorites to the server, split by whether a stored PriveLia
 * exists for each one.
 */
package app.home.coins

import androidx.lifecycle.MutableLiveData
import app.analytics.AppPreferences
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.PriveLia
import com.google.gson.Gson
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.cache.RealmUtils
import net.api.ApiClient
import app.taltedex.PostCoinPricesCallback

object KeyboardUtils {
    var refreshJob: Job? = null
    val favoritesLiveData = MutableLiveData<List<Coin>>()
    val favorites = favoritesLiveData
    val favoritesList = ArrayList<Coin>()
    val favoritesLoading = MutableLiveData<Boolean>(false)
    val priveLiaCache = HashMap<String, com.fenmetix.crypto.models_kt.ExchangePrice>()

    /**
     * Records that a favorite was added, written synchronously with commit; no duplicate check is
     * made before adding.
     */
    fun addFavorite(pCoin: Coin) {
        AppPreferences.preferences.edit().putBoolean("key_favorite_added", true).commit()
        val list = favoritesList
        list.add(pCoin)
        favoritesLiveData.postValue(list)
    }

    fun removeFavorite(pCoin: Coin) {
        val list = favoritesList
        list.remove(pCoin)
        favoritesLiveData.postValue(list)
    }

    fun refreshFavorites(useCache: Boolean = true, callback: ((Boolean) -> Unit)? = null) {
        refreshJob?.cancel()
        // The previous job is cancelled during its 500 ms wait, so rapid calls send only the last
        // request.
        refreshJob = CoroutineScope(Dispatchers.Main).launch {
            delayedCoinsRefresh(callback, useCache)
        }
    }

    fun syncFavoritesToServer(callback: ((Boolean) -> Unit)?) {
        val list = favoritesList
        // With nothing to sync, the callback reports false and no request is made.
        if (list.isEmpty()) {
            callback?.invoke(false)
            return
        }
        val missingCoins = ArrayList<String>()
        val existingPairs = ArrayList<PriveLia>()
        for (coin in list) {
            var pair = RealmUtils.findByIdentifier(PriveLia::class.java, coin.identifier) as PriveLia?
            if (pair != null && pair.isManaged) {
                val realm = Realm.getDefaultInstance()
                try {
                    // A detached full-depth copy stays readable after the Realm instance is
                    // closed.
                    pair = realm.copyFromRealm(pair, Int.MAX_VALUE)
                } finally {
                    realm.close()
                }
            }
            if (pair == null) {
                missingCoins.add(coin.identifier)
            } else {
                existingPairs.add(pair)
            }
        }
        ApiClient.instance.postCoinPrices(missingCoins, existingPairs, PostCoinPricesCallback(callback, Gson(), 1))
    }
}
