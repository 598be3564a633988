/*
 * Reads the "nextTime" long from JSON and saves it through sparkDailyDateSaveJob on the main
 * thread.
 */
package app.coins.sync

import app.session.CurrencyChangeCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun nextTimeParseJob(json: String, target: CurrencyChangeCallback) {
    // If parsing fails, 0 is saved.
    var nextTime: Long = 0
    try {
        nextTime = JSONObject(json).getLong("nextTime")
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) { sparkDailyDateSaveJob(target, nextTime) }
}
