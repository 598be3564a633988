/*
 * Parses a JSON array of news feeds, then hands the collected list to storeNewsFeeds on the main
 * dispatcher.
 */
package app.coins.sync

import app.callbacks2.ResponseCallback
import com.fenmetix.crypto.models_kt.NewsFeed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

internal suspend fun CoroutineScope.parseNewsFeeds(json: String, owner: ResponseCallback) {
    val feeds = ArrayList<NewsFeed>()
    try {
        val jsonArray = JSONArray(json)
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            // Entries for which fromJson returns null are skipped.
            NewsFeed.fromJson(jsonObject)?.let { feeds.add(it) }
        }
    } catch (e: JSONException) {
        // Bad input is only logged. A malformed array or a non-object entry ends the loop, and
        // whatever was parsed before that, possibly nothing, is still delivered.
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) { storeNewsFeeds(owner, feeds) }
}
