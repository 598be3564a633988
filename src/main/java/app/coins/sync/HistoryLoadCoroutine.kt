/*
 * Collects each element of the "team_update" array as a string and passes the list to
 * updateSelectedIdentifiers on the main thread.
 */
package app.coins.sync

import app.callbacks2.ResponseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun historyLoadCoroutine(json: String, response: ResponseCallback) {
    var currencies = ArrayList<String>()
    try {
        val outputArray = JSONObject(json).getJSONArray("team_update")
        for(e in 0 until outputArray.length())
                currencies.add(outputArray[e].toString())
    } catch (e: JSONException) {
        // A missing array or bad JSON delivers the strings read so far, possibly none.
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) { updateSelectedIdentifiers(response, currencies) }
}
