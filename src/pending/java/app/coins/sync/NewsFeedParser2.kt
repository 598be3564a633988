/*
 * Parses a JSON string into a NewsFeed and forwards it to newsFeedUpdater on the main dispatcher.
 */
package app.coins.sync

import app.callbacks2.ResponseCallback
import com.fenmetix.crypto.models_kt.NewsFeed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun newsFeedParser2(json: String, target: ResponseCallback) {

    // Stays null when the JSON is malformed, and the updater then sets posts to null.
    var feed: NewsFeed? = null
    try {
        feed = NewsFeed.fromJson(JSONObject(json))
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    withContext(Dispatchers.Main) {
        newsFeedUpdater(target, feed)
    }
}
