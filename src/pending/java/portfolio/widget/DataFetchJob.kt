package portfolio.widget

import app.portfolio.Portfolio
import app.portfolio2.PortfolioCache
import app.format.PortfolioHelpers

class DataFetchJob(private val repository: PortfolioCache) {

    /**
     * Fetches directly without switching dispatchers; the caller chooses the thread.
     */
    suspend fun fetch(): List<Portfolio> {
        return PortfolioHelpers.fetchPortfolioItems(repository)
    }
}
