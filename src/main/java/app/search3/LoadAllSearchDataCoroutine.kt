/*
 * Loads the default lists: trending data alone for the wallets search type, otherwise recent
 * searches followed by trending, fetched concurrently, posted grouped, then loading is cleared.
 */
package app.search3

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun SearchViewModel.loadAllSearchData() {
    coroutineScope {
        val trend = async { fetchSearchData() }
        if (searchType == "wallets") {
            val trendData = trend.await()
            SearchViewModel.postGroupedResults(this@loadAllSearchData, trendData)
        } else {
            val seg = async { suggestionSection() }
            val segData = seg.await()
            val trendData = trend.await()
            val merged = segData + trendData
            SearchViewModel.postGroupedResults(this@loadAllSearchData, merged)
        }
    }
    loading.value = false
}
