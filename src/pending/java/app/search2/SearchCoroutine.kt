/*
 * Builds the debounced search body. After waiting delayDuration it maps the search results into
 * resultsLiveData, or posts the failure message as an error, and then clears loading.
 */
package app.search2

import app.analytics.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

fun SearchViewModel.searchCoroutine(delayDuration: Long, query: String): suspend CoroutineScope.() -> Unit = {
    delay(delayDuration)
    try {
        resultsLiveData.value = mapper.mapCoins(searchService.search(query))
    } catch (e: Exception) {
        errorLiveData.value = AnalyticsEvent(e.message)
    }
    loadingLiveData.value = false
}
