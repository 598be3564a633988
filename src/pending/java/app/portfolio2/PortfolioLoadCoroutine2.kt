/*
 * Loads the portfolio models for one selection: a main PortfolioLoadCoroutine runs alongside one
 * PortfolioFetchCoroutine per portfolio id selected in PortfolioCache. Once the main load returns,
 * the selected ids are read again and only newly added ones get extra fetches, so no id is fetched
 * twice. Every fetch is awaited before the caller's continuation is resumed with the models the
 * cache holds for the loaded portfolio id.
 */
package app.portfolio2

import app.analytics.AppPreferences
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Returns one started, unawaited Deferred per id; an empty set yields an empty list.
 */
private fun fetchAllAsync(
    scope: CoroutineScope,
    cache: PortfolioCache,
    selectionType: PortfolioSelectionType,
    portfolioId: String,
    hiddenIds: Set<String>
): MutableList<Deferred<String>> {
    val result = mutableListOf<Deferred<String>>()
    if (hiddenIds.isNotEmpty()) {
        hiddenIds.forEach { hiddenId ->
            val handler = CoroutineExceptionHandler { _, _ ->
            }
            val hiddenFetch = scope.async(handler) {
                PortfolioFetchCoroutine(
                    cache = cache,
                    hiddenPortfolioId = hiddenId,
                    selectionType = selectionType,
                    portfolioId = portfolioId
                ).invoke()
            }
            result.add(hiddenFetch)
        }
    }
    return result
}

suspend fun loadAllPortfolioModels(
    scope: CoroutineScope,
    cache: PortfolioCache,
    selectionType: PortfolioSelectionType,
    portfolioId: String,
    continuation: Continuation<List<PortfolioModel>>
) {
    // The requested id goes in as selectedPortfolioId, not portfolioId; the id this returns keys
    // loadPortfolioModels below.
    val fetched = scope.async {
        PortfolioLoadCoroutine(
            cache = cache,
            portfolioId = null,
            selectionType = selectionType,
            selectedPortfolioId = portfolioId
        ).invoke()
    }
    // Example: {a,b} here and {a,b,c} after the load means one extra fetch, for c.
    val currentSelectedIds =
        cache.getSelectedPortfolioIds(portfolioId, selectionType = selectionType)
    val hiddenFetch =
        fetchAllAsync(scope, cache, selectionType, portfolioId, currentSelectedIds)
    val allHidden = hiddenFetch.toMutableList()
    val loadedPortfolioId = fetched.await()
    val allModels = cache.loadPortfolioModels(
        selectionType = selectionType,
        portfolioId = loadedPortfolioId
    )
    // ids that were selected while the first requests were running
    val newHiddenIds =
        cache.getSelectedPortfolioIds(portfolioId, selectionType = selectionType) - currentSelectedIds
    if (newHiddenIds.isNotEmpty()) {
        allHidden.addAll(
            fetchAllAsync(
                scope = scope,
                cache = cache,
                selectionType = selectionType,
                portfolioId = portfolioId,
                hiddenIds = newHiddenIds
            )
        )
    }
    // awaitAll throws if any fetch failed, so the error reaches this function's caller and the
    // continuation is not resumed.
    val allResults = allHidden.awaitAll()
    val result = allResults.map { id ->
        AppPreferences.getInstance()
        suspendCoroutine<PortfolioModel> { modelContinuation ->
            cache.parseRemotePortfolio(modelContinuation, selectionType, id)
        }
    }
    // allModels was read before the extra fetches began.
    continuation.resume(allModels)
}
