/*
 * Reads the stored history, rewrites it without entries lacking an id if any exist, rereads it,
 * and sets each entry's section to "Recent Searches".
 */
package app.search3

import app.analytics.AppPreferences
import home.model.SearchItemDataModel

suspend fun SearchViewModel.recentSearches(): List<SearchItemDataModel> {
    val repo = searchRepository
    var list = repo.getHistory()
   // If the cleanup or reread throws, the first read is kept.
   try {
       if (list.any { it.id == null }) {
           val clean = list.filter { it.id != null }
           val json = repo.gson.toJson(clean)
           AppPreferences.preferences.edit().putString("KEY_RECENT_SEARCHED_ITEMS", json).commit()

       }
       list = repo.getHistory()
   } catch (e: Exception) { e.printStackTrace() }
    val labeled = list.map { item ->
        item.section = "Recent Searches"
        item
    }
    return labeled
}
