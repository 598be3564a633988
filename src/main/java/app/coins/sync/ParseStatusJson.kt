/*
 * Extracts the "status" string and hands it to SetResultStatusCoroutine on the main dispatcher.
 */
package app.coins.sync

import app.defi.approve.DefiResponseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun ParseStatusJson(json: String, listener: DefiResponseCallback) {
    // A malformed body or a missing key passes this empty string on.
    var status = ""
    try {
        status = JSONObject(json).getString("status")
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        SetResultStatusCoroutine(listener, status).run()
    }
}
