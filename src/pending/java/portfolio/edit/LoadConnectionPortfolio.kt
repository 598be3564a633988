package portfolio.edit

import kotlinx.coroutines.withContext

internal suspend fun EditPortfolioViewModel.loadConnectionPortfolio() {
    connectionLoaded.l(false)
    loading.l(true)
    // The IO result shadows the portfolio property; the id comes from that property, and a null id
    // is still passed through.
    val portfolio = withContext(dispatcher.io()) {
        portfolioTracker.loadConnectionPortfolio(portfolio.connectionModel?.id, null)?.toModel()
    }
    loading.l(false)
    // A null result leaves connectionLoaded false and keeps the previous connectionPortfolio.
    portfolio ?: return
    this.connectionPortfolio = portfolio
    portfolioLiveData.l(portfolio)
    connectionLoaded.l(true)
}
