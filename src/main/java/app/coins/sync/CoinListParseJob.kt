/*
 * Turns the "coins" array into Coin objects and hands the list to removeItemsJob on the main
 * thread.
 */
package app.coins.sync

import com.fenmetix.crypto.models.Coin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun coinListParseJob(json: String, callback: PortfolioCallbackBase) {
    val coinList = ArrayList<Coin>()
    try {
        val coins = JSONObject(json).getJSONArray("coins")
        for(e in 0 until coins.length()) {
            val obj = Coin.fromJson(coins.getJSONObject(e))
            // Entries that Coin.fromJson rejects with null are skipped.
            if(obj != null)
                coinList.add(obj!!)
        }
    } catch (e: JSONException) {
        // On an error, coins added before it are still delivered.
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) { removeItemsJob(callback, coinList) }
}
