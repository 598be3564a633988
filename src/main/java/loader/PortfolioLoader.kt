package loader

import app.format.PortfolioHelpers.loadPortfolio as loadFromCache
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * A portfolio by id from the cache, or fetched again when [forceRefresh] or not cached
 * (PortfolioHelpers.loadPortfolio), for editparent.EditParentViewModel and EditParentResultCallback; a portfolio the
 * backend does not have fails the load.
 */
suspend fun loadPortfolio(cache: PortfolioCache, portfolioId: String, forceRefresh: Boolean, type: PortfolioSelectionType): PortfolioModel =
    cache.loadFromCache(portfolioId, forceRefresh, type) as? PortfolioModel
        ?: throw IllegalStateException("Portfolio $portfolioId could not be loaded")
