/*
 * Holds a fixed id set and passes it to fetchPortfolioPl whenever fetch runs.
 */
package portfolio.widget

import app.callbacks.PortfolioWidgetRepository

class BatchFetchJob(
    private val source: PortfolioWidgetRepository,
    private val ids: Set<String>,
) {
    suspend fun fetch() = source.fetchPortfolioPl(ids)
}
