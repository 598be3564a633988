package app.portfolio2

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope

/** After a change the backend accepted (PortfolioFetchCallback mode 2): the list fetched again, for the caller waiting on [continuation]. */
class PortfolioUpdateCoroutine(
    private val portfolioCache: PortfolioCache,
    private val selection: PortfolioSelectionType,
    private val continuation: Continuation<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        continuation.resume(portfolioCache.getPortfolios(true, selection, null))
}
