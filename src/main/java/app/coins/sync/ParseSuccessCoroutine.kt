/*
 * Reads a "success" flag from a JSON response. If the flag is true, it sets the callback view
 * model's confirmLiveData to Unit on the main thread.
 */
package app.coins.sync

import app.defi.approve.DefiResponseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class ParseSuccessCoroutine(
    private val json: String,
    private val viewModel: DefiResponseCallback
) {

    suspend fun run() {
        // A parse failure or a missing key leaves this false, so nothing is emitted.
        var success = false
        try {
            val jsonObject = JSONObject(json)
            success = jsonObject.getBoolean("success")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        withContext(Dispatchers.Main) {
            if (success) {
                // Setting .value must happen on the main thread, and the withContext above
                // provides that.
                viewModel.viewModel.confirmLiveData.value = Unit
            }
        }
    }
}
