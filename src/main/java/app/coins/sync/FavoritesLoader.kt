package app.coins.sync

import com.fenmetix.crypto.models.Coin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun FavoritesLoader(json: String, presenter: PortfolioCallbackBase) {
    val data = ArrayList<Coin>()
    try {
        val jsonArray = JSONObject(json).getJSONArray("favorites")
        var i = 0
        val length = jsonArray.length()
        while (i < length) {
            val coin = Coin.fromJson(jsonArray.getJSONObject(i))
            if (coin != null) {
                data.add(coin)
            }
            i++
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        ApplyItemsJob(presenter, data, null).invokeSuspend(Unit)
    }
}
