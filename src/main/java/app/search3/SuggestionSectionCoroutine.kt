/*
 * Builds the recent-searches section under a localized label, reading history on the IO
 * dispatcher; an empty history gives an empty list.
 */
package app.search3

import app.list.ActionListFactory
import com.fenmetix.crypto.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SearchViewModel.suggestionSection(): List<home.model.SearchItemModel> {
    val label = stringResources.getString(R.string.recent_search_label)
    val recent = withContext(Dispatchers.IO) { recentSearches() }
    return if (recent.isEmpty()) emptyList()
    else ActionListFactory.create(home.model.SearchItemModel(label, recent))
}
