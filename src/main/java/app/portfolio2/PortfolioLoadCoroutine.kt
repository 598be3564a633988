/*
 * Wraps PortfolioCache.loadItem as a suspend function of a CoroutineScope for use as a coroutine
 * block; the scope argument is not used.
 */
package app.portfolio2

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.CoroutineScope

class PortfolioLoadCoroutine(
    val portfolioCache: PortfolioCache,
    val selectionType: PortfolioSelectionType,
    val id: String
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return portfolioCache.loadItem(selectionType, id)
    }
}
