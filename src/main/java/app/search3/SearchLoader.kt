/*
 * Runs one search request for a query and hands the results to the view model to be grouped, then
 * clears the loading flag.
 */
package app.search3

import android.net.Uri
import android.text.TextUtils
import net.api.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import home.model.SearchItemModel
import app.home.search.SearchResponseHandler
import kotlin.coroutines.suspendCoroutine

class SearchLoader(
    private val viewModel: SearchViewModel,
    private val query: String
) {
    suspend fun load() {
        val result = withContext(Dispatchers.IO) {
            val repo = viewModel.searchRepository
            val type = viewModel.searchType
            suspendCoroutine<List<SearchItemModel>> { cont ->
                var url = "${ApiClient.baseUrl}v2/search?query=${Uri.encode(query)}"
                // The type parameter is added only when the search type is non-empty. The query is
                // URL-encoded, so "btc eth" is sent as query=btc%20eth.
                if (!TextUtils.isEmpty(type)) url = "$url&type=$type"
                ApiClient.instance.get(url, SearchResponseHandler(cont, repo, 2))
            }
        }
        SearchViewModel.postGroupedResults(viewModel, result)
        // Reached only after results arrive; the grouped list is already posted by then.
        viewModel.loading.setValue(false)
    }
}
