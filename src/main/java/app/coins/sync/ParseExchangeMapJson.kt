/*
 * Copies the entries of the "exchange" object into a map as strings and passes it to ApplyMapJob
 * on the main dispatcher.
 */
package app.coins.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

suspend fun ParseExchangeMapJson(json: String, listener: PortfolioCallbackBase) {
    val map: MutableMap<String, String> = HashMap<String, String>()
    try {
        val root = JSONObject(json)
        // Without an "exchange" key the map stays empty.
        if (root.has("exchange")) {
            val exchange = root.getJSONObject("exchange")
            val keys =  exchange.keys()
            while ( keys.hasNext()) {
                val key =  keys.next()
                // A failing getString stops the copy, and entries copied before it are kept.
                map.put(key, exchange.getString(key))
            }
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        ApplyMapJob(listener, map as HashMap<String, String>, null).invokeSuspend(Unit)
    }
}
