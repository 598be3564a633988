/*
 * Parses one Coin from a JSON string and hands it to coinUpdater on the main dispatcher, or null
 * when parsing throws.
 */
package app.coins.sync

import com.fenmetix.crypto.models.Coin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun coinParser(json: String, target: PortfolioCallbackBase) {

    var coin: Coin? = null
    try {
        coin = Coin.fromJson(JSONObject(json))
    } catch (e: JSONException) {
    }
    withContext(Dispatchers.Main) {
        coinUpdater(target, coin)
    }
}
