package app.portfolio2

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlin.coroutines.Continuation

/**
 * Fetches one portfolio remotely for a selection type and key, then passes the result to the cache
 * for parsing, which resumes the stored continuation.
 */
class UpdateSelectionContinuation(
    private val repository: PortfolioCache,
    private val portfolioId: String,
    private val selectionType: PortfolioSelectionType,
    private val key: String,
    private val completion: Continuation<Any?>
) {
    suspend fun run() {
        val remotePortfolio = repository.fetchPortfoliosRemote(portfolioId, selectionType, key)
        // The waiting caller is resumed by the cache once the portfolio is parsed.
        repository.parseRemotePortfolio(completion, selectionType, remotePortfolio)
    }
}
