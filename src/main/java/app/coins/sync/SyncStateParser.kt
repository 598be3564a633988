/*
 * Reads portfolioSyncState and progress from a JSON object and applies them on the main dispatcher
 * via updateSyncProgress.
 */
package app.coins.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

internal suspend fun parseSyncState(json: String, owner: PortfolioCallbackBase) {
    var portfolioSyncState = 2
    var progress = 1.0
    try {
        val jsonObject = JSONObject(json)
        // Fields are read in order, so a missing progress keeps the parsed state with the default
        // 1.0.
        portfolioSyncState = jsonObject.getInt("portfolioSyncState")
        progress = jsonObject.getDouble("progress")
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) { updateSyncProgress(owner, portfolioSyncState, progress) }
}
