package portfolio.widget

import app.portfolio.Portfolio
import app.portfolio2.PortfolioCache
import app.format.PortfolioHelpers

class DataFetchJob(private val repository: PortfolioCache) {

    /**
     * Fetches directly without switching dispatchers; the caller chooses the thread.
     */
    suspend fun fetch(): List<Portfolio> {
        // (R8 called the extension as a static with the cache first)
        @Suppress("UNCHECKED_CAST")
        return with(PortfolioHelpers) { repository.fetchPortfolioItems() } as List<Portfolio>
    }
}
