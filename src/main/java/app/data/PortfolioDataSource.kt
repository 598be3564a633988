package app.data

import app.mapper.PortfolioMapper
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * The portfolio search's source (missing from the first commit; written from its callers: PortfolioSearchViewModel
 * holds it, SearchPortfoliosTask asks it for [search] off the main thread). It looks in the portfolios the
 * app's cache holds: both lists, or only the one named by [searchIn].
 */
class PortfolioDataSource(private val cache: PortfolioCache, private val mapper: PortfolioMapper = PortfolioMapper()) {

    /**
     * The cached portfolios whose name holds [query] (case ignored), in the cache's order; [searchIn] is a
     * selection type's name ("my_portfolios", "watchlist"), none for both lists.
     */
    fun search(searchIn: String?, query: String): List<PortfolioModel?> {
        val type = PortfolioSelectionType.entries.firstOrNull { it.type == searchIn }
        val needle = query.trim()
        return cache.filterPortfolios(type)
            .filter { it.name?.contains(needle, ignoreCase = true) == true }
            .map { mapper.toModel(it) }
    }
}
