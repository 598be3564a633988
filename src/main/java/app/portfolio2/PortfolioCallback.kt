package app.portfolio2

import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/** Answer of a single-portfolio fetch: stored in the cache and handed back as a model. */
class PortfolioCallback(
    private val continuation: Continuation<PortfolioModel>,
    private val id: String,
    private val cache: PortfolioCache,
    private val selectionType: PortfolioSelectionType
) : net.api.ResponseCallback() {

    override fun onResponse(json: String) = cache.parseRemotePortfolio(continuation, selectionType, json)

    override fun onError(error: String?) =
        continuation.resumeWithException(IllegalArgumentException("getPortfolio $id $error"))
}
