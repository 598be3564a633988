/*
 * Loads the portfolio items for one selection type through the cache, builds models from them, and
 * resumes a waiting coroutine continuation with those models.
 */
package app.portfolio2

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class LoadSelectionContinuation(
    private val repository: PortfolioCache,
    private val selectionType: PortfolioSelectionType,
    private val completion: Continuation<Any?>,
) {
    suspend fun run() {
        // This suspending fetch completes before any models are built, because loadPortfolioModels
        // needs these items.
        val items = repository.fetchPortfolioItems(selectionType, null)
        // Hands the loaded models to the waiting caller.
        completion.resume(repository.loadPortfolioModels(selectionType, items))
    }
}
