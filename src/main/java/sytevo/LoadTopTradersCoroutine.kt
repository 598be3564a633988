/*
 * Runs one load: clears the cached traders, fetches them on the IO dispatcher, then publishes a
 * leading ListShimmerModel row followed by the traders, and ends the loading state.
 */
package sytevo

import app.portfolio.model.ListShimmerModel
import kotlinx.coroutines.withContext

internal suspend fun TopTradersViewModel.loadTopTraders(showProgress: Boolean) {
    if (showProgress) {
        mutableLoading.value = true
    }
    loadedTraders.clear()
    val traders = withContext(dispatcher.IO) {
        fetchTopTraders()
    }
    loadedTraders.addAll(traders)
    val items = mutableListOf<Any>()
    // An empty fetch publishes an empty list, with no ListShimmerModel row.
    if (loadedTraders.isNotEmpty()) {
        items.apply {
            add(ListShimmerModel(2))
            addAll(loadedTraders)
        }
    }
    liveTraders.value = items
    mutableLoading.value = false
}
