package portfolio.edit

import kotlinx.coroutines.withContext

internal suspend fun EditPortfolioViewModel.loadConnectionPortfolio() {
    // Before the edited portfolio has arrived there is nothing to load; the form's view model loads it when the
    // portfolio comes (onReset).
    if (!isPortfolioSet()) return
    connectionLoaded.postValue(false)
    loadingLiveData.postValue(true)
    // The IO result shadows the portfolio property; the id comes from that property, and a null id
    // is still passed through.
    val portfolio = withContext(dispatcher.IO) {
        fetchConnectionPortfolio()
    }
    loadingLiveData.postValue(false)
    // A null result leaves connectionLoaded false and keeps the previous connectionPortfolio.
    portfolio ?: return
    this.connectionPortfolio = portfolio
    portfolioLiveData.postValue(portfolio)
    connectionLoaded.postValue(true)
}
