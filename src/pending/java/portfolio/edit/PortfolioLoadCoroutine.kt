package portfolio.edit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EditPortfolioViewModel.loadPortfolio(request: EditPortfolioRequest) {
    // Loading shows before the request. stateMutable receives the id only if the save returns
    // without throwing.
    loadingLiveData.l(true)
    onSaveStarted()

    // The network call runs off the main thread.
    withContext(Dispatchers.IO) {
        savePortfolio(request = request)
    }

    stateMutable.l(request.portfolioId)
}
