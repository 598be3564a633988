package app.home.coins

import com.fenmetix.crypto.models.Coin
import net.api.ResponseCallback
import org.json.JSONObject

/**
 * Answer of [net.api.ApiClient.getFavorites]: the favorite coins replace [KeyboardUtils.favoritesList]
 * and are published; [callback] hears whether it worked. [useCache] is passed on by the caller.
 */
class FavoritesRefreshCallback(
    private val useCache: Boolean,
    private val callback: ((Boolean) -> Unit)?
) : ResponseCallback() {

    override fun onResponse(response: String) {
        try {
            val array = JSONObject(response).getJSONArray("favorites")
            val list = KeyboardUtils.favoritesList
            list.clear()
            for (i in 0 until array.length()) {
                Coin.fromJson(array.getJSONObject(i))?.let { list.add(it) }
            }
            KeyboardUtils.favoritesLiveData.value = list
            callback?.invoke(true)
        } catch (e: Exception) {
            onError(e.message)
        }
    }

    override fun onError(error: String?) {
        callback?.invoke(false)
    }
}
