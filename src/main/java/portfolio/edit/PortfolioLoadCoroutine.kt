package portfolio.edit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EditPortfolioViewModel.loadPortfolio(request: EditPortfolioRequestDTO) {
    // Loading shows before the request. stateMutable receives the id only if the save returns
    // without throwing.
    loadingLiveData.postValue(true)
    onSaveStarted()

    // The network call runs off the main thread.
    withContext(Dispatchers.IO) {
        savePortfolio(request = request)
    }

    // Kept: the id goes to syncPortfolio, which closes the screen with it.
    portfolioIdMutable.postValue(request.portfolioId)
}
