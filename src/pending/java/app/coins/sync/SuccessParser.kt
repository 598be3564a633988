/*
 * Reads the boolean "success" field from a JSON string and passes it with the target to
 * RecyclerViewHost on the main dispatcher.
 */
package app.coins.sync

import app.callbacks.ResponseHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun successParser(json: String, target: ResponseHandler) {

    // Defaults to false, so malformed JSON or a missing field reports failure.
    var success = false
    try {
        success = JSONObject(json).getBoolean("success")
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        RecyclerViewHost(target, success)
    }
}
