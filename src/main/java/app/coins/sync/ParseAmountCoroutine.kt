/*
 * Reads an integer "amount" from a JSON string, then calls codeReporter with the callback and that
 * amount on the main dispatcher.
 */
package app.coins.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class ParseAmountCoroutine(
    private val json: String,
    private val callback: PortfolioCallbackBase
) {

    suspend fun run() {
        // Stays 0 when the JSON is malformed or has no "amount" key, so the reporter still runs,
        // with zero.
        var amount = 0
        try {
            val jsonObject = JSONObject(json)
            amount = jsonObject.getInt("amount")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        withContext(Dispatchers.Main) {
            codeReporter(callback, amount)
        }
    }
}
