/*
 * Loads the support portfolio for one id on the IO dispatcher, maps it to a ConnectionPortfolio
 * and posts it to the view model's result, raising the loading flag around the fetch.
 */
package app.continuation

import app.mapping.ModelMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshPortfolioLambda(
    private val viewModel: ConnectionViewModel,
    private val portfolioId: String
) {

    suspend operator fun invoke() {
        viewModel.mutableLoading.postValue(true)

        val connectionPortfolio = withContext(Dispatchers.IO) {
            viewModel.repository.fetchSupportPortfolio(portfolioId)?.let { ModelMapper.toConnectionPortfolio(it) }
        }

        viewModel.mutableLoading.postValue(false)

        // A null fetch posts nothing, so observers keep the previous value.
        connectionPortfolio?.let { viewModel._result.postValue(it) }
    }
}
