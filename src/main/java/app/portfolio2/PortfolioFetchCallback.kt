/*
 * Resumes a suspended caller with portfolio data once a network reply arrives, and mode picks one
 * of three ways to hand the body to PortfolioCache. Modes 0 and 1 parse on the thread that
 * delivers the reply and pass the continuation into the cache's parse methods. Mode 2 moves the
 * work to Dispatchers.IO through PortfolioUpdateCoroutine. Any error reply fails the continuation.
 */
package app.portfolio2

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.api.ResponseCallback
import kotlin.coroutines.Continuation

class PortfolioFetchCallback private constructor(
    val mode: Int,
    val portfolioCache: PortfolioCache,
    val continuation: Continuation<Any?>,
    val selection: PortfolioSelectionType
) : ResponseCallback() {

    /**
     * Argument order picks the mode: cache then continuation gives mode 1, and continuation then
     * cache, in the next constructor, gives mode 2.
     */
    constructor(
        portfolioCache: PortfolioCache,
        continuation: Continuation<Any?>,
        selection: PortfolioSelectionType
    ) : this(1, portfolioCache, continuation, selection)

    constructor(
        continuation: Continuation<Any?>,
        portfolioCache: PortfolioCache,
        selection: PortfolioSelectionType
    ) : this(2, portfolioCache, continuation, selection)

    // The string argument is not used.
    constructor(
        portfolioCache: PortfolioCache,
        selection: PortfolioSelectionType,
        continuation: Continuation<Any?>,
        key: String
    ) : this(0, portfolioCache, continuation, selection)

    override fun onError(error: String?) {
        // A null error still resumes the continuation with a failure.
        this.continuation.resumeWith(Result.failure(Exception(error)))
    }

    override fun onResponse(json: String) {
        when (mode) {
            // Nothing here catches, so an exception from parseItems reaches the caller of
            // onResponse instead of the continuation.
            0 -> portfolioCache.parseItems(continuation, selection, json)
            1 -> {
                try {
                    portfolioCache.parsePortfolios(continuation, selection, json)
                } catch (e: Exception) {
                    val msg = e.localizedMessage
                    continuation.resumeWith(Result.failure(Exception(msg)))
                } catch (error: OutOfMemoryError) {
                    // On OutOfMemoryError, parse the response as a list instead.
                    try {
                        // The list is stored in the cache before the caller is resumed with it.
                        val list = portfolioCache.parseResponse(json)
                        portfolioCache.updateItems(list)
                        continuation.resumeWith(Result.success(list))
                    } catch (e: Exception) {
                        continuation.resumeWith(Result.failure(e))
                    }
                }
            }
            else -> {
                // Each reply gets a new scope that nothing cancels; a failure inside the launched
                // block goes to PortfolioExceptionHandler, which is given the continuation.
                val scope = CoroutineScope(
                    Dispatchers.IO + PortfolioExceptionHandler(CoroutineExceptionHandler.Key, continuation)
                )
                scope.launch(block = PortfolioUpdateCoroutine(portfolioCache, selection, continuation))
            }
        }
    }
}
