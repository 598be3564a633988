/*
 * Runs a search through the view model's repository on the IO dispatcher. It then posts the
 * results and clears the loading flag, in that order.
 */
package app.portfolio3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchPortfoliosTask(
    private val viewModel: PortfolioSearchViewModel,
    private val q: String
) {

    suspend operator fun invoke() {
        val result = withContext(Dispatchers.IO) {
            viewModel.repository.search(viewModel.searchText, q)
        }
        viewModel.results.postValue(result)
        viewModel.mutableLoading.postValue(false)
    }

}
