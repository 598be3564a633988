/*
 * Runs trendingSearch on the IO dispatcher and returns its result.
 */
package app.search3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SearchViewModel.fetchSearchData() =
    withContext(Dispatchers.IO) { trendingSearch() }
