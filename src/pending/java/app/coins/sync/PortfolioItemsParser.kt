package app.coins.sync

import app.dorlelor.LinkItem
import app.dorlelor.PortfolioLinkCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

/**
 * Parses link items off the main thread, then names them on the main thread.
 */
internal suspend fun CoroutineScope.parseLinkItems(json: String, owner: PortfolioLinkCallback) {
    val linkItems = ArrayList<LinkItem>()
    try {
        val jsonArray = JSONArray(json)
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            // Entries that d_2.o returns as null are skipped.
            com.bumptech.glide.d_2.o(jsonObject.toString())?.let { linkItems.add(it) }
        }
    } catch (e: JSONException) {
        // A parse error keeps the items read so far, and they are still delivered.
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) { resolvePortfolioNames(owner, linkItems) }
}
