/*
 * Parses the "data" array of a JSON string into Coin objects, then hands the list to
 * coinListUpdater on the main dispatcher.
 */
package app.coins.sync

import app.blacklist.ResponseCallback
import com.fenmetix.crypto.models.Coin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun coinListParser(json: String, target: ResponseCallback) {

    val coins: ArrayList<Coin> = arrayListOf()

    try {
        val jsonObject = JSONObject(json)
        if (jsonObject.has("data")) {
            val jsonArray = jsonObject.getJSONArray("data")
            for (i in 0 until jsonArray.length()) {
                // Entries that Coin.fromJson turns into null are skipped instead of ending the
                // loop.
                val coin = Coin.fromJson(jsonArray.getJSONObject(i)) ?: continue
                coins.add(coin)
            }
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    // A JSONException still reaches this call, which then delivers only the coins parsed before
    // it, possibly none.
    withContext(Dispatchers.Main) {
        coinListUpdater(target, coins)
    }
}
