/*
 * Calls the repository's deletePortfolio for portfolioId and returns its result.
 */
package app.portfolio.limit

class LoadPortfolioCoroutine(
    private val state: ManagePortfoliosViewModel,
    private val portfolioId: String
) {
    suspend fun run() = this.state.portfolioRepository.deletePortfolio(this.portfolioId)
}
