/*
 * Reads the "text" field from a JSON string and forwards it to textUpdater on the main dispatcher.
 */
package app.coins.sync

import app.callbacks2.ResponseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun textParser(json: String, target: ResponseCallback) {

    // A missing field or bad JSON leaves this null, and null is still delivered.
    var text: String? = null
    try {
        text = JSONObject(json).getString("text")
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        textUpdater(target, text)
    }
}
