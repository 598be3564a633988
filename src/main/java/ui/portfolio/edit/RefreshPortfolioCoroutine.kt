/*
 * Reloads one portfolio and publishes it. refresh sets the progress flag, runs
 * LoadPortfolioCoroutine on the view model's IO dispatcher, then sets portfolioLiveData and clears
 * progress back on the caller's context.
 */
package ui.portfolio.edit

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import editportfolio.EditPortfolioViewModel
import kotlinx.coroutines.withContext

class RefreshPortfolioCoroutine(
    private val viewModel: EditPortfolioViewModel,
    private val portfolioId: String,
    private val selectionType: PortfolioSelectionType,
) {

    suspend fun refresh() {
        // LiveData values are set directly, so refresh must be called from a main-thread
        // coroutine.
        viewModel.progressLiveData.value = true

        val portfolioModel = withContext(viewModel.dispatcher.IO) {
            LoadPortfolioCoroutine(viewModel, portfolioId, selectionType).load()
        }
        // A null load result is published as null. If load throws, refresh exits before these
        // lines and progressLiveData stays true.
        viewModel.portfolioLiveData.value = portfolioModel
        viewModel.progressLiveData.value = false
    }

}
