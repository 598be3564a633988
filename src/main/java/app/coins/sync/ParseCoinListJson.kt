/*
 * Parses a coin list that arrives either as a bare JSON array or as an object holding a "coins"
 * array, then passes the collected coins to ReloadItemsJob on the main dispatcher.
 */
package app.coins.sync

import com.fenmetix.crypto.models.Coin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

suspend fun ParseCoinListJson(json: String, listener: PortfolioCallbackBase) {
    val coins = ArrayList<Coin>()
    try {
        val jsonObj = JSONTokener(json).nextValue()
        // JSONTokener inspects the first value to pick the shape, so both forms are accepted.
        val jsonArray = if (jsonObj is JSONObject) {
            jsonObj.getJSONArray("coins")
        } else {
            JSONArray(json)
        }
        val size = jsonArray.length()
        for (i in 0 until size) {
            // Elements for which Coin.fromJson returns null are skipped.
            val coin = Coin.fromJson(jsonArray.getJSONObject(i))
            if (coin != null) {
                coins.add(coin)
            }
        }
    } catch (e: JSONException) {
        // A malformed element ends the loop, but coins added before it are still delivered.
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        ReloadItemsJob(listener, coins, null).invokeSuspend(Unit)
    }
}
