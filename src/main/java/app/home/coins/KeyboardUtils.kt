package app.home.coins

import androidx.lifecycle.MutableLiveData
import app.analytics.AppPreferences
import com.fenmetix.crypto.models.Coin
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONObject

/**
 * TEMP home_markets_news: app/home/coins/KeyboardUtils.kt stays in src/pending (PriveLia,
 * PostCoinPricesCallback, FavoritesRefreshCallback). What the start path calls:
 * [refreshFavorites] loads the user's favorite coins (v2/favorites) into [favoritesList]; the coin details
 * screen's star calls [addFavorite] / [removeFavorite].
 */
object KeyboardUtils {
    val favoritesLiveData = MutableLiveData<List<Coin>>()
    val favoritesList = ArrayList<Coin>()

    fun addFavorite(pCoin: Coin) {
        // commit writes synchronously, unlike apply.
        AppPreferences.preferences.edit().putBoolean("key_favorite_added", true).commit()
        // There is no duplicate check, so adding the same coin twice lists it twice. Observers
        // receive the same mutable list instance.
        favoritesList.add(pCoin)
        favoritesLiveData.value = favoritesList
    }

    fun removeFavorite(pCoin: Coin) {
        // Only the first equal element is removed.
        favoritesList.remove(pCoin)
        favoritesLiveData.value = favoritesList
    }

    fun refreshFavorites(useCache: Boolean = true, callback: ((Boolean) -> Unit)? = null) {
        ApiClient.instance.get(ApiClient.baseUrl + "v2/favorites", object : ResponseCallback() {
            override fun onResponse(response: String) {
                val array = JSONObject(response).getJSONArray("favorites")
                favoritesList.clear()
                for (i in 0 until array.length()) favoritesList.add(Coin.fromJson(array.getJSONObject(i)))
                favoritesLiveData.value = favoritesList
                callback?.invoke(true)
            }

            override fun onError(error: String?) {
                callback?.invoke(false)
            }
        })
    }
}
