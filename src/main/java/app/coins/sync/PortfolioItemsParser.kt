/*
 * Reads a JSON array into LinkItem objects with Gson, then switches to the main dispatcher so
 * resolvePortfolioNames can attach portfolio names and publish the list.
 */
package app.coins.sync

import app.dorlelor.LinkItem
import app.dorlelor.PortfolioLinkCallback
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

internal suspend fun CoroutineScope.parseLinkItems(json: String, owner: PortfolioLinkCallback) {
    val linkItems = ArrayList<LinkItem>()
    try {
        val jsonArray = JSONArray(json)
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            // Entries that don't read as a link (R8's d_2.o: Gson) are skipped.
            runCatching { Gson().fromJson(jsonObject.toString(), LinkItem::class.java) }.getOrNull()?.let { linkItems.add(it) }
        }
    } catch (e: JSONException) {
        // A malformed array or a non-object entry ends parsing early, and the items read so far
        // are still passed on; for example, an array of three with a non-object second entry
        // yields one item.
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) { resolvePortfolioNames(owner, linkItems) }
}
