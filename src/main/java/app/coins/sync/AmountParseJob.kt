/*
 * Parses "amount" from JSON and delivers it as a progress update on the main thread.
 */
package app.coins.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun amountParseJob(json: String, callback: PortfolioCallbackBase) {
    // Stays 0.0 and is still delivered if parsing fails.
    var amount = 0.0
    try {
        amount = JSONObject(json).getDouble("amount")
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) { deliverProgressUpdate(callback, amount) }
}
