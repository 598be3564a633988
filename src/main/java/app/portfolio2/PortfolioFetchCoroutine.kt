/*
 * Wraps PortfolioCache.fetchItem as a suspend function of a CoroutineScope so it can be passed to
 * a coroutine builder; the scope itself is ignored.
 */
package app.portfolio2

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.CoroutineScope

class PortfolioFetchCoroutine(
    val portfolioCache: PortfolioCache,
    val id: String,
    val selectionType: PortfolioSelectionType,
    val coinId: String
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return portfolioCache.fetchItem(id, selectionType, coinId)
    }
}
