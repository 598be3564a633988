/*
 * Reloads the attached CSV files: it flags loading, resets state, fetches the list on IO, appends
 * the non-null items to the view model's list, publishes that list and then clears loading.
 */
package portfolio.edit.csv

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadPortfoliosCoroutine(private val viewModel: EditPortfolioViewModel) {
    suspend fun run() {
        viewModel.getLoadingLiveData().postValue(true)
        viewModel.resetState()
        val csvItems = withContext(Dispatchers.IO) {
            AttachPortfolioCoroutine(viewModel).run()
        }
        viewModel.getCsvItems().addAll(csvItems.filterNotNull())
        viewModel.getCsvLiveData().postValue(viewModel.getCsvItems())
        viewModel.getLoadingLiveData().postValue(false)
    }
}
